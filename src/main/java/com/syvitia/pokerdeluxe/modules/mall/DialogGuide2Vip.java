/*
 * A frameless dialog that shows an HTML-formatted tip and two controls. The close button only
 * dismisses it. The download view first starts a view intent for the URL from
 * Configuration.getDownloadVipUrl(true) and then dismisses. Views are looked up and wired in
 * onCreate, so the dialog must be shown before any click can arrive.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogGuide2Vip extends DialogBase implements android.view.View.OnClickListener{

    View downloadView;
    Context context;

    public DialogGuide2Vip(Context context) {
        super(context, R.style.dialog_no_frame);
        // Kept for starting the activity in onGuideVipClicked. It should be an Activity, because
        // starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_guide_to_vip);
		TextView tip = (TextView) findViewById(R.id.dialog_guide2vip_tip);
		String tipString = getContext().getString(R.string.dialog_guide2vip_tip);
		tip.setText(Html.fromHtml(tipString));
		downloadView = findViewById(R.id.dialog_guide2vip_download);
		downloadView.setOnClickListener(this);
		Button close = (Button) findViewById(R.id.dialog_guide2vip_close);
		close.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.dialog_guide2vip_close:
                dismiss();
                break;
            case R.id.dialog_guide2vip_download:
                onGuideVipClicked();
                dismiss();
                break;
        }
    }

    private void onGuideVipClicked() {
        Intent toLiveHand = new Intent(Intent.ACTION_VIEW, Uri.parse(Configuration.getDownloadVipUrl(true)));
        context.startActivity(toLiveHand);
    }
}
