/*
 * Buy-in dialog for fast-fold tables. setBuyInRange supplies the minimum, maximum and default, and
 * must run before the dialog is first shown, because setupControls and onStart read those values.
 * A seek bar maps 0–100 linearly onto the chip range, the plus and minus buttons move it by piece
 * points, and onProgressChanged turns each position back into curValue. Each action button reports
 * to DialogBuyInListener and then dismisses the dialog.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;

public class DialogBuyinFastFold extends DialogBase implements View.OnClickListener, HorizontalProgressSeekBar.HorizontalProgressSeekBarListener {

    private Button buyinBtn;
    private CheckBox autoBuy;
    private Button addChipsBtn;
    private Button closeBtn;
    private Button addBtn;
    private Button decBtn;
    private HorizontalProgressSeekBar seekBar;
    private TextView tvMinBuyIn;
    private TextView tvMaxBuyIn;
    private TextView tvBalance;
    private long minBuyIn;
    private long maxBuyIn;
    private String strMin;
    private String strMax;
    private long curValue;
    /**
     * Seek-bar points moved per plus or minus press, set by setBuyInRange.
     */
    private int piece;
    private DialogBuyInListener listener;
    public DialogBuyinFastFold(Context context) {
        super(context, R.style.dialog_no_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buyin_fast_fold);
        setupControls();
    }

    private void setupControls() {
        buyinBtn = (Button) findViewById(R.id.dialogbuyin_ok);
        addChipsBtn = (Button) findViewById(R.id.dialogbuyin_addchips);
        closeBtn = (Button) findViewById(R.id.dialogbuyin_close);
        addBtn = (Button) findViewById(R.id.dialogbuyin_btn_add);
        decBtn = (Button) findViewById(R.id.dialogbuyin_btn_dec);
        tvMinBuyIn = (TextView) findViewById(R.id.dialogbuyin_min_range);
        tvMaxBuyIn = (TextView) findViewById(R.id.dialogbuyin_max_range);
        tvBalance = (TextView) findViewById(R.id.dialogbuyin_balance);
        autoBuy = (CheckBox)findViewById(R.id.dialog_buyin_auto_buyin);
        // Checked by default, matching the initial true of autoBuyIn in ActivityFastFold.
        autoBuy.setChecked(true);
        autoBuy.setOnClickListener(this);
        buyinBtn.setOnClickListener(this);
        addChipsBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        addBtn.setOnClickListener(this);
        decBtn.setOnClickListener(this);

        seekBar = (HorizontalProgressSeekBar) findViewById(R.id.dialogbuyin_seekbar);
        seekBar.setListener(this);

        tvMinBuyIn.setText(strMin);
        tvMaxBuyIn.setText(strMax);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Position of curValue as a truncated percent: with min 1000, max 6000 and default 2000 it
        // is (1000*100)/5000 = 20. An empty range shows 100.
        int progress = (maxBuyIn-minBuyIn) == 0 ? 100 : (int) (((curValue - minBuyIn) * 100) / (maxBuyIn - minBuyIn));
        String strc = "$"+StringUtil.getValueAuto1M(curValue);
        seekBar.setTextHint(strc);
        // Positioning without the notifying path keeps curValue at its exact default instead of
        // recomputing it from the whole-number position.
        seekBar.setProgressWithoutNotify(progress);
        PlayerInfo mainPlayer = RoleMainPlayer.getInstance();
        tvBalance.setText(getContext().getString(R.string.dialog_buyin_account_balance,StringUtil.getValueWithComma(mainPlayer.getChips())));
        // The buy-in button is disabled when the balance is below the minimum; the range still
        // shows.
        if (this.minBuyIn > mainPlayer.getChips()) {
            buyinBtn.setEnabled(false);
        } else {
            buyinBtn.setEnabled(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setBuyInRange(long min, long max, long def) {
        this.minBuyIn = min;
        this.maxBuyIn = max;
        this.curValue = def;
        strMin = "$"+StringUtil.getValueAuto1M(min);
        strMax = "$"+StringUtil.getValueAuto1M(max);

        // Spans of 100 chips or more step one point per press. Smaller spans use (int)(20/span),
        // so a span of 5 gives 4 points.
        int range = (int) ((this.maxBuyIn - this.minBuyIn) / 100);
        if (0 == range) {
            piece = (int) (1.f / (Math.abs(this.maxBuyIn - this.minBuyIn)) * 20);
        } else {
            piece = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogbuyin_ok:
                // Auto-rebuy is reported before the amount because ActivityFastFold.startGame
                // reads its stored flag inside onBuyInClicked.
                if (listener != null) {
                    listener.onSetAutoRebuy(autoBuy.isChecked());
                    listener.onBuyInClicked(curValue, -1);
                }
                dismiss();
                break;
            case R.id.dialogbuyin_addchips:
                if (listener != null) {
                    listener.onAddChipsClicked();
                }
                dismiss();
                break;
            case R.id.dialogbuyin_close:
                if (listener != null) {
                    listener.onCloseClicked();
                }
                dismiss();
                break;
            case R.id.dialogbuyin_btn_dec:
                seekBar.setProgress(seekBar.getProgress() - piece);
                break;
            case R.id.dialogbuyin_btn_add:
                seekBar.setProgress(seekBar.getProgress() + piece);
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for the dialog's buttons; onSetAutoRebuy always precedes onBuyInClicked.
     */
    public interface DialogBuyInListener{
        public void onBuyInClicked(long chips, int peerId);
        public void onAddChipsClicked();
        public void onCloseClicked();
        public void onSetAutoRebuy(boolean isAuto);
    }
    public void setListener(DialogBuyInListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(int current) {
        // Inverse of the onStart mapping: progress 20 on 1000–6000 gives 0.2*5000+1000 = 2000. The
        // arithmetic is done in float and cast back to long.
        long value = (long) (current / 100.0F * (maxBuyIn - minBuyIn) + minBuyIn);
        curValue =  value;
        String strc = "$" + StringUtil.getValueAuto1M(value);
        seekBar.setTextHint(strc);
    }
}
