/*
 * Drives the app's customer tab under Robolectric against the in-process AppServer, whose db JSON
 * is read after each action to confirm what was stored. The flows covered are my info with sign-in
 * points and avatar upload, an order notice raised by NoticeService and listed in my news, the
 * advice form, and the two value-added service pages. Every test begins in setUp with a fresh
 * MainActivity and reaches other screens by clicking cells of the customer grid. Screens.until is
 * called with a visible result, such as a toast or a field's text, so that assertions follow the
 * server round trip.
 */
package com.cytaria.hemaiwuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytaria.hemaiwuliu.activity.AdviceActivity;
import com.cytaria.hemaiwuliu.activity.BusinessActivity;
import com.cytaria.hemaiwuliu.activity.CollectingMoneyActivity;
import com.cytaria.hemaiwuliu.activity.InsuredTransportActivity;
import com.cytaria.hemaiwuliu.activity.MyNewsActivity;
import com.cytaria.hemaiwuliu.activity.MySetActivity;
import com.cytaria.hemaiwuliu.activity.MyinfoCenterActivity;
import com.cytaria.hemaiwuliu.activity.RecordGoodsActivity;
import com.cytaria.hemaiwuliu.activity.SenderActivity;
import com.cytaria.hemaiwuliu.bean.NewsBean;
import com.cytaria.hemaiwuliu.fragment.CustomerFragment;
import com.cytaria.hemaiwuliu.fragment.NoticeNewsFragment;
import com.cytaria.hemaiwuliu.service.NoticeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.AppServer;

/** My info, news and notices, advice and the value-added services, each from the customer tab. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/**
	 * Rebuilt in setUp for every test, so grid clicks and started-activity checks never see an
	 * earlier test's screen.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Both Screens calls run before MainActivity is built, so each test's main screen is
		// created only after the login is recorded.
		Screens.fresh();
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps a cell of the customer tab's grid and returns the screen it opens. */
	private <T extends Activity> T cell(int position, Class<T> type) {
		// The cast assumes the customer fragment is the first fragment of main; if another
		// fragment came first, this would throw ClassCastException. In these tests, position 2
		// opens my info, 3 business and 4 advice.
		CustomerFragment customer = (CustomerFragment) main.getSupportFragmentManager().getFragments().get(0);
		shadowOf((GridView) customer.getView().findViewById(R.id.gv_list)).performItemClick(position);
		return Screens.next(main, type);
	}

	/** My info, loaded: phone and points shown. */
	private MyinfoCenterActivity myInfo() throws Exception {
		// Each call taps the cell again, so two calls give two separate screens; the sign-in test
		// relies on this to sign in from a second, stale screen.
		final MyinfoCenterActivity info = cell(2, MyinfoCenterActivity.class);
		// Waiting for the shown phone means the profile load has finished before points or the
		// sign button are read.
		Screens.until(() -> "13800000001".equals(text(info, R.id.tv_tel)));
		return info;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the item of the action sheet shown last. */
	private static void sheetItem(int index) {
		// Items are indexed by their order under lLayout_content in the latest dialog; in the
		// avatar sheet, index 0 starts the camera and index 1 the gallery, as the avatar test
		// checks.
		LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		items.getChildAt(index).performClick();
	}

	private static String user1(String key) {
		// The tests treat the first user record as the logged-in customer; getString returns text,
		// so points are compared as strings such as "15".
		return AppServer.db.getJSONArray("users").getJSONObject(0).getString(key);
	}

	@Test
	public void signingInOnceGivesPointsThenIsDoneForToday() throws Exception {
		MyinfoCenterActivity first = myInfo();
		MyinfoCenterActivity second = myInfo();
		// Before signing, 10 points are shown and the button is unchecked; one sign-in adds 5,
		// giving 15.
		assertEquals("10", text(first, R.id.tv_integral));
		assertFalse(((RadioButton) first.findViewById(R.id.tv_sign)).isChecked());

		first.findViewById(R.id.tv_sign).performClick();
		Screens.until(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("15", text(first, R.id.tv_integral));

		// The stale second screen still looks unsigned, but the server refuses a repeat, so the
		// stored points stay at 15 and not 20.
		second.findViewById(R.id.tv_sign).performClick();
		Screens.until(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("15", user1("integral"));

		// Opened again: shown as signed, and opening it signs in no more.
		int toasts = ShadowToast.shownToastCount();
		MyinfoCenterActivity again = myInfo();
		// Shutting down executorService and awaiting its end lets every queued background task
		// finish, and idling the main looper then runs their UI updates, so the checked state and
		// the toast count are final.
		again.executorService.shutdown();
		assertTrue(again.executorService.awaitTermination(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) again.findViewById(R.id.tv_sign)).isChecked());
		assertEquals("15", text(again, R.id.tv_integral));
		assertEquals(toasts, ShadowToast.shownToastCount());

		// links and opened are parallel arrays, and both sender and addressee lead to
		// SenderActivity; getNextStartedActivity takes one intent per click, so each check sees
		// only that click's start.
		int[] links = { R.id.tv_sender, R.id.tv_addressee, R.id.all_order, R.id.tv_news, R.id.tv_setup };
		Class<?>[] opened = { SenderActivity.class, SenderActivity.class, RecordGoodsActivity.class,
				MyNewsActivity.class, MySetActivity.class };
		for (int i = 0; i < links.length; i++) {
			again.findViewById(links[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aNewAvatarFromTheGalleryOrTheCameraIsUploadedAndShown() throws Exception {
		MyinfoCenterActivity info = myInfo();
		// A real 2x2 PNG is written so that the picked Uri points at image data that can be
		// decoded.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE, Color.GREEN, Color.BLACK }, 2, 2,
				Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		info.findViewById(R.id.head_info).performClick();
		sheetItem(1);
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// receiveResult hands the file Uri back as the picker's result; the upload then stores a
		// path under /uploads/.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Screens.until(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		String picked = user1("photo");
		assertTrue(picked.startsWith("/uploads/"));

		// The camera writes its photo where the app asks it to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clears the gallery upload's success toast, so the later wait cannot be satisfied by it.
		ShadowToast.reset();
		info.findViewById(R.id.head_info).performClick();
		sheetItem(0);
		Intent capture = shadowOf(info).getNextStartedActivity();
		// The capture intent carries the file location the app chose, and the test later puts the
		// PNG there.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A camera that wrote no photo changes nothing: there is no photo to decode.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
		// The first camera result arrives before any file exists, so the stored photo path is
		// unchanged.
		assertEquals(picked, user1("photo"));
		// With the PNG now at the output location, the same result leads to a second upload and a
		// new stored path.
		java.nio.file.Files.copy(picture.toPath(), new File(output.getPath()).toPath());
		shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
		Screens.until(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(picked.equals(user1("photo")));

		// A fresh my info screen gets a non-null head drawable once loading ends, so the uploaded
		// avatar loads back.
		final ImageView head = (ImageView) myInfo().findViewById(R.id.head_info);
		Screens.until(() -> head.getDrawable() != null);
	}

	@Test
	public void anOrderNoticeIsPostedKeptAndListedInMyNews() throws Exception {
		// Started while nobody is logged in; then a customer of its own logs in, so that the
		// service's five-minute loop finds nothing in later tests, and the main screen starts it again.
		Screens.loggedIn("", "", "", "", "");
		// The intent is taken from the application's started-service queue and used to build the
		// service by hand.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(NoticeService.class.getName(), start.getComponent().getClassName());
		// The service gets two start requests with distinct start ids, 1 now and 2 after the order
		// is added.
		ServiceController<NoticeService> service = Robolectric.buildService(NoticeService.class, start).create().startCommand(0, 1);
		Screens.loggedIn("13800000009", "123456", "9", "0", "0");
		AppServer.db.getJSONArray("orders").add(JSON.parseObject("{oid:'201612150009',id:'9',order_type:'1'}"));
		service.startCommand(0, 2);
		service.get().executorService.shutdownNow(); // cuts the loop's five-minute wait short
		final NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is expected, for the single order added for customer 9.
		Screens.until(() -> shadowOf(notices).size() == 1);

		// getSavedIntent reads the intent wrapped in the notification's PendingIntent, so building
		// MyNewsActivity with it stands in for tapping the notice.
		Intent open = shadowOf(shadowOf(notices).getNotification(0).contentIntent).getSavedIntent();
		MyNewsActivity news = Robolectric.buildActivity(MyNewsActivity.class, open).setup().get();
		ListView list = (ListView) news.findViewById(R.id.order_News);
		// The notice comes back as the only row, with its oid and text built from that order.
		assertEquals(1, list.getAdapter().getCount());
		NewsBean row = (NewsBean) list.getAdapter().getItem(0);
		assertEquals("201612150009", row.getOid());
		assertEquals("订单号：201612150009的订单已经被签收了", row.getText());

		// The notice tab becomes the second fragment and is shown, while the order list is hidden.
		news.findViewById(R.id.rb_notice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(news.getSupportFragmentManager().getFragments().get(1) instanceof NoticeNewsFragment);
		assertTrue(news.getSupportFragmentManager().getFragments().get(1).isVisible());
		assertFalse(list.isShown());
	}

	@Test
	public void adviceOfAChosenTypeIsSent() throws Exception {
		final AdviceActivity advice = cell(4, AdviceActivity.class);
		advice.findViewById(R.id.advice_type).performClick();
		// Sheet index 3 shows the type label on screen and is stored as type "3".
		sheetItem(3);
		assertEquals("APP功能", text(advice, R.id.tv_advice_type));
		((TextView) advice.findViewById(R.id.advice_phone)).setText("13800000001");
		((TextView) advice.findViewById(R.id.advice_content)).setText("希望增加夜间配送");
		// Eight characters are typed and 92 remain, so the counter counts down from 100.
		assertEquals("您还可以输入92个字", text(advice, R.id.tv_number));

		advice.findViewById(R.id.advice_commit).performClick();
		// Finishing is the sign that the commit went through; the first complaints entry holds the
		// sent form.
		Screens.until(advice::isFinishing);
		JSONObject sent = AppServer.db.getJSONArray("complaints").getJSONObject(0);
		assertEquals("3", sent.getString("type"));
		assertEquals("希望增加夜间配送", sent.getString("content"));
	}

	@Test
	public void adviceWithAWrongPhoneOrNoContentIsNotSent() {
		AdviceActivity advice = cell(4, AdviceActivity.class);
		((TextView) advice.findViewById(R.id.advice_phone)).setText("12345");
		((TextView) advice.findViewById(R.id.advice_content)).setText("建议");
		advice.findViewById(R.id.advice_commit).performClick();
		// A five-digit phone is rejected even though content is present.
		assertEquals("请输入正确的手机格式", ShadowToast.getTextOfLatestToast());

		((TextView) advice.findViewById(R.id.advice_phone)).setText("");
		((TextView) advice.findViewById(R.id.advice_content)).setText("");
		advice.findViewById(R.id.advice_commit).performClick();
		assertEquals("请输入您的建议和意见", ShadowToast.getTextOfLatestToast());
		// Neither attempt finishes the screen, and the complaints array is still absent rather
		// than empty, since nothing was ever sent.
		assertFalse(advice.isFinishing());
		assertTrue(AppServer.db.getJSONArray("complaints") == null);
	}

	@Test
	public void bothValueAddedServicesOpenTheirPages() {
		BusinessActivity business = cell(3, BusinessActivity.class);
		business.findViewById(R.id.tv_dshk).performClick();
		// Each tap's started screen is checked against the expected class.
		assertNotNull(Screens.next(business, CollectingMoneyActivity.class));
		business.findViewById(R.id.tv_bjys).performClick();
		assertNotNull(Screens.next(business, InsuredTransportActivity.class));
	}
}
