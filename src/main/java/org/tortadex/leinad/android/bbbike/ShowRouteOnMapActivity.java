/*
 * Shows the route saved by the last search as a blue line, with markers for start and destination,
 * and draws Berlin cycle routes on request. onCreate reads the track from
 * RouteInputActivity.GPX_TRACK_FILE and the names and coordinates from the default shared
 * preferences, then centres the camera between the two ends. Each BerlinCyclistPaths value keeps
 * its own on/off flag, which outlives this screen. The options menu shows that flag as a check
 * mark and flips it. cyclePathLines records the drawn line of each route, so switching a route off
 * removes exactly that line.
 */
package org.tortadex.leinad.android.bbbike;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.tortadex.leinad.android.bbbike.RouteInputActivity.KeysOfSettings;
import org.tortadex.leinad.android.bbbike.util.LatLongTool;
import org.tortadex.leinad.android.bbbike.util.MapTools;
import org.tortadex.leinad.android.mytools.ErrorHandler;

/**
 * Shows the route that RouteInputActivity fetched last, with its start and destination, and the
 * Berlin cycle routes that the user switches on in the options menu.
 */
public class ShowRouteOnMapActivity extends FragmentActivity {

	/**
	 * Taken from the map fragment in onCreate; every later drawing call assumes it is set.
	 */
	private GoogleMap map;
	/**
	 * Draws GPX tracks on map; it is built in onCreate, before anything else draws.
	 */
	private MapTools tools;
	/** The lines of the cycle routes drawn on this screen. */
	private final Map<BerlinCyclistPaths, Polyline> cyclePathLines =
			new EnumMap<BerlinCyclistPaths, Polyline>(BerlinCyclistPaths.class);

	/**
	 * The layout must be set before the fragment can be looked up, and map before tools is built.
	 * The route gets z-index 1 and the cycle routes 0, so the route stays on top. If reading the
	 * track fails, the error goes to ErrorHandler and the markers are still added.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_route_on_map);

		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map = fm.getMap();
		map.setMyLocationEnabled(true);
		tools = new MapTools(map);

		try {
			tools.addGpxTrack(new FileInputStream(RouteInputActivity.GPX_TRACK_FILE), Color.BLUE, 6f, 1);
		} catch (IOException e) {
			ErrorHandler.putError(this, e.toString());
		}

		// The names and coordinates were stored together with the track by GetDataTask.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Both values are expected in the "lat,lng" form that LatLongTool writes; parseLatLng
		// gives null for a missing or malformed text.
		LatLng start = LatLongTool.parseLatLng(settings.getString(KeysOfSettings.START_LATLONG.name(), null));
		LatLng dest = LatLongTool.parseLatLng(settings.getString(KeysOfSettings.DEST_LATLONG.name(), null));
		map.addMarker(new MarkerOptions().title(settings.getString(KeysOfSettings.START_NAME.name(), null))
				.position(start));
		map.addMarker(new MarkerOptions().title(settings.getString(KeysOfSettings.DEST_NAME.name(), null))
				.position(dest));
		// The camera is centred on the plain average of the two ends. For start
		// 52.521918,13.413215 and destination 52.509663,13.376011 that is 52.5157905,13.394613,
		// shown at zoom 13.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((start.latitude + dest.latitude) / 2,
				(start.longitude + dest.longitude) / 2), 13));

		// The switches last for the process, so routes switched on before are drawn again.
		for (BerlinCyclistPaths path : BerlinCyclistPaths.values()) {
			// The flag is set from the menu and stays set after this screen closes. Routes that
			// were on when the screen was left are drawn again here.
			if (path.isRenderPathOnMap()) {
				drawCyclePath(path);
			}
		}
	}

	/**
	 * Every BerlinCyclistPaths value needs an item with its menu id in R.menu.show_route_on_map,
	 * since findItem's result is used without a null check. Each item's title and check mark are
	 * set from the path, so the menu file need not hold them.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.show_route_on_map, menu);
		for (BerlinCyclistPaths path : BerlinCyclistPaths.values()) {
			MenuItem item = menu.findItem(path.getMenuId());
			item.setTitle(path.getLabel());
			item.setChecked(path.isRenderPathOnMap());
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The browser item is handled first. Any other id is looked up as a cycle route, and ids that
	 * match none go to the superclass. For a route, the flag is flipped and the check mark is set
	 * to match. Then the line is drawn, or the recorded line is removed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.map_open_in_browser) {
			String url = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.getString(KeysOfSettings.URL4HTMLROUTE.name(), null);
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		BerlinCyclistPaths path = BerlinCyclistPaths.getCyclePathByMenuId(item.getItemId());
		if (path == null) {
			return super.onOptionsItemSelected(item);
		}
		path.setRenderPathOnMap(!path.isRenderPathOnMap());
		item.setChecked(path.isRenderPathOnMap());
		if (path.isRenderPathOnMap()) {
			drawCyclePath(path);
		} else if (cyclePathLines.containsKey(path)) {
			// Takes the entry out of the map of lines and the line off the GoogleMap in one step.
			cyclePathLines.remove(path).remove();
		}
		return true;
	}

	/**
	 * Draws a cycle route from its gzipped GPX resource.
	 */
	private void drawCyclePath(BerlinCyclistPaths path) {
		// GZIPInputStream reads the gzip header at once, so a bad resource fails here with an
		// IOException. In that case nothing is recorded for the path. addGpxTrack closes the
		// stream. put replaces any earlier entry for the same path.
		try {
			cyclePathLines.put(path, tools.addGpxTrack(
					new GZIPInputStream(getResources().openRawResource(path.getResourceIdOfGpxFile())),
					Color.MAGENTA, 4f, 0));
		} catch (IOException e) {
			ErrorHandler.putError(this, e.toString());
		}
	}
}
