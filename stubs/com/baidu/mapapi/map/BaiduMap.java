// Stand-in for Baidu Map SDK's BaiduMap: keeps what the code puts on the map; its MapView draws it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	LatLng target = new LatLng(39.915, 116.404);
	float zoom = 12;
	InfoWindow infoWindow;
	OnMarkerClickListener markerListener;
	boolean myLocationEnabled;
	MyLocationConfiguration myLocationConfiguration;
	MyLocationData myLocationData;
	/** Bounds that wait for the view to have a size. */
	MapStatusUpdate unfitted;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.postInvalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.postInvalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.northeast != null) {
			fit(update);
			return;
		}
		if (update.target != null)
			target = update.target;
		if (!Float.isNaN(update.zoom))
			zoom = Math.max(3, Math.min(21, update.zoom));
		view.postInvalidate();
	}

	/** Fits bounds into the view now, or once it has a size. */
	void fit(MapStatusUpdate bounds) {
		int width = view.getWidth() - 4 * MapView.DOT, height = view.getHeight() - 4 * MapView.DOT;
		unfitted = width > 0 && height > 0 ? null : bounds;
		if (unfitted != null)
			return;
		LatLng ne = bounds.northeast, sw = bounds.southwest;
		double span = Math.max((ne.longitude - sw.longitude) / width, (ne.latitude - sw.latitude) / height);
		float zoom = (float) Math.floor(Math.log(360 / (256 * Math.max(span, 1e-7))) / Math.log(2));
		setMapStatus(new MapStatusUpdate(new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2), zoom));
	}

	/** Moves at once: the stand-in has no animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		view.postInvalidate();
		return overlay;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.postInvalidate();
	}

	/** Drops the overlays and the info window; the my-location point stays. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
		view.postInvalidate();
	}
}
