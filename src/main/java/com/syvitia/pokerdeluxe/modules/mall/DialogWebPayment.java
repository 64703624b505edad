/*
 * Shows a payment web page in a frameless dialog: a panel holding a WebView, with a close cross at
 * the top right and a payment-method badge at the top left laid over it. The constructor stores
 * the URL, the method code and, when the context is an Activity, that activity. onCreate then
 * builds the images and the web view, which starts loading at once, and sizes the window from the
 * display. While the first page loads, the web client shows the activity's dialog 0 and dismisses
 * it when that page finishes. It then drops the activity, so later pages show no loading dialog
 * and hide the badge instead.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.account.DialogThirdParty;

public class DialogWebPayment extends DialogBase {	
    /**
     * Set only when the constructing context is an Activity; the web client clears it after the
     * first finished page, which changes how later pages are handled.
     */
    Activity activity;
	interface DialogListener {
        public void onCancel(DialogThirdParty dialog);

        public void onReceiveOAuthToken(DialogThirdParty dialog, String accessToken);
    }
	
	static final int FB_BLUE = 0xFF999999;
	/**
	 * Horizontal and vertical margins in dp, taken off the display size to get the dialog size.
	 */
	static final float[] DIMENSIONS_DIFF_LANDSCAPE = {80, 40};
	/**
	 * Shared static params that make the WebView fill the body.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
		      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	private String mUrl;
	private FrameLayout mContent;
	private LinearLayout mBody;
	private ImageView mCrossImage;
	private ImageView mHintImage;
	private WebView mWebView;
	private int payMethod; //1:PayPal 2:Google 3:Skrill
	
	public DialogWebPayment(Context context, String url, int method) {
		super(context, R.style.dialog_no_frame);
		mUrl = url;
		payMethod = method;
		if(context instanceof Activity){
			activity = (Activity) context;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = new FrameLayout(this.getContext());
        mBody = new LinearLayout(this.getContext());
        mBody.setOrientation(LinearLayout.VERTICAL);
        
        // Must come before addContentView at the end of this method, since window features cannot
        // be requested once content exists.
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        // Order matters: setUpWebView adds the web view into mBody, and the badge's drawable is
        // read below to size its padding.
        createCrossImage();
        createHintImage();
        setUpWebView();
        
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        
        // Resources scale
        float scale = getContext().getResources().getDisplayMetrics().density;
        
        // Background
        mBody.setBackgroundResource(R.drawable.panel_background);

        // Layouts
        FrameLayout.LayoutParams contentParams;      
        contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContent.addView(mBody, contentParams);
        FrameLayout.LayoutParams crossParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
        mContent.addView(mCrossImage, crossParams);
        
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both paddings are fractions of the badge's intrinsic width; a badge 200 px wide gets 22
        // px left and 16 px top.
        int hintLeft = (int)(mHintImage.getDrawable().getIntrinsicWidth() * 0.11f);
        int hintTop = (int)(mHintImage.getDrawable().getIntrinsicWidth() * 0.08f);
        mHintImage.setPadding(hintLeft, hintTop, 0, 0);
        mContent.addView(mHintImage, hintParams);
        
        // For example, a 1280x720 display at density 2.0 gives 1280-(int)(160.5)=1120 wide and
        // 720-(int)(80.5)=640 high.
        int width =	display.getWidth() - (int) (DIMENSIONS_DIFF_LANDSCAPE[0] * scale + 0.5f);
        int height = display.getHeight() - (int) (DIMENSIONS_DIFF_LANDSCAPE[1] * scale + 0.5f);
        // Narrow displays replace the margin-based size with fixed pixel sizes: up to 320 px wide
        // gives 315x190, up to 480 gives 450x260, and anything wider keeps the computed size.
        if(display.getWidth() <= 320){
        	width = 315;
        	height = 190;
        }else if (display.getWidth() <= 480){
        	width = 450;
        	height = 260;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // The LinearLayout params passed here set the pixel size of the whole dialog content.
        this.addContentView( mContent, params );
	}
	
	private void setUpWebView() {
		mWebView = new WebView(this.getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebViewClient(new TPWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		
		// Loading starts in onCreate, before the view is attached, so onPageStarted can show the
		// activity's dialog while the window is still being built.
		mWebView.loadUrl(mUrl);
		mWebView.setLayoutParams(FILL);
		mWebView.setPadding(3, 3, 3, 3);
		mBody.addView(mWebView);
	}

    /**
     * The cross sits over the body at the top right of mContent, and a tap on it dismisses the
     * dialog.
     */
    private void createCrossImage() {
        mCrossImage = new ImageView(this.getContext());
        // Dismiss the dialog when user click on the 'x'. 
        mCrossImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogWebPayment.this.dismiss();
            }
        });
        Drawable crossDrawable = this.getContext().getResources().getDrawable(R.drawable.btn_close);
        mCrossImage.setImageDrawable(crossDrawable);
    }

    private void createHintImage() {
        mHintImage = new ImageView(this.getContext());
        Drawable hintDrawable = null;
        // Method codes other than 1, 2 or 3 leave the badge without a drawable.
        if(payMethod == 1){
        	hintDrawable = this.getContext().getResources().getDrawable(R.drawable.getchips_ico_paypal1);
        }else if(payMethod == 2){
        	hintDrawable = this.getContext().getResources().getDrawable(R.drawable.getchips_ico_google1);
        }else if(payMethod == 3){
        	hintDrawable = this.getContext().getResources().getDrawable(R.drawable.getchips_ico_skrill1);
        }
        if(hintDrawable != null){
        	mHintImage.setImageDrawable(hintDrawable);
        }
    }
    
	private class TPWebViewClient extends WebViewClient {
		
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
            return true;
        }
		
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
		
		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Uses the activity's managed dialog id 0; with no activity, no loading dialog is
            // shown.
            if(activity!=null){
            	activity.showDialog(0);
            }
        }
		
		@Override
		public void onPageFinished(WebView view, String url) {
		    super.onPageFinished(view, url);
		    // Both checks read activity before it changes. On the first finished page with an
		    // activity, only the dismissal runs. The badge is hidden on a later finish, or on the
		    // first one when no activity was given.
		    if(activity==null){
		        mHintImage.setVisibility(View.GONE);
		    }
		    if(activity!=null){
            	activity.dismissDialog(0);
            	// Clearing the reference makes later page starts skip showDialog(0), so the
            	// loading dialog appears for the first page only.
            	activity = null;
        	}
		}
	}

}
