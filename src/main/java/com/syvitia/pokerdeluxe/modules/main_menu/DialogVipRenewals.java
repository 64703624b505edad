/*
 * Frameless dialog prompting a VIP renewal: the caller fills the tip with the remaining time
 * through setSurplusTime and receives okay presses through an optional listener, while close
 * dismisses it.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogVipRenewals extends DialogBase implements View.OnClickListener {

    OnRenewalsVipListener listener;
    private TextView tip;
    public void setListener(OnRenewalsVipListener l){
        listener = l;
    }
    public DialogVipRenewals(Context context) {
        super(context, R.style.dialog_no_frame);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_renewals);

        tip = (TextView) findViewById(R.id.dialog_vip_renewals_tip);

        Button btnLeave = (Button) findViewById(R.id.dialog_vip_renewals_close);
        btnLeave.setOnClickListener(this);
        
        Button btnQuit = (Button) findViewById(R.id.dialog_vip_renewals_okay);
        btnQuit.setOnClickListener(this);
    }

    /**
     * Formats str into the renewal tip string; tip is assigned in onCreate, so this works only
     * after the dialog has been created, e.g. after show.
     */
    public void setSurplusTime(String str){
        tip.setText(getContext().getResources().getString(R.string.dialog_vip_renewals_tip, str));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.dialog_vip_renewals_okay:
            // Unlike close, okay leaves the dialog open; dismissing it is left to the listener or
            // caller.
            if(listener!=null)
                listener.onRenewalsVipClicked();
            break;
        case R.id.dialog_vip_renewals_close:
            dismiss();
            break;
        }
    }
    
    public interface OnRenewalsVipListener{
        void onRenewalsVipClicked();
    }
}
