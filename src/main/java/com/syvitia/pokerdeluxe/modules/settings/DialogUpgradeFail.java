/*
 * Notice shown when upgrading a guest account fails; its okay and close buttons both just dismiss
 * it, and nothing is reported back to a caller.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogUpgradeFail extends DialogBase implements View.OnClickListener {
    public DialogUpgradeFail(Context activity) {
        super(activity, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_guest_upgrade_fail);
        setupControls();
    }

    /**
     * Both ids come from the layout inflated just before in onCreate; onClick ignores clicks from
     * any other view.
     */
    private void setupControls() {
        (findViewById(R.id.dialog_login_facebook_okay)).setOnClickListener(this);
        (findViewById(R.id.dialog_login_facebook_close)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_login_facebook_okay:
                dismiss();
                break;

            case R.id.dialog_login_facebook_close:
                dismiss();
                break;

            default:
                break;
        }
    }
}
