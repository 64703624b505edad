package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;

/**
 * Help page showing the terms of service from the server.
 */
public class ActivityHelpService extends ActivityHelp {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before setTitle, so tvTitle exists to take the title.
		setContentView(R.layout.layout_help_web);
		setTitle(R.string.dialog_terms_of_service_title);

		// The progress dialog covers the page load.
		setupWebView(Config.getTermsOfServiceUrl(), true);
	}
}
