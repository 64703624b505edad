package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;

/**
 * Help page showing the poker hand rankings from the server.
 */
public class ActivityHelpRanking extends ActivityHelp {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before setTitle, so tvTitle exists to take the title.
		setContentView(R.layout.layout_help_web);
		setTitle(R.string.help_hand_ranking_title);

		// The progress dialog covers the page load.
		setupWebView(Config.getHelpRankingUrl(), true);
	}
}
