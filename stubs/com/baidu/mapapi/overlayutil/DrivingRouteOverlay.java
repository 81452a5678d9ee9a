// Stand-in for DrivingRouteOverlay, helper code that ships as source with the Baidu map SDK's samples:
// shows a driving route as markers, its start and terminal with the icons the overridable getters give.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine line;

	public DrivingRouteOverlay(BaiduMap map) {
		super(map);
	}

	public void setData(DrivingRouteLine line) {
		this.line = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		List<LatLng> points = line == null ? new ArrayList<LatLng>() : line.getPoints();
		for (int i = 0; i < points.size(); i++) {
			BitmapDescriptor icon = i == 0 ? getStartMarker() : i == points.size() - 1 ? getTerminalMarker() : null;
			list.add(new MarkerOptions().position(points.get(i)).icon(icon));
		}
		return list;
	}

	/** The start's icon; null for the default. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The terminal's icon; null for the default. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
