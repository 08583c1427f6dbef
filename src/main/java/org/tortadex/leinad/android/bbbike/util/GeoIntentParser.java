package org.tortadex.leinad.android.bbbike.util;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads the destination from an intent with a geo: URI, such as "geo:0,0?q=Alexanderplatz" or
 * "geo:52.5163,13.3777".
 */
public class GeoIntentParser {
	private final Intent intent;

	public GeoIntentParser(final Intent intent) {
		this.intent = intent;
	}

	/**
	 * @return the decoded q= query if there is one, else the URI's coordinates as LatLongTool
	 * writes them; null when the intent holds no geo: URI.
	 */
	public String getDestination() {
		final Uri uri = intent == null ? null : intent.getData();
		if (uri == null || !"geo".equals(uri.getScheme())) {
			return null;
		}
		// A geo: URI is opaque, so its query is not parsed by Uri.
		final String[] pathAndQuery = uri.getEncodedSchemeSpecificPart().split("\\?", 2);
		if (pathAndQuery.length == 2) {
			for (final String param : pathAndQuery[1].split("&")) {
				if (param.startsWith("q=")) {
					try {
						return URLDecoder.decode(param.substring(2), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		// Coordinates may be followed by an altitude or by ";" parameters.
		final String[] coordinates = pathAndQuery[0].split(";")[0].split(",");
		final LatLng latLng = coordinates.length < 2 ? null
				: LatLongTool.parseLatLng(coordinates[0] + "," + coordinates[1]);
		return latLng == null ? null : LatLongTool.formatLatLongToString(latLng);
	}
}
