/*
 * Opens LocationDemo from the customer grid and from a driver's place search, then checks the
 * outlet markers on the map, the sheet a marker tap opens, and the order and call actions in that
 * sheet. A test moves the user by setting the stub.location.lat and stub.location.lng properties,
 * and tearDown clears them. tap turns a degree offset from the map centre into pixels at zoom 15
 * and sends an ACTION_UP; markers counts the map's private overlays list; text and item read views
 * in a dialog.
 */
package com.cytaria.hemaiwuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.cytaria.hemaiwuliu.activity.LocationDemo;
import com.cytaria.hemaiwuliu.activity.OrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Nearby outlets on the map, for both roles, through the real screens and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OutletsTest {

	@Before
	public void setUp() throws Exception {
		Screens.fresh();
	}

	@After
	public void tearDown() {
		System.clearProperty("stub.location.lat");
		System.clearProperty("stub.location.lng");
	}

	@Test
	public void aCustomerSeesTheOutletsNearHisFixAndOrdersFromOne() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gv_list);
		// Grid position 1 opens LocationDemo; the view argument can be null because only the
		// position is used.
		grid.performItemClick(null, 1, 1);
		LocationDemo demo = Screens.next(main, LocationDemo.class);
		Screens.until(() -> "搜索完成".equals(ShadowToast.getTextOfLatestToast()));
		MapView map = (MapView) demo.findViewById(R.id.bmapView);
		// Two outlets lie near the first fix.
		assertEquals(2, markers(map));

		// The customer walks to the 上城 outlet; the request button finds him there.
		System.setProperty("stub.location.lat", "30.2450");
		System.setProperty("stub.location.lng", "120.1720");
		ShadowToast.reset();
		demo.findViewById(R.id.request).performClick();
		Screens.until(() -> "搜索完成".equals(ShadowToast.getTextOfLatestToast()));
		// The sheet shows a 0.0km distance, so the new fix is at the outlet, and a tap at the map
		// centre lands on its marker.
		tap(map, 0, 0);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The place text fills after a request, so the test waits before reading it.
		Screens.until(() -> text(sheet, R.id.txt_place_map).length() > 0);
		assertEquals("浙江省杭州市上城区", text(sheet, R.id.txt_place_map));
		assertEquals("0.0km", text(sheet, R.id.txt_length_map));
		assertEquals("4000000000", text(sheet, R.id.txt_phone_map));

		// Closed, with the info window drawn on the map, the same marker opens the sheet again.
		sheet.dismiss();
		// Drawing the map into a bitmap renders the info window; the next tap must still open a
		// sheet.
		map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
		tap(map, 0, 0);
		Dialog again = ShadowDialog.getLatestDialog();
		// The second sheet is a new dialog and is showing, not the dismissed one.
		assertTrue(again != sheet && again.isShowing());
		item(again, "手动下单").performClick();
		// Ordering from the sheet finishes the map screen and starts OrderActivity.
		assertTrue(demo.isFinishing());
		assertEquals(OrderActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDriverSearchesAPlaceAndCallsItsOutlet() throws Exception {
		Screens.loggedIn("13900000002", "123456", "2", "1", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.car_edit)).setText("北京市");
		main.findViewById(R.id.car_Search).performClick();
		LocationDemo demo = Screens.next(main, LocationDemo.class);
		Screens.until(() -> "搜索完成".equals(ShadowToast.getTextOfLatestToast()));
		MapView map = (MapView) demo.findViewById(R.id.bmapView);
		assertEquals(1, markers(map));

		// The map is centred on 北京市 (39.9042, 116.4074); the 朝阳 outlet lies east and north of it.
		tap(map, 116.4864 - 116.4074, 39.9219 - 39.9042);
		Dialog sheet = ShadowDialog.getLatestDialog();
		Screens.until(() -> text(sheet, R.id.txt_place_map).length() > 0);
		assertEquals("北京市朝阳区", text(sheet, R.id.txt_place_map));
		// The distance is digits, a point, one or two decimals and km.
		assertTrue(text(sheet, R.id.txt_length_map).matches("\\d+\\.\\d\\d?km"));
		assertTrue(item(sheet, "手动接单") != null);

		item(sheet, "电话接单").performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("确定联系该网点？", text(call, R.id.tvfails));
		// Confirming the call starts ACTION_CALL with tel: and the outlet's phone number.
		call.findViewById(R.id.btn_sure).performClick();
		Intent dial = shadowOf(demo).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void aDriverIsToldOfAnEmptySearchAndOfAPlaceWithoutOutlets() throws Exception {
		Screens.loggedIn("13900000002", "123456", "2", "1", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An empty box shows the prompt toast and opens no map.
		main.findViewById(R.id.car_Search).performClick();
		assertEquals("请输入要搜索的网点地址", ShadowToast.getTextOfLatestToast());

		((EditText) main.findViewById(R.id.car_edit)).setText("上海市");
		main.findViewById(R.id.car_Search).performClick();
		LocationDemo demo = Screens.next(main, LocationDemo.class);
		// No outlet lies near 上海市, so this toast shows and no marker is added.
		Screens.until(() -> "无法完成搜索，请确认是否打开定位".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, markers((MapView) demo.findViewById(R.id.bmapView)));
	}

	/** Taps the map this many degrees east and north of its centre (MapView's projection at zoom 15). */
	private static void tap(MapView map, double east, double north) {
		// At zoom 15 one degree is 256·2^15/360 ≈ 23301.7 px; 0.079° east moves about 1841 px
		// right, and north is subtracted because screen y grows downward.
		double scale = 256 * Math.pow(2, 15) / 360;
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				(float) (map.getWidth() / 2.0 + east * scale), (float) (map.getHeight() / 2.0 - north * scale), 0));
	}

	private static int markers(MapView map) throws Exception {
		Field overlays = map.getMap().getClass().getDeclaredField("overlays");
		overlays.setAccessible(true);
		return ((List<?>) overlays.get(map.getMap())).size();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The sheet's item with this text. */
	private static TextView item(Dialog sheet, String text) {
		ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content_map);
		// Returns the first child whose text matches exactly, or null, which the driver test uses
		// to check that an entry exists.
		for (int i = 0; i < items.getChildCount(); i++)
			if (text.equals(((TextView) items.getChildAt(i)).getText().toString()))
				return (TextView) items.getChildAt(i);
		return null;
	}
}
