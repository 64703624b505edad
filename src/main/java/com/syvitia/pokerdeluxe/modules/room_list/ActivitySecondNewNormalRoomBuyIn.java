/*
 * Lets the player choose a buy-in for the room passed in as the "roomData" parcelable extra, then
 * starts the game with it. Seek bar progress is treated as a percentage that maps linearly onto
 * minBuyIn..maxBuyIn; onProgressChanged turns it into curValue, and updateSeekBarHint displays the
 * amount. The +/- buttons move the bar by piece progress units. The buy-in button is swapped for
 * an add-chips button whenever curValue exceeds the player's chips. onBuyInClicked packs curValue,
 * the auto-buy checkbox and the speedType/seats extras into a MsgRequestNewJoinRoom, hands it to
 * ActivityGameRoom and closes this screen.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.NetCommonRoomData;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;

public class ActivitySecondNewNormalRoomBuyIn extends BaseActivity implements View.OnClickListener, HorizontalProgressSeekBar.HorizontalProgressSeekBarListener
{
    /**
     * Room the buy-in is for. It stays null when the intent has no roomData, and then the buy-in
     * button does nothing.
     */
    private NetCommonRoomData data;
    private Button buyinBtn  ;   // 开始按钮
    private Button addBtn;   // +号
    private Button decBtn;   // -号
    private Button addChipsBtn;// add chips
    private TextView tvMinBuyIn; // 最小金额
    private TextView tvMaxBuyIn; // 最大金额
    private TextView tvBalance; // 余额
    private CheckBox autoBuy;
    private HorizontalProgressSeekBar seekBar;  // 自绘滑动条
    private long minBuyIn;// buyin最小值
    private long maxBuyIn; // buyin最大值
    private long curValue; // 当前bar值
    /**
     * Progress units moved per +/- click, computed in setBuyInRange: 1 for ranges of 100 chips or
     * more, otherwise 100 divided by the range (a range of 50 gives 2).
     */
    private int piece; //每一份的大小
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_second_new_normal_room_buyin);

        buyinBtn = (Button) findViewById(R.id.dialogbuyin_ok);
        addChipsBtn = (Button) findViewById(R.id.dialogbuyin_addchips);
        addBtn = (Button) findViewById(R.id.dialogbuyin_btn_add);
        decBtn = (Button) findViewById(R.id.dialogbuyin_btn_dec);
        tvMinBuyIn = (TextView) findViewById(R.id.dialogbuyin_min_range);
        tvMaxBuyIn = (TextView) findViewById(R.id.dialogbuyin_max_range);
        tvBalance = (TextView) findViewById(R.id.dialogbuyin_balance);
        autoBuy = (CheckBox) findViewById( R.id.dialog_buyin_auto_buyin );
        // Auto buy-in starts checked. onClick has no case for this box; its state is read only
        // when the buy-in is sent.
        autoBuy.setChecked(true);
        autoBuy.setOnClickListener(this);
        buyinBtn.setOnClickListener(this);
        addChipsBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        decBtn.setOnClickListener(this);

        seekBar = (HorizontalProgressSeekBar) findViewById(R.id.dialogbuyin_seekbar);
        seekBar.setListener(this);

        this.setData();
    }

    private void setData()
    {
        Bundle bundle = this.getIntent().getExtras();
        NetCommonRoomData data = (NetCommonRoomData) bundle.getParcelable("roomData");

        if (data != null) {
            this.updateData(data);
        }
    }

    private void updateData(NetCommonRoomData data)
    {
        this.data = data;
        // The bar starts at the minimum buy-in.
        setBuyInRange(data.minBuyIn, data.maxBuyIn, data.minBuyIn);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.dialogbuyin_ok:  // 入座
                this.onBuyInClicked();
                break;
            case R.id.dialogbuyin_addchips://  add chips
                showDialogMall(true);
                break;
            case R.id.dialogbuyin_btn_add: // 处理 + 号
                // Moves by piece progress units, not by a fixed number of chips.
                this.seekBar.setProgress(this.seekBar.getProgress() + this.piece);
                break;
            case R.id.dialogbuyin_btn_dec: // 处理 - 号
                this.seekBar.setProgress(this.seekBar.getProgress() - this.piece);
                break;
        }
    }

    private void onBuyInClicked()
    {
        if (this.data != null) {
            MsgRequestNewJoinRoom msg = new MsgRequestNewJoinRoom();
            // Room type 0, no room change, and top-off is always on. Only buyIn and autoBuyIn come
            // from this screen; speedType and seats come from the launching intent and default to
            // 0.
            msg.roomType = 0;
            msg.firstRoomId = this.data.firstRoomId;
            msg.speedType = getIntent().getIntExtra("speedType",0);
            msg.seats = getIntent().getIntExtra("seats",0);
            msg.buyIn = this.curValue;
            msg.autoBuyIn = (byte) ((this.autoBuy.isChecked() ? 1 : 0)&0xff);
            msg.autoTopOff = (byte)1;
            msg.changeRoomId = 0;
            ActivityGameRoom.startGameByRoomData(this, msg);
            // Closed once the game has started, so it is not left on the back stack.
            finish();
        }
    }

    @Override
    public void onProgressChanged(int progress)
    {
        // Maps the percentage linearly to chips. For example, with min 1000, max 5000 and progress
        // 25: 0.25 × 4000 + 1000 = 2000.
        this.curValue = (long) (((float) progress / (float) 100) * (this.maxBuyIn - this.minBuyIn) + this.minBuyIn);
        this.updateSeekBarHint();
    }

    private void updateSeekBarHint()
    {
        String hint = "$" + StringUtil.getValueAuto1M(this.curValue);
        this.seekBar.setTextHint(hint);

        // Exactly one of the two buttons is visible: buy-in when the player's chips cover
        // curValue, add chips otherwise.
        this.buyinBtn.setVisibility(RoleMainPlayer.getInstance().getChips() >= this.curValue ? View.VISIBLE : View.GONE);
        this.addChipsBtn.setVisibility(RoleMainPlayer.getInstance().getChips() >= this.curValue ? View.GONE : View.VISIBLE);
    }

    private void setBuyInRange(long min, long max, long cur)
    {
        this.minBuyIn = min;
        this.maxBuyIn = max;
        this.curValue = cur;

        String minStr = "$" + StringUtil.getValueAuto1M(min);
        String maxStr = "$" + StringUtil.getValueAuto1M(max);
        // for ranges under 100, one +/- step moves the bar by one chip
        if ((int)((this.maxBuyIn - this.minBuyIn)/100) == 0)
            this.piece = (int)(1.0f / (float)(this.maxBuyIn - this.minBuyIn) * 100);
        else
            this.piece = 1;
        this.tvMinBuyIn.setText(minStr);
        this.tvMaxBuyIn.setText(maxStr);

        // Inverse of onProgressChanged. With cur 2000 in a 1000–5000 range, 1000 × 100 / 4000 =
        // 25. A zero-width range leaves the bar full at 100.
        int value = 100;
        if (this.maxBuyIn - this.minBuyIn != 0) {
            value = (int) ((this.curValue - this.minBuyIn) * (long) 100 / (this.maxBuyIn - this.minBuyIn));
        }

        // The hint is refreshed here from cur directly, so curValue keeps the exact starting
        // amount rather than one recomputed from the whole-number percentage.
        this.updateSeekBarHint();
        this.seekBar.setProgressWithoutNotify(value);

        PlayerInfo playerInfo = RoleMainPlayer.getInstance();
        // Balance is shown with thousands separators and is read only when the range is set.
        this.tvBalance.setText(this.getString(R.string.dialog_buyin_account_balance, StringUtil.getValueWithComma(playerInfo.getChips())));
    }
}
