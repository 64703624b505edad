/*
 * Sends GCM broadcasts into the app and checks which become notifications: an m_display of "1"
 * shows only when logged in, "0" only when logged out. A tap on a shown notification opens the
 * welcome screen.
 */
package com.syvitia.pokerdeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {

	/** A message pushed through GCM: the receiver hands it to GCMIntentService, which is run. */
	private static void push(String display, String text) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("m_display", display).putExtra("msg", text));
		TestApp.waitFor(() -> false, 100);
		// Robolectric records a started service without running it, so the test checks the
		// recorded intent and runs the service itself.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Flags 0 and start id 1 hand the recorded intent to the service's onStartCommand.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void aPushedMessageShowsWhenItsDisplayFlagMatchesTheLoginAndOpensTheApp() throws Exception {
		StubServer server = TestApp.startServer();
		try {
			NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			push("1", "Only for players online");			// logged out: not shown
			// No active notification means the online-only message was held back while logged out.
			assertEquals(0, shadowOf(nm).size());
			push("0", "Come back for your bonus");			// logged out: shown
			Notification n = shadowOf(nm).getNotification(0);
			assertEquals("Come back for your bonus", shadowOf(n).getContentText());
			// The saved Intent inside the content PendingIntent names the screen a tap opens.
			Intent open = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(ActivityWelcome.class.getName(), open.getComponent().getClassName());

			// Clears the first notification, so that index 0 and the counts below refer only to
			// pushes made while logged in.
			nm.cancelAll();
			TestApp.loginGuest(server, "Pushed");
			push("0", "Come back for your bonus");			// logged in: not shown
			assertEquals(0, shadowOf(nm).size());
			push("1", "Your table is waiting");				// logged in: shown
			assertTrue(shadowOf(shadowOf(nm).getNotification(0)).getContentText().toString().contains("table"));
		} finally {
			// Runs even when an assertion fails, so the login's shared data and the running server
			// do not carry into other tests.
			InstancesMgr.getInstance().FreeInstancesData();
			server.stop();
		}
	}
}
