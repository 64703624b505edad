package com.syvitia.pokerdeluxe.modules.settings;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;

/**
 * A page shown in the web view of layout_help_web, under the title set with setTitle. Subclasses
 * set that layout, then their title, then call setupWebView with their page.
 */
public class ActivityHelp extends BaseActivity {

	/**
	 * Links stay inside the view. With showLoading the progress dialog is up from each page start
	 * to its finish.
	 */
	protected void setupWebView(String url, final boolean showLoading) {
		// The layout has to be set first; otherwise there is no web view to find.
		WebView webView = (WebView) findViewById(R.id.layout_help_webview);
		WebSettings settings = webView.getSettings();
		// Wide viewport with overview mode fits pages to the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// A WebViewClient is needed to receive the page start and finish callbacks below.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (showLoading) {
					// Shown again for every page that a link or redirect loads.
					showProgressDialog();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (showLoading) {
					hideProgressDialog();
				}
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * The activity title, from setTitle or else the manifest label, is shown in the layout's
	 * title text; before setContentView there is no such view yet.
	 */
	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	@Override
	public void onBackClicked(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
