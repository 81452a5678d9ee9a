/*
 * Walks the app from its launcher screen onward. start() builds each screen through show(), which
 * sets up the activity, runs the main looper and saves a picture of it. It then follows the Intent
 * that screen started, until a screen starts none. The last screen is saved a second time after a
 * pause. save() draws the window's decor view into a bitmap and writes it as a PNG named after the
 * activity class.
 */
package com.cytaria.hemaiwuliu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: `mvn -B test -Dtest=Start`. It starts the server
 * stand-in, launches the manifest's launcher activity, lets the welcome delay pass, and saves a PNG
 * of each screen it shows under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AppServer.start();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Null when the manifest declares no launcher activity, and show() then fails with a
		// NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity screen = show(launch);
		// Moves the main looper's clock three seconds ahead and runs what falls due, so a screen
		// that starts the next one after a delay has done so before the loop checks.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next;
		// Takes one started Intent off the newest screen's queue. Further intents an earlier
		// screen started are never followed.
		while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
			screen = show(next);
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		}
		// The last screen again once its worker threads (such as the city's location) have answered.
		Thread.sleep(2500);
		// Runs what the worker threads posted during the sleep, without moving the clock.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		save(screen);
	}

	private static Activity show(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		save(activity);
		return activity;
	}

	private static void save(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Kept at least 1x1, because createBitmap rejects a zero width or height, which a decor
		// view that has not been laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// A class shown twice overwrites its own file, so the file keeps the last picture.
		File file = new File(dir, activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file);
	}
}
