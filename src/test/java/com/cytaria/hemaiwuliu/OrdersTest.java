/*
 * Exercises order tracking by typed or scanned number, the four order tabs of RecordGoodsActivity
 * with paging and refresh, the order detail screen and online payment, against AppServer's seeded
 * orders and a logged-in customer. The helpers reach into the tabs: pull finds a tab's fragment by
 * its ViewPager tag, list and row take its ListView and build row views, and rows reads each row
 * as one "oid state payment" string, so a whole tab compares as one list. field reads private
 * members of screens, maps and the pull-to-refresh view by reflection. until advances the main
 * looper 50 ms so short posted delays run, then polls as Screens.until does.
 */
package com.cytaria.hemaiwuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.cytaria.hemaiwuliu.activity.CXResultActivity;
import com.cytaria.hemaiwuliu.activity.OrderDetailActivity;
import com.cytaria.hemaiwuliu.activity.PayOnlineActivity;
import com.cytaria.hemaiwuliu.activity.RecordGoodsActivity;
import com.cytaria.hemaiwuliu.bean.MyOrderBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import pay.Payment;
import server.AppServer;

/** Tracking, my order lists, order detail and payment, through the real screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Every test starts from the seed data, logged in with id "1" and type "0".
	 */
	@Before
	public void setUp() throws Exception {
		Screens.fresh();
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
	}

	@After
	public void tearDown() {
		// Only the scanning test sets this path; clearing it keeps later tests from reading a
		// leftover image.
		System.clearProperty("stub.scan.image");
	}

	@Test
	public void aTypedNumberAnswersByTheOrdersState() throws Exception {
		AppServer.db.getJSONArray("orders").getJSONObject(0).put("spcc", ""); // placed with no receiver region
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText box = (EditText) main.findViewById(R.id.car_edit);
		main.findViewById(R.id.car_Search).performClick();
		// With the box empty, the empty-number toast shows at once, before any request.
		assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast());

		// Each pair is a number and the toast its search must give; the first number is not among
		// the seeded orders.
		String[][] answers = { { "209900000000", "没有该订单" }, { "201612150003", "订单已签收" },
				{ "201612150004", "尽快为您发货请耐心等待" }, { "201612150001", "订单未处理请稍后" },
				{ "201612150005", "作废订单" } };
		for (final String[] answer : answers) {
			// Clearing toasts first makes until wait for this search's toast, not an equal one
			// left from an earlier search.
			ShadowToast.reset();
			box.setText(answer[0]);
			main.findViewById(R.id.car_Search).performClick();
			until(() -> answer[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// None of these states opens a result screen.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aScannedNumberInTransitShowsWhereTheDriverIs() throws Exception {
		// The PNG is written and its path set before CaptureActivity is built, since the test
		// reads the scan result right after setup.
		System.setProperty("stub.scan.image", qrCode("201612150002"));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.ib_Scanning).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		ShadowActivity capture = shadowOf(Robolectric.buildActivity(CaptureActivity.class, scan).setup().get());
		// The activity is paused before the result is delivered and resumed after it, as when
		// returning from another screen.
		controller.pause();
		shadowOf(main).receiveResult(scan, capture.getResultCode(), capture.getResultIntent());
		controller.resume();
		assertEquals("201612150002", ShadowToast.getTextOfLatestToast());
		assertEquals("201612150002", ((EditText) main.findViewById(R.id.car_edit)).getText().toString());

		main.findViewById(R.id.car_Search).performClick();
		// The search runs its request off the main thread, so the test waits for the start before
		// building CXResultActivity.
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		final CXResultActivity result = Screens.next(main, CXResultActivity.class);
		// infoText is a private field of CXResultActivity, read by reflection.
		final TextView info = (TextView) field(result, "infoText");
		until(() -> info.getText().length() > 0);
		assertEquals("浙江省杭州市上城区", info.getText().toString());
		Object map = ((MapView) result.findViewById(R.id.bmapView)).getMap();
		// The map object keeps its markers in a private overlays list; one marker and a set
		// infoWindow are expected.
		assertEquals(1, ((List<?>) field(map, "overlays")).size());
		assertTrue(field(map, "infoWindow") != null);
	}

	@Test
	public void eachTabListsItsOrdersAndARowOpensTheDetail() throws Exception {
		AppServer.db.getJSONArray("orders").getJSONObject(0).put("spcc", ""); // placed with no receiver region
		RecordGoodsActivity goods = Robolectric.buildActivity(RecordGoodsActivity.class).setup().get();
		// The tabs load separately, so the wait covers both counts before anything is compared.
		until(() -> rows(goods, 0).size() == 3 && rows(goods, 1).size() == 2);
		assertEquals(Arrays.asList("201612150004 已确认 待支付", "201612150001 未处理 待支付"), rows(goods, 1));
		// A row that showed a payable order, shown again for one that is not, opens no payment.
		ListAdapter unpaid = ((HeaderViewListAdapter) list(goods, 1).getAdapter()).getWrappedAdapter();
		android.view.View recycled = unpaid.getView(0, null, list(goods, 1));
		// Passing row 0's view back as the recycled view for row 1 means the button now belongs to
		// a row that is not payable; the click must start nothing.
		unpaid.getView(1, recycled, list(goods, 1));
		recycled.findViewById(R.id.btn_call).performClick();
		assertEquals(null, shadowOf(goods).getNextStartedActivity());
		// Before this tap, tabs 2 and 3 give no rows; afterwards until waits for both to load.
		goods.findViewById(R.id.tv_over).performClick();
		until(() -> rows(goods, 3).size() == 1 && rows(goods, 2).size() == 1);
		assertEquals(Arrays.asList("201612150003 已签收 已支付"), rows(goods, 3));
		assertEquals(Arrays.asList("201612150002 派送中 已支付"), rows(goods, 2));

		// The ListView's position 0 is its header, so position 1 is the only order row in tab 2.
		shadowOf(list(goods, 2)).performItemClick(1);
		final OrderDetailActivity detail = Screens.next(goods, OrderDetailActivity.class);
		final TextView car = (TextView) detail.findViewById(R.id.tv_carNumber);
		// The detail fields fill after a request, so the test waits on the car number, then reads
		// the other fields.
		until(() -> car.getText().length() > 0);
		assertEquals("京A12345", car.getText().toString());
		assertEquals("王五 13600000004", text(detail, R.id.tv_Consignee));
		assertEquals("衣服", text(detail, R.id.tv_goodsName));
		assertEquals("派送中", text(detail, R.id.tv_Receiptstate));
		assertEquals("已支付", text(detail, R.id.tv_Paystate));
	}

	@Test
	public void aPullWithNoNetworkEndsAndKeepsEachTabsRows() throws Exception {
		RecordGoodsActivity goods = Robolectric.buildActivity(RecordGoodsActivity.class).setup().get();
		goods.findViewById(R.id.tv_over).performClick();
		until(() -> rows(goods, 0).size() == 3 && rows(goods, 1).size() == 2 && rows(goods, 2).size() == 1
				&& rows(goods, 3).size() == 1);
		// With no active network info, the connectivity manager reports no network.
		shadowOf((android.net.ConnectivityManager) goods.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		for (int tab = 0; tab < 4; tab++) {
			List<String> shown = rows(goods, tab);
			PullToRefreshListView view = pull(goods, tab);
			// Puts the view in its refreshing state, as a real pull would, so the check below
			// shows the handler ending it.
			view.setRefreshing(false);
			// The listener is called directly; with no network it must toast, end the refresh and
			// leave the rows as they were.
			listener(view).onPullDownToRefresh(view);
			ShadowLooper.idleMainLooper();
			assertEquals("网络出现问题", ShadowToast.getTextOfLatestToast());
			assertTrue(!view.isRefreshing());
			assertEquals(shown, rows(goods, tab));
		}
	}

	@Test
	public void allOrdersComePageByPageAndAResumeStartsAgainAtPageOne() throws Exception {
		ActivityController<RecordGoodsActivity> controller = Robolectric.buildActivity(RecordGoodsActivity.class).setup();
		RecordGoodsActivity goods = controller.get();
		until(() -> rows(goods, 0).size() == 3);
		// A pull-up asks for the next page: three rows become five.
		pullUp(goods, 0);
		until(() -> rows(goods, 0).size() == 5);

		// Resuming reloads page 1 and replaces the rows, so the count falls back to three and
		// paging starts again from page 2.
		controller.pause().resume();
		until(() -> rows(goods, 0).size() == 3);
		pullUp(goods, 0);
		until(() -> rows(goods, 0).size() == 5);
		assertEquals("201612150001 未处理 待支付", rows(goods, 0).get(4));

		// Cleared so the wait below matches only the toast from this last pull.
		ShadowToast.reset();
		pullUp(goods, 0);
		until(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// Past the last page, the row count stays at five.
		assertEquals(5, rows(goods, 0).size());
	}

	@Test
	public void payingIsRefusedUntilTheTestMakesThePaymentAnswerPaid() throws Exception {
		ActivityController<RecordGoodsActivity> controller = Robolectric.buildActivity(RecordGoodsActivity.class).setup();
		RecordGoodsActivity goods = controller.get();
		until(() -> rows(goods, 0).size() == 3 && rows(goods, 1).size() == 2);
		// Row 0 of the unpaid tab is order 201612150004, as the earlier tests show; its pay button
		// opens PayOnlineActivity.
		row(goods, 1, 0).findViewById(R.id.btn_call).performClick();
		PayOnlineActivity pay = Screens.next(goods, PayOnlineActivity.class);
		until(() -> "25.00元".equals(text(pay, R.id.tv_allmoney)));
		assertEquals("201612150004", text(pay, R.id.tv_oid));

		// The first attempt is refused, because Payment answers unpaid until answerPaid is called.
		pay.findViewById(R.id.btn_topay).performClick();
		until(() -> "支付未完成，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		Payment.answerPaid();
		pay.findViewById(R.id.btn_topay).performClick();
		until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful payment finishes the pay screen.
		assertTrue(pay.isFinishing());

		controller.pause().resume(); // reloads page 1, which replaces the rows
		// The wait is on both the count and the suffix, because the old rows can still show before
		// the reload ends.
		until(() -> rows(goods, 0).size() == 3 && rows(goods, 0).get(1).endsWith("已支付"));
		assertEquals("201612150004 已确认 已支付", rows(goods, 0).get(1));

		// The unpaid tab still shows its old row: paying twice is refused.
		row(goods, 1, 0).findViewById(R.id.btn_call).performClick();
		PayOnlineActivity again = Screens.next(goods, PayOnlineActivity.class);
		until(() -> "25.00元".equals(text(again, R.id.tv_allmoney)));
		again.findViewById(R.id.btn_topay).performClick();
		// The refusal is checked right after the click with no wait, so it is shown during the
		// click.
		assertEquals("该订单已支付", ShadowToast.getTextOfLatestToast());
	}

	/** Waits for the condition, once the screens' short delays have passed. */
	private static void until(Callable<Boolean> condition) throws Exception {
		// Fifty milliseconds of looper time let delayed posts run before polling starts.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		Screens.until(condition);
	}

	/** A QR code of text, as a PNG file. */
	private static String qrCode(String text) throws Exception {
		// A 200 by 200 matrix; a set bit becomes a black pixel, and every other pixel white.
		BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				image.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
		// The temp file's path is returned, so the test can put it in the stub.scan.image
		// property.
		File file = File.createTempFile("scan", ".png");
		ImageIO.write(image, "png", file);
		return file.getPath();
	}

	private static PullToRefreshListView pull(RecordGoodsActivity goods, int tab) {
		// A fragment created by the ViewPager's pager adapter carries the tag
		// "android:switcher:<pager id>:<position>"; the result is null until that page has a view.
		Fragment page = goods.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + tab);
		return page == null || page.getView() == null ? null
				: (PullToRefreshListView) page.getView().findViewById(R.id.order_all);
	}

	private static ListView list(RecordGoodsActivity goods, int tab) {
		return pull(goods, tab) == null ? null : pull(goods, tab).getRefreshableView();
	}

	private static android.view.View row(RecordGoodsActivity goods, int tab, int i) {
		// The inner adapter builds a fresh view, with no recycled view, for item i.
		ListAdapter adapter = ((HeaderViewListAdapter) list(goods, tab).getAdapter()).getWrappedAdapter();
		return adapter.getView(i, null, list(goods, tab));
	}

	/** A tab's rows, each as "oid state payment" (the row's two buttons). */
	private static List<String> rows(RecordGoodsActivity goods, int tab) {
		List<String> rows = new ArrayList<String>();
		ListView list = list(goods, tab);
		// Returns an empty list while the tab is not ready, so until keeps polling instead of
		// throwing.
		if (list == null || !(list.getAdapter() instanceof HeaderViewListAdapter))
			return rows;
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A new view for every row, so one row's text is never carried over into another.
			android.view.View row = adapter.getView(i, null, list);
			rows.add(((MyOrderBean) adapter.getItem(i)).getOid() + " "
					+ ((Button) row.findViewById(R.id.btn_state)).getText() + " "
					+ ((Button) row.findViewById(R.id.btn_call)).getText());
		}
		return rows;
	}

	/** Pulls the tab's list up, for its next page. */
	private static void pullUp(RecordGoodsActivity goods, int tab) throws Exception {
		PullToRefreshListView view = pull(goods, tab);
		// The listener is called directly instead of by a drag gesture.
		listener(view).onPullUpToRefresh(view);
	}

	@SuppressWarnings("unchecked")
	private static PullToRefreshBase.OnRefreshListener2<ListView> listener(PullToRefreshListView view) throws Exception {
		// getDeclaredField searches only the class it is given, and the field is declared on
		// PullToRefreshBase, so that class is passed instead of the view's own class.
		return (PullToRefreshBase.OnRefreshListener2<ListView>) field(view, PullToRefreshBase.class, "mOnRefreshListener2");
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Object field(Object o, String name) throws Exception {
		// Searches only the object's own class; a field declared on a superclass needs the
		// three-argument form.
		return field(o, o.getClass(), name);
	}

	private static Object field(Object o, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
