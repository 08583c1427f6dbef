package org.tortadex.leinad.android.bbbike.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Coordinates as text: "lat,lng" with a dot as decimal mark and no space, the form that
 * RouteInputActivity sends without asking the geocoder.
 */
public class LatLongTool {
	public static String formatLatLongToString(final LatLng latLng) {
		// Locale.US keeps the dot whatever the device's language is.
		return String.format(Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
	}

	public static String formatLatLongToString(final Location location) {
		return formatLatLongToString(new LatLng(location.getLatitude(), location.getLongitude()));
	}

	/**
	 * @return the point of a "lat,lng" text, or null when the text is no such pair.
	 */
	public static LatLng parseLatLng(final String latLong) {
		if (latLong == null) {
			return null;
		}
		final String[] parts = latLong.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
