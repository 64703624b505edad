package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The start and the login jobs, from ActivityWelcome through its real views against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WelcomeTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The welcome screen once it shows its login choices. */
	private ActivityWelcome welcome() throws Exception {
		ActivityWelcome a = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		assertTrue("login choices shown", TestApp.waitFor(() -> a.findViewById(R.id.welcome_root).getVisibility() == View.VISIBLE, 10000));
		return a;
	}

	/** Waits for the app to start an activity of the class. */
	private static Intent started(Activity from, Class<? extends Activity> cls) throws Exception {
		Intent[] found = new Intent[1];
		TestApp.waitFor(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i == null) {
				i = shadowOf(from).getNextStartedActivity();
			}
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				found[0] = i;
			}
			return found[0] != null;
		}, 15000);
		return found[0];
	}

	@Test
	public void guestLoginReachesHome() throws Exception {
		ActivityWelcome a = welcome();
		a.findViewById(R.id.welcome_guest_login).performClick();
		assertTrue(started(a, ActivityHome.class) != null);
	}
}
