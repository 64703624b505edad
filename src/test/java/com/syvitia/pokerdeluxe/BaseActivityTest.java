package com.syvitia.pokerdeluxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.settings.ActivitySettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void aScreenThatNeedsLoginGoesBackToWelcome() {
		MyApplication.getInstance().setLogin(false);
		Activity settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(ActivityWelcome.class.getName(), next.getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void alertButtonsCallBackThenDismiss() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Integer> calls = new ArrayList<Integer>();
		DialogAlert alert = new DialogAlert(activity);
		alert.setText("Title", "Message");
		alert.setPositiveClickListener((DialogInterface d, int which) -> calls.add(which), "Yes");
		alert.setNegtiveClickListener((DialogInterface d, int which) -> calls.add(which), "No");
		alert.show();
		alert.findViewById(R.id.dialog_alert_close).performClick();
		assertFalse(alert.isShowing());
		alert.setSignleBtn(true);
		alert.show();
		assertEquals(View.GONE, alert.findViewById(R.id.dialog_alert_close).getVisibility());
		alert.findViewById(R.id.dialog_alert_okay).performClick();
		assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), calls);
	}
}
