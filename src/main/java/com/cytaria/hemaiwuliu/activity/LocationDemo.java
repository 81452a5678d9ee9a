/*
 * Shows a Baidu map of the device's position and marks network points fetched near that position
 * or near a place name passed in as the "place" extra. The first fix, or the first fix after the
 * request button, decides which. With no place, the map centres on the fix and its "lng,lat" is
 * searched; otherwise the place is geocoded and onGetGeoCodeResult searches near the result.
 * Searches run on executorService and reply to the handler with 97 or 98, and the handler draws
 * the markers. Tapping a marker reverse-geocodes it and opens an action sheet whose place line is
 * filled in when that lookup answers.
 */
package com.cytaria.hemaiwuliu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.util.MapTools;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.ActionSheetDialogOfMap;
import com.cytaria.hemaiwuliu.weight.Dialogs;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 演示定位功能
 */
public class LocationDemo extends Activity implements View.OnClickListener, BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener
{
	MapView mMapView;
	BaiduMap mBaiduMap;
	/**
	 * Created in onCreate as a cached thread pool; getNetPoits is the only code that submits to
	 * it.
	 */
	public ExecutorService executorService;
	
	private MyLocationConfiguration.LocationMode mCurrentMode;
	// UI相关
	private Button btnrequeset;
	/**
	 * Holds only the most recently added marker, because initOverlay overwrites it for each point.
	 */
	private Marker mMarkerA;
	private InfoWindow mInfoWindow;
	private HeadDialog pressDialog;
	public HeadDialog dialog;
	

	private String mSearchAddress;
	private String infoAddress;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	private TextView infoText;

	//初始化工具类
	GeoCoder mSearch = null;
	
	/**
	 * kh_type comes from the "kh_type" extra and picks the sheet items in showDialog. address is
	 * the "place" extra; it is empty when none was passed and chooses between a fix-based search
	 * and a geocoded one.
	 */
	String  mCity,kh_type="0",address="";
	
	/**
	 * Origin of the distance shown in the sheet; it is set only after a fix that started a search.
	 */
	LatLng pt_start;
	
	/**
	 * Latest reverse-geocoded address of a tapped marker, or 未知地点 after a failed lookup.
	 */
	String locPlace;
	
	/**
	 * Raw points returned by DriverController, each a bracketed "lng,lat" string that initOverlay
	 * parses.
	 */
	List<String> points=new ArrayList<String>();
	/**
	 * Search centre written as "longitude,latitude", with longitude first.
	 */
	String locPoint;


	boolean isFirstLoc=true;// 是否首次定位
	/**
	 * Set by the request button so that the next fix repeats the first-fix handling.
	 */
	boolean isRequest=false;
	
	/**
	 * One bitmap shared by every marker and recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Every fix updates the location dot, including fixes that start no search.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix, or a fix after a request, starts a search; both flags are
			// cleared so the one-second repeats do not search again.
			if (isFirstLoc||isRequest) {
				if(StringUtils.isEmpty(address)){
					LatLng lat=new LatLng(location.getLatitude(), location.getLongitude());
					isFirstLoc = false;
					isRequest=false;
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(lat);
					mBaiduMap.animateMapStatus(u);
					locPoint=Double.toString(location.getLongitude())+","+Double.toString(location.getLatitude());
					
					getNetPoits(locPoint);
					
				}else{
					
					// The place string serves as both city and address; the outcome arrives in
					// onGetGeoCodeResult.
					mSearch.geocode(new GeoCodeOption().city(address).address(address));
					isFirstLoc = false;
					isRequest=false;
					
				}
				
			}else if(!isFirstLoc){	
				mLocClient.stop();
				return;
			}
			
			// Reached only after a fix that started a search, so later fixes never move the
			// distance origin.
			pt_start = new LatLng(location.getLatitude(),location.getLongitude());

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		executorService=Executors.newCachedThreadPool();
		initview();
		if(getIntent()!=null){
			// getStringExtra gives null when the extra is missing, and showDialog treats null the
			// same as "1".
			kh_type=getIntent().getStringExtra("kh_type");
		}
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//定位图标
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true,
				null));
		MapStatusUpdate update=MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(update);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms; the listener stops the client after the first fix it
		// handles.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		

	}
	private void initview(){
		infoView=LayoutInflater.from(this).inflate(R.layout.infowindow_layout, null);
		infoText=(TextView) infoView.findViewById(R.id.info_window_text);
		btnrequeset=(Button) findViewById(R.id.request);
		btnrequeset.setOnClickListener(this);
		if(getIntent().getExtras()!=null)
		 address=getIntent().getExtras().getString("place");
		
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
        // 退出时销毁定位
    	mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the view lets the listener and the handler ignore fixes and search replies that
		// arrive after destruction.
		mMapView = null;
        // 释放地理编码检索实例
        mSearch.destroy();
        super.onDestroy();
        // 回收 bitmap 资源
        bdA.recycle();
    }

	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.request:
			// A new fix with isRequest set moves the map to it and searches again.
			isRequest=true;
			// start() is needed because the listener stopped the client after its first fix;
			// requestLocation then asks for a new fix.
			mLocClient.start();
			mLocClient.requestLocation();
			break;
		default:
			break;
		}
	}
	
	 private void  getNetPoits(final String location){
		 // Without network, no dialog is shown and no search starts.
		 if(!NetWorkUtils.checkNetWork(this)){
			 T.showShort(LocationDemo.this, "网络出现问题");
				return;
		 }
		 pressDialog = MyDialogs.showDialog(LocationDemo.this, "正在搜索...");
		 executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				// The worker replaces points as a whole, and the handler reads it after the 97
				// message.
				points =DriverController.ToGetNetPoint(location);
				if(points.size()>0){
					handler.sendEmptyMessage(97);
				}else{
					handler.sendEmptyMessage(98);
				}
			}
		});
	 }
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// map view 销毁后不再处理搜索结果
			if (mMapView == null)
				return;
			switch (msg.what) {

			case 97:
				pressDialog.dismiss();
				T.showShort(LocationDemo.this, "搜索完成");
				// Clearing first removes the markers and info window of the previous search before
				// the new markers are added.
				mBaiduMap.clear();
				initOverlay();
				
				
				break;
			case 98:
				pressDialog.dismiss();
				T.showShort(LocationDemo.this, "无法完成搜索，请确认是否打开定位");
				break;
			default:
				break;
			}
		};
	};
	
	

	/**
	 * 添加多个经纬度点
	 */
  public void initOverlay() {
        
        List<LatLng>  latlngs= new ArrayList<LatLng>();
        for(int i=0;i<points.size();i++){
        	// Example: "[116.40, 39.91]" becomes "116.40,39.91", which is split at the first comma
        	// into longitude 116.40 and latitude 39.91.
        	String pointi=points.get(i).replace(" ", "").replace("[", "").replace("]", "");
        	int index=pointi.indexOf(",");
        	double lng=Double.parseDouble(pointi.substring(0, index));
        	double lat=Double.parseDouble(pointi.substring(index+1));
        	
        	LatLng latLng=new LatLng(lat,lng);
        	latlngs.add(latLng);
          }
        
        
	    if(latlngs.size()>0){        
	         for(LatLng latlng:latlngs){
	    	        // Markers are draggable and share bdA; tapping one reaches onMarkerClick.
	    	        OverlayOptions ooA = new MarkerOptions().position(latlng).icon(bdA).zIndex(9).draggable(true);
			 		// 在地图上添加Marker，并显示
			 	    mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
	         }
	    }
    }
	
   View infoView;
	/**
	 * 地点弹窗
	 * 
	 */
	private void setdialog(final LatLng latLng){
		infoText.setText("示例网点");		
		//获取该点地址
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		infoText.invalidate();
		
		 // The window is a bitmap snapshot of infoView taken now, so later text changes do not
		 // show in it; tapping the window builds and opens a new sheet.
		 mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), latLng, 0, new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
            	showDialog(latLng).show();
       		}			
	      });
		 mBaiduMap.showInfoWindow(mInfoWindow);
		// The sheet opens with the previous locPlace until the reverse geocode answers.
		showDialog(latLng).show();		
	}
	
	ActionSheetDialogOfMap asom;  
	private ActionSheetDialogOfMap showDialog(LatLng latLng){
		// The distance runs from pt_start to the tapped point.
		asom=new ActionSheetDialogOfMap(this).builder().setTitle("示例网点")    
		   .setLength(getLengthKM(pt_start, latLng)).setPlace(locPlace).setPhone("4000000000")
		   .setCancelable(true)    
		   .setCanceledOnTouchOutside(true);
		// A null kh_type or "1" gets the 接单 items, which lead to DriverOrderActivity; any other
		// value gets the 下单 items, which lead to OrderActivity.
		if(kh_type!=null&&!kh_type.equals("1")){
			asom.addSheetItem("手动下单", ActionSheetDialogOfMap.SheetItemColor.Red,    
				        new ActionSheetDialogOfMap.OnSheetItemClickListener() {    
				            @Override    
				            public void onClick(int which) {    
				            	finish();
				            	startActivity(new Intent(LocationDemo.this,OrderActivity.class));

				            }    
				        }).addSheetItem("电话下单", ActionSheetDialogOfMap.SheetItemColor.Blue,    
				            new ActionSheetDialogOfMap.OnSheetItemClickListener() {    
				                @Override    
				                public void onClick(int which) {    
				                	dialogIte();
				                }    
				        });
		}else{
			asom.addSheetItem("手动接单", ActionSheetDialogOfMap.SheetItemColor.Red,    
			        new ActionSheetDialogOfMap.OnSheetItemClickListener() {    
			            @Override    
			            public void onClick(int which) {    
			            	finish();
			            	startActivity(new Intent(LocationDemo.this,DriverOrderActivity.class));

			            }    
			        }).addSheetItem("电话接单", ActionSheetDialogOfMap.SheetItemColor.Blue,    
			            new ActionSheetDialogOfMap.OnSheetItemClickListener() {    
			                @Override    
			                public void onClick(int which) {    
			                	dialogIte();
			                }    
			        });
		}
		return asom;
		       
	}
	 private String getLengthKM(LatLng pt_st,LatLng pt_ed) {
		 
	        // Converts metres to km and truncates to two decimals, without rounding: 1234.5 m gives
	        // 1.2345, which becomes "1.23km"; a value like 1.5 stays "1.5km".
	        double allLength = MapTools.getLong(pt_st , pt_ed)/1000.0;
	        String lengthStr = Double.toString(allLength);
	        int point = lengthStr.indexOf(".");
	        // Length minus the point's index exceeds 3 only when more than two digits follow the
	        // point.
	        if (lengthStr.length() - point > 3) {
	            lengthStr = lengthStr.substring(0, point + 3)+"km";
	        }
	        else {
	        	lengthStr=lengthStr+"km";
	        }
	        return lengthStr;
	    }
	
	 

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		clearOverlay(null);
		initOverlay();
	}

	/**
	 * Confirmation dialog; confirming places a call to the same number shown in the sheet and then
	 * closes the dialog.
	 */
	public void dialogIte(){
		dialog=Dialogs.showDialog(this,"确定联系该网点？");
		Button btn_sure=(Button) dialog.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				    Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			        startActivity(intent);
			        dialog.dismiss();
			}
		});
		final Button btn_cannel=(Button) dialog.findViewById(R.id.btn_canel);
		btn_cannel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});	
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		setdialog(marker.getPosition());
		// Returning true reports the marker click as handled.
		return true;
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure, no search starts and the map stays where it is.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
            return;
		}else{
			
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(result.getLocation());
			mBaiduMap.animateMapStatus(u);
			// Uses the same "longitude,latitude" order as the fix-based search.
			locPoint= Double.toString(result.getLocation().longitude)+","+Double.toString(result.getLocation().latitude);
			getNetPoits(locPoint);			
			
		}
		
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            // On failure the open sheet shows 未知地点, not the last marker's place.
            locPlace="未知地点";
            asom.setPlace(locPlace);
            return;
		}else {
			// Updates the sheet most recently built by showDialog, which is the one opened for the
			// marker just tapped.
			locPlace=result.getAddress();
			asom.setPlace(locPlace);
		}
	}
}
