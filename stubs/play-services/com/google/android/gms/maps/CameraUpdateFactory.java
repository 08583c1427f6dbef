/*
 * Stand-in for Google Play services (no registry here serves it).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return new CameraUpdate(target, zoom);
	}
}
