/*
 * Shows a message after a successful purchase, naming the count and the item, and lets the player
 * activate the item at once. The message is HTML built from a string resource, with the item name
 * looked up from MvpStoreTemplate by type. OK reports the type to the listener through
 * onDiamondActive and then dismisses; close and cancel only dismiss.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogBuyDiamondSuccess extends DialogBase implements OnClickListener {
    
    private int type;
    private int count;
    private TextView tip;
    private OnMvpDialondActiviteListener listener;

    public void setListener(OnMvpDialondActiviteListener listener) {
        this.listener = listener;
    }


    public DialogBuyDiamondSuccess(Context context, int type, int count) {
        super(context, R.style.dialog_no_frame);
        this.type = type;
        this.count = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dialog_buy_diamond_success);
        
        tip = (TextView)findViewById(R.id.dialog_buy_diamond_success_tip);
        
        Resources res = getContext().getResources();
        // The type is looked up as a short item id, and the count and item name are passed as the
        // format arguments.
        String string = res.getString(R.string.dialog_buy_dimond_success_tip, count, MvpStoreTemplate.findMvpStoreItemData((short)type).name);
        
        tip.setText(Html.fromHtml(string));

        Button btClose = (Button)findViewById(R.id.dialog_buy_diamond_success_close);
        Button btOk = (Button)findViewById(R.id.dialog_buy_diamond_success_okay);
        Button btCancel = (Button)findViewById(R.id.dialog_buy_diamond_success_cancel);
        
        btClose.setOnClickListener(this);
        btOk.setOnClickListener(this);
        btCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_buy_diamond_success_cancel 
                || v.getId() == R.id.dialog_buy_diamond_success_close) {
            dismiss();
        } else if (v.getId() == R.id.dialog_buy_diamond_success_okay) {
            // Without a listener, OK leaves the dialog open.
            if (listener != null) {
                listener.onDiamondActive(type);
                dismiss();
            }
        }
        
    }
    /**
     * ActivityMvpStore implements this and sends a use request for the given type.
     */
    public interface OnMvpDialondActiviteListener {
        void onDiamondActive(int type);
    }

}
