/*
 * Stand-in for Google Play services (no registry here serves it; a device service is not rebuilt):
 * the location client answers from the device's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
	private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

	public LocationClient(final Context context, final ConnectionCallbacks callbacks,
			final OnConnectionFailedListener failedListener) {
		this.context = context;
		connectionCallbacks.add(callbacks);
		failedListeners.add(failedListener);
	}

	/** The device's location service is always at hand, so connecting never fails. */
	public void connect() {
		for (final ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
			callbacks.onConnected(null);
		}
	}

	/** Nothing is held open, so there is nothing to close. */
	public void disconnect() {
	}

	public void registerConnectionCallbacks(final ConnectionCallbacks callbacks) {
		connectionCallbacks.add(callbacks);
	}

	public boolean isConnectionCallbacksRegistered(final ConnectionCallbacks callbacks) {
		return connectionCallbacks.contains(callbacks);
	}

	public void registerConnectionFailedListener(final OnConnectionFailedListener listener) {
		failedListeners.add(listener);
	}

	public boolean isConnectionFailedListenerRegistered(final OnConnectionFailedListener listener) {
		return failedListeners.contains(listener);
	}

	/** The newer of the last GPS and network fixes; null when there is none. */
	public Location getLastLocation() {
		final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		final Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		final Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (gps == null || (network != null && network.getTime() > gps.getTime())) {
			return network;
		}
		return gps;
	}
}
