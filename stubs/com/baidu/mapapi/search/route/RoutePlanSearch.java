/*
 * Stand-in for Baidu search's RoutePlanSearch. A driving search places both ends in the gazetteer
 * (like GeoCoder.geocode with the node's city and place) and answers one route, start, the corner
 * at the start's latitude and the end's longitude, end; RESULT_NOT_FOUND when an end is unknown.
 * Answers come on the main thread.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.Arrays;

public class RoutePlanSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		Gazetteer.Place from = Gazetteer.find(option.from.city, option.from.place);
		Gazetteer.Place to = Gazetteer.find(option.to.city, option.to.place);
		DrivingRouteLine line = null;
		if (from != null && to != null) {
			LatLng a = from.location, b = to.location;
			line = new DrivingRouteLine(Arrays.asList(a, new LatLng(a.latitude, b.longitude), b));
		}
		final DrivingRouteResult result = new DrivingRouteResult(line);
		main.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public void destroy() {
		listener = null;
		main.removeCallbacksAndMessages(null);
	}
}
