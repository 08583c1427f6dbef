/*
 * Builds route request URLs for the bbbike.cgi server from SearchParameters and fetches response
 * bodies as text. getUri4Route assembles every route query; the public methods pick a RouteFormats
 * value and either return the URL or read its content through getContent, which the geocoder also
 * uses. The bounds constants are shared with the geocoder.
 */
package org.tortadex.leinad.android.bbbike.web;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.tortadex.leinad.android.bbbike.web.prefs.HtmlCheckBoxes;

public class BbbHttpAccess {
	/**
	 * The prefix already ends in "&", so the parameter string is appended without a separator.
	 */
	public final static String BBBIKE_URL_PREFIX = "http://bbbike.de/cgi-bin/bbbike.cgi?appid=android-0&";
	public final static String HTML_ENCODING = "ISO-8859-15";
	/**
	 * Query values are percent-encoded in the same charset the HTML replies are decoded with.
	 */
	public final static String URL_ENCODING = HTML_ENCODING;
	public final static String XML_ENCODING = "UTF8";
	
	public final static LatLng LATLNG_SW = new LatLng(52.313129, 12.916945);
	public final static LatLng LATLNG_NE = new LatLng(52.773265, 13.838176);
	/**
	 * Box spanned by the two corners; geocoder results outside it are dropped.
	 */
	public final static LatLngBounds LATLNG_BOUNDS = new LatLngBounds(LATLNG_SW, LATLNG_NE);

	private static String encodeUrlParam(final String value) throws UnsupportedEncodingException{
		// Null becomes an empty string rather than "null".
		return value == null ? "" : URLEncoder.encode(value, URL_ENCODING);
	}

	/**
	 * The complete KML URL is percent-encoded so it can be passed as a single parameter value
	 * inside another URL; encoding errors are printed and null is returned.
	 */
	public static String getEncodedKmlUrl(final SearchParameters sp) {
		String retUrl = null;
		try {
			retUrl = encodeUrlParam(getUri4Route(RouteFormats.KML_TRACK, sp).toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return retUrl;
	}

	public static String getGpxTrackUrl(final SearchParameters sp) {
		String retUrl = null;
		try{
			retUrl = getUri4Route(RouteFormats.GPX_TRACK, sp).toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return retUrl;
	}

	/**
	 * Coordinates are sent longitude first, e.g. start (52.5, 13.4) gives startc_wgs84=13.4,52.5.
	 * The two checkbox parameters appear whenever the field is non-null, whatever its value, so an
	 * empty string still adds "&pref_ampel=yes". speed is appended as is, so the default -1 yields
	 * pref_speed=-1. For HTML the format value is empty, producing "output_as=".
	 */
	private static URL getUri4Route(final RouteFormats rf, final SearchParameters sp) throws MalformedURLException, UnsupportedEncodingException{
		String addonParams = "startc_wgs84="+sp.startCoords.longitude+","+sp.startCoords.latitude+
				"&zielc_wgs84="+sp.destCoords.longitude+","+sp.destCoords.latitude+
				"&pref_seen="+"1"+
				"&pref_speed="+sp.speed+
				"&pref_cat="+sp.streetType+
				"&pref_quality="+sp.streetCovering+
				"&pref_green="+sp.greenWays+
				"&pref_specialvehicle="+
				"&scope="+
				(sp.avoidTrafficLights != null ? "&" + HtmlCheckBoxes.AVOID_TRAFFIC_LIGHTS.name + "=" + HtmlCheckBoxes.AVOID_TRAFFIC_LIGHTS.selectValue : "") +
				(sp.useUnknownStreets != null ? "&" + HtmlCheckBoxes.USE_UNKNOWN_STREETS.name + "=" + HtmlCheckBoxes.USE_UNKNOWN_STREETS.selectValue : "") +
				"&"+RouteFormats.PARAMETER_NAME+"="+rf.getParameterValue();
		
		return new URL(BBBIKE_URL_PREFIX + addonParams);
	}

	public static StringBuilder requestRouteAsHtml(final SearchParameters sp) throws IOException {
		return getContent(getUri4Route(RouteFormats.HTML, sp), HTML_ENCODING);
	}

	public static URL getUri4HtmlSite(final SearchParameters sp) throws IOException{
		return getUri4Route(RouteFormats.HTML, sp);
	}

	public static StringBuilder requestRouteAsGpxTrack(final SearchParameters sp) throws IOException {
		return getContent(getUri4Route(RouteFormats.GPX_TRACK, sp), XML_ENCODING);
	}

	/**
	 * readLine drops line terminators, so the lines are joined without newlines. The reader is
	 * closed in finally even when reading fails, and the IOException still reaches the caller.
	 */
	public static StringBuilder getContent(final URL url, final String encoding) throws IOException {
		final StringBuilder content = new StringBuilder();
			
		BufferedReader br = null;
		URLConnection con = null;
		String inputLine;
		
		try{
			con = url.openConnection();
			br = new BufferedReader(
									new InputStreamReader(con.getInputStream(),Charset.forName(encoding))
								   );
			
			while ((inputLine = br.readLine()) != null) {
				content.append(inputLine);
			}
		}finally{
			if (br != null) {
				br.close();
			}
		}
		
		return content;
	}
}
