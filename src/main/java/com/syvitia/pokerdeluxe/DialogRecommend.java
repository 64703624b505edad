/*
 * Shows a frameless dialog with a picture and a download button, and reports which of its two
 * buttons was pressed to an optional listener before closing. The bitmap and the button's string
 * resource are only stored by their setters and are applied in onStart, so both setters must be
 * called before the dialog is shown.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class DialogRecommend extends DialogBase implements View.OnClickListener {

	private OnRecommendActionListener listener;
	private ImageView bg;
	private Bitmap bitmap;
	private Button btnDownload;
	/**
	 * Must hold a valid string resource id by the time onStart runs, because it is passed to
	 * setText as a resource id rather than as text.
	 */
	private int btnDownloadStringRes;

	public DialogRecommend(Context context) {
		super(context, com.syvitia.poker.resource.R.style.dialog_no_frame);
		try {
			setContentView(com.syvitia.poker.resource.R.layout.dialog_recommend);
		} catch (OutOfMemoryError oo) {
			this.dismiss();
		}

		bg = (ImageView) findViewById(com.syvitia.poker.resource.R.id.frameLayout1);
		btnDownload = (Button) findViewById(com.syvitia.poker.resource.R.id.dialog_recommend_okay);
		findViewById(com.syvitia.poker.resource.R.id.dialog_recommend_okay).setOnClickListener(this);
		findViewById(com.syvitia.poker.resource.R.id.dialog_recommend_close).setOnClickListener(
				this);
	}

	public void setImage(Bitmap bm) {
		this.bitmap = bm;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Applied on every start, so a bitmap set between two shows appears the next time the
		// dialog opens.
		bg.setImageBitmap(bitmap);
		btnDownload.setText(btnDownloadStringRes);
	}

	public void setListener(OnRecommendActionListener listener) {
		this.listener = listener;
	}

	public void setDownloadStr(int id) {
		btnDownloadStringRes = id;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.syvitia.poker.resource.R.id.dialog_recommend_okay) {
			if (listener != null)
				listener.onRecommend();
		} else if (v.getId() == com.syvitia.poker.resource.R.id.dialog_recommend_close) {
			if (listener != null)
				listener.onClose();
		}
		// Any click closes the dialog, whether or not a listener is set.
		dismiss();
	}

	public interface OnRecommendActionListener {
		void onRecommend();

		void onClose();
	}

}
