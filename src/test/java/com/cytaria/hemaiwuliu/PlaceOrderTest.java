/*
 * Places orders through OrderActivity, reached through the customer grid's first entry and the
 * write-order button of the dialog it opens, then checks what AppServer stores and what
 * MyOrderActivity shows. seeded holds the order count before each test, so the new order sits at
 * that index and a refused attempt leaves the count unchanged. Helpers type fields, fill the
 * sender by hand through AddressesTest.pickRegion, take an entry from the SenderActivity book by
 * handing its result back, and tap entries in the list dialog that is showing.
 */
package com.cytaria.hemaiwuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytaria.hemaiwuliu.activity.MyOrderActivity;
import com.cytaria.hemaiwuliu.activity.OrderActivity;
import com.cytaria.hemaiwuliu.activity.SenderActivity;
import com.cytaria.hemaiwuliu.activity.SeriveAgreementActivity;
import com.cytaria.hemaiwuliu.fragment.CustomerFragment;
import com.cytaria.hemaiwuliu.weight.HeadDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** Placing an order from the customer grid's order-method dialog (手动下单). */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
	private int seeded;

	@Before
	public void setUp() throws Exception {
		Screens.fresh();
		// Counted right after the reset, so it covers the seed orders only.
		seeded = orders().size();
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
	}

	private static OrderActivity orderScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		CustomerFragment customer = (CustomerFragment) main.getSupportFragmentManager().getFragments().get(0);
		((GridView) customer.getView().findViewById(R.id.gv_list)).performItemClick(null, 0, 0);
		// Grid position 0 opens the order-method dialog; its write-order button then starts
		// OrderActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_write_order).performClick();
		return Screens.next(main, OrderActivity.class);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The sender by hand; the region picker's first entries are 北京市|北京市|东城区. */
	private static void sender(OrderActivity order) {
		type(order, R.id.sender_name, "张三");
		type(order, R.id.sender_phone, "13800000001");
		order.findViewById(R.id.tv_update).performClick();
		AddressesTest.pickRegion();
		type(order, R.id.et_address, "建国路1号");
	}

	/** Taps the first entry of the book the button opens, and hands it back to the order screen. */
	private static void pick(OrderActivity order, int button) throws Exception {
		order.findViewById(button).performClick();
		SenderActivity book = Screens.next(order, SenderActivity.class);
		// The book must finish on the tap; its result is then handed to the order screen, with the
		// book's own intent as the request.
		shadowOf(AddressesTest.loaded(book)).performItemClick(1);
		assertTrue(book.isFinishing());
		shadowOf(order).receiveResult(book.getIntent(), shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
	}

	/** Taps entry i of the list dialog that is showing. */
	private static void choose(int i) {
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_rbtn);
		// Without populateItems the list has no child views, and getChildAt would return null.
		shadowOf(list).populateItems();
		// The click goes to the name view inside the row, not to the row itself.
		list.getChildAt(i).findViewById(R.id.search_user_name).performClick();
	}

	private static JSONArray orders() {
		return AppServer.db.getJSONArray("orders");
	}

	@Test
	public void placeAnOrderThatMyOrderShows() throws Exception {
		AddressesTest.seed("1", "0", "李四", "上海市", "上海市", "黄浦区");
		OrderActivity order = orderScreen();
		sender(order);
		pick(order, R.id.ib_addrsseeName);
		assertEquals("李四", text(order, R.id.addrsseeName));
		assertEquals("上海市|上海市|黄浦区", text(order, R.id.tv_city));

		type(order, R.id.et_GoodsNmae, "书籍");
		order.findViewById(R.id.et_GoodsType).performClick();
		choose(1);
		order.findViewById(R.id.payType).performClick();
		choose(1);
		assertEquals("日用品", text(order, R.id.et_GoodsType));
		assertEquals("到付", text(order, R.id.payType));
		type(order, R.id.et_GoodsWeight, "2");
		order.findViewById(R.id.tv_more).performClick();
		// tv_more shows the extra options, then the delivery-mode box is ticked; the order is
		// saved with delivery_mode "1".
		order.findViewById(R.id.cb_delivery_mode).performClick();
		order.findViewById(R.id.tv_time).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months start at 0, so 0 is January and shows as "01".
		date.updateDate(2026, 0, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The time dialog opens after the date is set; idling lets it appear before it is read.
		ShadowLooper.idleMainLooper();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(10, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2026-01-15 10:30", text(order, R.id.tv_time));
		type(order, R.id.et_insured, "100");

		// The agreement screen is opened and checked for its asset page, then the test carries on
		// in the order screen.
		order.findViewById(R.id.tv_Argument).performClick();
		SeriveAgreementActivity agreement = Screens.next(order, SeriveAgreementActivity.class);
		assertEquals("file:///android_asset/fwtk.html",
				shadowOf((WebView) agreement.findViewById(R.id.wv_sa)).getLastLoadedUrl());
		order.findViewById(R.id.cb_Agreement).performClick();
		order.findViewById(R.id.btn_Commit).performClick();
		// The commit runs a request off the main thread; the test waits until it starts the next
		// screen.
		Screens.until(() -> shadowOf(order).peekNextStartedActivity() != null);

		MyOrderActivity shown = Screens.next(order, MyOrderActivity.class);
		// The new order sits at index seeded, directly after the seed orders.
		JSONObject saved = orders().getJSONObject(seeded);
		assertEquals("订单号码:" + saved.getString("oid"), text(shown, R.id.order_number));
		assertEquals("2026-01-15 10:30", text(shown, R.id.order_time));
		assertEquals("北京市北京市东城区建国路1号", text(shown, R.id.order_fpcc));
		assertEquals("上海市上海市黄浦区1号", text(shown, R.id.order_spcc));
		assertEquals("支付方式:到付", text(shown, R.id.order_pay_style));
		// Coordinates are compared within 1e-6.
		assertEquals(39.9288, saved.getDoubleValue("order_lat"), 1e-6);
		assertEquals(116.4160, saved.getDoubleValue("order_lng"), 1e-6);
		assertEquals(31.2317, saved.getDoubleValue("rec_lat"), 1e-6);
		assertEquals(121.4846, saved.getDoubleValue("rec_lng"), 1e-6);
		assertEquals("日用品", saved.getString("gtype"));
		assertEquals("1", saved.getString("delivery_mode"));
		assertEquals("4", saved.getString("order_type"));
		assertEquals("0", saved.getString("pay_state"));
		assertEquals("朝阳网点", saved.getString("outlet"));
	}

	@Test
	public void aSenderPickedFarFromEveryOutletIsRefused() throws Exception {
		AddressesTest.seed("1", "1", "王五", "广东省", "广州市", "天河区");
		OrderActivity order = orderScreen();
		pick(order, R.id.ib_senderNmae);
		assertEquals("王五", text(order, R.id.sender_name));
		assertEquals("广东省|广州市|天河区", text(order, R.id.tv_address));
		order.findViewById(R.id.cb_Agreement).performClick();
		order.findViewById(R.id.btn_Commit).performClick();
		// A sender far from every outlet is refused after the request, so the test waits for the
		// toast.
		Screens.until(() -> "下单失败,附近没有该网点,请联系客服下单".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(seeded, orders().size());
	}

	@Test
	public void aBadReceiverPhoneStopsBeforeTheOrderIsPlaced() throws Exception {
		OrderActivity order = orderScreen();
		sender(order);
		type(order, R.id.addrsseePhone, "12345");
		order.findViewById(R.id.cb_Agreement).performClick();
		order.findViewById(R.id.btn_Commit).performClick();
		// Running posted work lets the validation toast show before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals("收货人的手机格式不正确,请重新输入", ShadowToast.getTextOfLatestToast());
		// Validation stops before any HeadDialog shows, and the order count stays as seeded.
		assertFalse(ShadowDialog.getLatestDialog() instanceof HeadDialog);
		assertEquals(seeded, orders().size());
	}
}
