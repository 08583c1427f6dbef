/*
 * Drives ResourceChecker.checkIfLocationIsAvailable against Robolectric's shadow LocationManager.
 * Each step seeds the last known GPS or network fix through fix, then checks which fix comes back,
 * or that null comes back and a warning dialog shows when neither provider has one.
 */
package org.tortadex.leinad.android.mytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class ResourceCheckerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ShadowLocationManager locations =
			shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

	private Location fix(String provider, long time, float accuracy) {
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		locations.setLastKnownLocation(provider, location);
		return location;
	}

	@Test
	public void bestLocationFix() {
		// No fix: the user is warned.
		assertNull(ResourceChecker.checkIfLocationIsAvailable(context));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getText(R.string.alert_loc_message), shadowOf(warning).getMessage());

		// More than five seconds apart the newer wins, within them the more accurate one.
		Location gps = fix(LocationManager.GPS_PROVIDER, 6000, 50);
		// These are 6 s apart, so the network fix at 12000 wins over GPS at 6000, though its
		// accuracy of 500 is coarser than 50.
		Location network = fix(LocationManager.NETWORK_PROVIDER, 12000, 500);
		assertEquals(network, ResourceChecker.checkIfLocationIsAvailable(context));
		// Now only 3 s apart, so accuracy decides: 20 beats GPS's 50.
		network = fix(LocationManager.NETWORK_PROVIDER, 9000, 20);
		assertEquals(network, ResourceChecker.checkIfLocationIsAvailable(context));
		// Still 3 s apart, and 80 loses to GPS's 50.
		fix(LocationManager.NETWORK_PROVIDER, 9000, 80);
		assertEquals(gps, ResourceChecker.checkIfLocationIsAvailable(context));
		// A fix coarser than 1000 is dropped.
		network = fix(LocationManager.NETWORK_PROVIDER, 5000, 100);
		// GPS at 60000 would win on time, but its 1500 exceeds the limit, leaving the older
		// network fix.
		fix(LocationManager.GPS_PROVIDER, 60000, 1500);
		assertEquals(network, ResourceChecker.checkIfLocationIsAvailable(context));
	}
}
