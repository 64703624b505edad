/*
 * Runs the entry screen for fast-fold tables. It asks HandlerFastFold for room info. When
 * onFastFoldRoomInfo arrives, it builds a DialogBuyinFastFold whose buy-in range comes from the
 * reply and the player's chips. First-time players see a tip dialog before the buy-in dialog;
 * others go straight to it. The dialog reports back through the listener methods, and a confirmed
 * buy-in starts ActivityGameRoom with the chips and the auto-rebuy flag, then finishes this
 * activity.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.DialogFastFold;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerFastFold;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRespFastFoldRoomInfo;

public class ActivityFastFold extends BaseActivity implements DialogBuyinFastFold.DialogBuyInListener, HandlerFastFold.OnFastFoldRoomInfoListener {
    private View bgView;
    HandlerFastFold fastFoldHandler;
    DialogBuyinFastFold buyinFastFold;
    private long fastFoldMinBuyIn;
    /**
     * Starts true to match the dialog's checkbox, which starts checked; updated by onSetAutoRebuy.
     */
    private boolean autoBuyIn = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fast_fold);
        bgView = findViewById(R.id.LinearLayout1);
        fastFoldHandler = new HandlerFastFold();
        fastFoldHandler.setListener(this);
        fastFoldHandler.requestFastFoldRoomInfo();
        // If decoding the background image runs out of memory, the error is swallowed and the
        // screen stays without that background.
        try {
            bgView.setBackgroundResource(R.drawable.room_bg_fast_fold);

        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Returns true when it showed the first-time tip, so the caller must not open the buy-in
     * dialog itself; Play Now stores the flag and opens it instead. Any stored value other than
     * true counts as not yet played.
     */
    private boolean isFirstPlayFastFold(){
        boolean isPlayed = PreferencesMgr.getInstance().getBoolean(getApplicationContext(), "first_fast_fold");
        if (!isPlayed){
            DialogFastFold dialogFastFold = new DialogFastFold(this, com.syvitia.pokerdeluxe.R.string.dialog_fast_fold_play_now
                    , R.string.dialog_fast_fold_tip, R.string.dialog_fast_fold_tip1);
            dialogFastFold.setListener(new DialogFastFold.OnFastFoldClickListener() {
                @Override
                public void onPlayNow() {
                    PreferencesMgr.getInstance().putBoolean(getApplicationContext(), "first_fast_fold", true);
                    onSitClicked(null);
                }
            });
            dialogFastFold.show();
            return true;
        }
        return false;
    }
    @Override
    public void onAddChipsClicked() {
        showDialogMall(true);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    public void onBuyInClicked(long chips, int peerId) {
        this.fastFoldMinBuyIn = chips;
        startGame();
    }
    /**
     * Opens the game room in fast-fold mode with the buy-in under "chips" and the flag under
     * "autoRebuy". The dialog calls onSetAutoRebuy before onBuyInClicked, so autoBuyIn is current
     * here.
     */
    private void startGame(){
        Intent intent = new Intent(this, ActivityGameRoom.class);
        intent.putExtra(ActivityGameRoom.KEY_ROOM_ID, MsgRequestJoinRoom.ENTER_ROOM_FAST_FOLD);
        intent.putExtra("chips", this.fastFoldMinBuyIn);
        intent.putExtra("autoRebuy", autoBuyIn);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onSetAutoRebuy(boolean autoRebuy) {
        this.autoBuyIn = autoRebuy;
    }

    @Override
    public void onFastFoldRoomInfo(MsgRespFastFoldRoomInfo info) {
        buyinFastFold = new DialogBuyinFastFold(this);
        long curValue = RoleMainPlayer.getInstance().getChips();
        // The range top is the larger of the minimum buy-in and the player's chips. The default is
        // a third of that top once it exceeds three minimums, else the minimum. With a minimum of
        // 1000: 6000 chips gives 1000–6000 with default 2000; 2000 chips gives 1000–2000 with
        // default 1000; 500 chips gives 1000–1000.
        long maxValue = info.miniBuyIn > curValue ? info.miniBuyIn : curValue;
        long curBuy = maxValue > info.miniBuyIn * 3 ? maxValue / 3 : info.miniBuyIn;
        buyinFastFold.setBuyInRange(info.miniBuyIn, maxValue, curBuy);
        buyinFastFold.setListener(this);

        if (!isFirstPlayFastFold()){
            onSitClicked(null);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fastFoldHandler != null){
            // Detaches the listener so a reply arriving after destruction does not call back into
            // this activity.
            fastFoldHandler.setListener(null);
        }
    }
    /**
     * buyinFastFold is created only in onFastFoldRoomInfo, so this must not run before the room
     * info arrives.
     */
    public void onSitClicked(View v) {
        buyinFastFold.show();
    }

    @Override
    public void onCloseClicked() {
        finish();
    }
}
