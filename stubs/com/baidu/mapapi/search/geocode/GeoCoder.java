// Stand-in for Baidu search's GeoCoder: geocodes over the gazetteer (see Gazetteer); answers on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Gazetteer;

public class GeoCoder {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		// The lookup runs at once on the caller's thread and throws there if the gazetteer can't
		// be read, while the SDK queries its server.
		Gazetteer.Place place = Gazetteer.find(option.city, option.address);
		final GeoCodeResult result = new GeoCodeResult(place == null ? null : place.location);
		main.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetGeoCodeResult(result);
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
				option.location == null ? null : Gazetteer.nearest(option.location));
		main.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	public void destroy() {
		listener = null;
		main.removeCallbacksAndMessages(null);
	}
}
