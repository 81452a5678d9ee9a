// Stand-in for Baidu Map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(target, Float.NaN);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}

	/** Centres the bounds and zooms so that they fit into the map view, less a margin for the dots. */
	public static MapStatusUpdate newLatLngBounds(LatLng northeast, LatLng southwest) {
		return new MapStatusUpdate(null, Float.NaN, northeast, southwest);
	}
}
