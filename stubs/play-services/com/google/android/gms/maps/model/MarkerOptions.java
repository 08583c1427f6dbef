/*
 * Stand-in for Google Play services (no registry here serves it): what a marker is made from.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	String title;
	LatLng position;

	public MarkerOptions title(final String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions position(final LatLng position) {
		this.position = position;
		return this;
	}
}
