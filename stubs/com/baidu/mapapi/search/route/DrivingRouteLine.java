// Stand-in for Baidu search's DrivingRouteLine: a driving route, as RoutePlanSearch makes it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine {
	DrivingRouteLine(List<LatLng> points) {
		super(points);
	}
}
