/*
 * A frameless notice dialog whose text is set through setMsg. Both the confirm and close buttons
 * just dismiss it, and onStart and onStop only pass through to DialogBase.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogAcceptAllChips extends DialogBase implements android.view.View.OnClickListener {

    public DialogAcceptAllChips(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    /**
     * Assigned in setupControls during onCreate, so it stays null until the dialog has been
     * created.
     */
    TextView mTvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_accept_all_chips);
        setupControls();
    }

    private void setupControls() {
        mTvMsg = (TextView) findViewById(R.id.dialog_accept_all_chips_msg);
        Button btnGotit = (Button) findViewById(R.id.dialog_accept_all_chips_confirm);
        btnGotit.setOnClickListener(this);

        Button btnClose = (Button) findViewById(R.id.dialog_accept_all_chips_close);
        btnClose.setOnClickListener(this);
    }

    /**
     * Writes straight to the view, so call it after show(). Before onCreate has run, mTvMsg is
     * null and this throws NullPointerException.
     */
    public void setMsg(String msg) {
        mTvMsg.setText(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_accept_all_chips_confirm:
                dismiss();
                break;
            case R.id.dialog_accept_all_chips_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
