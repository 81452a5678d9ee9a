/*
 * Stand-in for Baidu Map SDK's MapView: a plain View that draws what its BaiduMap holds.
 * Projection: the map's centre (its last status target) is the view's centre, and one degree
 * of latitude or longitude spans 256 * 2^zoom / 360 px. Each marker is a red dot, the
 * my-location point (while enabled) a blue one, the info window its view drawn centred above
 * its point, raised by -yOffset px. A tap within 30 px of a dot goes to the
 * OnMarkerClickListener (the nearest, latest added marker); a tap on the info window to its
 * listener. With zoom controls shown, the "+" and "-" boxes at the bottom right zoom by one.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	static final int DOT = 10;
	private static final float TOUCH = 30, BOX = 40;
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean zoomControls;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls = show;
		invalidate();
	}

	/**
	 * Empty here, while the real MapView pauses its map rendering in onPause and resumes it in
	 * onResume.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (map.unfitted != null)
			map.fit(map.unfitted);
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	private float x(LatLng p) {
		return (float) (getWidth() / 2.0 + (p.longitude - map.target.longitude) * scale());
	}

	private float y(LatLng p) {
		return (float) (getHeight() / 2.0 - (p.latitude - map.target.latitude) * scale());
	}

	/** The info window's view, measured and laid out, or null. */
	private View infoView() {
		InfoWindow w = map.infoWindow;
		View v = w == null || w.content == null ? null : w.content.view;
		if (v != null) {
			int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			v.measure(any, any);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		}
		return v;
	}

	private RectF infoBox(View v) {
		InfoWindow w = map.infoWindow;
		float left = x(w.position) - v.getWidth() / 2f, top = y(w.position) + w.yOffset - DOT - v.getHeight();
		return new RectF(left, top, left + v.getWidth(), top + v.getHeight());
	}

	private RectF zoomBox(int i) {
		float right = getWidth() - 10, bottom = getHeight() - 10 - i * (BOX + 10);
		return new RectF(right - BOX, bottom - BOX, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEEEBE4);
		paint.setColor(0xFFE53935);
		for (Overlay o : map.overlays)
			if (o instanceof Marker)
				canvas.drawCircle(x(((Marker) o).position), y(((Marker) o).position), DOT, paint);
		MyLocationData me = map.myLocationData;
		if (map.myLocationEnabled && me != null) {
			paint.setColor(0xFF1E88E5);
			LatLng p = new LatLng(me.latitude, me.longitude);
			canvas.drawCircle(x(p), y(p), DOT, paint);
		}
		View v = infoView();
		if (v != null) {
			RectF box = infoBox(v);
			canvas.save();
			canvas.translate(box.left, box.top);
			v.draw(canvas);
			canvas.restore();
		}
		if (zoomControls) {
			paint.setTextSize(BOX * 0.8f);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int i = 0; i < 2; i++) {
				RectF box = zoomBox(i);
				paint.setColor(0xFFFFFFFF);
				canvas.drawRect(box, paint);
				paint.setColor(0xFF333333);
				canvas.drawText(i == 0 ? "-" : "+", box.centerX(), box.bottom - BOX * 0.25f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		float tx = event.getX(), ty = event.getY();
		for (int i = 0; zoomControls && i < 2; i++) {
			if (zoomBox(i).contains(tx, ty)) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.zoom + (i == 0 ? -1 : 1)));
				return true;
			}
		}
		Marker hit = null;
		float best = TOUCH * TOUCH;
		for (Overlay o : map.overlays) {
			if (!(o instanceof Marker))
				continue;
			float dx = x(((Marker) o).position) - tx, dy = y(((Marker) o).position) - ty;
			if (dx * dx + dy * dy <= best) {
				best = dx * dx + dy * dy;
				hit = (Marker) o;
			}
		}
		if (hit != null) {
			if (map.markerListener != null)
				map.markerListener.onMarkerClick(hit);
			return true;
		}
		InfoWindow w = map.infoWindow;
		View v = infoView();
		if (v != null && w.listener != null && infoBox(v).contains(tx, ty))
			w.listener.onInfoWindowClick();
		else
			performClick();
		return true;
	}
}
