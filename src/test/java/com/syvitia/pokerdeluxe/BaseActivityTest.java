/*
 * Checks that a screen requiring login, opened while logged out, starts the welcome screen and
 * finishes itself.
 */
package com.syvitia.pokerdeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.settings.ActivitySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void aScreenThatNeedsLoginGoesBackToWelcome() {
		// Forces the logged-out state on the shared application before the screen is created.
		MyApplication.getInstance().setLogin(false);
		Activity settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		Intent next = shadowOf(settings).getNextStartedActivity();
		// If nothing was started, getNextStartedActivity returns null and this line fails with a
		// NullPointerException.
		assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}
}
