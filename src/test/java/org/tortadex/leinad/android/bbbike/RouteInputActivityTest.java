/*
 * Robolectric tests of the route form RouteInputActivity. They cover restoring the field texts
 * from the default shared preferences and keeping the route preferences across pause and destroy.
 * They also cover the swap button, the input dialog's choices for a field (0 current location, 2
 * clear), and geo: intents at start and through newIntent. Preference keys are written as plain
 * strings equal to the KeysOfSettings names the activity reads.
 */
package org.tortadex.leinad.android.bbbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RouteInputActivityTest {

	/**
	 * Reads the shown text of a field by its id.
	 */
	private static String text(RouteInputActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTheRestoredForm() throws IOException {
		TestSupport.startServicesStandIn();
		// commit writes at once, so the names are stored before the activity reads them in
		// onCreate.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("START_NAME", "Alexanderplatz").putString("DEST_NAME", "Potsdamer Platz").commit();
		RouteInputActivity activity = Robolectric.buildActivity(RouteInputActivity.class).setup().get();
		// With no saved preferences the form shows speed 20, the first entry of each spinner and
		// both boxes unchecked.
		assertEquals("20", text(activity, R.id.pref_speed));
		assertEquals(0, ((Spinner) activity.findViewById(R.id.pref_strtype)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.pref_strcov)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.pref_gw)).getSelectedItemPosition());
		assertFalse(((CheckBox) activity.findViewById(R.id.pref_avoidtrafflights)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.pref_unknownstr)).isChecked());
		assertEquals("Alexanderplatz", text(activity, R.id.startStreet));
		assertEquals("Potsdamer Platz", text(activity, R.id.destStreet));
	}

	@Test
	public void preferencesSavedOnPauseComeBackOnCreate() {
		// Values changed here are saved when the controller pauses; the second build of the
		// activity reads them back.
		ActivityController<RouteInputActivity> controller = Robolectric.buildActivity(RouteInputActivity.class).setup();
		RouteInputActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.pref_speed)).setText("25");
		((Spinner) activity.findViewById(R.id.pref_strtype)).setSelection(2);
		((Spinner) activity.findViewById(R.id.pref_strcov)).setSelection(1);
		((Spinner) activity.findViewById(R.id.pref_gw)).setSelection(2);
		((CheckBox) activity.findViewById(R.id.pref_unknownstr)).setChecked(true);
		controller.pause().stop().destroy();

		controller = Robolectric.buildActivity(RouteInputActivity.class).setup();
		activity = controller.get();
		assertEquals("25", text(activity, R.id.pref_speed));
		assertEquals(2, ((Spinner) activity.findViewById(R.id.pref_strtype)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) activity.findViewById(R.id.pref_strcov)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) activity.findViewById(R.id.pref_gw)).getSelectedItemPosition());
		assertTrue(((CheckBox) activity.findViewById(R.id.pref_unknownstr)).isChecked());
		// The box that was left alone stays unchecked, so only changed values move.
		assertFalse(((CheckBox) activity.findViewById(R.id.pref_avoidtrafflights)).isChecked());

		// A speed that is no number is saved as the default.
		((EditText) activity.findViewById(R.id.pref_speed)).setText("fast");
		controller.pause().stop().destroy();
		// The text "fast" was saved as speed 20, so the new form shows the default.
		activity = Robolectric.buildActivity(RouteInputActivity.class).setup().get();
		assertEquals("20", text(activity, R.id.pref_speed));
	}

	@Test
	public void swapExchangesStartAndDestination() {
		// The destination is a coordinate text. Swapping moves both texts unchanged, with no
		// lookup or reformatting.
		RouteInputActivity activity = TestSupport.startForm("Alexanderplatz", "52.509663,13.376011");
		activity.findViewById(R.id.inp_swap).performClick();
		assertEquals("52.509663,13.376011", text(activity, R.id.startStreet));
		assertEquals("Alexanderplatz", text(activity, R.id.destStreet));
	}

	@Test
	public void currentLocationFillsTheFieldThatAsked() {
		RouteInputActivity activity = TestSupport.startForm("Alexanderplatz", "Potsdamer Platz");
		// No fix yet: advice, and the field stays.
		TestSupport.chooseInput(activity, R.id.startPoint, 0);
		assertTrue(TestSupport.lastDialogMessage().contains(activity.getString(R.string.inp_err_no_currentlocation)));
		assertEquals("Alexanderplatz", text(activity, R.id.startStreet));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.52);
		fix.setLongitude(13.405);
		fix.setTime(System.currentTimeMillis());
		// Registers the fix as the GPS provider's last known location, which choice 0 then uses.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		TestSupport.chooseInput(activity, R.id.destPoint, 0);
		// The fix is written with six decimals: 52.52 becomes "52.520000" and 13.405 becomes
		// "13.405000".
		assertEquals("52.520000,13.405000", text(activity, R.id.destStreet));

		// Choice 2 empties the field.
		TestSupport.chooseInput(activity, R.id.startPoint, 2);
		assertEquals("", text(activity, R.id.startStreet));
	}

	@Test
	public void geoIntentGivesTheDestinationAtStartAndLater() {
		// A start name is stored so that the check below shows the geo: intent empties the start
		// field instead of restoring it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("START_NAME", "Alexanderplatz").commit();
		ActivityController<RouteInputActivity> controller = Robolectric.buildActivity(RouteInputActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Hermannplatz%2C%20Berlin"))).setup();
		RouteInputActivity activity = controller.get();
		assertEquals("", text(activity, R.id.startStreet));
		assertEquals("Hermannplatz, Berlin", text(activity, R.id.destStreet));

		((TextView) activity.findViewById(R.id.startStreet)).setText("Torstraße");
		// newIntent reaches the running activity. Without q= the coordinates are reformatted to
		// six decimals, and the start text typed before is emptied again.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:52.5163,13.3777")));
		assertEquals("", text(activity, R.id.startStreet));
		assertEquals("52.516300,13.377700", text(activity, R.id.destStreet));
	}
}
