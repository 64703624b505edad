/*
 * Frameless bankruptcy notice that puts an amount, formatted with commas, into an HTML string
 * resource. setMoney has to be called before show, because onStart reads money every time the
 * dialog starts. Of the three buttons, only the one that opens the mall calls the listener, and it
 * does so after dismissing the dialog. The close and play buttons only dismiss it.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * 破产提示对话框
 */
public class DialogBankrupt extends DialogBase implements View.OnClickListener {

	private TextView tvMoney;
    private long money;
    
    private DialogBankruptListener listener;
	
	public DialogBankrupt(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bankrupt);
		
		setupControls();
	}
	
	private void setupControls() {
		Button btnClose = (Button) findViewById(R.id.dialog_bankrupt_close);
		btnClose.setOnClickListener(this);
		Button btnGetMore = (Button) findViewById(R.id.dialog_bankrupt_get_more);
		btnGetMore.setOnClickListener(this);
		Button btnInstantPlay = (Button) findViewById(R.id.dialog_bankrupt_play);
		btnInstantPlay.setOnClickListener(this);
		
		tvMoney = (TextView) findViewById(R.id.dialog_bankrupt_money);
	}
	
	public void setMoney(long money) {
		this.money = money;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Html.fromHtml lets the string resource carry markup around the formatted amount.
		tvMoney.setText(Html.fromHtml(getContext().getString(R.string.dialog_bankrupt_tip, StringUtil.getValueWithComma(money))));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.dialog_bankrupt_close:
            dismiss();
            break;
        case R.id.dialog_bankrupt_get_more:
        	dismiss();
        	// The listener is optional. Without one, the button only dismisses the dialog.
        	if (listener != null) {
        		listener.onShowDialogMall();
        	}
            break;
        case R.id.dialog_bankrupt_play:
            dismiss();
            break;
        default:
            break;
		}
	}
	
	public void setListener(DialogBankruptListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Nothing in this dialog calls onShowActivityOfferAd. Only onShowDialogMall is triggered, from
	 * the get-more button.
	 */
	public static interface DialogBankruptListener {
		void onShowDialogMall();
		void onShowActivityOfferAd();
	}

}
