/*
 * Robolectric tests of the route search started from RouteInputActivity through
 * TestSupport.findRoute. findRoute gives the intent that opens the map screen, or null when the
 * search stops. The tests check the saved GPX file and the preferences that ShowRouteOnMapActivity
 * reads, the address suggestions, and the message of each failure. They also check the route URL
 * built from the form's preferences, the URLs of BbbHttpAccess and the parcelling of
 * SearchParameters. Before each test, external storage is reported as mounted and the directory
 * for the GPX file is created.
 */
package org.tortadex.leinad.android.bbbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.tortadex.leinad.android.bbbike.web.BbbHttpAccess;
import org.tortadex.leinad.android.bbbike.web.SearchParameters;

@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {

	@Before
	public void servicesAndStorage() throws IOException {
		TestSupport.startServicesStandIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Creates the directory two levels above GPX_TRACK_FILE, with any missing parents, because
		// the search writes the track below it.
		RouteInputActivity.GPX_TRACK_FILE.getParentFile().getParentFile().mkdirs();
	}

	/** Runs a search for the two texts and checks that it ends in the error dialog with that message. */
	private static void assertSearchFails(String start, String dest, int messageId) {
		// Each case gets a fresh form. A null result means no map screen was opened. endsWith lets
		// the dialog carry text before the message, and the first argument puts the actual message
		// into a failure report.
		RouteInputActivity activity = TestSupport.startForm(start, dest);
		assertNull(TestSupport.findRoute(activity));
		assertTrue(TestSupport.lastDialogMessage(), TestSupport.lastDialogMessage().endsWith(activity.getString(messageId)));
	}

	@Test
	public void routeSearchSavesTheTrackAndOpensTheMap() throws IOException {
		RouteInputActivity activity = TestSupport.startForm("Alexanderplatz", "Potsdamer Platz");
		// A successful search opens ShowRouteOnMapActivity, and no error dialog is left showing.
		Intent started = TestSupport.findRoute(activity);
		assertEquals(ShowRouteOnMapActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());

		// The saved track is a GPX document. Its points include the start coordinates, and it ends
		// with the destination point and the closing trkseg, trk and gpx tags.
		String gpx = new String(Files.readAllBytes(RouteInputActivity.GPX_TRACK_FILE.toPath()), "UTF-8");
		assertTrue(gpx.startsWith("<?xml"));
		assertTrue(gpx.contains("<trkpt lat=\"52.521918\" lon=\"13.413215\"/>"));
		assertTrue(gpx.endsWith("<trkpt lat=\"52.509663\" lon=\"13.376011\"/></trkseg></trk></gpx>"));

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		assertEquals("Alexanderplatz", settings.getString("START_NAME", null));
		assertEquals("Potsdamer Platz", settings.getString("DEST_NAME", null));
		// Coordinates are stored as "lat,lng" with six decimals. The route URL instead puts
		// longitude first, as in startc_wgs84=13.413215,52.521918.
		assertEquals("52.521918,13.413215", settings.getString("START_LATLONG", null));
		assertEquals("52.509663,13.376011", settings.getString("DEST_LATLONG", null));
		assertTrue(settings.getString("URL4HTMLROUTE", null).contains("startc_wgs84=13.413215,52.521918"));
	}

	@Test
	public void typingOffersTheMatchingAddresses() throws InterruptedException {
		RouteInputActivity activity = TestSupport.startForm("", "");
		AutoCompleteTextView dest = (AutoCompleteTextView) activity.findViewById(R.id.destStreet);
		// Typing runs the suggestion filter on a worker thread, and its results are posted to the
		// main looper. The loop sleeps 50 ms and idles the looper up to 100 times, about five
		// seconds, until suggestions arrive.
		dest.setText("allee");
		ListAdapter adapter = dest.getAdapter();
		for (int i = 0; i < 100 && adapter.getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Five is MAX_SUGGESTIONS of AddressAutoCompleteAdapter. The start field was not typed
		// into, so its list stays empty.
		assertEquals(5, adapter.getCount());
		assertEquals("Schönhauser Allee, 10435 Berlin", adapter.getItem(0));
		assertEquals(0, ((AutoCompleteTextView) activity.findViewById(R.id.startStreet)).getAdapter().getCount());
	}

	@Test
	public void everyErrorIsShown() throws IOException {
		// A start of only spaces stops the search before any request and is reported by the
		// error_msg_noinput toast, not by a dialog.
		RouteInputActivity activity = TestSupport.startForm("  ", "Potsdamer Platz");
		assertNull(TestSupport.findRoute(activity));
		assertEquals(activity.getString(R.string.error_msg_noinput), ShadowToast.getTextOfLatestToast());

		assertSearchFails("Nowhere Street", "Potsdamer Platz", R.string.inp_err_start_not_found);
		assertSearchFails("Alexanderplatz", "Leipzig", R.string.inp_err_dest_not_found);
		// Coordinate texts skip the lookup, so these two cases reach the check against the box.
		assertSearchFails("51.340300,12.375300", "Potsdamer Platz", R.string.inp_err_start_outside_of_box);
		assertSearchFails("Alexanderplatz", "51.050400,13.738000", R.string.inp_err_dest_outside_of_box);
		// The destination is the start's own coordinates, as stored by the search above, so no
		// route is found.
		assertSearchFails("Alexanderplatz", "52.521918,13.413215", R.string.lab_no_route_found);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Storage is mounted again at once so the later cases can write the track.
		assertSearchFails("Alexanderplatz", "Potsdamer Platz", R.string.pref_err_media_not_mounted);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// The stand-in is not running.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		assertSearchFails("Alexanderplatz", "Potsdamer Platz", R.string.inp_err_geocoder_not_present);
		assertSearchFails("52.521918,13.413215", "52.509663,13.376011", R.string.error_msg_htmlaccess);
		TestSupport.startServicesStandIn();

		activity = TestSupport.startForm("Alexanderplatz", "Potsdamer Platz");
		// With no active network the search stops with the alert_net_message dialog, matched
		// exactly.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertNull(TestSupport.findRoute(activity));
		assertEquals(activity.getString(R.string.alert_net_message), TestSupport.lastDialogMessage());
	}

	@Test
	public void routeUrlCarriesTheFormsPreferences() {
		// Coordinates are given so no lookup is needed. The speed text "quick" is no number, so
		// the URL carries pref_speed=20. Spinner positions 5, 2 and 1 appear as pref_cat=N_RW1,
		// pref_quality=Q0 and pref_green=GR1, and the checked box as pref_ampel=yes.
		RouteInputActivity activity = TestSupport.startForm("52.521918,13.413215", "52.509663,13.376011");
		((EditText) activity.findViewById(R.id.pref_speed)).setText("quick");
		((Spinner) activity.findViewById(R.id.pref_strtype)).setSelection(5);
		((Spinner) activity.findViewById(R.id.pref_strcov)).setSelection(2);
		((Spinner) activity.findViewById(R.id.pref_gw)).setSelection(1);
		((CheckBox) activity.findViewById(R.id.pref_avoidtrafflights)).setChecked(true);
		TestSupport.findRoute(activity);
		String url = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext())
				.getString("URL4HTMLROUTE", null);
		assertEquals("http://bbbike.de/cgi-bin/bbbike.cgi?appid=android-0&startc_wgs84=13.413215,52.521918"
				+ "&zielc_wgs84=13.376011,52.509663&pref_seen=1&pref_speed=20&pref_cat=N_RW1&pref_quality=Q0"
				+ "&pref_green=GR1&pref_specialvehicle=&scope=&pref_ampel=yes&output_as=", url);
	}

	@Test
	public void webLayerAsksForGpxKmlAndHtml() throws IOException {
		SearchParameters sp = new SearchParameters();
		sp.startCoords = new LatLng(52.521918, 13.413215);
		sp.destCoords = new LatLng(52.509663, 13.376011);
		// The GPX URL ends with output_as=gpx-track. The KML URL is the same URL with kml-track,
		// URL-encoded with URL_ENCODING. The HTML answer names both points.
		String gpxUrl = BbbHttpAccess.getGpxTrackUrl(sp);
		assertTrue(gpxUrl.endsWith("&output_as=gpx-track"));
		assertEquals(URLEncoder.encode(gpxUrl.replace("gpx-track", "kml-track"), BbbHttpAccess.URL_ENCODING),
				BbbHttpAccess.getEncodedKmlUrl(sp));
		assertTrue(BbbHttpAccess.requestRouteAsHtml(sp).toString().contains("From 52.521918,13.413215 to 52.509663,13.376011"));
	}

	@Test
	public void searchParametersSurviveAParcel() {
		// Fields left unset, streetCovering and useUnknownStreets, must come back as null.
		SearchParameters sp = new SearchParameters();
		sp.streetType = "H1";
		sp.greenWays = "GR2";
		sp.avoidTrafficLights = "yes";
		sp.speed = 17;
		sp.startCoords = new LatLng(52.5, 13.4);
		sp.destCoords = new LatLng(52.6, 13.3);
		Parcel parcel = Parcel.obtain();
		sp.writeToParcel(parcel, 0);
		// Rewinds the parcel so reading starts at the first value written.
		parcel.setDataPosition(0);
		SearchParameters back = SearchParameters.CREATOR.createFromParcel(parcel);
		assertEquals("H1", back.streetType);
		assertNull(back.streetCovering);
		assertEquals("GR2", back.greenWays);
		assertEquals("yes", back.avoidTrafficLights);
		assertNull(back.useUnknownStreets);
		assertEquals(17, back.speed);
		assertEquals(sp.startCoords, back.startCoords);
		assertEquals(sp.destCoords, back.destCoords);
	}
}
