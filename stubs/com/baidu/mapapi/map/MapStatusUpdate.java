// Stand-in for Baidu Map SDK's MapStatusUpdate: a new centre, a new zoom, or bounds to fit into the
// view, for BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final LatLng target;
	final float zoom;
	final LatLng northeast, southwest;

	MapStatusUpdate(LatLng target, float zoom) {
		this(target, zoom, null, null);
	}

	MapStatusUpdate(LatLng target, float zoom, LatLng northeast, LatLng southwest) {
		this.target = target;
		this.zoom = zoom;
		this.northeast = northeast;
		this.southwest = southwest;
	}
}
