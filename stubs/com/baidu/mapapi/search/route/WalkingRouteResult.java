// Stand-in for Baidu search's WalkingRouteResult (a listener parameter; the stand-in plans no walks).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
