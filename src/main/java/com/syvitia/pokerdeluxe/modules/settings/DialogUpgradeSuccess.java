/*
 * Notice shown when a guest account upgrade succeeds, showing the provider's icon and a tip line.
 * setProvider stores the provider, an action code and the tip, and onStart copies the icon and tip
 * into the views each time the dialog is shown. Okay passes the stored action code to the listener
 * before dismissing, while close only dismisses.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogUpgradeSuccess extends DialogBase implements View.OnClickListener {
    private DialogGuestUpgradeSuccessListener listener;

    private String provider;
    private int iconRes;
    private String tip;
    /**
     * Code handed back unchanged to onGuestUpgradeSuccessClicked.
     */
    private int action;

    private ImageView icon;
    private TextView tvTip;

    public DialogUpgradeSuccess(Context activity) {
        super(activity, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_guest_upgrade_success);
        setupControls();
    }

    private void setupControls() {
        icon = (ImageView) findViewById(R.id.dialog_upgrade_guest_icon);
        tvTip = (TextView) findViewById(R.id.dialog_upgrade_guest_tip);
        (findViewById(R.id.dialog_login_facebook_okay)).setOnClickListener(this);
        (findViewById(R.id.dialog_login_facebook_close)).setOnClickListener(this);
    }

    public void setProvider(String provider, int action, String tip) {
        this.provider = provider;
        this.tip = tip;
        this.action = action;
        // Matching is exact and case-sensitive; an unknown provider leaves iconRes as it was,
        // which is 0 before any match.
        if ("facebook".equals(provider)) {
            iconRes = R.drawable.facebook_login_selector;
        } else if ("google".equals(provider)) {
            iconRes = R.drawable.gg_login_selector;
        } else if ("twitter".equals(provider)) {
            iconRes = R.drawable.tt_login_selector;
        } else if ("msn".equals(provider)) {
            iconRes = R.drawable.msn_login_selector;
        } else if ("yahoo".equals(provider)) {
            iconRes = R.drawable.yh_login_selector;
        } else if ("igg".equals(provider)) {
            iconRes = R.drawable.welcome_btn_igg_selector;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // setProvider must be called before show for these to hold the right values; the views
        // exist only after onCreate, which is why they are filled here.
        icon.setImageResource(iconRes);
        tvTip.setText(tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_login_facebook_okay:
                if (null != listener) {
                    // With no listener, okay behaves like close.
                    listener.onGuestUpgradeSuccessClicked(action);
                }

                dismiss();
                break;

            case R.id.dialog_login_facebook_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setListener(DialogGuestUpgradeSuccessListener listener) {
        this.listener = listener;
    }

    public interface DialogGuestUpgradeSuccessListener {
        void onGuestUpgradeSuccessClicked(int action);
    }
}
