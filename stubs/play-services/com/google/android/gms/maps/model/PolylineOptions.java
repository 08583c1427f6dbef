/*
 * Stand-in for Google Play services (no registry here serves it): what a line is made from.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	final List<LatLng> points = new ArrayList<LatLng>();
	int color;
	float width;
	float zIndex;

	public PolylineOptions addAll(final Iterable<LatLng> points) {
		for (final LatLng point : points) {
			this.points.add(point);
		}
		return this;
	}

	public PolylineOptions color(final int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(final float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions zIndex(final float zIndex) {
		this.zIndex = zIndex;
		return this;
	}
}
