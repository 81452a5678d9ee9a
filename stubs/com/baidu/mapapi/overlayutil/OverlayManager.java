// Stand-in for OverlayManager, helper code that ships as source with the Baidu map SDK's samples:
// puts a set of markers on a map together, fits the map to them and takes the taps on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap map;
	private final List<Overlay> added = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap map) {
		this.map = map;
	}

	/** What addToMap puts on the map. */
	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		for (OverlayOptions o : getOverlayOptions())
			added.add(map.addOverlay(o));
	}

	/** Centres the map on the added markers and zooms so that they fit into the map view. */
	public void zoomToSpan() {
		double n = -90, s = 90, e = -180, w = 180;
		for (Overlay o : added) {
			if (!(o instanceof Marker))
				continue;
			LatLng p = ((Marker) o).getPosition();
			n = Math.max(n, p.latitude);
			s = Math.min(s, p.latitude);
			e = Math.max(e, p.longitude);
			w = Math.min(w, p.longitude);
		}
		if (n < s)
			return;
		map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(new LatLng(n, e), new LatLng(s, w)));
	}

	/** Takes the taps on its own markers. */
	public boolean onMarkerClick(Marker marker) {
		return added.contains(marker);
	}
}
