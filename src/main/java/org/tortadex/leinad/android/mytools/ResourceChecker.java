/*
 * Checks for an active network connection and picks a recent, reasonably accurate last known
 * location, showing an alert dialog whenever either check fails. The two static methods share no
 * state, and each reads its own system service through the given context.
 */
package org.tortadex.leinad.android.mytools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

/**
 * Checks for network connectivity and location availability, warning the user if missing.
 */
public class ResourceChecker {

	public static boolean checkConnectivity(Context context){
		// Check Connectivity
		final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing active network, or one that is unavailable or not connected, counts as no
		// connectivity.
		if ( conMgr.getActiveNetworkInfo() == null
				|| conMgr.getActiveNetworkInfo().isAvailable() == false
				|| conMgr.getActiveNetworkInfo().isConnected() == false) {
			// Warn user
			final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(R.string.alert_net_title);
			alertDialog.setMessage(context.getText(R.string.alert_net_message));
			// The OK listener adds nothing to the button's default dismissal, and false is
			// returned right after show without waiting for the user.
			alertDialog.setButton(context.getText(R.string.button_okay), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
			alertDialog.show();
			return false;
		}
		return true;
	}

	public static Location checkIfLocationIsAvailable(Context context){
		// check if location is available
		final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// get the last known location from the location manager, discarding inaccurate ones.
		Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// A fix whose reported accuracy is worse than 1000 metres is discarded, while a fix that
		// reports no accuracy is kept.
		if (gpsLocation != null && gpsLocation.hasAccuracy()){
			if (gpsLocation.getAccuracy() > 1000){
				gpsLocation = null;
			}
		}
		Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (networkLocation != null && networkLocation.hasAccuracy()){
			if (networkLocation.getAccuracy() > 1000){
				networkLocation = null;
			}
		}
		Location bestLocation = null;
		if(gpsLocation == null){
			bestLocation = networkLocation;
		}else if(networkLocation == null){
			bestLocation = gpsLocation;
		}else{
			// When both fixes exist, one that is more than five seconds newer wins outright; for
			// example, network at 12000 ms and GPS at 5000 ms give a delta of 7000, so network is
			// picked.
			final long delta = networkLocation.getTime() - gpsLocation.getTime();
			if(Math.abs(delta) > 5000 ){
				if(networkLocation.getTime() > gpsLocation.getTime()){
					bestLocation = networkLocation;
				}else{
					bestLocation = gpsLocation;
				}
			}else if ( networkLocation.hasAccuracy() &&
					gpsLocation.hasAccuracy() &&
					(networkLocation.getAccuracy() < gpsLocation.getAccuracy()) ){
				bestLocation = networkLocation;
			}else{
				// Equal accuracy, or missing accuracy on either fix, falls back to GPS.
				bestLocation = gpsLocation;
			}
		}
		// A null result is still returned after the warning, so callers must handle null.
		if(bestLocation == null){
			// No location available. Warn user
			final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(R.string.alert_loc_title);
			alertDialog.setMessage(context.getText(R.string.alert_loc_message));
			alertDialog.setButton(context.getText(R.string.button_okay), new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
			alertDialog.show();
		}
		return bestLocation;
	}
}
