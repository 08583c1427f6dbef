/*
 * Output formats for a route request; each constant carries the value sent in the output_as
 * parameter.
 */
package org.tortadex.leinad.android.bbbike.web;

public enum RouteFormats {
	JSON("json"),
	YAML("yaml"),
	XML("xml"),
	GPX_TRACK("gpx-track"),
	GPX_ROUTE("gpx-route"),
	KML_TRACK("kml-track"),
	/**
	 * Empty value, sent as "output_as=" for the HTML page.
	 */
	HTML("");
	
	public final static String PARAMETER_NAME = "output_as";
	
	private final String parameterValue;
	
	private RouteFormats(final String value){
		this.parameterValue = value;
	}
	
	public String getParameterValue(){
		return parameterValue;
	}
}
