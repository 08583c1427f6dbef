/*
 * Stand-in for the two internet services that the app reaches by fixed URLs and that cannot be
 * had here: the routing service (BbbHttpAccess) and the geocoding service (GeoCoderAdapter).
 * It listens on 127.0.0.1 only and answers as an HTTP proxy, so the app's JVM reaches it through
 * http.proxyHost=127.0.0.1 and http.proxyPort=<port>, and no URL in the app changes.
 *
 * Start it from the project's root: java stubs/services/ServicesStandIn.java <port>
 * Port 0 takes a free one; the port in use is printed on the first line.
 *
 * The geocoder answers from gazetteer.tsv beside this file. The router cannot route on streets:
 * its track is the straight line from start to destination, split into points.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ServicesStandIn {
	static final String ROUTER = "http://bbbike.de/cgi-bin/bbbike.cgi";
	static final String GEOCODER = "http://maps.google.com/maps/api/geocode/json";
	/** The router puts a track point about every this many metres, and never fewer than ten. */
	static final double METRES_A_POINT = 250;

	record Place(double lat, double lng, String name) {
	}

	public static void main(String[] args) throws IOException {
		List<Place> gazetteer = new ArrayList<>();
		for (String line : Files.readAllLines(Path.of("stubs/services/gazetteer.tsv"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isBlank()) {
				String[] f = line.split("\t");
				gazetteer.add(new Place(Double.parseDouble(f[0]), Double.parseDouble(f[1]), f[2]));
			}
		}
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket, gazetteer)).start();
		}
	}

	/**
	 * Reads the request line itself: the geocoder URL holds a raw '|', which a URI parser refuses.
	 */
	static void serve(Socket socket, List<Place> gazetteer) {
		try (socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			String[] request = in.readLine().split(" ");
			for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
				// The headers tell nothing that the answers depend on.
			}
			String target = request[1];
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> query = new HashMap<>();
			for (String param : (q < 0 ? "" : target.substring(q + 1)).split("&")) {
				String[] kv = param.split("=", 2);
				query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			if (path.equals(GEOCODER)) {
				answer(socket, 200, "application/json; charset=UTF-8", StandardCharsets.UTF_8, geocode(query, gazetteer));
			} else if (path.equals(ROUTER) && query.get("output_as").equals("gpx-track")) {
				answer(socket, 200, "application/gpx+xml; charset=UTF-8", StandardCharsets.UTF_8, gpxTrack(query));
			} else if (path.equals(ROUTER) && query.get("output_as").isEmpty()) {
				answer(socket, 200, "text/html; charset=ISO-8859-15", Charset.forName("ISO-8859-15"), htmlPage(query));
			} else {
				answer(socket, 404, "text/plain", StandardCharsets.UTF_8, "not served by the stand-in: " + target);
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	static void answer(Socket socket, int status, String type, Charset charset, String body) throws IOException {
		byte[] bytes = body.getBytes(charset);
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(bytes);
		out.flush();
	}

	/**
	 * address= gives every place whose name holds the text, ignoring case; latlng= the nearest.
	 */
	static String geocode(Map<String, String> query, List<Place> gazetteer) {
		List<Place> found = new ArrayList<>();
		if (query.containsKey("latlng")) {
			double[] point = pair(query.get("latlng"), false);
			Place nearest = null;
			for (Place place : gazetteer) {
				if (nearest == null || metres(point[0], point[1], place.lat, place.lng) < metres(point[0], point[1], nearest.lat, nearest.lng)) {
					nearest = place;
				}
			}
			found.add(nearest);
		} else {
			String text = query.getOrDefault("address", "").toLowerCase(Locale.ROOT);
			for (Place place : gazetteer) {
				if (place.name.toLowerCase(Locale.ROOT).contains(text)) {
					found.add(place);
				}
			}
		}
		StringBuilder json = new StringBuilder("{\"results\":[");
		for (Place place : found) {
			json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
					.append("{\"formatted_address\":\"").append(place.name.replace("\\", "\\\\").replace("\"", "\\\""))
					.append("\",\"geometry\":{\"location\":{\"lat\":").append(place.lat).append(",\"lng\":").append(place.lng)
					.append("}}}");
		}
		return json.append("],\"status\":\"").append(found.isEmpty() ? "ZERO_RESULTS" : "OK").append("\"}").toString();
	}

	/**
	 * A GPX 1.1 track along the straight line; empty when start and destination are one point.
	 */
	static String gpxTrack(Map<String, String> query) {
		double[] start = pair(query.get("startc_wgs84"), true);
		double[] dest = pair(query.get("zielc_wgs84"), true);
		StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<gpx version=\"1.1\" creator=\"services stand-in\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
				+ "<trk><name>Route</name><trkseg>\n");
		double distance = metres(start[0], start[1], dest[0], dest[1]);
		if (distance > 0) {
			int steps = Math.max(10, (int) (distance / METRES_A_POINT));
			for (int i = 0; i <= steps; i++) {
				gpx.append(String.format(Locale.ROOT, "<trkpt lat=\"%.6f\" lon=\"%.6f\"/>\n",
						start[0] + (dest[0] - start[0]) * i / steps, start[1] + (dest[1] - start[1]) * i / steps));
			}
		}
		return gpx.append("</trkseg></trk>\n</gpx>\n").toString();
	}

	static String htmlPage(Map<String, String> query) {
		double[] start = pair(query.get("startc_wgs84"), true);
		double[] dest = pair(query.get("zielc_wgs84"), true);
		return String.format(Locale.ROOT, "<html><head><title>Route</title></head>\n<body><p>From %.6f,%.6f to %.6f,%.6f: "
				+ "%.2f km as the crow flies.</p></body></html>\n", start[0], start[1], dest[0], dest[1],
				metres(start[0], start[1], dest[0], dest[1]) / 1000);
	}

	/** {latitude, longitude} of "a,b"; the router writes the longitude first. */
	static double[] pair(String text, boolean longitudeFirst) {
		String[] f = text.split(",");
		double a = Double.parseDouble(f[0]);
		double b = Double.parseDouble(f[1]);
		return longitudeFirst ? new double[] { b, a } : new double[] { a, b };
	}

	/** Great-circle distance. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
