// Stand-in for Baidu Map SDK's MarkerOptions: builds a Marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	int zIndex;
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	/**
	 * zIndex and draggable never reach the Marker, while the SDK's marker honours both.
	 */
	@Override
	Overlay create() {
		if (position == null)
			throw new IllegalArgumentException("marker without position");
		return new Marker(position, icon);
	}
}
