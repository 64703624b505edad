/*
 * Shows a sit-and-go entry dialog: a fee line reading tournament fee plus host fee, and three
 * prize lines splitting the pool among first, second and third place. setFee must be called before
 * the dialog starts, because onStart builds every label from those values. Confirming reports the
 * full cost, both fees summed, together with the seat to the listener, then closes the dialog.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogBuyinSNG extends DialogBase implements View.OnClickListener{
    private TextView tvFee;
    private TextView tvFirst;
    private TextView tvSecond;
    private TextView tvThird;
    private DialogBuyinSNGListener listener;
    /**
     * The host fee is part of the cost reported on confirm but is left out of the prize pool.
     */
    private long hostFee;
    private long tournamentFee;
    private int seatId;
    private int playerNum;
    
    public DialogBuyinSNG(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_buyin_sng);
        setupControl();
    }
    
    
    private void setupControl()
    {
        tvFee=(TextView) findViewById(R.id.dialog_buyin_sng_fee);
        tvFirst=(TextView) findViewById(R.id.dialog_buyin_sng_first);
        tvSecond=(TextView) findViewById(R.id.dialog_buyin_sng_second);
        tvThird=(TextView) findViewById(R.id.dialog_buyin_sng_third);
        Button confirmBtn=(Button) findViewById(R.id.dialog_buyin_sng_buyin);
        confirmBtn.setOnClickListener(this);
        Button closeBtn=(Button) findViewById(R.id.dialog_buyin_sng_close);
        closeBtn.setOnClickListener(this);
    }

    public void setFee(long host,long tournament,int num) {
        hostFee=host;
        tournamentFee=tournament;
        playerNum=num;
    }
    
    public void setSeatId(int seatId) {
        this.seatId=seatId;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        updateUI();
    }

    private void updateUI() {
        //显示报名费
        StringBuilder fee=new StringBuilder();
        fee.append(StringUtil.getValueWithUnit(tournamentFee));
        fee.append(" + ");
        fee.append(StringUtil.getValueWithUnit(hostFee));
        tvFee.setText(fee);
        
        //按报名费和人数计算奖励
        double rewardBase = tournamentFee*playerNum;
        tvFirst.setText(" "+StringUtil.getValueWithUnit((long)(rewardBase*0.5)));
        tvSecond.setText(" "+StringUtil.getValueWithUnit((long)(rewardBase*0.3)));
        tvThird.setText(" "+StringUtil.getValueWithUnit((long)(rewardBase*0.2)));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
        case R.id.dialog_buyin_sng_buyin:
            if (listener!=null) {
                // Reports both fees as one amount. Without a listener nothing is reported, but the
                // dialog still closes.
                listener.onBuyInSNGClicked(hostFee+tournamentFee,seatId);
            }
            dismiss();
            break;
        case R.id.dialog_buyin_sng_close:
            dismiss();
            break;
        default :
        }
    }
    
    
    public void setListener(DialogBuyinSNGListener listener) {
        this.listener = listener;
    }

    
    public interface DialogBuyinSNGListener
    {
        public void onBuyInSNGClicked(long buyin,int seatId);
    }
}
