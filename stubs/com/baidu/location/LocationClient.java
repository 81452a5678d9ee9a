/*
 * Stand-in for Baidu Location SDK's LocationClient. The device is played by system properties,
 * read at each fix:
 *   stub.location.lat, stub.location.lng  the fix (default 30.2741, 120.1551, Hangzhou)
 *   stub.location.radius                  accuracy in metres (default 30)
 *   stub.location.province, stub.location.city
 *                                         the address, given only with setAddrType("all");
 *                                         each defaults to that of the nearest district in the
 *                                         gazetteer (null if none lies within 100 km)
 * While started, the registered listeners get a fix on start and then every scan span (if it is
 * at least 1000 ms), and one on each requestLocation; all on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000)
				main.postDelayed(this, option.scanSpan);
		}
	};

	private final Runnable request = new Runnable() {
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		main.post(scan);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(scan);
		main.removeCallbacks(request);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (started)
			main.post(request);
	}

	private void deliver() {
		if (!started)
			return;
		BDLocation fix = fix();
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			if (started)
				l.onReceiveLocation(fix);
	}

	private BDLocation fix() {
		double lat = Double.parseDouble(System.getProperty("stub.location.lat", "30.2741"));
		double lng = Double.parseDouble(System.getProperty("stub.location.lng", "120.1551"));
		float radius = Float.parseFloat(System.getProperty("stub.location.radius", "30"));
		String province = null, city = null;
		if (option.address) {
			province = System.getProperty("stub.location.province");
			city = System.getProperty("stub.location.city");
			Gazetteer.Place near = province != null && city != null ? null : Gazetteer.nearest(new LatLng(lat, lng));
			if (near != null) {
				province = province != null ? province : near.part(0);
				city = city != null ? city : near.part(1);
			}
		}
		return new BDLocation(lat, lng, radius, province, city);
	}
}
