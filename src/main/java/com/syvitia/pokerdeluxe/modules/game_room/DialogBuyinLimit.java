/*
 * Shows a fixed buy-in without a slider: the balance, the min/max range and the preset amount,
 * with confirm reporting that amount and the seat to the listener. It keeps the parent's listener
 * interface but overrides its setters, storing range, seat and listener in its own fields, which
 * hide the parent's private ones. setBuyInRange must be called before onStart so the range and
 * amount labels have values.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogBuyinLimit extends DialogBuyin implements View.OnClickListener {
    private Button buyinBtn;
    private Button addChipsBtn;
    private Button closeBtn;
    private TextView tvMinMaxBuyIn;
    private TextView tvCurrentByuIn;
    private TextView tvTip;
    private TextView tvBalance;
    private long minBuyIn;
    private long maxBuyIn;
    private long curValue;
    private String strMin;
    private String strMax;
    private DialogBuyInListener listener;
    private int seatId;
    String title;
    
    public DialogBuyinLimit(Context context) {
        super(context);
        // This resource string is used later as a format pattern, with the formatted chip balance
        // as its argument.
        title = context.getString(R.string.dialog_buyin_limit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate first inflates its own layout and binds its own controls. The
        // content view set next replaces that layout, so the views bound below come from the limit
        // layout.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_buyin_limit);
        setupControls();
    }
    
    private void setupControls() {
        buyinBtn=(Button) findViewById(R.id.dialogbuyin_ok);
        addChipsBtn=(Button) findViewById(R.id.dialogbuyin_addchips);
        closeBtn=(Button) findViewById(R.id.dialogbuyin_close);
        tvMinMaxBuyIn=(TextView) findViewById(R.id.dialog_buyin_limit_min_max);
        tvCurrentByuIn=(TextView) findViewById(R.id.dialog_buyin_limit_buyin);
        tvTip=(TextView) findViewById(R.id.dialogbuyin_limit_tip);
        tvBalance=(TextView) findViewById(R.id.dialog_buyin_limit_title);
        
        buyinBtn.setOnClickListener(this);
        addChipsBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }
    
    
    @Override
    protected void onStart() {
        // The parent's onStart reads the parent's own range fields, which this class's
        // setBuyInRange leaves unset.
        super.onStart();
        PlayerInfo p=RoleMainPlayer.getInstance();
        // The balance and the current amount use the 100M formatter, while the range labels built
        // in setBuyInRange use the 1M one.
        String strValue = StringUtil.getValueAuto100M(p.getChips());
        tvBalance.setText(String.format(title, strValue));
        tvMinMaxBuyIn.setText(strMin+"/"+strMax);
        tvCurrentByuIn.setText("$"+StringUtil.getValueAuto100M(curValue));
        
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    public void setBuyInRange(long min,long max,long cur) {
        // Writes only this class's fields; the parent's range, amount and step stay at their
        // defaults.
        minBuyIn=min;
        maxBuyIn=max;
        curValue=cur;
        strMin="$"+StringUtil.getValueAuto1M(min);
        strMax="$"+StringUtil.getValueAuto1M(max);
    }

    @Override
    public void setSeatId(int seatId) {
        this.seatId=seatId;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Unlike the parent, confirming reports no auto-rebuy setting.
        case R.id.dialogbuyin_ok:
            if (listener!=null) {
                listener.onBuyInClicked(curValue,seatId);
            }
            dismiss();
            break;
        case R.id.dialogbuyin_addchips:
            if (listener!=null) {
                listener.onAddChipsClicked();
            }
            dismiss();
            break;
        case R.id.dialogbuyin_close:
            dismiss();
            break;
        default:
            break;
        }
    }
    
    
    @Override
    public void setListener(DialogBuyInListener listener) {
        this.listener = listener;
    }
    
}
