/*
 * The layout is set before the title so the title view exists to receive it. The tutorial page
 * then loads with the progress dialog shown.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;

/**
 * Help page showing the game tutorial from the server.
 */
public class ActivityHelpTutorial extends ActivityHelp {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_help_web);
		setTitle(R.string.help_tutorial_title);

		setupWebView(Config.getHelpTutorialUrl(), true);
	}
}
