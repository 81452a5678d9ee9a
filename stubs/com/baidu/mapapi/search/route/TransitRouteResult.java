// Stand-in for Baidu search's TransitRouteResult (a listener parameter; the stand-in plans no transit).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
