/*
 * Static helpers shared by the tests: restarting AppServer on its seed data, writing login_info,
 * polling the main looper until a condition holds, and building the activity that another one
 * started.
 */
package com.cytaria.hemaiwuliu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.AppServer;

/** What the tests share: the server stand-in, login state, waiting for worker threads, screen to screen. */
public final class Screens {

	private Screens() {
	}

	/** The server stand-in runs, holding its seed data only. */
	public static void fresh() throws Exception {
		// Starting and then resetting puts a server left running from an earlier test back to its
		// seed data.
		AppServer.start();
		AppServer.reset();
	}

	/** Saves login_info as the app's own saveAccount does: seed user 1 is a customer, 2 an approved driver. */
	public static void loggedIn(String tel, String pwd, String id, String type, String state) {
		// commit writes at once, so an activity built right after reads this login.
		RuntimeEnvironment.getApplication().getSharedPreferences("login_info", 0).edit()
				.putString("phoneNum", tel).putString("pwd", pwd).putString("id", id)
				.putString("type", type).putString("state", state).commit();
	}

	/** Runs the main looper until the condition holds, while worker threads do their requests. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// A 15-second wall-clock limit; each round runs the main looper, checks the condition,
		// then sleeps 20 ms so worker threads can finish their requests.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
		}
	}

	/** The activity that `from` started last, built and shown; it must be of the given type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Idling once more runs the work the new screen posted during setup.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
