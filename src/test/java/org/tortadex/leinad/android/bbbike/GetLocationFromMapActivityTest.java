/*
 * Robolectric tests of the map pick screen that RouteInputActivity opens from a field's input
 * dialog. openPicker builds a fresh form and picks choice 1 in the dialog. It starts
 * GetLocationFromMapActivity with the recorded for-result intent and takes its GoogleMap from the
 * fragment. The tests call the map's listeners directly and hand the result back through
 * returnResult. They cover the green outline of the box, long presses inside and outside it, and
 * taking the point by marker or info window. They also check that a tap or leaving the screen
 * cancels, and which field the coordinates land in.
 */
package org.tortadex.leinad.android.bbbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.tortadex.leinad.android.bbbike.web.BbbHttpAccess;

@RunWith(RobolectricTestRunner.class)
public class GetLocationFromMapActivityTest {
	/**
	 * Lies inside the box. LatLongTool writes it with six decimals as "52.500000,13.400000", the
	 * text the field shows after a pick.
	 */
	private static final LatLng INSIDE = new LatLng(52.5, 13.4);

	private RouteInputActivity form;
	private IntentForResult request;
	private GetLocationFromMapActivity picker;
	private GoogleMap map;

	/** Opens the map pick screen from the input dialog of the given field. */
	private void openPicker(int buttonId) {
		form = TestSupport.startForm("Alexanderplatz", "Potsdamer Platz");
		// Choice 1 of the input dialog is the one that starts the picker; RouteInputActivityTest
		// uses 0 for the current location and 2 to clear the field.
		TestSupport.chooseInput(form, buttonId, 1);
		request = shadowOf(form).getNextStartedActivityForResult();
		// setup runs the picker through create, start and resume, so its map listeners are set
		// before the test calls them.
		picker = Robolectric.buildActivity(GetLocationFromMapActivity.class, request.intent).setup().get();
		map = ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** Hands the picker's result back to the form, as the system does when the picker finishes. */
	private void returnResult() {
		// The result only counts once the picker has finished. receiveResult passes the original
		// request intent, so the form can tell which field asked.
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Before
	public void open() {
		openPicker(R.id.startPoint);
	}

	@Test
	public void pickedPointLandsInTheFieldThatAsked() {
		// The first line on the map is the box. Its five points, with the first and fifth both on
		// the south-west corner, form a closed outline.
		Polyline box = map.getPolylines().get(0);
		assertEquals(5, box.getPoints().size());
		assertEquals(BbbHttpAccess.LATLNG_SW, box.getPoints().get(0));
		assertEquals(BbbHttpAccess.LATLNG_SW, box.getPoints().get(4));
		assertEquals(Color.GREEN, box.getColor());

		// Whatever the first press leaves behind, only one marker remains, at the last point
		// pressed inside the box.
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(52.6, 13.5));
		map.getOnMapLongClickListener().onMapLongClick(INSIDE);
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals(INSIDE, marker.getPosition());
		assertEquals(picker.getString(R.string.get_point_point), marker.getTitle());

		// Clicking the marker ends the picker with RESULT_OK and the point.
		map.getOnMarkerClickListener().onMarkerClick(marker);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		returnResult();
		assertEquals("52.500000,13.400000", ((TextView) form.findViewById(R.id.startStreet)).getText().toString());
	}

	@Test
	public void pressOutsideTheBoxTakesTheSelectedPointAway() {
		// A marker is set first, so the press outside has something to take away.
		map.getOnMapLongClickListener().onMapLongClick(INSIDE);
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(51.34, 12.37));
		assertTrue(map.getMarkers().isEmpty());
		// Leaving without a point gives RESULT_CANCELED.
		picker.finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	@Test
	public void pointsOutsideTheBoxTapsAndInfoWindow() {
		// This point lies outside the box. The press shows the get_point_outofbox toast and sets
		// no marker.
		map.getOnMapLongClickListener().onMapLongClick(new LatLng(51.34, 12.37));
		assertEquals(picker.getString(R.string.get_point_outofbox), ShadowToast.getTextOfLatestToast());
		assertTrue(map.getMarkers().isEmpty());

		// A plain tap takes the point away, and leaving returns no point.
		map.getOnMapLongClickListener().onMapLongClick(INSIDE);
		map.getOnMapClickListener().onMapClick(new LatLng(52.4, 13.3));
		assertTrue(map.getMarkers().isEmpty());
		picker.finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		// A cancelled result leaves the field's earlier text in place.
		returnResult();
		assertEquals("Alexanderplatz", ((TextView) form.findViewById(R.id.startStreet)).getText().toString());

		// A tap on the info window takes the point, here for the destination.
		openPicker(R.id.destPoint);
		map.getOnMapLongClickListener().onMapLongClick(INSIDE);
		// A long press inside the box opens the marker's info window, so its click listener can be
		// reached.
		assertTrue(map.getMarkers().get(0).isInfoWindowShown());
		map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
		returnResult();
		assertEquals("52.500000,13.400000", ((TextView) form.findViewById(R.id.destStreet)).getText().toString());
		assertEquals("Alexanderplatz", ((TextView) form.findViewById(R.id.startStreet)).getText().toString());
	}
}
