/*
 * Shows the password-recovery web page from Config in a full-screen WebView. A progress dialog
 * appears while each page starts loading and closes when that page finishes. The back handler
 * closes the screen with a slide animation.
 */
package com.syvitia.pokerdeluxe.modules.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.DialogProgress;
import com.syvitia.pokerdeluxe.R;

public class ActivityForgetPassword extends Activity {

	private DialogProgress mDialogProgress;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forget_password);
		setupWebView();
	}

	/**
	 * Dismisses a dialog that is still showing before creating a new one, so that repeated page
	 * starts, such as redirects, do not stack dialogs.
	 */
	public void showProgressDialog() {
		if (mDialogProgress != null && mDialogProgress.isShowing()) {
			mDialogProgress.dismiss();
		}
		mDialogProgress = new DialogProgress(ActivityForgetPassword.this);
		mDialogProgress.show();
	}

	public void hideProgressDialog() {
		if (mDialogProgress != null && mDialogProgress.isShowing()) {
			mDialogProgress.dismiss();
		}
		// Clearing the field makes the next show create a fresh dialog.
		mDialogProgress = null;
	}

	private void setupWebView() {
		webView =  (WebView) findViewById(R.id.layout_forget_psd_webview);        	
		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		WebSettings webViewSet = webView.getSettings();
		webViewSet.setUseWideViewPort(true);
		webViewSet.setLoadWithOverviewMode(true);
		// Pages are never served from the WebView cache, so each visit reloads the form.
		webViewSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webViewSet.setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(Config.getForgetPasswordUrl());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try{
					// Any exception from showing the dialog is swallowed so the page load itself
					// continues.
					showProgressDialog();			
				}catch (Exception e) {
				}
			}
			

			@Override
			public void onPageFinished(WebView view, String url) {		
				try{
					hideProgressDialog();			
				}catch (Exception e) {}
			}
		});
	}

	public void onBackClicked(View v) {
		goHome();
	}

	private void goHome() {
		finish();
		// The transition is set after finish so it applies to this screen's exit animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
