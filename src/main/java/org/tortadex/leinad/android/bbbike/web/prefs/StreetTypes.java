/*
 * Lazily built singleton for the pref_cat street-type options, pairing localized labels with the
 * values sent to the server. As in StreetCoverings, the static option list is created and filled
 * by the private constructor, so getSelectItems and getHtmlParamOfLabel need getInstance to have
 * run first. Callers list the items and translate the chosen label back to its value.
 */
package org.tortadex.leinad.android.bbbike.web.prefs;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.tortadex.leinad.android.bbbike.R;

public class StreetTypes implements SelectBoxValues {
	final static String name = "pref_cat";
	/**
	 * Null until the constructor runs; shared by all callers through the single instance.
	 */
	static List<SelectBoxItem> optionList;
	private static StreetTypes instance = null;
	
	/**
	 * Later calls return the existing object and ignore their Context, so labels stay in the
	 * language resolved first.
	 */
	public static synchronized StreetTypes getInstance(final Context c){
		if(instance==null){
			instance =  new StreetTypes(c);
		}
		return instance;
	}

	/**
	 * Order here is the display order; the first entry sends an empty value.
	 */
	private StreetTypes(final Context context){
		optionList = new LinkedList<SelectBoxValues.SelectBoxItem>();
		optionList.add(new SelectBoxItem(context.getResources().getString(R.string.pref_strtype_op_anyway), ""));
		optionList.add(new SelectBoxItem(context.getResources().getString(R.string.pref_strtype_op_prefsidestreets), "N1"));
		optionList.add(new SelectBoxItem(context.getResources().getString(R.string.pref_strtype_op_onlysidestreets), "N2"));
		optionList.add(new SelectBoxItem(context.getResources().getString(R.string.pref_strtype_op_prefmainstreets), "H1"));
		optionList.add(new SelectBoxItem(context.getResources().getString(R.string.pref_strtype_op_onlymainstreets), "H2"));
		optionList.add(new SelectBoxItem(context.getResources().getString(R.string.pref_strtype_op_onlywithbikepath), "N_RW1"));
		optionList.add(new SelectBoxItem(context.getResources().getString(R.string.pref_strtype_op_onlywithbikepathorbuslane), "N_RW"));
	}
	
	@Override
	public String getParameterName() {
		return name;
	}
	
	@Override
	public String getHtmlParamOfLabel(final String label) {
		for(final SelectBoxItem sbi: optionList){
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
