/*
 * Lets the player pick a Sit & Go table by sliding a seek bar over the room list for the selected
 * speed. It shows that room's buy-in, fee and top three prizes, and starts the game room with a
 * join request for it. The list is reloaded from HandlerRoomList when the fast/normal switch
 * changes. piece holds the seek-bar units per room step, which the add and dec buttons move by.
 * getRoomDataByProgress maps progress to a list index for both the display and the play button, so
 * the room shown and the room joined come from the same position.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.NetSitNGoRoomData;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;
import com.syvitia.pokerdeluxe.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class RoomListSitNGoFragment extends Fragment implements View.OnClickListener,
        HorizontalProgressSeekBar.HorizontalProgressSeekBarListener, SwitchView.OnSwitchValueChangeListener {

    private Button addChipsBtn;
    private Button buyinBtn;
    private TextView tvBuyInAndFee;
    private TextView tv1stPlace;
    private TextView tv2ndPlace;
    private TextView tv3rdPlace;
    private TextView tvBalance;
    private HorizontalProgressSeekBar seekBar;
    private Button decBtn, addBtn;
    private SwitchView mFastNormalSwitchView;
    /**
     * Recomputed by updatePiece whenever the list changes.
     */
    private int piece;
    /**
     * Rooms of the selected speed in handler order; the seek bar position maps to an index here.
     */
    List<NetSitNGoRoomData> mRoomDataList = new ArrayList<>();

    public static RoomListSitNGoFragment newInstance() {
        return new RoomListSitNGoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_room_list_tournament_sitngo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        update();
    }

    private void initViews() {
        addChipsBtn = (Button) getActivity().findViewById(R.id.dialogbuyin_addchips);
        addChipsBtn.setOnClickListener(this);
        buyinBtn = (Button) getActivity().findViewById(R.id.dialogbuyin_ok);
        buyinBtn.setOnClickListener(this);
        addBtn = (Button) getActivity().findViewById(R.id.dialogbuyin_btn_add);
        decBtn = (Button) getActivity().findViewById(R.id.dialogbuyin_btn_dec);
        addBtn.setOnClickListener(this);
        decBtn.setOnClickListener(this);
        tvBuyInAndFee = (TextView) getActivity().findViewById(R.id.dialogbuyin_buyin_and_fee);
        tv1stPlace = (TextView) getActivity().findViewById(R.id.dialogbuyin_1st);
        tv2ndPlace = (TextView) getActivity().findViewById(R.id.dialogbuyin_2nd);
        tv3rdPlace = (TextView) getActivity().findViewById(R.id.dialogbuyin_3rd);
        tvBalance = (TextView) getActivity().findViewById(R.id.dialogbuyin_balance);
        PlayerInfo player = RoleMainPlayer.getInstance();
        // Set once here; update does not refresh the balance.
        tvBalance.setText(getString(R.string.dialog_buyin_account_balance, StringUtil.getValueWithComma(player.getChips())));

        seekBar = (HorizontalProgressSeekBar) getActivity().findViewById(R.id.dialogbuyin_seekbar);
        seekBar.hideHint();
        seekBar.setListener(this);
        seekBar.setProgress(0);
        mFastNormalSwitchView = (SwitchView) getActivity().findViewById(R.id.swtich_view_speed);
        mFastNormalSwitchView.setListener(this);
        update();
        updatePiece();
    }

    private void updatePiece() {
        // Up to 100 rooms, one step is 100 over the number of gaps, truncated: 5 rooms give
        // (int)(100 / 4) = 25, 4 rooms give 33. Larger lists step by 1.
        if ((mRoomDataList.size() - 1) / 100 == 0) {
            piece = (int) (1f / (mRoomDataList.size() - 1) * 100);
        } else {
            piece = 1;
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // 进度落在最后一档之前的非整档位置时, 退回到倒数第二个房间的位置
        if (progress == 100 - piece && progress < (mRoomDataList.size() - 1) * piece && progress % piece != 0) {
            seekBar.setProgress((mRoomDataList.size() - 2) * piece);
        } else {
            // A null room leaves the previous texts and buttons as they were.
            NetSitNGoRoomData data = getRoomDataByProgress(progress);
            if (data != null) {
                updateData(data);
            }
        }
    }

    private NetSitNGoRoomData getRoomDataByProgress(int progress) {
        // Scales progress to the last index and truncates: 5 rooms at progress 50 give (int)(0.5 *
        // 4) = 2. An empty list yields 0 or less, which fails the bounds check, so null is
        // returned.
        int postion = (int) ((progress / 100f) * (mRoomDataList.size() - 1));
        if (postion >= 0 && postion < mRoomDataList.size()) {
            return mRoomDataList.get(postion);
        } else {
            return null;
        }
    }

    private void updateData(NetSitNGoRoomData nsngrd) {
        String bet = StringUtil.formatPersentWithPlus(nsngrd.rewardPool, nsngrd.needFee);
        //设置数据
        tvBuyInAndFee.setText(bet);
        tv1stPlace.setText(getFormatValue(getRewardWithPercent(nsngrd, 1)));
        tv2ndPlace.setText(getFormatValue(getRewardWithPercent(nsngrd, 2)));
        tv3rdPlace.setText(getFormatValue(getRewardWithPercent(nsngrd, 3)));
        // Exactly one of the buy-in and add-chips buttons is visible, split on whether chips reach
        // rewardPool.
        buyinBtn.setVisibility(RoleMainPlayer.getInstance().getChips() >= nsngrd.rewardPool ? View.VISIBLE : View.GONE);
        addChipsBtn.setVisibility(RoleMainPlayer.getInstance().getChips() >= nsngrd.rewardPool ? View.GONE : View.VISIBLE);
    }

    /**
     * 计算出NSNG 排名奖励(不是百分比)
     */
    private long getRewardWithPercent(NetSitNGoRoomData data, int postion) {
        if (data == null) {
            return 0;
        }
        int percent = postion == 1 ? data.rankRewardPercent1 : postion == 2 ? data.rankRewardPercent2 : postion == 3 ? data.rankRewardPercent3 : 0;
        // Multiplies before dividing, so only the final value is truncated: 9 seats, rewardPool
        // 1000 and 50 percent give 4500. Positions other than 1 to 3 get 0.
        return data.seats * data.rewardPool * percent / 100;
    }

    private String getFormatValue(long value) {
        return String.format("$%s", StringUtil.getValueWithUnit(value));
    }

    public void update() {
        if (mRoomDataList != null) {
            mRoomDataList.clear();
        }
        // With no handler list yet, the room list stays empty and the shown texts keep their old
        // values.
        if (HandlerRoomList.getInstance().getNewSitNGoRoomList() != null) {
            mRoomDataList.addAll(HandlerRoomList.getInstance().getNewSitNGoRoomList().getRoomData(mFastNormalSwitchView.isCheckLeft()));
            updatePiece();
            // Re-applies the current bar position to the new list so the shown room matches it.
            onProgressChanged(seekBar.getProgress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogbuyin_addchips:
                //加筹码,跳转充值界面
                ((BaseActivity) getActivity()).showDialogMall(true);
                break;
            case R.id.dialogbuyin_ok:
                onPlayNowClicked();
                break;
            case R.id.dialogbuyin_btn_add:
                // One room step: from 0 with 5 rooms this reaches 25, which maps to index 1.
                seekBar.setProgress(seekBar.getProgress() + piece);
                break;
            case R.id.dialogbuyin_btn_dec:
                seekBar.setProgress(seekBar.getProgress() - piece);
                break;
            default:
                break;
        }
    }

    private void onPlayNowClicked() {
        // Uses the same lookup as the shown prizes; a null result sends no request.
        NetSitNGoRoomData roomData = getRoomDataByProgress(seekBar.getProgress());
        if (roomData != null) {
            MsgRequestNewJoinRoom joinRoom = new MsgRequestNewJoinRoom();
            joinRoom.roomType = 1;
            joinRoom.firstRoomId = roomData.firstRoomId;
            // The left switch position, the same flag update uses to load rooms, becomes speedType
            // 3, the other becomes 2.
            joinRoom.speedType = mFastNormalSwitchView.isCheckLeft() ? 3 : 2;
            joinRoom.seats = 9;
            joinRoom.buyIn = roomData.smallBlind;
            joinRoom.autoBuyIn = 1;
            joinRoom.autoTopOff = 1;
            joinRoom.changeRoomId = 0;
            ActivityGameRoom.startGameByRoomData((BaseActivity) getActivity(), joinRoom);
        }
    }

    @Override
    public void onSwitchValueChange(SwitchView view, boolean isChecked) {
        // The bar keeps its position, so the same progress now maps into the other speed's list.
        update();
    }

}
