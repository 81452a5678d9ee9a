/*
 * Not an SDK type: the place list behind the search and location stand-ins. It reads a UTF-8
 * file with one place a line, "province|city|district<TAB>latitude<TAB>longitude" (a province
 * line names one part, a city line two); '#' starts a comment line. The file is the system
 * property stub.gazetteer, default stubs/gazetteer.txt relative to the working directory; when
 * that file is missing, the class path resource /gazetteer.txt. Names match in their short
 * form, without a trailing 省, 市, 区 or 县.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Gazetteer {
	public static final class Place {
		private final String[] parts;
		public final LatLng location;

		Place(String[] parts, LatLng location) {
			this.parts = parts;
			this.location = location;
		}

		/** Part 0 is the province, 1 the city, 2 the district; "" where the place has none. */
		public String part(int i) {
			return i < parts.length ? parts[i] : "";
		}
	}

	private static List<Place> places;

	private Gazetteer() {
	}

	/**
	 * The place a city and an address name: the best match of the city text, narrowed to the
	 * best match of both texts among the places inside it. A match is a place whose own name is
	 * in the text; more of its path in the text, then a deeper place, wins. Null if none.
	 */
	public static Place find(String city, String address) {
		city = city == null ? "" : city;
		return best(city + (address == null ? "" : address), best(city, null));
	}

	/** The district nearest to a point, or null if none lies within 100 km. */
	public static Place nearest(LatLng at) {
		Place near = null;
		double min = 100000;
		for (Place p : places()) {
			double d = distance(at, p.location);
			if (p.parts.length == 3 && d <= min) {
				near = p;
				min = d;
			}
		}
		return near;
	}

	/** Great-circle distance in metres. */
	public static double distance(LatLng a, LatLng b) {
		double f1 = Math.toRadians(a.latitude), f2 = Math.toRadians(b.latitude);
		double df = f2 - f1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin(df / 2), 2) + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(dl / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(Math.min(1, h)));
	}

	private static Place best(String text, Place inside) {
		Place best = inside;
		int top = 0;
		for (Place p : places()) {
			if (!text.contains(shortName(p.parts[p.parts.length - 1])))
				continue;
			if (inside != null && (p.parts.length < inside.parts.length
					|| !Arrays.equals(inside.parts, Arrays.copyOf(p.parts, inside.parts.length))))
				continue;
			int score = p.parts.length;
			for (String part : p.parts)
				if (text.contains(shortName(part)))
					score += 10;
			if (score > top) {
				best = p;
				top = score;
			}
		}
		return best;
	}

	private static String shortName(String name) {
		return name.length() > 2 && "省市区县".indexOf(name.charAt(name.length() - 1)) >= 0
				? name.substring(0, name.length() - 1) : name;
	}

	private static synchronized List<Place> places() {
		if (places != null)
			return places;
		List<Place> list = new ArrayList<Place>();
		File file = new File(System.getProperty("stub.gazetteer", "stubs/gazetteer.txt"));
		try {
			InputStream in = file.isFile() ? new FileInputStream(file) : Gazetteer.class.getResourceAsStream("/gazetteer.txt");
			if (in == null)
				throw new IOException("no " + file + " and no /gazetteer.txt on the class path");
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				for (String line; (line = r.readLine()) != null;) {
					line = line.trim();
					if (line.isEmpty() || line.startsWith("#"))
						continue;
					String[] f = line.split("\\s+");
					list.add(new Place(f[0].split("\\|"), new LatLng(Double.parseDouble(f[1]), Double.parseDouble(f[2]))));
				}
			} finally {
				r.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("gazetteer: " + e.getMessage(), e);
		}
		return places = list;
	}
}
