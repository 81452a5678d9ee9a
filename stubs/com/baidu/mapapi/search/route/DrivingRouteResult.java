// Stand-in for Baidu search's DrivingRouteResult: the routes found, or RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> lines;

	DrivingRouteResult(DrivingRouteLine line) {
		// Holds at most one route, while the SDK can return several.
		lines = line == null ? Collections.<DrivingRouteLine>emptyList() : Collections.singletonList(line);
		if (line == null)
			error = ERRORNO.RESULT_NOT_FOUND;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}
