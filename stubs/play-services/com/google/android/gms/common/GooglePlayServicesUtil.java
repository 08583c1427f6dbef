/*
 * Stand-in for Google Play services (no registry here serves it): the stand-in is the services,
 * and it is present.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(final Context context) {
		return ConnectionResult.SUCCESS;
	}
}
