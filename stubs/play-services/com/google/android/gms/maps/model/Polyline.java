/*
 * Stand-in for Google Play services (no registry here serves it): a line that the map keeps in its
 * list until it is removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
	private final List<Polyline> map;
	private final PolylineOptions options;

	public Polyline(final List<Polyline> map, final PolylineOptions options) {
		this.map = map;
		this.options = options;
	}

	public void remove() {
		map.remove(this);
	}

	public List<LatLng> getPoints() {
		return options.points;
	}

	public int getColor() {
		return options.color;
	}
}
