/*
 * Shows one login event notice with an OK button, a close button and a do-not-remind checkbox. The
 * caller must pass LoginEventData through setData before show, because onStart reads its content.
 * OK reports the event's button type to the login event listener, and either button then reports a
 * ticked checkbox before closing the dialog.
 */
package com.syvitia.pokerdeluxe.modules.main_menu.login_event;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogLoginEvent extends DialogBase implements View.OnClickListener {
    private TextView tvTip;
    private Button btnClose;
    public Button btnOk;
    private CheckBox checkBox;

    private LoginEventData data;
    private OnLoginEventListener loginEventListener;
    private OnNotRemindAgainListener notRemindAgainListener;

    public DialogLoginEvent(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_login_event);
        this.tvTip = (TextView)this.findViewById(R.id.tvTip);
        this.btnOk = (Button)this.findViewById(R.id.dialog_btn_ok);
        this.btnOk.setOnClickListener(this);
        this.btnClose = (Button)this.findViewById(R.id.dialog_btn_close);
        this.btnClose.setOnClickListener(this);
        this.checkBox = (CheckBox) this.findViewById(R.id.cehckbox);
    }

    public void setData(LoginEventData data) {
        this.data = data;
    }

    /**
     * Both buttons reach this; only OK forwards submitBtnType, the checkbox is honoured on either,
     * and listeners left null are skipped.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_btn_ok) {
            if (loginEventListener != null) {
                loginEventListener.onLoginEvent(data.submitBtnType);
            }
        }
        if (checkBox.isChecked()) {
            if (notRemindAgainListener != null) {
                notRemindAgainListener.onNotRemindAgainToday();
            }
        }
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on each start rather than in onCreate, so the text reflects the data set most
        // recently before showing.
        tvTip.setText(data.content);
    }

    public void setLoginEventListener(OnLoginEventListener loginEventListener) {
        this.loginEventListener = loginEventListener;
    }

    public void setNotRemindAgainListener(OnNotRemindAgainListener listener) {
        this.notRemindAgainListener = listener;
    }

    public interface OnLoginEventListener {
        void onLoginEvent(String submitBtnType);
    }
}
