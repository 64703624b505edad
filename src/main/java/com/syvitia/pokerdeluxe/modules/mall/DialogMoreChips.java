/*
 * A frameless dialog offering more chips. The not-now and close buttons only dismiss it. Get-more
 * dismisses it and then calls the optional listener's onShowDialogMall. The listener may be set at
 * any time before the click, and with no listener get-more behaves like close.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogMoreChips extends DialogBase implements View.OnClickListener {

    private DialogGetMoreListener listener;

    public DialogMoreChips(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_chips);
        setupControls();
    }

    private void setupControls() {
        Button btnNotNow = (Button) findViewById(R.id.dialog_more_chips_btn_not_now);
        Button btnGetMore = (Button) findViewById(R.id.dialog_more_chips_btn_get_more);
        Button btnClose = (Button) findViewById(R.id.dialog_more_chips_btn_close);
        btnNotNow.setOnClickListener(this);
        btnGetMore.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_more_chips_btn_not_now:
                dismiss();
                break;
            case R.id.dialog_more_chips_btn_close:
                dismiss();
                break;
            case R.id.dialog_more_chips_btn_get_more:
                // Dismissing first lets the listener open the mall without this dialog still on
                // screen.
                dismiss();
                if (listener != null) {
                    listener.onShowDialogMall();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setListener(DialogGetMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the get-more button; the implementer decides what to show next.
     */
    public interface DialogGetMoreListener {
        void onShowDialogMall();
    }

}
