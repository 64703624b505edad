/*
 * The layout is set before the title so that ActivityHelp.onTitleChanged finds the title view. The
 * policy page then loads with the loading dialog shown.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;

/**
 * Help page showing the privacy policy from the server.
 */
public class ActivityHelpPrivacyPolicy extends ActivityHelp {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_help_web);
		setTitle(R.string.help_privacy_policy_title);

		setupWebView(Config.getPrivacyPolicyUrl(), true);
	}
}
