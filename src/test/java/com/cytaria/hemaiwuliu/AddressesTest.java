/*
 * Exercises the address books under Robolectric: adding, editing and deleting entries of user 1,
 * then checking them both in the addresses array of AppServer.db and in the pull-to-refresh list.
 * Before every test setUp resets the data and logs in seed user 1. seed writes rows straight into
 * the array, and loaded waits out the delayed first page and its progress dialog before any row is
 * looked up. row lays the list out again on each call, because clicks rebuild rows.
 */
package com.cytaria.hemaiwuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cytaria.hemaiwuliu.activity.AddSenderActivity;
import com.cytaria.hemaiwuliu.activity.SenderActivity;
import com.cytaria.hemaiwuliu.activity.UpdateAddressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.AppServer;

/** The address books, opened as MyinfoCenterActivity opens them (number 1 senders, 0 recipients). */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

	@Before
	public void setUp() throws Exception {
		Screens.fresh();
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
	}

	/** An address of user 1 in the stand-in's book; the test's own input. */
	static void seed(String id, String book, String name, String province, String city, String county) {
		// The JSON is built by concatenation, so no argument may contain a quote or backslash.
		// book becomes name_value, which puts the entry in the sender ("1") or recipient ("0")
		// book, while uid, tel and address are fixed.
		addresses().add(JSONObject.parseObject("{\"id\":\"" + id + "\",\"uid\":\"1\",\"name_value\":\"" + book
				+ "\",\"name\":\"" + name + "\",\"tel\":\"13700000003\",\"province\":\"" + province + "\",\"city\":\""
				+ city + "\",\"county\":\"" + county + "\",\"address\":\"1号\"}"));
	}

	static JSONArray addresses() {
		return AppServer.db.getJSONArray("addresses");
	}

	/** The book's list once its first page has come in (the page is asked for 10 ms after resume). */
	static ListView loaded(SenderActivity book) throws Exception {
		final ListView list = ((PullToRefreshListView) book.findViewById(R.id.lv_sender_address)).getRefreshableView();
		// Advancing 20 ms of looper time covers the 10 ms delay, and the wait then lasts until the
		// loading dialog has closed.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	/** The list's row that shows the text, laid out afresh. */
	static View row(ListView list, String text) {
		// populateItems lays out the adapter's current rows, so the list is searched as it now is.
		// findItemContainingText returns null when no row matches.
		shadowOf(list).populateItems();
		return shadowOf(list).findItemContainingText(text);
	}

	/** Saves the region picker's choice: its first entries unless the test moved it. */
	static void pickRegion() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the dialog's button posted, so the chosen region is on screen when
		// the call returns.
		ShadowLooper.idleMainLooper();
	}

	private static ActivityController<SenderActivity> book(int number) {
		// The number extra picks the book: 1 for senders, 0 for recipients.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SenderActivity.class).putExtra("number", number);
		return Robolectric.buildActivity(SenderActivity.class, intent).setup();
	}

	private static void type(View screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void addToTheSenderBook() throws Exception {
		ActivityController<SenderActivity> controller = book(1);
		SenderActivity book = controller.get();
		loaded(book);
		assertEquals("发件人地址薄", ((TextView) book.findViewById(R.id.title)).getText().toString());
		// With nothing seeded the book is empty, and tv_data is visible.
		assertEquals(View.VISIBLE, book.findViewById(R.id.tv_data).getVisibility());

		book.findViewById(R.id.btn_addsender).performClick();
		AddSenderActivity add = Screens.next(book, AddSenderActivity.class);
		View form = add.getWindow().getDecorView();
		add.findViewById(R.id.btn_preservation).performClick();
		assertEquals("发件人姓名不能为空", ShadowToast.getTextOfLatestToast());

		type(form, R.id.et_sender, "张三");
		type(form, R.id.et_phone, "13800000001");
		add.findViewById(R.id.tv_address).performClick();
		// Left untouched, the picker keeps its first entries, which give 北京市|北京市|东城区.
		pickRegion();
		assertEquals("北京市|北京市|东城区", ((TextView) add.findViewById(R.id.tv_city)).getText().toString());
		type(form, R.id.et_address, "建国路1号");
		add.findViewById(R.id.btn_preservation).performClick();
		// Saving waits on the server. The activity's dialog then asks whether to add another, and
		// its cancel button closes the form.
		Screens.until(() -> add.dialog.isShowing());
		assertEquals("添加成功,是否需要继续添加？", ((TextView) add.dialog.findViewById(R.id.tvfails)).getText().toString());
		add.dialog.findViewById(R.id.btn_canel).performClick();
		assertTrue(add.isFinishing());

		JSONObject saved = addresses().getJSONObject(0);
		assertEquals("1", saved.getString("uid"));
		assertEquals("1", saved.getString("name_value"));
		assertEquals("东城区", saved.getString("county"));
		// Pausing and resuming asks for the first page again, so the new entry is listed. Its row
		// joins province, city, county and address with no separators.
		controller.pause().resume();
		ListView list = loaded(book);
		assertEquals(View.VISIBLE, row(list, "北京市北京市东城区建国路1号").getVisibility());
	}

	@Test
	public void editFromTheRowMenu() throws Exception {
		seed("1", "0", "李四", "上海市", "上海市", "黄浦区");
		SenderActivity book = book(0).get();
		ListView list = loaded(book);
		View row = row(list, "李四");
		row.findViewById(R.id.ib_check).performClick();
		// The row is looked up again after the click, because laying the list out again can hand
		// back a different view.
		row = row(list, "李四");
		assertEquals(View.VISIBLE, row.findViewById(R.id.laout_menu).getVisibility());

		row.findViewById(R.id.tv_update).performClick();
		UpdateAddressActivity update = Screens.next(book, UpdateAddressActivity.class);
		// The edit form starts from the row's address, with the region joined by |.
		assertEquals("上海市|上海市|黄浦区", ((TextView) update.findViewById(R.id.tv_city)).getText().toString());
		type(update.getWindow().getDecorView(), R.id.et_sender, "李四新");
		update.findViewById(R.id.btn_preservation).performClick();
		Screens.until(update::isFinishing);
		assertEquals("李四新", addresses().getJSONObject(0).getString("name"));
		// Editing keeps the entry in the recipient book.
		assertEquals("0", addresses().getJSONObject(0).getString("name_value"));
	}

	@Test
	public void deleteFromTheRowMenu() throws Exception {
		seed("1", "0", "李四", "上海市", "上海市", "黄浦区");
		seed("2", "0", "王五", "浙江省", "杭州市", "滨江区");
		ListView list = loaded(book(0).get());
		row(list, "李四").findViewById(R.id.ib_check).performClick();
		// The menu that ib_check opens holds tv_Delete. Deletion waits for the server's success
		// toast, after which only 王五 remains and no list row holds 李四.
		row(list, "李四").findViewById(R.id.tv_Delete).performClick();
		Screens.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, addresses().size());
		assertEquals("王五", addresses().getJSONObject(0).getString("name"));
		assertEquals(-1, shadowOf(list).findIndexOfItemContainingText("李四"));
	}
}
