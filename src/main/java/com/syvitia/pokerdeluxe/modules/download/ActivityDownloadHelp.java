/*
 * Shows a swipeable download help screen in a horizontal pager: four drawable images, then a last
 * page whose button opens the VIP download URL through a view intent. When each scroll settles,
 * the title is set from nHelpTitleId for that page and the dot indicator is redrawn. The back
 * button finishes the activity with a slide animation.
 */
package com.syvitia.pokerdeluxe.modules.download;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldButton;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldTextView;
import com.syvitia.pokerdeluxe.widget.HorizontalPager;
import com.syvitia.pokerdeluxe.widget.PageDotView;

public class ActivityDownloadHelp extends BaseActivity implements
		HorizontalPager.OnScrollListener {

	private HorizontalPager guidePager;

	private PageDotView pageDotView;
	
	private HelveticaBoldTextView tvHelpTitle;
	
	/**
	 * Indexed by page number, with one entry for each pager page: four images plus the link page.
	 * The final 0 is not a valid string id, so getString throws and the title is cleared for the
	 * link page.
	 */
	private final int nHelpTitleId[]={R.string.downloadHelp2, R.string.downloadHelp3, R.string.downloadHelp4, R.string.downloadHelp5, 0};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_download_help);
		// Any failure while building the pages, including running out of memory, is swallowed. The
		// screen then stays partly built instead of crashing.
		try {
			initCtrlContent();
		} catch (OutOfMemoryError e) {
			// ignored
		}catch(Exception e){
			// ignored
		}
		
	}

	private void initCtrlContent() {
		tvHelpTitle=(HelveticaBoldTextView) findViewById(R.id.tvHelpTitle);
		guidePager = (HorizontalPager) this
				.findViewById(R.id.horizontalpager_help);
		guidePager.addOnScrollListener(this);

		pageDotView = (PageDotView) findViewById(R.id.pageDotView);
		ImageView iv = null;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		int[] unlockpokerhelp = { R.drawable.download_help1,
				R.drawable.download_help2, R.drawable.download_help3,
				R.drawable.download_help4, };
		Bitmap bitmap = null;
		for (int i = 0; i < unlockpokerhelp.length; i++) {
			iv = new ImageView(this);
			try {
				bitmap = BitmapFactory.decodeResource(getResources(),
						unlockpokerhelp[i]);
			} catch (OutOfMemoryError e) {
				// If full-size decoding runs out of memory, BitmapUtil decodes the image again
				// with 80% of the window size as its target, e.g. 864x1536 on a 1080x1920 window.
				bitmap = BitmapUtil.compressScrawBitmap(getResources(),
						unlockpokerhelp[i],
						(int) (MyApplication.getInstance().getWindowWidth() * 0.8),
						(int) (MyApplication.getInstance().getWindowHeight() * 0.8));
			}
			iv.setImageBitmap(bitmap);
			guidePager.addView(iv);
		}

		LinearLayout ll = (LinearLayout) layoutInflater.inflate(
				R.layout.help_download2, null);
		HelveticaBoldButton gotoSite = (HelveticaBoldButton) ll
				.findViewById(R.id.btnMoreDetails);
		gotoSite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(Configuration.getDownloadVipUrl(false)));
				startActivity(intent);
			}
		});
		// The link page is added after the four images, so it is page index 4, which matches the 0
		// entry in nHelpTitleId.
		guidePager.addView(ll);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
			}
		});
	}

	@Override
	public void onScroll(int distanceX) {

	}

	@Override
	public void onViewScrollFinished(HorizontalPager view, int currentPage) {
		try{
			tvHelpTitle.setText(getString(nHelpTitleId[currentPage]));
		}catch(Exception ex){
			tvHelpTitle.setText(null);
		}
		// The child count includes the link page, so five dots are drawn.
		pageDotView.setDots(view.getChildCount(), currentPage);
	}
}
