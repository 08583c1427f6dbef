package org.tortadex.leinad.android.bbbike.util;

import android.util.Xml;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Draws lines on a map, also from GPX tracks.
 */
public class MapTools {
	private final GoogleMap map;

	public MapTools(final GoogleMap map) {
		this.map = map;
	}

	/**
	 * Adds a line through the points; the returned Polyline takes it off the map again.
	 */
	public Polyline addPolyLine(final List<LatLng> points, final int color, final float width,
			final float zIndex) {
		return map.addPolyline(new PolylineOptions().addAll(points).color(color).width(width).zIndex(zIndex));
	}

	/**
	 * Adds a line through the track points (trkpt) of a GPX document and closes the stream.
	 */
	public Polyline addGpxTrack(final InputStream gpx, final int color, final float width,
			final float zIndex) throws IOException {
		final List<LatLng> points = new ArrayList<LatLng>();
		try {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(gpx, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "trkpt".equals(parser.getName())) {
					points.add(new LatLng(Double.parseDouble(parser.getAttributeValue(null, "lat")),
							Double.parseDouble(parser.getAttributeValue(null, "lon"))));
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		} finally {
			gpx.close();
		}
		return addPolyLine(points, color, width, zIndex);
	}
}
