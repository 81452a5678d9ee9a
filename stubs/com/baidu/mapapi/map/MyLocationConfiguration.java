// Stand-in for Baidu Map SDK's MyLocationConfiguration: how the my-location point is shown (MapView: a blue dot).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	final LocationMode mode;
	final boolean direction;
	final BitmapDescriptor icon;

	public MyLocationConfiguration(LocationMode mode, boolean direction, BitmapDescriptor icon) {
		this.mode = mode;
		this.direction = direction;
		this.icon = icon;
	}
}
