package com.syvitia.pokerdeluxe.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;

/**
 * The game's shortcut on the home screen, asked for once: launchers do not tell whether it is
 * still there, so a preference remembers the request.
 */
public class ShortcutUtil {

	/**
	 * The flag records that a pin was asked for (or could not be), not that the shortcut is still
	 * on the home screen.
	 */
	private static final String KEY_SHORTCUT = "shortcut_requested";

	public static boolean hasShortcut(Context context) {
		return PreferencesMgr.getInstance().getBoolean(context, KEY_SHORTCUT);
	}

	/**
	 * Asks the launcher to pin a shortcut that opens ActivityWelcome; launchers that cannot pin
	 * are not asked again either.
	 */
	public static void addShortcut(Context context) {
		if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
			Intent intent = new Intent(context, ActivityWelcome.class).setAction(Intent.ACTION_MAIN);
			// The id is fixed, so every request names the same shortcut.
			ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "welcome")
					.setShortLabel(context.getString(R.string.app_name))
					.setIcon(IconCompat.createWithResource(context, R.drawable.icon))
					.setIntent(intent)
					.build();
			// No callback is passed, so whether the user accepted is never known; hence the
			// preference.
			ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
		}
		PreferencesMgr.getInstance().putBoolean(context, KEY_SHORTCUT, true);
	}
}
