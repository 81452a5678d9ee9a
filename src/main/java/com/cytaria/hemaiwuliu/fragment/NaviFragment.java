/*
 * Plans a driving route between two places named in the hosting activity's intent and draws it on
 * a Baidu map. onCreateView reads the order's start and end strings, then doDrawMap splits each
 * into city and place and starts an asynchronous driving search. The listener later draws the
 * first route line and zooms to it. The map view follows the fragment's pause, resume and destroy,
 * and the route search is released on destroy.
 */
package com.cytaria.hemaiwuliu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.bean.DriverOrderListInfo;

/**
 * 显示行驶路线和地图
 * 
 *
 */
public class NaviFragment extends Fragment  {
	View view;
	RoutePlanSearch mSearch = null;
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	RouteLine route = null;
	OverlayManager routeOverlay = null;
	boolean useDefaultIcon = false;
	DriverOrderListInfo info;
	/**
	 * Start and end, each a city optionally followed by '|' and a place within it.
	 */
	String from,to;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The map SDK is initialised before any map view is looked up or used.
		SDKInitializer.initialize(getActivity().getApplication());
		// Inflated once per instance and reused when the view is created again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_navi_map, container,
					false);
		}
		// 获取地图控件引用
		mMapView = (MapView) view.findViewById(R.id.map_doit);
		mMapView.showZoomControls(true);
		mBaidumap = mMapView.getMap();
		// Both ends are set only when the intent carries extras; the order object is read under
		// the key "info".
		if(getActivity().getIntent().getExtras()!=null){
			info=(DriverOrderListInfo) getActivity().getIntent().getSerializableExtra("info");
			from=info.getFid();
			to=info.getSid();
		}
	    doDrawMap();
		return view;
	}

	private void doDrawMap() {
		if (mSearch != null) // the view was made again: the last search goes
			mSearch.destroy();
		// The listener is attached before drivingSearch, so the result, which arrives later,
		// reaches onGetDrivingRouteResult.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(listener);
		// Splits at the first '|': "A|B|C" gives city "A" and place "B|C"; with no '|' the whole
		// string is the city and the place stays empty.
		int first1=from.indexOf("|");
		int first2=to.indexOf("|");
		String fromcity="";
		String fromaddress="";
		String tocity="";
		String toaddress="";
		if(first1!=-1){
			fromcity=from.substring(0,first1);
			fromaddress=from.substring(first1+1);
		}else{
			fromcity=from.replace("|", "");
		}
		if(first2!=-1){
			tocity=to.substring(0,first2);
			toaddress=to.substring(first2+1);
		}else{
			tocity=to.replace("|", "");
		}
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(fromcity, fromaddress);
		PlanNode enNode = PlanNode.withCityNameAndPlaceName(tocity, toaddress);
		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode).to(enNode));
	}

	/**
	 * Only driving results are handled; the walking and transit callbacks are left empty.
	 */
	OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			// A missing result or any error code ends here with a toast, so only NO_ERROR results
			// go on.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(getActivity(), "抱歉，未找到结果",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Only the first route line is drawn. The overlay is also the marker click
				// listener, and zoomToSpan runs after addToMap so the view fits the drawn route.
				route = result.getRouteLines().get(0);
				DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
						mBaidumap);
				routeOverlay = overlay;
				mBaidumap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
			}
		}
	};

	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * The bundled start and end icons are used only when useDefaultIcon is true; otherwise
		 * null goes to the overlay.
		 */
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}

	}
	@Override
	public void onDestroy() {
		// Releases the map view and the route search created in onCreateView and doDrawMap.
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}
}
