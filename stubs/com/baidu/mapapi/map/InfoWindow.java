// Stand-in for Baidu Map SDK's InfoWindow: a view shown above a point; MapView draws it and passes taps on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	final BitmapDescriptor content;
	final LatLng position;
	final int yOffset;
	final OnInfoWindowClickListener listener;

	public InfoWindow(BitmapDescriptor content, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.content = content;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}
}
