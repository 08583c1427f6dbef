package org.tortadex.leinad.android.bbbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteInputActivityTest {

	@Test
	public void startShowsTheRestoredForm() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("START_NAME", "Alexanderplatz").putString("DEST_NAME", "Potsdamer Platz").commit();
		RouteInputActivity activity = Robolectric.buildActivity(RouteInputActivity.class).setup().get();
		assertEquals("20", ((EditText) activity.findViewById(R.id.pref_speed)).getText().toString());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.pref_strtype)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.pref_strcov)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.pref_gw)).getSelectedItemPosition());
		assertFalse(((CheckBox) activity.findViewById(R.id.pref_avoidtrafflights)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.pref_unknownstr)).isChecked());
		assertEquals("Alexanderplatz", ((TextView) activity.findViewById(R.id.startStreet)).getText().toString());
		assertEquals("Potsdamer Platz", ((TextView) activity.findViewById(R.id.destStreet)).getText().toString());
	}
}
