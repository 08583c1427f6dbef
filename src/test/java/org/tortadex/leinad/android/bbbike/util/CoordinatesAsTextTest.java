/*
 * Checks that LatLongTool writes a LatLng as six-decimal "lat,lng" text and reads back only such
 * pairs. It also checks that GeoIntentParser takes a geo: intent's destination from its decoded q=
 * text or from its coordinates in that same form, and gives null for other URIs or an intent
 * without data.
 */
package org.tortadex.leinad.android.bbbike.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinatesAsTextTest {

	@Test
	public void latLongTextKeepsItsDotAndParsesBack() {
		Locale before = Locale.getDefault();
		// A German locale writes decimal commas, so formatting that followed the default locale
		// would give "52,516300"; the finally puts the old locale back so later tests do not run
		// under it.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("52.516300,13.377700", LatLongTool.formatLatLongToString(new LatLng(52.5163, 13.3777)));
		} finally {
			Locale.setDefault(before);
		}
		assertEquals(new LatLng(52.5163, 13.3777), LatLongTool.parseLatLng("52.516300,13.377700"));
		assertNull(LatLongTool.parseLatLng("Alexanderplatz, Berlin"));
		assertNull(LatLongTool.parseLatLng("Alexanderplatz"));
	}

	@Test
	public void geoIntentsGiveTheirDestination() {
		assertEquals("Alexanderplatz, Berlin", destinationOf("geo:0,0?q=Alexanderplatz%2C+Berlin"));
		assertEquals("52.516300,13.377700", destinationOf("geo:52.5163,13.3777"));
		assertEquals("52.516300,13.377700", destinationOf("geo:52.5163,13.3777,34;u=35"));
		assertNull(destinationOf("http://example.org/?q=Alexanderplatz"));
		assertNull(new GeoIntentParser(new Intent(Intent.ACTION_MAIN)).getDestination());
	}

	private static String destinationOf(String uri) {
		return new GeoIntentParser(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).getDestination();
	}
}
