/*
 * Drives the app from its welcome screen for a set number of seconds against a local StubServer,
 * whose address reaches the app through a system property. In each round it runs the pending
 * main-looper work for about a second and saves a picture of the current screen. When a screen has
 * been started, it builds that activity and carries on with it. A picture is written only when the
 * activity class changes, numbered in the order the screens appear.
 */
package com.syvitia.pokerdeluxe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start command (README): runs the launcher screen in Robolectric against the server stand-in,
 * follows each screen the app opens, and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer();
		server.start();
		System.setProperty("server_base_url", server.getBaseUrl());
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity current = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		int n = 0;
		// The run defaults to 20 s; passing -Dstart.seconds=60 runs for a minute.
		long end = System.currentTimeMillis() + Long.getLong("start.seconds", 20) * 1000;
		while (System.currentTimeMillis() < end) {
			// Twenty rounds of idling, each followed by a 50 ms sleep, give background threads
			// time to post their results back to the main looper before the picture is taken.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			n = save(current, dir, n);
			// Starts made through the application context are checked first, then starts made by
			// the current activity.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				next = shadowOf(current).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				current = Robolectric.buildActivity(cls, next).setup().get();
			}
		}
		// Covers a screen switched to in the last round, which the loop has not yet saved.
		save(current, dir, n);
		server.stop();
	}

	private static String lastSaved;

	private static int save(Activity activity, File dir, int n) throws Exception {
		String name = activity.getClass().getSimpleName();
		// Repeated calls for the same class write nothing, so the files run 00, 01, 02… across
		// visits; a class shown again after another screen is saved again.
		if (name.equals(lastSaved)) {
			return n;
		}
		lastSaved = name;
		View root = activity.getWindow().getDecorView();
		// Each size is held to at least 1 because createBitmap rejects a zero width or height, as
		// on a window not yet laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(dir, String.format("%02d-%s.png", n, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + name + " -> " + file);
		return n + 1;
	}
}
