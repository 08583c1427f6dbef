/*
 * Checkbox options of the route form, each giving the request parameter name and the value sent
 * when it is ticked.
 */
package org.tortadex.leinad.android.bbbike.web.prefs;

public enum HtmlCheckBoxes{
	AVOID_TRAFFIC_LIGHTS("pref_ampel", "yes"),
	USE_FERRIES("pref_ferry", "use"),
	USE_UNKNOWN_STREETS("pref_fragezeichen", "yes"),
	AVOID_WAYS_WITHOUT_LIGHT("pref_unlit", "NL");

	/**
	 * Parameter name, not the enum constant's name().
	 */
	public final String name;
	public final String selectValue;

 private HtmlCheckBoxes(final String key, final String value){
		this.name = key;
		this.selectValue = value;
	}
}
