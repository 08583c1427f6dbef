package org.tortadex.leinad.android.bbbike.util;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.tortadex.leinad.android.bbbike.R;

/**
 * Checks that Google Play services, which the maps and the location need, are there.
 */
public class GoogleServicesChecker {

	/**
	 * @return true when Google Play services are available; otherwise the user is told so.
	 */
	public static boolean servicesConnected(final Activity activity) {
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
			return true;
		}
		Toast.makeText(activity, R.string.error_msg_no_play_services, Toast.LENGTH_LONG).show();
		return false;
	}
}
