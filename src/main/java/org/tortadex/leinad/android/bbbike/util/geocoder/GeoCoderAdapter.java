/*
 * Turns free text or a "lat,lng" string into a list of addresses by calling the Google geocoding
 * JSON service. getUrl picks reverse or forward lookup and builds the query,
 * BbbHttpAccess.getContent fetches the body as UTF-8, and getAddress parses it. Only hits inside
 * BbbHttpAccess.LATLNG_BOUNDS are kept.
 */
package org.tortadex.leinad.android.bbbike.util.geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tortadex.leinad.android.bbbike.web.BbbHttpAccess;

public class GeoCoderAdapter {
	public static final String ENCODING = "UTF-8";
	
	/**
	 * Network and parse errors propagate to the caller; a result lacking formatted_address or
	 * geometry.location aborts the whole call with JSONException.
	 */
	public static List<Address> getAddress(String addr, final int maxsize) throws JSONException, IOException{
		List<Address> returnAddress = new ArrayList<Address>();
		
		final StringBuilder jsonString = BbbHttpAccess.getContent(getUrl(addr), ENCODING);
		
		JSONArray resultList = new JSONObject(jsonString.toString()).getJSONArray("results");
		
		// maxsize caps accepted addresses, not scanned results: with maxsize 2 and results 1 and 3
		// out of bounds, the loop reads up to result 4. A maxsize of 0 still performs the request
		// but returns an empty list.
		for(int i = 0; i < resultList.length() && returnAddress.size() < maxsize; i++){
			final Address address = new Address();
			final JSONObject jo = resultList.getJSONObject(i);
			address.setAddressName(jo.getString("formatted_address"));
			final LatLng latLng = new LatLng(jo.getJSONObject("geometry").getJSONObject("location").getDouble("lat"),
					jo.getJSONObject("geometry").getJSONObject("location").getDouble("lng"));
			address.setLatLong(latLng);
			// Adresse nicht anzeigen, wenn nicht fuer uns relevant (außerhalb der Bounds umgebenden Karte)
			if(BbbHttpAccess.LATLNG_BOUNDS.contains(address.getLatLong()))
				returnAddress.add(address);
		}
		
		return returnAddress;
	}
	
	private static URL getUrl(String addr){
		URL url = null;
		
		// The whole string must match, so "52.52,13.40" triggers reverse lookup, while "52.52,
		// 13.40" with a space or a one-digit or negative degree is geocoded as text.
		final String regex = "\\d\\d\\.\\d+,\\d\\d\\.\\d+";
		
		try{
				if(Pattern.matches(regex, addr)){
					url = new URL("http://maps.google.com/maps/api/geocode/json?latlng="+
										URLEncoder.encode(addr, ENCODING)+"&sensor=false&language=de");
				}else{
					// The forward query restricts results to Germany and biases them to the same
					// SW|NE box that getAddress filters by.
					url = new URL("http://maps.google.com/maps/api/geocode/json?address="+
									URLEncoder.encode(addr, ENCODING)+
									"&sensor=false&language=de&components=country:DE&bounds="+
									BbbHttpAccess.LATLNG_SW.latitude + "," + BbbHttpAccess.LATLNG_SW.longitude+
									"|"+ BbbHttpAccess.LATLNG_NE.latitude + "," + BbbHttpAccess.LATLNG_NE.longitude);
				}
		}catch(MalformedURLException e){
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
}
