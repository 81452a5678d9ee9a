/*
 * Shows where an order is on a Baidu map. onCreate reads the serialized order from the "order"
 * extra and splits its logistics record, "longitude,latitude", into two doubles. initMap zooms to
 * level 16 and starts a reverse geocode for that point. When the result arrives, the listener
 * drops a marker at the returned location, centres the map there, and shows an info window with
 * the joined address text, anchored at the original point. The map view follows the activity
 * lifecycle, and the geocoder is destroyed with the activity.
 */
package com.cytaria.hemaiwuliu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.bean.MyOrderBean;

public class CXResultActivity extends Activity {

	private MyOrderBean bean;
	MapView mMapView;
	BaiduMap mBaiduMap;
	LatLng lg;
	private double lgt, lat;
	GeoCoder mSearch = null;
	/**
	 * Created with the activity and registered on the geocoder in initMap.
	 */
	private MyLocationSearch mySearchListener = new MyLocationSearch();
	private View infoView;
	private TextView infoText;
	private InfoWindow mInfoWindow;
	private String infoAddress;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_query_result);
		// Requires the launching intent to carry extras holding a serialized MyOrderBean under
		// "order".
		bean = (MyOrderBean) getIntent().getExtras().getSerializable("order");
		String logistics = bean.getLogistics_record();
		// Inflated once and reused; its text must be set before it is turned into a bitmap for the
		// info window.
		infoView=LayoutInflater.from(this).inflate(R.layout.infowindow_layout, null);
		infoText=(TextView) infoView.findViewById(R.id.info_window_text);
		// The text before the first comma becomes the longitude and the rest the latitude, so
		// "116.4,39.9" gives lgt 116.4 and lat 39.9.
		lgt = Double.parseDouble(logistics.substring(0, logistics.indexOf(",")));
		lat = Double.parseDouble(logistics.substring(logistics.indexOf(",") + 1));
		initMap();
	}

	private void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate m = MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.setMapStatus(m);
		// 此处为搜索逆地址解析
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(mySearchListener);
		// LatLng takes latitude first, hence lat before lgt.
		lg = new LatLng(lat, lgt);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(lg));
	}


	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Frees the geocoder after the map view is torn down.
		mSearch.destroy();

	}
	private class MyLocationSearch implements OnGetGeoCoderResultListener{

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// On a null or failed result only a toast is shown and the map keeps its earlier
			// state.
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 利用Toast显示提示
				Toast.makeText(CXResultActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Removes earlier overlays so only the new marker is shown.
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions().position(
					result.getLocation()).icon(
					BitmapDescriptorFactory
							.fromResource(R.drawable.map_icon_search_place)));
			mBaiduMap
					.setMapStatus(MapStatusUpdateFactory.newLatLng(result
							.getLocation()));

			// 获取反向地理编码结果
			ReverseGeoCodeResult.AddressComponent add = result.getAddressDetail();
			// The parts are joined with no separators between them.
			infoAddress=add.province+add.city+add.district+add.street+add.streetNumber;
			infoText.setText(infoAddress);
			//创建InfoWindow的点击事件监听者
			InfoWindow.OnInfoWindowClickListener listener=new InfoWindow.OnInfoWindowClickListener() {
				public void onInfoWindowClick() {
				}
			};
			//创建InfoWindow
			mInfoWindow=new InfoWindow(BitmapDescriptorFactory.fromView(infoView), new LatLng(lat,lgt), -30, listener);
			//显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);

		}
	}
}
