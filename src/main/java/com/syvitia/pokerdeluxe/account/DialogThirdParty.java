/*
 * Builds its view in code: a frame holds a vertical body with a title bar and a WebView, plus a
 * cross image at the top right that cancels. A separate ProgressDialog spinner is shown while each
 * page loads. The WebView follows each link itself until a URL passes the signed-key check; that
 * URL is not loaded, and its key goes to onReceiveOAuthToken. Any cancel, from the cross or the
 * back key, hides the spinner and calls onCancel.
 */
package com.syvitia.pokerdeluxe.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * Third-party sign-in page in a WebView. The sign-in ends with a redirect to the signed-key URL
 * (ThirdpartyUserAccount.isSignedKeyUrl), whose key goes to the listener; closing the dialog any
 * other way cancels.
 */
public class DialogThirdParty extends DialogBase implements DialogInterface.OnCancelListener {

	/**
	 * Nested interface of its own, distinct from DialogBase.DialogListener; the base ok() and
	 * close() are not wired to anything here.
	 */
	public interface DialogListener {
		public void onReceiveOAuthToken(DialogThirdParty dialog, String authToken);

		public void onCancel(DialogThirdParty dialog);
	}

	static final int TITLE_BLUE = 0xFF6D84B4;
	/**
	 * Margins in dp, width first and then height, taken off the screen size after being multiplied
	 * by density and rounded in onCreate.
	 */
	static final float[] DIMENSIONS_DIFF_LANDSCAPE = {80, 40};
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	private String mUrl;
	private String mTitle;
	private DialogListener mListener;
	private ProgressDialog mSpinner;
	private LinearLayout mBody;
	private ImageView mCrossImage;
	private WebView mWebView;

	public DialogThirdParty(Context context, String url, String title, DialogListener listener) {
		super(context, R.style.dialog_no_frame);
		mUrl = url;
		mTitle = title;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage(getContext().getString(R.string.dialog_message));

		FrameLayout content = new FrameLayout(getContext());
		mBody = new LinearLayout(getContext());
		mBody.setOrientation(LinearLayout.VERTICAL);
		mBody.setBackgroundResource(R.drawable.panel_background);
		setUpTitle();
		setUpWebView();
		content.addView(mBody, FILL);

		mCrossImage = new ImageView(getContext());
		mCrossImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_close));
		mCrossImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancel();
			}
		});
		content.addView(mCrossImage, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));

		// Listens to its own cancel, so the cross, the back key and any other cancel all reach
		// onCancel below.
		setOnCancelListener(this);

		// Same size rule as DialogWebPayment: the screen less a margin, fixed sizes on small screens.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Example: a 1280 px wide screen at density 2 gives a width of 1280 - (int)(80*2 + 0.5) =
		// 1120. The height is the screen height minus (int)(40*2 + 0.5) = 80.
		int width = display.getWidth() - (int) (DIMENSIONS_DIFF_LANDSCAPE[0] * scale + 0.5f);
		int height = display.getHeight() - (int) (DIMENSIONS_DIFF_LANDSCAPE[1] * scale + 0.5f);
		// Screens up to 480 px wide skip the margin and use fixed pixel sizes: 315x190 up to 320
		// px, 450x260 up to 480 px.
		if (display.getWidth() <= 320) {
			width = 315;
			height = 190;
		} else if (display.getWidth() <= 480) {
			width = 450;
			height = 260;
		}
		addContentView(content, new LinearLayout.LayoutParams(width, height));
	}

	private void setUpTitle() {
		TextView title = new TextView(getContext());
		title.setText(mTitle);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(TITLE_BLUE);
		title.setPadding(6, 4, 4, 4);
		mBody.addView(title);
	}

	private void setUpWebView() {
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TPWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(mUrl);
		mWebView.setLayoutParams(FILL);
		mBody.addView(mWebView);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The spinner is a dialog of its own, so it must be dismissed here or it would remain on
		// screen after this one closes.
		mSpinner.dismiss();
		if (mListener != null) {
			mListener.onCancel(this);
		}
	}

	private class TPWebViewClient extends WebViewClient {

		/**
		 * The signed-key redirect is not loaded: its key is handed to the listener and the dialog
		 * closes without cancelling.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!ThirdpartyUserAccount.isSignedKeyUrl(url)) {
				// Other URLs load into this same WebView and are reported as handled, so links
				// never leave for an outside browser.
				view.loadUrl(url);
				return true;
			}
			// The spinner and the dialog close first; then the listener gets the key that
			// getSignedKey extracts from the URL.
			mSpinner.dismiss();
			dismiss();
			if (mListener != null) {
				mListener.onReceiveOAuthToken(DialogThirdParty.this, ThirdpartyUserAccount.getSignedKey(url));
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Runs for each page start, redirects included; onPageFinished hides the spinner
			// again.
			mSpinner.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mSpinner.dismiss();
		}
	}

}
