package com.syvitia.pokerdeluxe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowActivity;

/**
 * The application Robolectric runs for tests and the start (robolectric.properties). It plays what
 * Robolectric leaves out: the sticky connectivity broadcast (ActivityWelcome fetches the server config
 * on it) and the answer to runtime permission requests: granted when the manifest declares them, else denied.
 */
public class HostApplication extends MyApplication {
	/**
	 * Compared by identity: each request is answered once, even if its screen resumes again.
	 */
	private final Set<ShadowActivity.PermissionsRequest> answered =
			Collections.newSetFromMap(new IdentityHashMap<ShadowActivity.PermissionsRequest, Boolean>());
	/** Each screen not yet destroyed: 1 created or stopped, 2 started or paused, 3 resumed. */
	private final Map<Activity, Integer> live = new LinkedHashMap<Activity, Integer>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Sticky, so receivers registered later still get it at once.
		sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(final Activity activity) {
				live.put(activity, 3);
				final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
				// add is false for a request already answered.
				if (request != null && answered.add(request)) {
					// Posted instead of called, so the answer comes after onResume has returned.
					new Handler(Looper.getMainLooper()).post(() -> answer(activity, request));
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle state) {
				live.put(activity, 1);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				live.put(activity, 2);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				live.put(activity, 2);
			}

			@Override
			public void onActivityStopped(Activity activity) {
				live.put(activity, 1);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				live.remove(activity);
			}
		});
	}

	/** Robolectric calls this as each test ends: screens the test left alive are paused, stopped and
	 * destroyed, as Android would, so that they hear nothing of later tests. */
	@Override
	public void onTerminate() {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// A copy, because the destroy callbacks remove entries from live. Screens are closed in
		// the order they were created.
		for (Activity a : new ArrayList<Activity>(live.keySet())) {
			if (live.get(a) == 3) {
				in.callActivityOnPause(a);
			}
			// Read again after the pause: onActivityPaused has set the state to 2, so a resumed
			// screen is then stopped too.
			if (live.get(a) == 2) {
				in.callActivityOnStop(a);
			}
			in.callActivityOnDestroy(a);
		}
		super.onTerminate();
	}

	private void answer(Activity activity, ShadowActivity.PermissionsRequest request) {
		List<String> declared;
		try {
			String[] names = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			declared = names == null ? Collections.<String>emptyList() : Arrays.asList(names);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		int[] results = new int[request.requestedPermissions.length];
		for (int i = 0; i < results.length; i++) {
			if (declared.contains(request.requestedPermissions[i])) {
				// The grant is also recorded on the application, so later permission checks see
				// it.
				shadowOf(this).grantPermissions(request.requestedPermissions[i]);
				results[i] = PackageManager.PERMISSION_GRANTED;
			} else {
				results[i] = PackageManager.PERMISSION_DENIED;
			}
		}
		// The screen may have been destroyed between the post and this run.
		if (!activity.isDestroyed()) {
			activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		}
	}
}
