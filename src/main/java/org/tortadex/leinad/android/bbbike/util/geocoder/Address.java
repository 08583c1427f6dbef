/*
 * Holds one geocoder hit, a display name and a map position, and strips the country suffix from
 * the name when it is set.
 */
package org.tortadex.leinad.android.bbbike.util.geocoder;

import com.google.android.gms.maps.model.LatLng;

public class Address {
	private String addressName;
	private LatLng latLong;
	
	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(final String addressName) {
		// Every occurrence is removed, so "Foo 1, Berlin, Deutschland" becomes "Foo 1, Berlin";
		// null is stored as null.
		this.addressName = addressName != null ? addressName.replace(", Deutschland", "") : addressName;
	}
	
	public LatLng getLatLong() {
		return latLong;
	}
	public void setLatLong(final LatLng latLng) {
		this.latLong = latLng;
	}
}
