/*
 * Stand-in for Google Play services (no registry here serves it): the outcome of a connection.
 * The stand-in offers no way to resolve a failed one.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(final Activity activity, final int requestCode)
			throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("no resolution");
	}
}
