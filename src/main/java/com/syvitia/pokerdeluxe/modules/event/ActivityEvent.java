package com.syvitia.pokerdeluxe.modules.event;

import android.net.Uri;
import android.os.Bundle;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.settings.ActivityHelp;

/**
 * The events web page (getNewEventUrl only answers how many events are new). An int "EVENT_TAG"
 * extra (2 = become VIP) is passed on to the page as its "tag" parameter so it opens on that
 * event.
 */
public class ActivityEvent extends ActivityHelp {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_help_web);
		setTitle(R.string.event_title);

		String url = Config.getEventUrl();
		// Without the extra the event URL is used unchanged. appendQueryParameter encodes the tag
		// and keeps any query the URL already has.
		if (getIntent().hasExtra("EVENT_TAG")) {
			url = Uri.parse(url).buildUpon()
					.appendQueryParameter("tag", String.valueOf(getIntent().getIntExtra("EVENT_TAG", 0)))
					.build().toString();
		}
		setupWebView(url, true);
	}
}
