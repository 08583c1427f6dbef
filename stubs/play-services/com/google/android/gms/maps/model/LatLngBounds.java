/*
 * Stand-in for Google Play services (no registry here serves it): a box between a south-west and
 * a north-east corner.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(final LatLng southwest, final LatLng northeast) {
		if (southwest.latitude > northeast.latitude) {
			throw new IllegalArgumentException("southern latitude exceeds northern latitude");
		}
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public boolean contains(final LatLng point) {
		return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
				&& southwest.longitude <= point.longitude && point.longitude <= northeast.longitude;
	}
}
