package com.syvitia.pokerdeluxe.modules.settings;

import android.os.Bundle;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;

/**
 * Help page showing the copyright notices of the bundled fonts from the server.
 */
public class ActivityHelpFontCopyright extends ActivityHelp {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout comes before setTitle, so the title lands in tvTitle.
		setContentView(R.layout.layout_help_web);
		setTitle(R.string.help_font_copyright_title);

		// The progress dialog covers the page load.
		setupWebView(Config.getFontCopyrightUrl(), true);
	}
}
