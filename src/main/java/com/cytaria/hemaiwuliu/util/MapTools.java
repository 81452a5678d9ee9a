/*
 * Haversine distance between two Baidu LatLng points on a sphere of radius 6378137 m. For example,
 * two points one degree of latitude apart give about 111319 m.
 */
package com.cytaria.hemaiwuliu.util;

import com.baidu.mapapi.model.LatLng;

public class MapTools {

	/** Great-circle distance in metres; 0 when a point is missing. */
	public static double getLong(LatLng a, LatLng b) {
		if (a == null || b == null) {
			return 0;
		}
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6378137.0 * Math.asin(Math.sqrt(h));
	}
}
