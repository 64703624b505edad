package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;

/**
 * Help page showing the server's terms of service in a web view, with its own title.
 */
public class ActivityTermsOfService extends ActivityHelp {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_help_web);
		setTitle(R.string.dialog_terms_of_service_title);

		setupWebView(Config.getTermsOfServiceUrl(), true);
	}
}
