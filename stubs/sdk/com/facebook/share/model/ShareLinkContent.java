/* Stand-in for the Facebook Android SDK's ShareLinkContent: only the members this app calls. The stand-in posts nothing, so the content is not kept. */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

	private ShareLinkContent() {
	}

	public static class Builder {
		public Builder setQuote(String quote) {
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent();
		}
	}
}
