/*
 * A frameless dialog offering more gold, wired like the chips dialog. Not-now and close only
 * dismiss it. Get-more dismisses it and then calls onShowDialogGold on the listener, if one has
 * been set. Buttons are found and bound in onCreate, so clicks only arrive once the dialog is
 * shown.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogMoreGold extends DialogBase implements View.OnClickListener {

    private DialogGetGoldListener listener;

    public DialogMoreGold(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more_gold);
        setupControls();
    }

    private void setupControls() {
        Button btnNotNow = (Button) findViewById(R.id.dialog_more_gold_btn_not_now);
        Button btnGetMore = (Button) findViewById(R.id.dialog_more_gold_btn_get_more);
        Button btnClose = (Button) findViewById(R.id.dialog_more_gold_btn_close);
        btnNotNow.setOnClickListener(this);
        btnGetMore.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_more_gold_btn_not_now:
                dismiss();
                break;
            case R.id.dialog_more_gold_btn_close:
                dismiss();
                break;
            case R.id.dialog_more_gold_btn_get_more:
                // The dialog is closed before the callback, so whatever the listener opens appears
                // on its own.
                dismiss();
                if (listener != null) {
                    listener.onShowDialogGold();
                }
                break;
        }
    }

    /**
     * The latest call wins; null disables the get-more callback and leaves only the dismiss.
     */
    public void setListener(DialogGetGoldListener listener) {
        this.listener = listener;
    }

    /**
     * Single callback fired only from the get-more button.
     */
    public interface DialogGetGoldListener {
        void onShowDialogGold();
    }

}
