package com.syvitia.pokerdeluxe.modules.livesupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.settings.SettingEmailFragment;

/**
 * Live support: the support questions of SettingEmailFragment, where choosing one opens an e-mail
 * to support. With the "login" extra it is opened from the welcome screen, before any login, so
 * it neither needs a login nor plays music.
 */
public class ActivityLiveSupport extends BaseActivity {

	public static void toLiveSupport(Activity activity, boolean fromLogin) {
		Intent intent = new Intent(activity, ActivityLiveSupport.class);
		// The extra is always set, so a false value means the in-game entry.
		intent.putExtra("login", fromLogin);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so they are already in place when the base onCreate runs.
		if (getIntent().getBooleanExtra("login", false)) {
			playMusic = false;
			checkInitialize = false;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_live_support);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			// R.id.content has to be a container inside layout_live_support.
			getSupportFragmentManager().beginTransaction().add(R.id.content, new SettingEmailFragment()).commit();
		}
	}

	@Override
	public void onBackClicked(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
