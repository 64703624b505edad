/*
 * Shows a grid of friends who are not in RequestChipsMgr's set of already-sent ids, with online
 * friends first and then sorted by name. Tapping a cell toggles that friend's id in
 * mFriendIdForSend, which getView reads to draw check marks. The Send and Send All buttons hand
 * that queue to the HandlerSendChips singleton, which does the sending. While it sends, the dialog
 * swaps the grid for a progress panel and updates it from the handler's onProgress,
 * onSendFreeChipsConfirm and onComplete callbacks. Between onStart and removeListeners the dialog
 * replaces the hosting activity as the send-result listener, and removeListeners gives that role
 * back to the activity.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.widget.HorizontalSendChipsProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * The constructor's context must be a BaseActivity, because onStart and removeListeners cast it to
 * swap the send-result listener.
 */
public class DialogSendChips extends DialogBase implements View.OnClickListener, HandlerSendChips.OnSendFreeChipsListener, HandlerSendChips.OnSendFreeChipsResultListerer, AdapterView.OnItemClickListener, HandlerUserAccount.OnFriendPortraitChangedListener {
    private static final int LIMIT = 0;
    /**
     * Set once in initFriendsList from the size of the sent-id set; every selection and send path
     * caps new sends at SEND_LIMIT minus this value.
     */
    private int alreadySentFriendsCount;
    Button btnSendChips;
    Button btnSendingOk;
    private Context context;
    private List<FriendInfo> friendInfoList;
    private GridAdapter gridAdapter;
    private GridView gridView;
    private LayoutInflater inflater;
    /**
     * Holds the selected user ids in tap order. It is filled from the handler in setupControls,
     * passed to the handler on send, and trimmed as each send is confirmed.
     */
    private Queue<Long> mFriendIdForSend = new LinkedList();
    private HorizontalSendChipsProgressBar mProgressBar;
    private TextView mTvPercent;
    private TextView mTvTip;
    private TextView mTvTip1;
    /**
     * Format string read in setupControls and filled with the sent and total counts in
     * setSendingProgress.
     */
    private String sendPercent;

    private class FriendInfoComparator implements Comparator<FriendInfo> {
        private FriendInfoComparator() {
        }

        // Online friends first, then by name
        public int compare(FriendInfo friendInfo, FriendInfo friendInfo2) {
            // Only status -1 counts as offline, so lobby, room, SNG and MTT friends all rank as
            // online and are ordered among themselves by name.
            if (!friendInfo.isOffline() && friendInfo2.isOffline()) {
                return -1;
            }
            if (friendInfo.isOffline() && !friendInfo2.isOffline()) {
                return 1;
            }
            // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones,
            // and the four-digit fallback names sort before letters.
            return friendInfo.getName().compareTo(friendInfo2.getName());
        }
    }

    private class GridAdapter extends BaseAdapter {
        private List<FriendInfo> friendInfoList;

        public long getItemId(int i) {
            return 0;
        }

        public GridAdapter(List<FriendInfo> list) {
            this.friendInfoList = list;
        }

        public int getCount() {
            return this.friendInfoList.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Recycled cells reuse the Holder stored in their tag, so findViewById runs only when
            // a cell is first inflated.
            if (view == null) {
                holder = new Holder();
                view = DialogSendChips.this.inflater.inflate(R.layout.griditem_sendchips, null);
                holder.backBg = view.findViewById(R.id.griditem_sendchips_bg);
                holder.name = (TextView) view.findViewById(R.id.griditem_sendchips_name);
                holder.icon = (ImageView) view.findViewById(R.id.griditem_sendchips_icon);
                holder.check = (ImageView) view.findViewById(R.id.griditem_sendchips_check);
                holder.frontBg = view.findViewById(R.id.griditem_sendchips_frontbg);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            FriendInfo friendInfo = this.friendInfoList.get(i);
            // A selected friend gets a transparent back, a visible check and overlay, and an icon
            // alpha of 85 out of 255. The else branch resets all four, which recycled cells need.
            if (DialogSendChips.this.mFriendIdForSend.contains(Long.valueOf(friendInfo.getUserID()))) {
                holder.backBg.setBackgroundColor(Color.TRANSPARENT);
                holder.check.setVisibility(View.VISIBLE);
                holder.frontBg.setVisibility(View.VISIBLE);
                holder.icon.setAlpha(85);
            } else {
                // An OutOfMemoryError while loading the block background is swallowed, so the cell
                // still draws without that background.
                try {
                    holder.backBg.setBackgroundResource(R.drawable.sendchips_block);
                } catch (OutOfMemoryError unused) {
                }
                holder.check.setVisibility(View.GONE);
                holder.frontBg.setVisibility(View.GONE);
                holder.icon.setAlpha(255);
            }
            holder.name.setText(friendInfo.getName());
            // The bitmap comes from FriendBitmapCache, which returns a per-platform default image
            // when the friend has no portrait.
            holder.icon.setImageBitmap(FriendBitmapCache.getInstance().getBitmap(friendInfo));
            return view;
        }
    }

    private class Holder {
        View backBg;
        ImageView check;
        View frontBg;
        ImageView icon;
        TextView name;

        private Holder() {
        }
    }

    protected void onStart() {
        super.onStart();
        HandlerSendChips.getInstance().addOnSendFreeChipsListener(this);
        // The dialog takes over the send result callbacks from the hosting activity while shown
        HandlerSendChips.getInstance().removeOnSendFreeChipsResultListener((BaseActivity) this.context);
        HandlerSendChips.getInstance().addOnSendFreeChipsResultListener(this);
        // Portrait updates redraw the whole grid, so visible cells fetch the new bitmap from
        // FriendBitmapCache.
        HandlerUserAccount.getInstance().addOnFriendPortraitChangedListener(this);
    }

    protected void onStop() {
        super.onStop();
        removeListeners();
    }

    private void removeListeners() {
        // Mirror of onStart: the activity is re-registered as the result listener before the
        // dialog removes its own registrations.
        HandlerSendChips.getInstance().addOnSendFreeChipsResultListener((BaseActivity) this.context);
        HandlerSendChips.getInstance().removeOnSendFreeChipsListener(this);
        HandlerSendChips.getInstance().removeOnSendFreeChipsResultListener(this);
        HandlerUserAccount.getInstance().removeOnFriendPortraitChangedListener(this);
    }

    public DialogSendChips(Context context) {
        super(context, R.style.dialog_no_frame);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_sendchips, null));
        // setupControls must run first because initFriendsList attaches the adapter to the
        // gridView that setupControls looks up.
        setupControls();
        initFriendsList();
    }

    private void setupControls() {
        this.gridView = (GridView) findViewById(R.id.dialog_sendchips_grid);
        this.btnSendChips = (Button) findViewById(R.id.dialog_sendchips_send);
        this.btnSendChips.setOnClickListener(this);
        ((Button) findViewById(R.id.dialog_sendchips_cancel)).setOnClickListener(this);
        this.sendPercent = this.context.getResources().getString(R.string.dialog_send_chips_percent);
        // If the handler still holds queued ids, they are copied in and the dialog opens straight
        // on the progress panel instead of the grid.
        this.mFriendIdForSend.addAll(HandlerSendChips.getInstance().getmFriendIdForSend());
        if (!this.mFriendIdForSend.isEmpty()) {
            showSendingPanel();
        }
    }

    private void showDailyLimit() {
        Toast.makeText(this.context, R.string.dialog_send_chips_daily_limit, Toast.LENGTH_LONG).show();
    }

    public void onClick(View view) {
        int id = view.getId();
        // The waiting button shown on the progress panel closes the dialog the same way Cancel
        // does.
        if (id == R.id.dialog_sendchips_cancel || id == R.id.dialog_sendchips_waiting) {
            removeListeners();
            dismiss();
        } else if (id != R.id.dialog_sendchips_send) {
            if (id == R.id.dialog_sendchips_send_all) {
                if (this.alreadySentFriendsCount >= RequestChipsMgr.SEND_LIMIT) {
                    showDailyLimit();
                } else {
                    sendChipsToAllFriends();
                }
            }
        } else if (this.alreadySentFriendsCount >= RequestChipsMgr.SEND_LIMIT) {
            showDailyLimit();
        } else {
            sendChipsToFriends();
        }
    }

    private void initFriendsList() {
        // Friends in this set never enter friendInfoList, so they cannot be selected again from
        // this dialog.
        Set sentFriendIds = RequestChipsMgr.getInstance().getSentFriendIds();
        this.alreadySentFriendsCount = sentFriendIds.size();
        this.friendInfoList = new ArrayList();
        for (Map.Entry<Long, FriendInfo> value : FriendMgr.getInstance().getFriendList().entrySet()) {
            FriendInfo friendInfo = value.getValue();
            if (!sentFriendIds.contains(Long.valueOf(friendInfo.getUserID()))) {
                this.friendInfoList.add(friendInfo);
            }
        }
        Collections.sort(this.friendInfoList, new FriendInfoComparator());
        this.gridAdapter = new GridAdapter(this.friendInfoList);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridView.setOnItemClickListener(this);
    }

    private void sendChipsToAllFriends() {
        int queued = 0;
        for (FriendInfo friendInfo : this.friendInfoList) {
            // Only ids added by this loop count toward the cap, in sorted order. For example, with
            // a SEND_LIMIT of 30 and 25 already sent, the first 5 friends in the grid are queued.
            if (queued >= RequestChipsMgr.SEND_LIMIT - this.alreadySentFriendsCount) {
                break;
            }
            this.mFriendIdForSend.add(Long.valueOf(friendInfo.getUserID()));
            queued++;
        }
        sendChipsToFriends();
    }

    private void showSendingPanel() {
        initSendingPanel();
        // The panel starts at 0 of 0 but takes the handler's current progress value, so a reopened
        // dialog shows how far the sending has got.
        setSendingProgress(0, 0, HandlerSendChips.getInstance().getProcress());
    }

    private void initSendingPanel() {
        findViewById(R.id.dialog_sendchips_sending_panel).setVisibility(View.VISIBLE);
        this.mProgressBar = (HorizontalSendChipsProgressBar) findViewById(R.id.dialog_sendchips_progress);
        this.mTvPercent = (TextView) findViewById(R.id.dialog_sendchips_percent);
        this.mTvTip = (TextView) findViewById(R.id.dialog_sendchips_tip);
        this.mTvTip1 = (TextView) findViewById(R.id.dialog_sendchips_tip1);
        this.btnSendingOk = (Button) findViewById(R.id.dialog_sendchips_waiting);
        this.gridView.setVisibility(View.GONE);
        this.btnSendChips.setVisibility(View.GONE);
        this.btnSendingOk.setVisibility(View.VISIBLE);
        this.btnSendingOk.setOnClickListener(this);
    }

    private void setSendingProgress(int sent, int total, float progress) {
        // mProgressBar stays null until initSendingPanel runs, so progress reports that arrive
        // before the panel is shown are ignored.
        if (this.mProgressBar != null) {
            this.mProgressBar.setProgress(progress);
            this.mTvPercent.setText(String.format(this.sendPercent, sent, total));
        }
    }

    private void sendChipsToFriends() {
        if (this.mFriendIdForSend.size() > 0) {
            // The panel is set up before sending starts, so the views already exist when the first
            // onProgress arrives.
            HandlerSendChips.getInstance().setmFriendIdForSend(this.mFriendIdForSend);
            showSendingPanel();
            HandlerSendChips.getInstance().sendChipsToFriends();
            return;
        }
        String string = this.context.getResources().getString(R.string.dialog_send_chips_nochoice_friends_tip);
        // With nothing selected, the toast says the friend list is empty if the grid has no
        // entries, and otherwise asks the user to pick someone.
        if (this.gridAdapter.getCount() <= 0) {
            string = this.context.getResources().getString(R.string.dialog_send_chips_empty_friends_tip);
        }
        Toast.makeText(getContext(), string, Toast.LENGTH_LONG).show();
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        long userID = this.friendInfoList.get(position).getUserID();
        // Deselecting is always allowed; only adding is capped. For example, with a SEND_LIMIT of
        // 30 and 28 already sent, a third selection shows the limit toast and leaves the grid
        // unchanged.
        if (this.mFriendIdForSend.contains(Long.valueOf(userID))) {
            this.mFriendIdForSend.remove(Long.valueOf(userID));
        } else if (this.mFriendIdForSend.size() >= RequestChipsMgr.SEND_LIMIT - this.alreadySentFriendsCount) {
            showDailyLimit();
            return;
        } else {
            this.mFriendIdForSend.add(Long.valueOf(userID));
        }
        // A redraw is needed because the check marks come from mFriendIdForSend, not from the
        // adapter's list.
        this.gridAdapter.notifyDataSetChanged();
    }

    public void onFriendPortraitChanged(FriendInfo friendInfo) {
        this.gridAdapter.notifyDataSetChanged();
    }

    public void onProgress(int sent, int total, float progress) {
        setSendingProgress(sent, total, progress);
    }

    public void onSendFreeChipsConfirm(long friendId) {
        // The long is boxed to a Long, so Queue.remove matches the stored id by equals.
        this.mFriendIdForSend.remove(friendId);
    }

    public void onComplete() {
        // These views exist only after the sending panel has been initialised, so completion
        // before that changes nothing.
        if (this.mProgressBar != null && this.mTvTip != null) {
            this.mTvTip.setText(this.context.getResources().getString(R.string.dialog_send_chips_report));
            this.mTvTip1.setText(getContext().getResources().getString(R.string.dialog_send_chips_complete_tip));
            this.mProgressBar.setVisibility(View.GONE);
            this.mTvPercent.setVisibility(View.GONE);
        }
    }
}
