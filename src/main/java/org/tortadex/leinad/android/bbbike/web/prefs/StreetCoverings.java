/*
 * Lazily built singleton for the pref_quality options, mapping localized labels to the values sent
 * to the server. The option list is static and filled by the private constructor, so it only
 * exists after getInstance has run once.
 */
package org.tortadex.leinad.android.bbbike.web.prefs;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.tortadex.leinad.android.bbbike.R;

public class StreetCoverings implements SelectBoxValues {
	final static String name = "pref_quality";
	/**
	 * Assigned inside the constructor, so it is null until the first getInstance call.
	 */
	static List<SelectBoxItem> optionList;
	private static StreetCoverings instance = null;

	/**
	 * Synchronized so concurrent first calls build a single instance; the Context matters only on
	 * that first call.
	 */
	public static synchronized StreetCoverings getInstance(final Context c){
		if(instance==null){
			instance =  new StreetCoverings(c);
		}
		return instance;
	}
	
	private StreetCoverings(final Context c){
		optionList = new LinkedList<SelectBoxValues.SelectBoxItem>();
		optionList.add(new SelectBoxItem(c.getResources().getString(R.string.pref_strcov_op_anyway), ""));
		optionList.add(new SelectBoxItem(c.getResources().getString(R.string.pref_strcov_op_avoidbadways), "Q2"));
		optionList.add(new SelectBoxItem(c.getResources().getString(R.string.pref_strcov_op_onlythebest), "Q0"));
	}
	
	@Override
	public String getParameterName() {
		return name;
	}

	@Override
	public String getHtmlParamOfLabel(final String label) {
		for(final SelectBoxItem sbi : optionList){
			if(sbi.getLabel().equals(label)){
				return sbi.getHtmlParam();
			}
		}
		
		return null;
	}

	@Override
	public List<SelectBoxItem> getSelectItems() {
		return optionList;
	}
	
}
