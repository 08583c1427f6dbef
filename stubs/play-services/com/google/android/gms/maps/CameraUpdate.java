/*
 * Stand-in for Google Play services (no registry here serves it): where the camera is to look.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	public final LatLng target;
	public final float zoom;

	CameraUpdate(final LatLng target, final float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
