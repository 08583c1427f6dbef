/*
 * Stand-in for Google Play services (no registry here serves it; a map renderer is not rebuilt):
 * a map that draws nothing. It keeps the markers, lines, camera and listeners it is given, so what
 * the app did to the map can be read, and a touch can be handed to the listener the app set.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraUpdate camera;
	private OnMapLongClickListener onMapLongClickListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapClickListener onMapClickListener;
	private OnInfoWindowClickListener onInfoWindowClickListener;

	/** The stand-in draws nothing, so there is no location dot to show. */
	public void setMyLocationEnabled(final boolean enabled) {
	}

	public void moveCamera(final CameraUpdate update) {
		camera = update;
	}

	public CameraUpdate getCamera() {
		return camera;
	}

	public Marker addMarker(final MarkerOptions options) {
		final Marker marker = new Marker(markers, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(final PolylineOptions options) {
		final Polyline polyline = new Polyline(polylines, options);
		polylines.add(polyline);
		return polyline;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	public void setOnMapLongClickListener(final OnMapLongClickListener listener) {
		onMapLongClickListener = listener;
	}

	public OnMapLongClickListener getOnMapLongClickListener() {
		return onMapLongClickListener;
	}

	public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return onMarkerClickListener;
	}

	public void setOnMapClickListener(final OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public OnMapClickListener getOnMapClickListener() {
		return onMapClickListener;
	}

	public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return onInfoWindowClickListener;
	}
}
