/*
 * Walks the driver side of the app under Robolectric. It covers a customer registering a vehicle
 * with four photos, the driver centre and vehicle check, taking routes and grabbing orders, the
 * order history and its route map, withdrawals, and the location timer service. Each test resets
 * AppServer.db through Screens.fresh(), logs in a seed account where needed, and checks both the
 * screens and the records in AppServer.db. Server replies arrive later and are awaited with
 * Screens.until, while checks made on the screen are read straight from the latest toast. Private
 * fields of the app and of libraries are reached by reflection.
 */
package com.cytaria.hemaiwuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.cytaria.hemaiwuliu.activity.DriverAuthentiActivity;
import com.cytaria.hemaiwuliu.activity.DriverInfoActivity;
import com.cytaria.hemaiwuliu.activity.DriverInfoCheckActivity;
import com.cytaria.hemaiwuliu.activity.DriverLogActivity;
import com.cytaria.hemaiwuliu.activity.DriverOrderActivity;
import com.cytaria.hemaiwuliu.activity.DriverOrderNextActivity;
import com.cytaria.hemaiwuliu.activity.DriverOrderSuccessActivity;
import com.cytaria.hemaiwuliu.activity.DrivingMapActivity;
import com.cytaria.hemaiwuliu.activity.GetMoneySuccessActivity;
import com.cytaria.hemaiwuliu.activity.GetMoneyToCardActivity;
import com.cytaria.hemaiwuliu.activity.LoginActivity;
import com.cytaria.hemaiwuliu.activity.MyNewsActivity;
import com.cytaria.hemaiwuliu.activity.MySetActivity;
import com.cytaria.hemaiwuliu.activity.MyinfoCenterOfDriverActivity;
import com.cytaria.hemaiwuliu.bean.DriverOrderListInfo;
import com.cytaria.hemaiwuliu.fragment.NaviFragment;
import com.cytaria.hemaiwuliu.service.TimerService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DriversTest {

	@Before
	public void setUp() throws Exception {
		Screens.fresh();
	}

	@Test
	public void aCustomerRegistersAVehicleWithFourPhotosAndWaitsForReview() throws Exception {
		// The vehicle form is reached from MainActivity's carowner button.
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.carowner).performClick();
		DriverInfoActivity info = Screens.next(main, DriverInfoActivity.class);
		info.findViewById(R.id.car_brand_search).performClick();
		// Each choice in the brand dialog is confirmed with choose_ok. The two picks made here are
		// what the saved car later holds as style 平板货车 and total 6.8米.
		ShadowDialog.getLatestDialog().findViewById(R.id.car8).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.l5).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_ok).performClick();
		// The first button of the plate-prefix group gives the 京 that heads the saved plate
		// number.
		info.findViewById(R.id.car_num_first).performClick();
		((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.group7)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_ok).performClick();
		type(info, R.id.car_model, "解放J6");
		type(info, R.id.car_user, "王师傅");
		type(info, R.id.car_num, "A88888");
		type(info, R.id.car_user_id, "330106199001010011");
		info.findViewById(R.id.driver_next).performClick();

		DriverAuthentiActivity photos = Screens.next(info, DriverAuthentiActivity.class);
		// The photo screen joins the prefix and the typed number into the plate it shows.
		assertEquals("京A88888", text(photos, R.id.car_info3));
		// Mounted external storage lets the activity write its photo folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		// The first photo comes from the gallery, before the camera has made the photo folder.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		// A real JPEG in the cache directory is what the gallery hands back as a file Uri.
		FileOutputStream file = new FileOutputStream(picked);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
		file.close();
		photos.findViewById(R.id.photo_driving_license).performClick();
		sheetItem("相册获取");
		Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
		shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		for (int slot : new int[] { R.id.photo_driver, R.id.photo_car }) {
			photos.findViewById(slot).performClick();
			sheetItem("拍照获取");
			Intent camera = shadowOf(photos).getNextStartedActivityForResult().intent;
			// For the camera, the test writes the picture to the path named in EXTRA_OUTPUT and
			// returns no data, so the activity must read the file it asked the camera to fill.
			FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
		}
		photos.findViewById(R.id.photo_car_other).performClick();
		sheetItem("相册获取");
		Intent gallery = shadowOf(photos).getNextStartedActivityForResult().intent;
		// This gallery result carries the bitmap in the data extra instead of a Uri, which covers
		// the other way a picture can arrive.
		shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		photos.findViewById(R.id.driver_save).performClick();

		Screens.until(() -> "信息上传成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
		// Once the upload succeeds, the app sends the user back to LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
		JSONObject user = AppServer.db.getJSONArray("users").getJSONObject(0);
		// The user's type and state both become 1 while the vehicle awaits review.
		assertEquals(Arrays.asList("1", "1"), Arrays.asList(user.getString("type"), user.getString("state")));
		JSONObject car = user.getJSONObject("car");
		assertEquals(Arrays.asList("330106199001010011", "王师傅", "京A88888", "平板货车", "6.8米", "解放J6"),
				Arrays.asList(car.getString("card"), car.getString("name"), car.getString("number"),
						car.getString("style"), car.getString("total"), car.getString("model")));
		for (String part : new String[] { "c_dirve", "c_license", "c_photo1", "c_photo2" }) {
			// Each of the four stored photo URLs must open and yield at least one byte.
			InputStream in = new URL(car.getString(part)).openStream();
			assertTrue(part, in.read() >= 0);
			in.close();
		}
	}

	@Test
	public void aMissingVehicleFieldOrPhotoIsAskedFor() throws Exception {
		// car_user_id is left empty, so the form is refused and no screen opens.
		DriverInfoActivity info = Robolectric.buildActivity(DriverInfoActivity.class).setup().get();
		type(info, R.id.car_model, "解放J6");
		type(info, R.id.car_user, "王师傅");
		type(info, R.id.car_num, "A88888");
		info.findViewById(R.id.driver_next).performClick();
		assertEquals("请将车辆信息补充完整", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());

		Intent intent = new Intent().putExtra("car_model", "解放J6").putExtra("car_user", "王师傅")
				.putExtra("car_num", "京A88888").putExtra("car_user_id", "330106199001010011")
				.putExtra("car_brand_style", "平板货车").putExtra("car_brand_length", "6.8米");
		// The photo screen is started with the extras the vehicle form passes. Saving with no
		// photos is refused.
		DriverAuthentiActivity photos = Robolectric.buildActivity(DriverAuthentiActivity.class, intent).setup().get();
		photos.findViewById(R.id.driver_save).performClick();
		assertEquals("缺少图片信息，请补充完善", ShadowToast.getTextOfLatestToast());

		// Four photos shown, but a file stands where the photo folder goes: nothing is uploaded.
		File folder = new File((String) field(photos, "photoPath"));
		// The folder is renamed aside and an empty file is put at its path. The finally block
		// deletes that file and restores the folder.
		File kept = new File(folder.getPath() + ".kept");
		folder.renameTo(kept);
		try {
			folder.createNewFile();
			for (int slot : new int[] { R.id.photo_driving_license, R.id.photo_driver, R.id.photo_car, R.id.photo_car_other }) {
				photos.findViewById(slot).performClick();
				sheetItem("相册获取");
				Intent gallery = shadowOf(photos).getNextStartedActivityForResult().intent;
				// Small bitmaps sent through the data extra fill all four slots.
				shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK,
						new Intent().putExtra("data", Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888)));
			}
			Screens.loggedIn("13800000001", "123456", "1", "0", "0");
			photos.findViewById(R.id.driver_save).performClick();
			// With a file standing at the folder's path the pictures cannot be written, and saving
			// ends in the toast that asks for them again.
			assertEquals("图片保存失败，请重新选择图片", ShadowToast.getTextOfLatestToast());
		} finally {
			folder.delete();
			kept.renameTo(folder);
		}
	}

	@Test
	public void theDriverCentreShowsTheAccountItsLinksAndTheApprovedVehicle() throws Exception {
		Screens.loggedIn("13900000002", "123456", "2", "1", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Grid item 2 opens the driver centre.
		shadowOf((GridView) main.findViewById(R.id.car_list)).performItemClick(2);
		final MyinfoCenterOfDriverActivity centre = Screens.next(main, MyinfoCenterOfDriverActivity.class);
		// The balance arrives from the server, so the test waits for it before reading the other
		// fields.
		Screens.until(() -> "500.00".equals(text(centre, R.id.money_driver)));
		assertEquals("13900000002", text(centre, R.id.name_driver));
		assertEquals("20", text(centre, R.id.updatePass_driver));

		centre.findViewById(R.id.getMoney_driver).performClick();
		// The withdraw button passes the shown balance on as the money extra.
		assertEquals("500.00", shadowOf(centre).getNextStartedActivity().getStringExtra("money"));
		int[] links = { R.id.all_order_driver, R.id.tv_news_driver, R.id.tv_setup_driver };
		Class<?>[] screens = { DriverLogActivity.class, MyNewsActivity.class, MySetActivity.class };
		// links and screens are parallel arrays: the i-th link must start the i-th screen.
		for (int i = 0; i < links.length; i++) {
			centre.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		}
		centre.findViewById(R.id.tv_setup_driverinfo).performClick();
		final DriverInfoCheckActivity check = Screens.next(centre, DriverInfoCheckActivity.class);
		// The check screen fills in from the server, so its ID-card field is awaited first.
		Screens.until(() -> "110101198001010011".equals(text(check, R.id.tv_card_i)));
		assertEquals("审核通过", text(check, R.id.tv_car_state));
		assertEquals("4.2米", text(check, R.id.tv_total_i));
		// An approved vehicle hides the upload-again button.
		assertEquals(View.GONE, check.findViewById(R.id.btn_toupload_again).getVisibility());
	}

	@Test
	public void aRefusedUserWithoutVehicleIsToldAndCanUploadAgain() throws Exception {
		Screens.loggedIn("13800000001", "123456", "1", "0", "0");
		DriverInfoCheckActivity check = Robolectric.buildActivity(DriverInfoCheckActivity.class).setup().get();
		// Customer 1 has no vehicle, so the check screen toasts that none is registered, shows the
		// refused state and offers a way back to DriverInfoActivity.
		Screens.until(() -> "您还未登记车辆信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未通过", text(check, R.id.tv_car_state));
		check.findViewById(R.id.btn_toupload_again).performClick();
		assertEquals(DriverInfoActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anApprovedDriverTakesOrdersOnARouteAndSeesItsOrders() throws Exception {
		Screens.loggedIn("13900000020", "123456", "20", "1", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Grid item 0 opens a dialog whose btn_write_order leads to the route form.
		shadowOf((GridView) main.findViewById(R.id.car_list)).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_write_order).performClick();
		DriverOrderActivity order = Screens.next(main, DriverOrderActivity.class);
		order.findViewById(R.id.search_fromplace).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker provinces = (NumberPicker) picker.findViewById(R.id.wheelcity_country);
		// The province's index is looked up by name in the picker's displayed values.
		int zhejiang = Arrays.asList(provinces.getDisplayedValues()).indexOf("浙江省");
		provinces.setValue(zhejiang);
		// NumberPicker.setValue does not notify the change listener, so the test calls it by hand
		// to let the picker follow the new province.
		shadowOf(provinces).getOnValueChangeListener().onValueChange(provinces, 0, zhejiang);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog posted, so et_from is set.
		shadowOf(Looper.getMainLooper()).idle();
		order.findViewById(R.id.search_toplace).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("浙江省|杭州市", text(order, R.id.et_from));
		// Confirming the destination picker unchanged gives 不限.
		assertEquals("不限", text(order, R.id.et_to));

		order.findViewById(R.id.order_next).performClick();
		Screens.until(() -> shadowOf(order).peekNextStartedActivity() != null);
		final DriverOrderNextActivity orders = Screens.next(order, DriverOrderNextActivity.class);
		// The route's list shows one order. Meanwhile the route form itself has started
		// DriverOrderSuccessActivity with the chosen route.
		Screens.until(() -> ((ListView) orders.findViewById(R.id.lv_orders)).getCount() == 1);
		DriverOrderSuccessActivity success = Screens.next(order, DriverOrderSuccessActivity.class);
		assertEquals("浙江省|杭州市", text(success, R.id.tv_from_success));
		assertEquals("不限", text(success, R.id.tv_to_success));

		order.findViewById(R.id.order_next).performClick();
		// Asking again once a route is taken is refused with a toast.
		Screens.until(() -> "您已完成接单，当前工作人员正在为您配货请稍等".equals(ShadowToast.getTextOfLatestToast()));

		// Grabbing the route's order ends the route: "01" while it is in transit; once it is signed
		// the driver takes a new route and sees its orders.
		final ListView list = (ListView) orders.findViewById(R.id.lv_orders);
		// Rows are counted as child views so that the row's own button can be clicked.
		Screens.until(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.btn_get).performClick();
		Screens.until(() -> "抢单成功！".equals(ShadowToast.getTextOfLatestToast()));
		Screens.next(orders, DriverOrderSuccessActivity.class);
		order.findViewById(R.id.order_next).performClick();
		// While an order is being carried, a new route is refused.
		Screens.until(() -> "当前车辆已载货，完成运输方可再接单".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject carried = AppServer.db.getJSONArray("orders").getJSONObject(0);
		// The test adds a copy of the carried order under a new oid, with type 4 and no cid, and
		// gives the carried one type 1. The next route is then allowed and lists the copy as its
		// one order.
		JSONObject waiting = JSONObject.parseObject(carried.toJSONString());
		waiting.putAll(JSONObject.parseObject("{oid:'201612150006',order_type:'4',cid:''}"));
		AppServer.db.getJSONArray("orders").add(waiting);
		carried.put("order_type", "1");
		order.findViewById(R.id.order_next).performClick();
		Screens.until(() -> shadowOf(order).peekNextStartedActivity() != null);
		final DriverOrderNextActivity next = Screens.next(order, DriverOrderNextActivity.class);
		Screens.until(() -> ((ListView) next.findViewById(R.id.lv_orders)).getCount() == 1);
	}

	@Test
	public void aLoadedCarMustGiveItsRemainingSpace() {
		// No login is needed: choosing the partly loaded option without entering the remaining
		// space is refused on the screen.
		DriverOrderActivity order = Robolectric.buildActivity(DriverOrderActivity.class).setup().get();
		order.findViewById(R.id.rb_car_some_empty).performClick();
		order.findViewById(R.id.order_next).performClick();
		assertEquals("车辆有货的情况下，必须输入剩余空间!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGrabbedOrderGoesInTransitAndIntoTheHistory() throws Exception {
		Screens.loggedIn("13900000020", "123456", "20", "1", "2");
		// The route extras are those the route form passes.
		Intent route = new Intent().putExtra("from", "浙江省|杭州市").putExtra("to", "不限");
		final DriverOrderNextActivity orders = Robolectric.buildActivity(DriverOrderNextActivity.class, route).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.lv_orders);
		Screens.until(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("浙江省杭州市西湖区文三路100号", text(row, R.id.tv_list_from));
		// The row shows the order's total as 4.06 and its price as 0.01元.
		assertEquals("4.06", text(row, R.id.tv_list_total));
		assertEquals("0.01元", text(row, R.id.tv_list_price));
		row.findViewById(R.id.btn_get).performClick();

		Screens.until(() -> "抢单成功！".equals(ShadowToast.getTextOfLatestToast()));
		DriverOrderSuccessActivity success = Screens.next(orders, DriverOrderSuccessActivity.class);
		assertEquals("浙江省杭州市上城区解放路20号", text(success, R.id.tv_to_success));
		JSONObject grabbed = AppServer.db.getJSONArray("orders").getJSONObject(0);
		// Grabbing assigns the order to driver 20, moves it to type 2 and records a
		// longitude,latitude pair as its logistics_record.
		assertEquals(Arrays.asList("20", "2", "120.1320,30.2600"), Arrays.asList(grabbed.getString("cid"),
				grabbed.getString("order_type"), grabbed.getString("logistics_record")));
		DriverLogActivity log = Robolectric.buildActivity(DriverLogActivity.class).setup().get();
		DriverOrderListInfo carried = historyRow(log);
		// The history shows type 2 under its in-transit label.
		assertEquals(Arrays.asList("201612150001", "运送中..."), Arrays.asList(carried.getOid(), carried.getOrder_type()));

		// Pulled down with no network: the rows stay and the pull ends.
		ConnectivityManager network = (ConnectivityManager) log.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refresh takes its no-network path.
		shadowOf(network).setActiveNetworkInfo(null);
		PullToRefreshListView pulled = (PullToRefreshListView) log.findViewById(R.id.lv_driver_log);
		// The library keeps the refresh listener in a private field, so the test reads it by
		// reflection and calls it directly.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		// setRefreshing puts the view into its refreshing state, so the test can check that the
		// failed pull ends it.
		pulled.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener2<?>) listener.get(pulled)).onPullDownToRefresh(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("网络出现问题", ShadowToast.getTextOfLatestToast());
		assertFalse(pulled.isRefreshing());
		// The first row is unchanged by the failed pull.
		assertEquals(carried, historyRow(log));
	}

	@Test
	public void aHistoryRowShowsTheDrivingRouteOfItsOrder() throws Exception {
		Screens.loggedIn("13900000002", "123456", "2", "1", "2");
		JSONObject order = AppServer.db.getJSONArray("orders").getJSONObject(1);
		// Order 1 is given full sender and receiver regions and streets, so a route can be planned
		// between them.
		order.putAll(JSONObject.parseObject("{fpcc:'北京市|北京市|东城区',faddress:'建国路1号',spcc:'上海市|上海市|黄浦区',saddress:'南京东路1号'}"));
		DriverLogActivity log = Robolectric.buildActivity(DriverLogActivity.class).setup().get();
		historyRow(log);
		PullToRefreshListView list = (PullToRefreshListView) log.findViewById(R.id.lv_driver_log);
		// Position 1 is the first data row, because position 0 belongs to the pull-to-refresh
		// header.
		shadowOf(list.getRefreshableView()).performItemClick(1);
		DrivingMapActivity map = Screens.next(log, DrivingMapActivity.class);
		assertEquals("上海市黄浦区南京东路1号", text(map, R.id.tv_doit_to));
		final NaviFragment navi = (NaviFragment) map.getSupportFragmentManager().findFragmentById(R.id.navi_map_content);
		final Field route = NaviFragment.class.getDeclaredField("route");
		route.setAccessible(true);
		// The route is planned asynchronously, so the wait lasts until NaviFragment has stored it.
		Screens.until(() -> route.get(navi) != null);
		DrivingRouteLine line = (DrivingRouteLine) route.get(navi);
		// The first point's latitude and the last point's longitude must match the expected ends
		// to within 1e-6.
		assertEquals(39.9288, line.getPoints().get(0).latitude, 1e-6);
		assertEquals(121.4846, line.getPoints().get(line.getPoints().size() - 1).longitude, 1e-6);
		// Each point of the route, start and end markers included, is drawn inside the map view.
		MapView view = (MapView) navi.getView().findViewById(R.id.map_doit);
		// The map's centre target and zoom are private, so both are read through field.
		LatLng centre = (LatLng) field(view.getMap(), "target");
		// Pixels per degree are 256 · 2^zoom / 360. At zoom 10 that is 256 × 1024 / 360 ≈ 728.2.
		// The same linear scale is applied to latitude.
		double scale = 256 * Math.pow(2, (Float) field(view.getMap(), "zoom")) / 360;
		for (LatLng p : line.getPoints()) {
			// Each point is placed relative to the centre, with y growing downwards, and must sit
			// at least 10 pixels inside every edge.
			double x = view.getWidth() / 2.0 + (p.longitude - centre.longitude) * scale;
			double y = view.getHeight() / 2.0 - (p.latitude - centre.latitude) * scale;
			assertTrue(x >= 10 && x <= view.getWidth() - 10 && y >= 10 && y <= view.getHeight() - 10);
		}
	}

	@Test
	public void aDriverWithdrawsToACardAndTheBalanceDrops() throws Exception {
		Screens.loggedIn("13900000002", "123456", "2", "1", "2");
		// The balance comes in as the money extra, in the form the driver centre passes it.
		GetMoneyToCardActivity withdraw = Robolectric.buildActivity(GetMoneyToCardActivity.class,
				new Intent().putExtra("money", "500.00")).setup().get();
		type(withdraw, R.id.et_cardnum, "6222020200000000006");
		type(withdraw, R.id.et_moneynum, "120.5");
		withdraw.findViewById(R.id.btn_sure_getmoney).performClick();
		Screens.until(() -> shadowOf(withdraw).peekNextStartedActivity() != null);
		GetMoneySuccessActivity success = Screens.next(withdraw, GetMoneySuccessActivity.class);
		assertEquals("6222020200000000006", text(success, R.id.tv_bank_card));
		assertEquals("120.5", text(success, R.id.success_money));
		// The server keeps the new balance with two decimals on the seed's second user: 500.00 −
		// 120.5 = 379.50.
		assertEquals("379.50", AppServer.db.getJSONArray("users").getJSONObject(1).getString("money"));
	}

	@Test
	public void aWithdrawalOverTheBalanceOrToAWrongCardIsRefused() {
		GetMoneyToCardActivity withdraw = Robolectric.buildActivity(GetMoneyToCardActivity.class,
				new Intent().putExtra("money", "500.00")).setup().get();
		type(withdraw, R.id.et_cardnum, "6222020200000000006");
		type(withdraw, R.id.et_moneynum, "600");
		withdraw.findViewById(R.id.btn_sure_getmoney).performClick();
		// 600 exceeds the 500.00 balance. Both refusals are read at once, so both checks run on
		// the screen, and 100 to the card ending in 7 passes the amount check but fails the card
		// check.
		assertEquals("转账金额不能大于您的剩余总额！", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.et_cardnum, "6222020200000000007");
		type(withdraw, R.id.et_moneynum, "100");
		withdraw.findViewById(R.id.btn_sure_getmoney).performClick();
		assertEquals("卡号有误，请检查修改", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachFixOfTheTimerServiceBecomesThePlaceOfTheOrderInTransit() throws Exception {
		Screens.loggedIn("13900000002", "123456", "2", "1", "2");
		// Flags 0 and start id 1 start the timer. Its first fix becomes the logistics_record of
		// orders[1], the order driver 2 is carrying.
		ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
		final JSONObject carried = AppServer.db.getJSONArray("orders").getJSONObject(1);
		Screens.until(() -> "120.1551,30.2741".equals(carried.getString("logistics_record")));

		// Another driver logs in and the main screen starts the service again: the next hourly fix is his.
		Screens.loggedIn("13900000020", "123456", "20", "1", "2");
		// With driver 20 logged in, a second start id plus an hour of looper time brings the next
		// fix, which lands in the location of users[2].
		timer.startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.HOURS);
		final JSONObject driver = AppServer.db.getJSONArray("users").getJSONObject(2);
		Screens.until(() -> "120.1551,30.2741".equals(driver.getString("location")));

		// Stopped, it locates and uploads no more.
		timer.destroy();
		// After destroy, the location client is stopped and the executor is shut down.
		assertFalse(((com.baidu.location.LocationClient) field(timer.get(), "mLocClient")).isStarted());
		assertTrue(timer.get().executorService.isShutdown());
	}

	private static Object field(Object of, String name) throws Exception {
		// getDeclaredField looks only at the object's own runtime class, so an inherited field
		// throws NoSuchFieldException.
		Field field = of.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(of);
	}

	private static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the item of the action sheet shown last. */
	private static void sheetItem(String item) {
		LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		// Every child whose text matches is clicked, and nothing is clicked when none matches.
		// Every child must be a TextView for the cast to hold.
		for (int i = 0; i < items.getChildCount(); i++)
			if (item.equals(((TextView) items.getChildAt(i)).getText().toString()))
				items.getChildAt(i).performClick();
	}

	/** The first row of the history, once it has loaded. */
	private static DriverOrderListInfo historyRow(DriverLogActivity log) throws Exception {
		final ListView list = ((PullToRefreshListView) log.findViewById(R.id.lv_driver_log)).getRefreshableView();
		// The wait ends only once the pull-to-refresh view has wrapped the adapter with its header
		// and the wrapped adapter holds rows. Item 0 of the wrapped adapter skips that header.
		Screens.until(() -> list.getAdapter() instanceof HeaderViewListAdapter
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		return (DriverOrderListInfo) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
	}
}
