/*
 * Shows two lists built from the same FriendMgr friend map. The buddies tab is sorted online-first
 * and then by name. The ranking tab adds an entry for the main player and is sorted by money,
 * highest first. updateList rebuilds both lists and notifies their adapters. onItemSelected
 * decides which adapter the ListView shows and sets tabIndex, which also picks the list the
 * portrait fetch walks. When scrolling settles, startLoadImage asks VendorUserAccountsMgr to fetch
 * a portrait for each visible row, while getView draws whatever bitmap FriendBitmapCache already
 * holds. Row buttons lead to the host activity's FriendListListener, to HandlerUserAccount (delete
 * a friend) or to HandlerSendChips (send chips).
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.ServerConfig;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendListFragment extends ListFragment {
    private BuddiesAdapter mBuddiesAdapter = null;
    private RnakingAdapter mRankAdapter;
    /**
     * The adapters read these fields through the enclosing fragment on every call, so clearing,
     * refilling and then calling notifyDataSetChanged is enough to refresh the rows.
     */
    private List<FriendInfo> mBuddiesListData = new ArrayList<FriendInfo>();
    private List<FriendInfo> mRankListData = new ArrayList<FriendInfo>();
    /**
     * Set in onAttach from the host activity; the adapters check it for null before calling it.
     */
    FriendListListener friendListListener;

    private String atLobby;
    private String offline;
    private String sitngo;
    private String shootout;
    private ListView mListView = null;
    /**
     * Gates the join button: even for a friend in a joinable room, the button stays invisible
     * unless the server config allows joining a buddy.
     */
    private boolean isShowJoinBuddyButton = false;

    private int mStartLoadLimit = 0;
    /**
     * Fetch window over the current tab's list, start inclusive, stop exclusive. Stop is clamped
     * to the row count: with 5 rows and a request of (0, 9), stop becomes 5, so rows 0 to 4 are
     * fetched.
     */
    private int mStopLoadLimit = 0; // to this postion: start<=lookup<stop

    /**
     * 0 selects the buddies tab and any other value the ranking tab; written only by
     * onItemSelected.
     */
    int tabIndex = 0;
    /**
     * Holds the friend picked for removal while the confirm dialog is open, so the dialog's button
     * callbacks can read it; each button resets it to 0.
     */
    private long deleteFriendId = 0;


    /**
     * Called when scrolling settles, with the first visible position and one past the last visible
     * position as the exclusive stop.
     */
    private void startLoadImage(int start, int end) {
        // 设置边界
        setLoadLimit(start, end);

        // 请求可见范围内的头像
        loadFromListData();

        DebugUtil.debug("start=%d,end=%d", mStartLoadLimit, mStopLoadLimit);
    }

    private void loadFromListData() {
        // Uses the list of the tab now shown; setLoadLimit clamped stop against the ListView's row
        // count, and that row count comes from this same list through the current adapter.
        List<FriendInfo> listData = tabIndex == 0 ? mBuddiesListData : mRankListData;
        for (int i = mStartLoadLimit; i < mStopLoadLimit; i++) {
            FriendInfo u = listData.get(i);
            VendorUserAccountsMgr.getInstance().fetchUserPortaritByUserId(u.getUserID());
        }
    }

    /**
     * Clamps stop to count. With an empty list stop becomes 0, so the loop runs zero
     * times. Start is not clamped, but start is never below 0 here.
     */
    private void setLoadLimit(int startLimit, int stopLimit) {
        mStartLoadLimit = startLimit;
        mStopLoadLimit = stopLimit;
        if (mStopLoadLimit >= mListView.getCount()) {
            mStopLoadLimit = mListView.getCount();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts false, so a missing server config leaves the join button hidden.
        isShowJoinBuddyButton = false;
        ServerConfig serverConfig = MyApplication.getInstance().getServerConfig();
        if (serverConfig != null) {
            isShowJoinBuddyButton = serverConfig.isCanJoinBuddy();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_friend_list, container, false);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        mListView = getListView();

        // Adapters must exist before updateList and onItemSelected, which notify them and hand one
        // to the ListView.
        initListViewManager();

        // These labels are read later by the buddies adapter's getView when rows are drawn.
        atLobby = getString(R.string.friend_at_lobby);

        offline = getString(R.string.friend_offline);
        sitngo = getString(R.string.friend_sitngo);
        shootout = getString(R.string.friend_shootout);

        updateList();
        // The adapter has to be set before startLoadImage, because setLoadLimit clamps against the
        // ListView's row count.
        onItemSelected(0);
        mListView.setOnScrollListener(onScrollListener);
        // Requests portraits for rows 0 to 3 before any scroll happens; with fewer rows the stop
        // is clamped, e.g. 2 rows gives the window 0 to 2.
        startLoadImage(0, 1 + 3);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement FriendListListener.
        friendListListener = (FriendListListener) activity;
    }

    public void initListViewManager() {
        mBuddiesAdapter = new BuddiesAdapter(LayoutInflater.from(getActivity()));
        mRankAdapter = new RnakingAdapter(LayoutInflater.from(getActivity()));
    }

    /**
     * Rebuilds only the buddies tab; the ranking tab keeps its old rows until onRankListUpdate or
     * onFriendInfoChanged runs.
     */
    public void onBuddiesListUpdate() {
        updateBuddiesList();
    }

    public void onFriendInfoChanged() {
        updateList();
    }

    /**
     * Any position other than 0 shows the ranking tab.
     */
    public void onItemSelected(int position) {
        tabIndex = position;
        if (position == 0) {
            mListView.setAdapter(mBuddiesAdapter);
            mBuddiesAdapter.notifyDataSetChanged();
        } else {
            mListView.setAdapter(mRankAdapter);
            mRankAdapter.notifyDataSetChanged();
        }
    }

    private void updateBuddiesList() {

        // FriendMgr keeps friends in a HashMap with no order of its own, so the sort below alone
        // fixes the display order.
        this.mBuddiesListData.clear();
        Iterator<Map.Entry<Long, FriendInfo>> friendIt = FriendMgr.getInstance().getFriendList()
                .entrySet().iterator();
        Map.Entry<Long, FriendInfo> entry;
        while (friendIt.hasNext()) {
            entry = friendIt.next();
            FriendInfo friend = (FriendInfo) entry.getValue();
            this.mBuddiesListData.add(friend);
        }
        FriendInfoComparator c = new FriendInfoComparator();
        Collections.sort(this.mBuddiesListData, c);
        mBuddiesAdapter.notifyDataSetChanged();
    }

    public void onRankListUpdate() {
        this.updateRankList();

    }

    private void updateRankList() {

        this.mRankListData.clear();
        Iterator<Map.Entry<Long, FriendInfo>> friendIt = FriendMgr.getInstance().getFriendList()
                .entrySet().iterator();
        Map.Entry<Long, FriendInfo> entry;
        while (friendIt.hasNext()) {
            entry = friendIt.next();
            FriendInfo friend = (FriendInfo) entry.getValue();
            this.mRankListData.add(friend);
        }
        // A separate entry built for the main player so they appear in their own ranking; getView
        // recognizes it by user id and hides its send button.
        FriendInfo player = new FriendInfo();
        PlayerInfo mainPlr = RoleMainPlayer.getInstance();
        player.setVendorName(mainPlr.getVendorName());
        player.setChips(mainPlr.getChips());
        player.setUserId(mainPlr.getUserID());

        this.mRankListData.add(player);

        FriendInfoRankComparator c = new FriendInfoRankComparator();
        Collections.sort(this.mRankListData, c);

        mRankAdapter.notifyDataSetChanged();
    }

    /**
     * Holders are stored in each row view's tag, so a recycled row skips the findViewById lookups.
     */
    public static class HolderBuddies {
        public ImageView logo;
        public TextView tvChips;
        public TextView tvName;
        public TextView tvStatus;
        public Button btnJoin;
        public Button btnDelete;
        public View tvBg;
    }

    public static class HolderRanking {
        public ImageView logo;
        public TextView tvChips;
        public TextView tvName;
        public TextView tvNum;
        public Button btnSendChips;
        public View tvBg;
    }

    private class FriendInfoComparator implements Comparator<FriendInfo> {

        public int compare(FriendInfo f1, FriendInfo f2) {
            // Online friends come before offline ones; within the same state, names use
            // String.compareTo, which is case-sensitive, so "Zed" sorts before "amy".
            if (!f1.isOffline() && f2.isOffline()) {
                return -1;
            } else if (f1.isOffline() && !f2.isOffline()) {
                return 1;
            }
            return (f1.getName()).compareTo(f2.getName());
        }

    }

    private class FriendInfoRankComparator implements Comparator<FriendInfo> {

        public int compare(FriendInfo f1, FriendInfo f2) {
            // Higher money comes first: 500 against 200 returns -1, so the 500 row is above; equal
            // money falls back to the name.
            if (f1.getMoney() > f2.getMoney()) {
                return -1;
            } else if (f1.getMoney() < f2.getMoney()) {
                return 1;
            }
            return (f1.getName()).compareTo(f2.getName());
        }

    }


    private void deleteFriend(long id) {
        // No dialog appears when the id is no longer in FriendMgr.
        FriendInfo friend = FriendMgr.getInstance().findFriend(id);
        if (friend == null) {
            return;
        }
        deleteFriendId = id;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (friend.getName() != null) {
            builder.setTitle(friend.getName());
        } else {
            builder.setTitle(R.string.app_name);
        }

        builder.setPositiveButton(getString(R.string.button_remove), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The request goes out before both tabs are rebuilt from FriendMgr's current map.
                HandlerUserAccount.getInstance().requestDeleteFriend(deleteFriendId);
                deleteFriendId = 0;
                updateList();
            }
        });

        builder.setNegativeButton(getString(R.string.button_keep_buddy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                deleteFriendId = 0;
            }
        });

        builder.setMessage(getString(R.string.dialog_remove_friend_tip));
        if (!getActivity().isFinishing()) {
            AlertDialog dlg = builder.create();
            dlg.show();
        }
    }

    private void updateList() {
        updateBuddiesList();
        updateRankList();
    }


    class BuddiesAdapter extends BaseAdapter implements OnClickListener {
        LayoutInflater inflater = null;

        public BuddiesAdapter(LayoutInflater inflater) {
            super();
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return mBuddiesListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mBuddiesListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            int tmpIndex = position;
            // A position past the end maps to the last row: with 5 rows, position 7 returns the
            // user id of row 4.
            if (position >= mBuddiesListData.size()) {
                tmpIndex = mBuddiesListData.size() - 1;
            }
            return (mBuddiesListData.get(tmpIndex)).getUserID();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            HolderBuddies holder;
            final FriendInfo friend = mBuddiesListData.get(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_friend, null);
                holder = new HolderBuddies();
                holder.logo = (ImageView) convertView.findViewById(R.id.buddies_item_logo);
                holder.tvChips = (TextView) convertView.findViewById(R.id.buddies_item_chips);
                holder.tvName = (TextView) convertView.findViewById(R.id.buddies_item_name);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.buddies_item_status);
                holder.btnJoin = (Button) convertView.findViewById(R.id.buddies_item_join);
                holder.btnDelete = (Button) convertView.findViewById(R.id.buddies_item_delete);
                holder.tvBg = (View) convertView.findViewById(R.id.buddies_item_listitem);

                convertView.setTag(holder);
            } else {
                holder = (HolderBuddies) convertView.getTag();
            }
            Bitmap bitmap = getBitmap(friend);
            // When no bitmap is available, the logo keeps whatever image the view already had.
            if (bitmap != null)
                holder.logo.setImageBitmap(bitmap);
            holder.tvChips.setText("$" + StringUtil.getValueWithUnit(friend.getMoney()));
            holder.tvName.setText(friend.getName());


            // States are checked in this order and the first match wins; the final branch shows
            // the room's buy-in range through the friend_playing string.
            if (friend.isAtLobby())// 在lobby
            {
                holder.tvStatus.setText(atLobby);
            } else if (friend.isAtSNG()) {
                holder.tvStatus.setText(sitngo + String.format("$%s/$%s",
                        StringUtil.getValueWithUnit(friend.getRoomInfo().minBuyIn),
                        StringUtil.getValueWithUnit(friend.getRoomInfo().maxBuyIn)));
            } else if (friend.isAtMTT()) {
                holder.tvStatus.setText(shootout);
            } else if (friend.isOffline()) {
                holder.tvStatus.setText(offline);
            } else {
                String minBuyIn = StringUtil.getValueWithUnit(friend.getRoomInfo().minBuyIn);
                String maxBuyIn = StringUtil.getValueWithUnit(friend.getRoomInfo().maxBuyIn);
                String statusStr;
                // Fragment.getString throws IllegalStateException while the fragment is not
                // attached, so the application's resources supply the same string in that case.
                try {
                    statusStr = getString(R.string.friend_playing, minBuyIn,
                            maxBuyIn);
                } catch (Exception e) {
                    statusStr = MyApplication.getInstance().getResources().getString(R.string.friend_playing, minBuyIn,
                            maxBuyIn);
                }
                holder.tvStatus.setText(statusStr);
            }
            // Rows are recycled, so tag, listener and visibility are set in both branches;
            // otherwise a reused row could keep another friend's join action.
            if (friend != null && (friend.isAtNormalRoom() || friend.isAtSNG())) {
                holder.btnJoin.setTag(friend);
                holder.btnJoin.setOnClickListener(this);
                holder.btnJoin.setVisibility(isShowJoinBuddyButton ? View.VISIBLE : View.INVISIBLE);
            } else {
                holder.btnJoin.setTag(null);
                holder.btnJoin.setOnClickListener(null);
                holder.btnJoin.setVisibility(View.INVISIBLE);
            }

            // The tag holds the boxed user id, which onClick unboxes.
            holder.btnDelete.setTag(friend.getUserID());
            holder.btnDelete.setOnClickListener(this);

            // Even positions use listbg1 and odd positions use listbg2, giving alternating
            // stripes.
            if (position % 2 == 0) {
                setViewBackground(holder.tvBg, R.drawable.buddies_listbg1);
            } else {
                setViewBackground(holder.tvBg, R.drawable.buddies_listbg2);
            }


            return convertView;
        }

        @Override
        public void onClick(View view) {
            // Both row buttons share this listener: the view id picks the action, and the tag set
            // in getView carries the friend or the id.
            switch (view.getId()) {
                case R.id.buddies_item_join: {
                    if (friendListListener != null) {
                        FriendInfo fi = (FriendInfo) view.getTag();
                        friendListListener.onJoinRoomClicked(fi.getRoomInfo().roomID);
                    }
                }
                break;
                case R.id.buddies_item_delete: {
                    long factorId = (Long) view.getTag();
                    deleteFriend(factorId);
                }
                break;

                default:
                    break;
            }
        }
    }

    public Bitmap getBitmap(FriendInfo friend) {
        Bitmap bitmap = null;
        try {
            // An OutOfMemoryError while loading is caught and the caller gets null, so that row
            // draws without a new logo.
            bitmap = FriendBitmapCache.getInstance().getBitmap(friend);
        } catch (OutOfMemoryError e) {
            //内存不足
        }

        return bitmap;
    }

    private void setViewBackground(View view, int resId) {
        if (view == null)
            return;
        try {
            view.setBackgroundResource(resId);
        } catch (OutOfMemoryError e) {
            //内存不足无法加载该背景
        }
    }


    class RnakingAdapter extends BaseAdapter implements OnClickListener {
        LayoutInflater inflater = null;

        public RnakingAdapter(LayoutInflater inflater) {
            super();
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return mRankListData.size();
        }

        @Override
        public Object getItem(int position) {
            int tmpIndex = position;
            // Same clamp as getItemId: with 3 rows, position 5 returns row 2.
            if (position >= mRankListData.size()) {
                tmpIndex = mRankListData.size() - 1;
            }
            return mRankListData.get(tmpIndex);
        }

        @Override
        public long getItemId(int position) {
            int tmpIndex = position;
            if (position >= mRankListData.size()) {
                tmpIndex = mRankListData.size() - 1;
            }
            return (mRankListData.get(tmpIndex)).getUserID();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            HolderRanking holder;
            final FriendInfo friend = mRankListData.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_friend_rank, null);
                holder = new HolderRanking();
                holder.logo = (ImageView) convertView.findViewById(R.id.listitem_friend_rank_icon);
                holder.tvChips = (TextView) convertView.findViewById(R.id.listitem_friend_rank_chips);
                holder.tvName = (TextView) convertView.findViewById(R.id.listitem_friend_rank_name);
                holder.tvNum = (TextView) convertView.findViewById(R.id.listitem_friend_rank_num);
                holder.btnSendChips = (Button) convertView.findViewById(R.id.listitem_friend_rank_send_chips_btn);
                holder.tvBg = (View) convertView.findViewById(R.id.listitem_friend_rank_item);
                convertView.setTag(holder);
            } else {
                holder = (HolderRanking) convertView.getTag();
            }

            Bitmap bitmap = getBitmap(friend);
            if (bitmap != null)
                holder.logo.setImageBitmap(bitmap);
            holder.tvChips.setText("$" + StringUtil.getValueWithUnit(friend.getMoney()));
            holder.tvName.setText(friend.getName());
            // Only the top ten rows get a number: position 0 shows "1", position 9 shows "10", and
            // position 10 and later show a blank.
            if (position > 9) {
                holder.tvNum.setText(" ");
            } else {
                holder.tvNum.setText(String.valueOf(position + 1));
            }

            // 显示发送按钮
            boolean isAlreayGiven = RequestChipsMgr.getInstance().isAlreadySendToday(friend.getUserID());
            // True for the main player's own entry added in updateRankList.
            boolean isFriendMySelf = friend.getUserID() == RoleMainPlayer.getInstance().getUserID();

            // As with the join button, the tag and listener are cleared when hidden so a recycled
            // row cannot send to a previous friend.
            if (isAlreayGiven || isFriendMySelf) {
                holder.btnSendChips.setVisibility(View.INVISIBLE);
                holder.btnSendChips.setTag(null);
                holder.btnSendChips.setOnClickListener(null);
            } else {
                holder.btnSendChips.setVisibility(View.VISIBLE);
                holder.btnSendChips.setTag(friend);
                holder.btnSendChips.setOnClickListener(this);
            }
            try {
                if (position % 2 == 0) {
                    setViewBackground(holder.tvBg, R.drawable.buddies_listbg1);
                } else {
                    setViewBackground(holder.tvBg, R.drawable.buddies_listbg2);
                }
            } catch (OutOfMemoryError e) {
                //内存不足无法加载该背景
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Checked before anything is sent; once the limit is reached, only a toast is shown
            // and no request goes out.
            if (RequestChipsMgr.getInstance().getSentFriendIds().size() >= RequestChipsMgr.SEND_LIMIT) // 每日最多赠送60次
            {
                Toast.makeText(getActivity(), R.string.dialog_send_chips_daily_limit,
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The tag is the FriendInfo set in getView, and the listener is attached only while
            // the button is visible.
            FriendInfo currentFriend = (FriendInfo) v.getTag();
            long userID = RoleMainPlayer.getInstance().getUserID();
            if (friendListListener != null) {
                friendListListener.showProgressDialog();
            }

            HandlerSendChips.getInstance().sendChips(currentFriend.getUserID(), userID, false);

        }
    }

    /**
     * Portraits are requested only when scrolling returns to idle; the stop passed is the last
     * visible position plus one, so visible rows 3 to 8 give the window 3 to 9.
     */
    OnScrollListener onScrollListener = new OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    DebugUtil.debug("SCROLL_STATE_IDLE");
                    startLoadImage(mListView.getFirstVisiblePosition(),
                            mListView.getLastVisiblePosition() + 1);
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    DebugUtil.debug("SCROLL_STATE_FLING");
                    // lockLoad has no body, so fling and touch scroll start no portrait requests.
                    lockLoad();
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                    lockLoad();
                    break;
            }
        }

    };


    private void lockLoad() {
    }


    /**
     * Implemented by the host activity (cast in onAttach); the adapters call onJoinRoomClicked and
     * showProgressDialog.
     */
    public interface FriendListListener {
        //点击房间
        void onJoinRoomClicked(int roomId);

        //打开发送筹码界面
        void onSendChips();

        //显示进度条
        void showProgressDialog();
    }


}
