// Stand-in for Baidu Map SDK's OverlayOptions: the description BaiduMap.addOverlay makes an Overlay from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
