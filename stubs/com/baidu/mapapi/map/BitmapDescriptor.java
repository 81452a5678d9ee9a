// Stand-in for Baidu Map SDK's BitmapDescriptor: an icon, kept as its drawable id or the view it shows.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final int resId;
	View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	public void recycle() {
		view = null;
	}
}
