/*
 * Stand-in for Google Play services (no registry here serves it): a marker that the map keeps in
 * its list until it is removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
	private final List<Marker> map;
	private final MarkerOptions options;
	private boolean infoWindowShown;

	public Marker(final List<Marker> map, final MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public void remove() {
		map.remove(this);
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public String getTitle() {
		return options.title;
	}

	public LatLng getPosition() {
		return options.position;
	}
}
