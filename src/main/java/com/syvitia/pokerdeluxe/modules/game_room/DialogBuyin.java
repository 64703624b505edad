/*
 * Shows a buy-in picker for one seat, mapping the chosen amount onto a 0–100 seek bar.
 * setBuyInRange must run before the dialog is first shown: onCreate copies its formatted min and
 * max labels into the views, and onStart places the bar from its range and current amount.
 * Dragging the bar, or tapping add or decrease to shift it by one step, rewrites the current
 * amount through onProgressChanged. Confirming passes that amount, the seat and the auto-rebuy
 * checkbox state to the listener and closes the dialog.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;

public class DialogBuyin extends DialogBase implements View.OnClickListener,HorizontalProgressSeekBar.HorizontalProgressSeekBarListener{
    private Button buyinBtn;
    private Button addChipsBtn;
    private Button closeBtn;
    private HorizontalProgressSeekBar seekBar;
    private Button addBtn;
    private Button decBtn;
    private TextView tvMinBuyIn;
    private TextView tvMaxBuyIn;
    private TextView tvBalance;
    private long minBuyIn;
    private long maxBuyIn;
    /**
     * Starts as the value given to setBuyInRange and is then overwritten by each seek-bar change.
     */
    private long curValue;
    private String strMin;
    private String strMax;
    private DialogBuyInListener listener;
    private int seatId;
    /**
     * Step in percent that the add and decrease buttons apply to the bar; set by setBuyInRange.
     */
    private int piece;
    private CheckBox autoBuy;
    
    public DialogBuyin(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_buyin);
        setupControls();
    }
    
    private void setupControls() {
        buyinBtn=(Button) findViewById(R.id.dialogbuyin_ok);
        addChipsBtn=(Button) findViewById(R.id.dialogbuyin_addchips);
        closeBtn=(Button) findViewById(R.id.dialogbuyin_close);
        addBtn=(Button) findViewById(R.id.dialogbuyin_btn_add);
        decBtn=(Button) findViewById(R.id.dialogbuyin_btn_dec);
        tvMinBuyIn=(TextView) findViewById(R.id.dialogbuyin_min_range);
        tvMaxBuyIn=(TextView) findViewById(R.id.dialogbuyin_max_range);
        tvBalance=(TextView) findViewById(R.id.dialogbuyin_balance);
        autoBuy = (CheckBox) findViewById(R.id.dialog_buyin_auto_buyin);
        autoBuy.setChecked(true);//默认高亮
        autoBuy.setOnClickListener(this);
        buyinBtn.setOnClickListener(this);
        addChipsBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        decBtn.setOnClickListener(this);
        seekBar=(HorizontalProgressSeekBar) findViewById(R.id.dialogbuyin_seekbar);
        seekBar.setListener(this);
        //显示最大值，最小值
        tvMinBuyIn.setText(strMin);
        tvMaxBuyIn.setText(strMax);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        //设置初始状态
        int progress=0;
        // The bar position is the current amount's percent of the range. For example, min 100, max
        // 500 and current 300 give (200*100)/400 = 50, with integer division truncating. A
        // zero-width range puts the bar at 100.
        long wide=maxBuyIn-minBuyIn;
        if (wide!=0) {
            progress=(int) ((curValue-minBuyIn)*100/wide);
        }else {
            progress=100;
        }
        String strValue = "$"+StringUtil.getValueAuto1M(curValue);
        seekBar.setTextHint(strValue);
        seekBar.setProgressWithoutNotify(progress);
        
        //获取玩家信息
        PlayerInfo p=RoleMainPlayer.getInstance();
        // The balance line shows the shared main player's chips with thousands separators, filled
        // into the string resource.
        String tip=this.getContext().getString(R.string.dialog_buyin_account_balance, StringUtil.getValueWithComma(p.getChips()));
        tvBalance.setText(tip);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    public void setBuyInRange(long min,long max,long cur) {
        minBuyIn=min;
        maxBuyIn=max;
        curValue=cur;
        strMin="$"+StringUtil.getValueAuto1M(min);
        strMax="$"+StringUtil.getValueAuto1M(max);
        // A range under 100 units makes one percent worth less than a unit, so the step becomes
        // the percent that one unit spans. For example, width 40 gives (int)(100/40) = 2. A zero
        // width gives infinity, which the int cast turns into Integer.MAX_VALUE.
        if ((int) ((maxBuyIn-minBuyIn)/100)==0) {
            piece=(int) (1.0f/(maxBuyIn-minBuyIn)*100.0f);
        }else {
            piece=1;
        }
    }

    public void setSeatId(int seatId) {
        this.seatId=seatId;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.dialogbuyin_ok:
            if (listener!=null) {
                // The amount is sent before the checkbox state. Neither is sent without a
                // listener, but the dialog closes either way.
                listener.onBuyInClicked(curValue,seatId);
                listener.onSetAutoRebuy(autoBuy.isChecked());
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
        case R.id.dialogbuyin_btn_add:
            seekBar.setProgress(seekBar.getProgress()+piece);
            break;
        case R.id.dialogbuyin_btn_dec:
            seekBar.setProgress(seekBar.getProgress()-piece);
            break;
        default:
            break;
        }
    }
    
    
    public void setListener(DialogBuyInListener listener) {
        this.listener = listener;
    }

    
    public interface DialogBuyInListener
    {
        public void onBuyInClicked(long buyin,int seadId);
        public void onAddChipsClicked();
        public void onSetAutoRebuy(boolean isAuto);
    }

    @Override
    public void onProgressChanged(int percent) {
        // Maps the percent back onto the range. For example, 50 with min 100 and max 500 gives
        // 0.5*400+100 = 300. The arithmetic is in float and the long cast truncates.
        float value = (percent / 100.0f * (maxBuyIn - minBuyIn) + minBuyIn);
        curValue = (long)value;
        String strValue = "$"+StringUtil.getValueAuto1M(curValue);
        seekBar.setTextHint(strValue);
    }

}
