/*
 * Drives WelcomeActivity and MainActivity under Robolectric, checking the screen opened after the
 * welcome delay, the tab and service each saved login gets, the city label and city picker, and
 * the double-back exit. Tests that need a login write login_info through Screens.loggedIn before
 * building MainActivity, because the activity reads it during setup. A screen opened by a tap is
 * built by Screens.next from the intent the previous screen started.
 */
package com.cytaria.hemaiwuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.activity.DriverInfoActivity;
import com.cytaria.hemaiwuliu.activity.WelcomeActivity;
import com.cytaria.hemaiwuliu.fragment.CarownerFragment;
import com.cytaria.hemaiwuliu.fragment.CustomerFragment;
import com.cytaria.hemaiwuliu.service.TimerService;
import com.eltetor.list.main.CityList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Runs before every test, so server data changed by one test never reaches the next.
	 */
	@Before
	public void setUp() throws Exception {
		Screens.fresh();
	}

	@Test
	public void welcomeOpensMainWithTheCustomerTab() {
		// Closed with back before the delay ends, the welcome screen opens nothing.
		WelcomeActivity left = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		left.finish();
		// Advancing the main looper three seconds runs the delayed post that would start the next
		// screen; the activity has already finished, so no start is recorded.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(left).getNextStartedActivity());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Screens.next asserts that the started intent names MainActivity, then builds the
		// activity from that intent.
		MainActivity main = Screens.next(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());

		// The first fragment in the manager is the shown tab; no login_info was saved here, so it
		// is the customer one.
		CustomerFragment customer = (CustomerFragment) main.getSupportFragmentManager().getFragments().get(0);
		assertTrue(customer.isVisible());
		GridView grid = (GridView) customer.getView().findViewById(R.id.gv_list);
		assertEquals(6, grid.getAdapter().getCount());
	}

	@Test
	public void aDriverGetsTheCarownerTabAndItsTimerService() {
		// Written before MainActivity is built, so setup picks the carowner tab from this record:
		// id "2", type "1", state "2".
		Screens.loggedIn("13900000002", "123456", "2", "1", "2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof CarownerFragment);
		// The service start is recorded on the application's shadow, not on the activity's.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TimerService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void aNonDriverTappingTheCarownerTabGetsDriverInfo() {
		// No login was saved in this test, so the carowner tab is refused.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.carowner).performClick();
		assertEquals(DriverInfoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The customer button stays checked, so the tap opens DriverInfoActivity without switching
		// tabs.
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.customer)).isChecked());
	}

	@Test
	public void theLocatedCityShowsAndIsSaved() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView label = (TextView) main.findViewById(R.id.tv_city);
		// Screens.until keeps idling the main looper while the location reply arrives from a
		// worker thread.
		Screens.until(() -> "杭州市".equals(label.getText().toString()));
		assertEquals("杭州市", main.getSharedPreferences("city_info", 0).getString("city", null));
	}

	@Test
	public void aCityPickedInCityListShowsOnMain() throws Exception {
		org.robolectric.android.controller.ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.tv_city).performClick();
		CityList cities = Screens.next(main, CityList.class);
		android.widget.ListView list = (android.widget.ListView) cities.findViewById(R.id.city_list);
		// Every city that the location stand-in can place the user in can be picked again.
		java.util.List<Object> listed = new java.util.ArrayList<Object>();
		// Gathers every adapter item, so each gazetteer city can be looked up among them.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			listed.add(list.getAdapter().getItem(i));
		// Each line's first tab field is split on "|". Only fields with exactly two parts are
		// checked, and the part after "|" must be listed: for a line "A|B\tx", "A|B" has two
		// parts, so "B" must be an item.
		for (String place : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/gazetteer.txt")))
			if (place.split("\t")[0].split("\\|").length == 2)
				assertTrue(place, listed.contains(place.split("\\|")[1].split("\t")[0]));
		// The text of the third item is kept, so the label can be compared with it.
		String picked = (String) list.getAdapter().getItem(2);
		shadowOf(list).performItemClick(2);
		assertTrue(cities.isFinishing());

		// The label is compared only after the pause and resume, so the value checked is the one
		// shown on returning to the screen.
		controller.pause().resume();
		assertEquals(picked, ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
	}

	@Test
	public void backTwiceWithinTwoSecondsQuits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The handler is called directly with a null event; the first back only shows the toast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// No looper time passes between the presses, so the second one falls inside the two-second
		// window and finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(main.isFinishing());
	}
}
