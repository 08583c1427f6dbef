/*
 * Robolectric tests of ShowRouteOnMapActivity. @Before runs a real search, which writes the GPX
 * file and the preferences the screen reads, and keeps the intent that opens it. openMap builds
 * the screen and idles the main looper so the options menu exists. The tests check the route line
 * and its two markers, switching cycle routes on and off from the menu, and the browser item.
 * @After switches every route off, because the flags live on the BerlinCyclistPaths values and
 * would otherwise carry over to the next test.
 */
package org.tortadex.leinad.android.bbbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowRouteOnMapActivityTest {
	private Intent mapIntent;

	@Before
	public void findRoute() throws IOException {
		TestSupport.startServicesStandIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RouteInputActivity.GPX_TRACK_FILE.getParentFile().getParentFile().mkdirs();
		// The intent that the form started for the map screen.
		mapIntent = TestSupport.findRoute(TestSupport.startForm("Alexanderplatz", "Potsdamer Platz"));
	}

	@After
	public void switchCycleRoutesOff() {
		// Resets each route's flag so every test starts with no cycle route shown.
		for (BerlinCyclistPaths path : BerlinCyclistPaths.values()) {
			path.setRenderPathOnMap(false);
		}
	}

	private ShowRouteOnMapActivity openMap() {
		ShowRouteOnMapActivity activity = Robolectric.buildActivity(ShowRouteOnMapActivity.class, mapIntent).setup().get();
		// The action bar builds the options menu on the next pass of the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static GoogleMap mapOf(ShowRouteOnMapActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Test
	public void mapShowsTheRouteAndItsEnds() {
		GoogleMap map = mapOf(openMap());
		// With no cycle route on, the route is the only line.
		assertEquals(1, map.getPolylines().size());
		Polyline track = map.getPolylines().get(0);
		assertEquals(new LatLng(52.521918, 13.413215), track.getPoints().get(0));
		assertEquals(new LatLng(52.509663, 13.376011), track.getPoints().get(track.getPoints().size() - 1));
		assertEquals(2, map.getMarkers().size());
		// The start marker is added first, so it is at index 0.
		assertEquals("Alexanderplatz", map.getMarkers().get(0).getTitle());
		assertEquals(new LatLng(52.521918, 13.413215), map.getMarkers().get(0).getPosition());
		assertEquals("Potsdamer Platz", map.getMarkers().get(1).getTitle());
	}

	@Test
	public void menuSwitchesCycleRoutesAndOpensTheRoutePage() {
		ShowRouteOnMapActivity activity = openMap();
		GoogleMap map = mapOf(activity);
		MenuItem wannsee = shadowOf(activity).getOptionsMenu().findItem(R.id.map_cycletrack_1);
		assertEquals("Wannsee-Route RR1", wannsee.getTitle().toString());
		// Switching on two routes adds two lines to the route's one. Index 1 is RR1, the route
		// drawn first.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.map_cycletrack_1));
		assertTrue(shadowOf(activity).clickMenuItem(R.id.map_cycletrack_14));
		assertEquals(3, map.getPolylines().size());
		assertEquals(new LatLng(52.421, 13.179), map.getPolylines().get(1).getPoints().get(5));
		// Switching RR1 off removes its line, so route 14 moves to index 1.
		shadowOf(activity).clickMenuItem(R.id.map_cycletrack_1);
		assertEquals(2, map.getPolylines().size());
		assertEquals(new LatLng(52.72, 13.52), map.getPolylines().get(1).getPoints().get(4));

		// The route switched on stays on when the screen is opened again.
		ShowRouteOnMapActivity again = openMap();
		// The flag of route 14 outlives the first screen, so a new screen draws it again and shows
		// it checked.
		assertEquals(2, mapOf(again).getPolylines().size());
		assertTrue(shadowOf(again).getOptionsMenu().findItem(R.id.map_cycletrack_14).isChecked());

		shadowOf(again).clickMenuItem(R.id.map_open_in_browser);
		Intent browser = shadowOf(again).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser intent carries the page URL saved by the search.
		assertEquals(Uri.parse(PreferenceManager.getDefaultSharedPreferences(activity).getString("URL4HTMLROUTE", null)), browser.getData());
	}
}
