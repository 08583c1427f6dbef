/*
 * Lazily built singleton holding the choices for the pref_green request parameter, each pairing a
 * localized label with the value sent to the server. Callers show getSelectItems and map a chosen
 * label back to its value with getHtmlParamOfLabel.
 */
package org.tortadex.leinad.android.bbbike.web.prefs;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import org.tortadex.leinad.android.bbbike.R;

public class GreenWays implements SelectBoxValues {
	final String name =  "pref_green";
	/**
	 * Unlike StreetCoverings and StreetTypes, the list belongs to the instance.
	 */
	List<SelectBoxItem> optionList = new LinkedList<SelectBoxValues.SelectBoxItem>();
	private static GreenWays instance = null;
	
	/**
	 * Only the first call's Context is used; later calls get the same object with labels resolved
	 * then.
	 */
	public static synchronized GreenWays getInstance(final Context c){
		if(instance == null){
			instance= new GreenWays(c);
		}
		return instance;
	}

	private GreenWays(final Context c){
		optionList.add(new SelectBoxItem(c.getResources().getString(R.string.pref_gw_op_anyway), ""));
		optionList.add(new SelectBoxItem(c.getResources().getString(R.string.pref_gw_op_green), "GR1"));
		optionList.add(new SelectBoxItem(c.getResources().getString(R.string.pref_gw_op_verygreen), "GR2"));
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
	
	/**
	 * Returns the live list, so callers' changes affect every user of the singleton.
	 */
	public List<SelectBoxItem> getSelectItems(){
		return optionList;
	}
}
