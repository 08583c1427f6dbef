/*
 * Lets the user pick a point on a map, limited to a rectangle given by the BbbHttpAccess bounds,
 * and returns that point to the calling activity. A long click inside the bounds places the single
 * marker and remembers its position, a long click outside shows a toast, and a plain click clears
 * the selection. Clicking the marker or its info window ends the activity, and finish() turns the
 * remembered position into the result.
 */
package org.tortadex.leinad.android.bbbike;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedList;
import java.util.List;

import org.tortadex.leinad.android.bbbike.util.MapTools;
import org.tortadex.leinad.android.bbbike.web.BbbHttpAccess;

public class GetLocationFromMapActivity extends FragmentActivity implements
		OnMapLongClickListener, OnMarkerClickListener, OnMapClickListener, OnInfoWindowClickListener {

	public static final String KEY_FOR_LATLONG = "pointLatLong";

	private GoogleMap map;
	private Marker marker;
	/**
	 * Null whenever no marker is shown; finish() reads it to choose between RESULT_OK and
	 * RESULT_CANCELED.
	 */
	private LatLng selectedPosition = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_route_on_map);

		// Get a handle to the Map Fragment
		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map = fm.getMap();
		map.setMyLocationEnabled(true);

	    LatLng berlinCentre = new LatLng(52.516221, 13.376877);  
		
		// draw the border of the area in which a point can be selected
		MapTools tools = new MapTools(map);
		// The corners go SW, SE, NE, NW and then SW again, because a polyline does not close
		// itself and the fifth point draws the last edge.
		List<LatLng> points = new LinkedList<LatLng>();
		points.add(BbbHttpAccess.LATLNG_SW);
		points.add(new LatLng(BbbHttpAccess.LATLNG_SW.latitude, BbbHttpAccess.LATLNG_NE.longitude));
		points.add(BbbHttpAccess.LATLNG_NE);
		points.add(new LatLng(BbbHttpAccess.LATLNG_NE.latitude, BbbHttpAccess.LATLNG_SW.longitude));
		points.add(BbbHttpAccess.LATLNG_SW);
		tools.addPolyLine(points, Color.GREEN, 5f, 0);
		
		map.setMyLocationEnabled(true);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(berlinCentre,13));

		map.setOnMapLongClickListener(this);
		map.setOnMarkerClickListener(this);
		map.setOnMapClickListener(this);
		map.setOnInfoWindowClickListener(this);
	}

	
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	
	@Override
	public void onMapLongClick(LatLng point) {
		// Any previous marker is removed first so at most one selection exists; a long click
		// outside the bounds therefore leaves no selection at all.
		if (marker != null) {
			marker.remove();
			selectedPosition = null;
			marker = null;
		}
		if (BbbHttpAccess.LATLNG_BOUNDS.contains(point)) {
			marker = this.map.addMarker(new MarkerOptions().title(getString(R.string.get_point_point)).position(point));
			selectedPosition = point;
			marker.showInfoWindow();
		} else 	 {
			Toast.makeText(this, R.string.get_point_outofbox, Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public void finish() {
		// This runs on every way out, so leaving without a marker yields RESULT_CANCELED;
		// otherwise the LatLng travels as a Parcelable extra under KEY_FOR_LATLONG.
		if (selectedPosition != null) {
			Intent result = new Intent();
			result.putExtra(KEY_FOR_LATLONG, selectedPosition);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}


	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.equals(this.marker)) {
			finish();
		}
		// Returning true consumes the click, so the map skips its default marker handling of
		// centring the camera and opening the info window.
		return true;
	}


	@Override
	public void onMapClick(LatLng point) {
		if (marker != null) {
			marker.remove();
			selectedPosition = null;
			marker = null;
		}
	}


	@Override
	public void onInfoWindowClick(Marker marker) {
		if (marker.equals(this.marker)) {
			this.finish();
		}
	}

}
