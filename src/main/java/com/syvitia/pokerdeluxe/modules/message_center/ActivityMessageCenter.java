/*
 * Shows the player's message center as four tabs on one screen: a combined summary, friends'
 * chip-gift requests, system notices, and mail grouped by sender. Picking a tab in SwitchTab calls
 * switchTabButton, which shows one panel, hides the rest, and rebuilds that panel's backing list
 * before notifying its SimpleAdapter. Chip-gift rows come from the request table that
 * RequestChipsMgr hands over, and system and mail rows come from SystemInfoMgr. Callbacks from
 * HandlerSendChips and HandlerUserAccount refresh the tab that is showing. Accept-all drains a
 * queue one request at a time: each confirmation sends the next request until the queue is empty,
 * and then a dialog sums up the chips and the count.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerSystemInfo;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.modules.friend.DialogSendChips;
import com.syvitia.pokerdeluxe.modules.friend.FriendBitmapCache;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestData;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class ActivityMessageCenter extends BaseActivity implements HandlerSendChips.OnAcceptFreeChipsListener,
		SwitchTab.Listener, HandlerSendChips.OnSendFreeChipsListener,
		HandlerUserAccount.OnFriendPortraitChangedListener, HandlerSystemInfo.OnMessageNoticeMail {

	/**
	 * Tab indices as SwitchTab reports them to onItemSelected; switchTabButton and updateListView
	 * switch on these same values.
	 */
	private final int BUTTON_TAB_ALL_INFO = 0;

	private final int BUTTON_TAB_FRIEND_INFO = 1;

	private final int BUTTON_TAB_SYSTEM_INFO = 2;

	/**
	 * The mail tab is not handled by updateListView, so chip and portrait callbacks never rebuild
	 * it; only mail notices and tab selection do.
	 */
	private final int BUTTON_TAB_MESSAGE = 3;

	/* Controls */
	private SwitchTab switchTab;

	private LayoutInflater inflater;

	/**
	 * Portrait size in density-independent units, width then height, converted to pixels with
	 * scale when the All tab builds its portrait strip.
	 */
	private final float[] DIMENSIONS_DIFF_LANDSCAPE = {
		48, 48
	};

	/**
	 * Display density read in setupControls; it stays 0 until then, which would give zero-sized
	 * portraits.
	 */
	private float scale = 0;

	/**
	 * Most friend names and portraits shown in the All tab summary; any further pending requests
	 * are still counted and queued but shown only as "...".
	 */
	private final int LIMIT = 5;

	private LinearLayout mLayoutPortraits;

	private TextView mTvReceived;

	private TextView mTvFriendsName;

	private TextView mTvTip;

	private Button acceptAll;

	private Button sendFreeChipToFriends;

	private TextView mTvAllInfoRequestTitle;

	private View allInfoPanel;

	/* All Info ListView */
	private List<Map<String, Object>> mAllInfoListDataSystem = new ArrayList<Map<String, Object>>();

	private ListView mAllInfoListViewSystem = null;

	private SimpleAdapter mAllInfoListAdapterSystem = null;

	private int chipGiftsCount = 0;

	/**
	 * Pending, unaccepted requests from known friends, rebuilt by updateAllInfoFriendListView;
	 * accept-all polls from the head of this queue, one request per confirmation.
	 */
	private Queue<MsgRequestData> mAllInfoListDataFriends = new LinkedList<MsgRequestData>();

	/**
	 * Chips summed over the confirmations of one accept-all run, shown in the closing dialog.
	 */
	private long allAcceptToday = 0;

	/**
	 * Set by onAcceptAllClicked so that the last confirmation shows the summary dialog.
	 */
	private boolean isToastAcceptResult = false;

	/**
	 * Number of requests planned for the current accept-all run; onFreeChipsReachLimit lowers it
	 * to the number actually sent.
	 */
	private int allAcceptCount = 0;

	/* Friend ListView */
	private List<Map<String, Object>> mListDataFriend = new ArrayList<Map<String, Object>>();

	private SimpleAdapter mListAdapterFriend = null;

	private ListView mListViewFriend = null;

	/* System ListView */
	private List<Map<String, Object>> mListDataSystem = new ArrayList<Map<String, Object>>();

	private SimpleAdapter mListAdapterSystem = null;

	private ListView mListViewSystem = null;

	/* Message Center ListView */
	private ListView mListMessageCenter = null;

	private ArrayList<Map<String, Object>> mListDataMessage = new ArrayList<Map<String, Object>>();

	private SimpleAdapter mSimpleAdapterMessage = null;

	/**
	 * Request table from RequestChipsMgr, looked up by the sender id passed to
	 * onAcceptFreeChipsConfirm; both chip tabs iterate it.
	 */
	private Hashtable<Long, MsgRequestData> requestsMap;

	/**
	 * Set once any accept is confirmed, so that leaving the screen reports a result to the caller.
	 */
	private boolean isReceiveChips = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Listeners are registered before the layout and adapters exist, so a callback that
		// arrived during setup would refresh views that are not built yet.
		super.onCreate(savedInstanceState);
		HandlerSendChips.getInstance().addOnAcceptFreeChipsListener(this);
		HandlerSendChips.getInstance().addOnSendFreeChipsListener(this);
		HandlerUserAccount.getInstance().addOnFriendPortraitChangedListener(this);
		setContentView(R.layout.layout_message_center);

		setupControls();

		/* All info ListView */
		initAllInfoListView();
		/* Friend ListView */
		initFriendListView();
		/* System ListView */
		initSystemListView();

		// Message center
		initMessageCenter();

		// requestsMap is assigned before the tab listener and the default selection, so any tab
		// refresh reached from them finds the table set.
		requestsMap = RequestChipsMgr.getInstance().getAcceptRequestList();
		switchTab.setLisntener(this);
		// default selected 0
		switchTab.setSelection(0);
	}

	@Override
	protected void onDestroy() {
		// The try block swallows any exception, so a failure partway through leaves the later
		// listeners registered and the later lists uncleared.
		super.onDestroy();
		try {
			HandlerSendChips.getInstance().removeOnAcceptFreeChipsListener(this);
			HandlerSendChips.getInstance().removeOnSendFreeChipsListener(this);
			HandlerUserAccount.getInstance().removeOnFriendPortraitChangedListener(this);
			// Drops the anonymous mail listener set in initMessageCenter, so later mail notices no
			// longer reach this activity.
			HandlerSystemInfo.getInstance().setOnMessageNoticeListener(null);

			if (mListDataFriend != null) {
				mListDataFriend.clear();
				mListDataFriend = null;
			}
			if (mAllInfoListDataSystem != null) {
				mAllInfoListDataSystem.clear();
				mAllInfoListDataSystem = null;
			}
			if (mAllInfoListDataFriends != null) {
				mAllInfoListDataFriends.clear();
				mAllInfoListDataFriends = null;
			}
			if (requestsMap != null) {
				requestsMap.clear();
				requestsMap = null;
			}
			if (mListDataSystem != null) {
				mListDataSystem.clear();
				mListDataSystem = null;
			}
			if (mListDataMessage != null) {
				mListDataMessage.clear();
				mListDataMessage = null;
			}
			mListAdapterFriend = null;
			mAllInfoListAdapterSystem = null;
			mSimpleAdapterMessage = null;

			switchTab.clear();
		} catch (Exception e) {

		}
	}

	private void setupControls() {
		// density is the pixel-per-dp factor, for example 2.0 on a screen with twice the baseline
		// density.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		scale = getResources().getDisplayMetrics().density;
		switchTab = (SwitchTab) findViewById(R.id.layout_message_center_switchtab);
		allInfoPanel = findViewById(R.id.layout_message_center_all_info);
		mAllInfoListViewSystem = (ListView) findViewById(R.id.layout_message_center_all_info_listview_system);
		mListViewFriend = (ListView) findViewById(R.id.layout_message_center_listview_friend);
		mListViewSystem = (ListView) findViewById(R.id.layout_message_center_listview_system);
		mListMessageCenter = (ListView) findViewById(R.id.listViewMessageCenter);

		mTvReceived = (TextView) findViewById(R.id.layout_message_center_allinfo_request_received);
		mTvFriendsName = (TextView) findViewById(R.id.layout_message_center_allinfo_request_friends);
		mTvTip = (TextView) findViewById(R.id.layout_message_center_allinfo_tip);
		mTvAllInfoRequestTitle = (TextView) findViewById(R.id.layout_message_center_allinfo_request_title);
		mLayoutPortraits = (LinearLayout) findViewById(R.id.layout_message_center_allinfo_request_portraits);
		acceptAll = (Button) findViewById(R.id.layout_message_center_accept_and_sendback);
		sendFreeChipToFriends = (Button) findViewById(R.id.layout_message_center_send_free_chips);

	}

	private void updateListView() {
		// Called from the chip, send and portrait callbacks; the mail tab is left as it is because
		// it has no case here.
		switch (switchTab.getSelection()) {
		case BUTTON_TAB_ALL_INFO:
			updateAllInfoList();
			break;
		case BUTTON_TAB_FRIEND_INFO:
			updateFriendListView();
			break;
		case BUTTON_TAB_SYSTEM_INFO:
			updateSystemListView();
			break;
		}
	}

	private void initAllInfoListView() {
		// The All tab's system list uses the same row layout and keys as the System tab, but it
		// has its own data list and adapter.
		mAllInfoListAdapterSystem = new SimpleAdapter(this, mAllInfoListDataSystem,
				R.layout.listitem_message_center_system, new String[] {
						"text", "date"
				}, new int[] {
						R.id.listitem_message_center_system_text,
						R.id.listitem_message_center_system_date
				});
		mAllInfoListViewSystem.setAdapter(mAllInfoListAdapterSystem);
	}

	private void initFriendListView() {
		// Each friend row binds five keys; "logo", "button" and "white_bg" hold objects rather
		// than text and are drawn by the ViewBinder below.
		mListAdapterFriend = new SimpleAdapter(this, mListDataFriend,
				R.layout.listitem_message_center_friend, new String[] {
						"logo", "name", "message", "button", "white_bg"
				}, new int[] {
						R.id.listitem_message_center_friend_logo,
						R.id.listitem_message_center_friend_name,
						R.id.listitem_message_center_friend_message,
						R.id.listitem_message_center_friend_button_panel,
						R.id.listitem_message_center_friend_bg
				});

		final String accept = getString(R.string.button_accept);
		final String sendBack = getString(R.string.button_send_back);
		mListAdapterFriend.setViewBinder(new SimpleAdapter.ViewBinder() {
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// The button panel takes one of four states: a gray Accept with no click handler
				// under the daily limit, a green Accept that sends the accept request, a blue Send
				// Back while nothing has been sent to that friend today, and otherwise the button
				// hidden and the hint shown.
				if (view.getId() == R.id.listitem_message_center_friend_button_panel) {
					MsgRequestData msgData = (MsgRequestData) data;
					Button button = (Button) view
							.findViewById(R.id.listitem_message_center_friend_button);
					View hint = view.findViewById(R.id.listitem_message_center_friend_hint);
					if (msgData.accept == false) {
						if (RoleMainPlayer.getInstance().isDailyLimit()) {
							button.setBackgroundResource(R.drawable.gray_btn1);
							button.setText(accept);
							// The request rides on the button's tag, so the click handler reads
							// the row's own data even when list rows are recycled.
							button.setTag(data);
							// Clearing the listener matters because a recycled row may still hold
							// the green handler from an earlier binding.
							button.setOnClickListener(null);
							button.setVisibility(View.VISIBLE);
							hint.setVisibility(View.GONE);
						} else {
							button.setBackgroundResource(R.drawable.btn_green1);
							button.setText(accept);
							button.setTag(data);
							button.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									showProgressDialog();
									MsgRequestData data = (MsgRequestData) v.getTag();
									// Confirmation comes back through onAcceptFreeChipsConfirm,
									// which hides the progress dialog and updates the row.
									HandlerSendChips.getInstance().sendAcceptRequest(data);
								}
							});
							button.setVisibility(View.VISIBLE);
							hint.setVisibility(View.GONE);
						}
					} else {
						boolean isAlreadySend = RequestChipsMgr.getInstance().isAlreadySendToday(
								msgData.sendID);
						if (isAlreadySend == false) {
							// Only an OutOfMemoryError while setting the background is caught; the
							// button then keeps its previous background but still gets its text
							// and handler.
							try {
								button.setBackgroundResource(R.drawable.btn_blue1);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
							button.setText(sendBack);
							button.setTag(data);
							button.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Sending is refused with a toast once 60 or more friend ids
									// are already recorded as sent; no progress dialog is shown
									// then.
									if (RequestChipsMgr.getInstance().getSentFriendIds().size() >= 60) {
										Toast.makeText(
												ActivityMessageCenter.this,
												R.string.dialog_send_chips_daily_limit,
												Toast.LENGTH_LONG).show();
										return;
									}
									showProgressDialog();
									MsgRequestData data = (MsgRequestData) v.getTag();
									// The result arrives through onSendFreeChipsConfirm, and
									// isAlreadySendToday then turns this row into the hint.
									HandlerSendChips.getInstance().sendChips(data.sendID,
											data.acceptID, false);
								}
							});
							button.setVisibility(View.VISIBLE);
							hint.setVisibility(View.GONE);
						} else {
							// Tag and listener are cleared so that a hidden, recycled button
							// cannot resend with stale data.
							button.setOnClickListener(null);
							button.setTag(null);
							button.setVisibility(View.GONE);
							hint.setVisibility(View.VISIBLE);
						}
					}
					return true;
				} else if (view.getId() == R.id.listitem_message_center_friend_logo) {
					FriendInfo friend = (FriendInfo) data;
					ImageView logo = (ImageView) view;
					// Portraits come from FriendBitmapCache; onFriendPortraitChanged rebuilds the
					// list when one changes.
					logo.setImageBitmap(getBitmap(friend));
					return true;
				} else if (view.getId() == R.id.listitem_message_center_friend_bg) {
					// The alternating flag is set per row in updateFriendListView, so stripes
					// alternate over the rows actually shown.
					boolean isWhiteBG = (Boolean) data;
					if (isWhiteBG == true) {
						view.setBackgroundResource(R.drawable.buddies_listbg1);
					} else {
						view.setBackgroundResource(R.drawable.buddies_listbg2);
					}
					return true;
				}
				// Returning false lets SimpleAdapter bind the remaining text keys, name and
				// message, itself.
				return false;
			}
		});

		mListViewFriend.setAdapter(mListAdapterFriend);
	}

	private View noMsgTip;

	/**
	 * Looks the view up lazily on first use and caches it in the field of the same name.
	 */
	private void noMsgTip(boolean show) {
		if (noMsgTip == null) {
			noMsgTip = findViewById(R.id.nomsg_tip);
		}

		noMsgTip.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void initSystemListView() {
		mListAdapterSystem = new SimpleAdapter(this, mListDataSystem,
				R.layout.listitem_message_center_system, new String[] {
						"text", "date"
				}, new int[] {
						R.id.listitem_message_center_system_text,
						R.id.listitem_message_center_system_date
				});
		mListViewSystem.setAdapter(mListAdapterSystem);
	}

	private void initMessageCenter() {
		// This anonymous listener does what the class's own onNoticeUpdateMail does; whichever is
		// registered, a mail notice rebuilds the mail list.
		HandlerSystemInfo.getInstance().setOnMessageNoticeListener(new HandlerSystemInfo.OnMessageNoticeMail() {

			public void onNoticeUpdateMail() {
				updateMessageListView();
			}

		});
		mSimpleAdapterMessage = new SimpleAdapter(this, mListDataMessage,
				R.layout.listitem_message_center_message, new String[] {
						"listItem", "photo", "name", "msg", "date"
				}, new int[] {
						R.id.listitem_item, R.id.listitem_photo, R.id.listitem_name,
						R.id.listitem_msg, R.id.listitem_date
				});
		mSimpleAdapterMessage.setViewBinder(new SimpleAdapter.ViewBinder() {

			public boolean setViewValue(View view, Object data, String textRepresentation) {
				switch (view.getId()) {
				case R.id.listitem_item:
					// The sender id is stored under the item's id as key, where
					// onClickMailBoxContent reads it back.
					view.setTag(R.id.listitem_item, (Long) data);
					view.setOnClickListener(onClickMailBoxContent);
					view.setBackgroundResource(R.drawable.listitem_bg_mid);
					return true;
				case R.id.listitem_photo:
					Bitmap bitmap = (Bitmap) data;
					// A null bitmap, from an unknown friend or a failed icon decode, leaves the
					// view's existing image in place.
					if (bitmap != null) {
						((ImageView) view).setImageBitmap(bitmap);
					}
					return true;
				}
				return false;
			}
		});
		mListMessageCenter.setAdapter(mSimpleAdapterMessage);
		// When station letters are configured, a positive count of new mail shows as a badge on
		// the mail tab; opening that tab clears it.
		if (Configuration.hasStationLetters()) {
			int number = SystemInfoMgr.getInstance().getNumNewRequest();
			if (number > 0) {
				switchTab.setTabAngleFlag(BUTTON_TAB_MESSAGE, String.valueOf(number));
			}
		}
	}

	/*
	 * ==========================================================================
	 * All Info Tab
	 * ==========================================================================
	 */
	private void updateAllInfoList() {
		// Order matters for the empty tip: the friend part sets it from the request count, then
		// the system part always hides it, so on this tab it ends hidden.
		updateAllInfoFriendListView();
		updateAllInfoSystemListView();
	}

	@SuppressWarnings("deprecation")
	private void updateAllInfoFriendListView() {
		// Every rebuild empties the accept-all queue and refills it, so the queue always matches
		// the requests just drawn.
		mAllInfoListDataFriends.clear();
		mLayoutPortraits.removeAllViews();
		mTvAllInfoRequestTitle.setText("");
		mTvReceived.setText("");
		mTvFriendsName.setText("");
		chipGiftsCount = 0;
		StringBuilder tempFriendsSB = new StringBuilder();

		Set<Map.Entry<Long, MsgRequestData>> set = requestsMap.entrySet();
		// The tip follows the table's total size, which includes accepted requests and unknown
		// senders that the loop below skips.
		noMsgTip(set.size() > 0 ? false : true);
		for (Map.Entry<Long, MsgRequestData> entry : set) {
			MsgRequestData requestData = entry.getValue();
			// Requests whose sender is not in FriendMgr are neither shown nor queued, nor counted
			// in chipGiftsCount.
			FriendInfo friend = FriendMgr.getInstance().findFriend(requestData.sendID);
			if (friend == null || requestData.accept == true) {
				continue;
			}
			mAllInfoListDataFriends.add(requestData);
			++chipGiftsCount;
			/* Friends's nick name */
			if (chipGiftsCount <= LIMIT) {
				// Names longer than 20 characters are cut to their first 20 before the comma is
				// appended.
				String name = friend.getName();
				if (name.length() > 20) {
					name = name.substring(0, 20);
				}
				tempFriendsSB.append(name).append(",");
				/* Friend's portrait */
				int imgWidth = (int) (DIMENSIONS_DIFF_LANDSCAPE[0] * scale + 0.5f);
				int imgHeight = (int) (DIMENSIONS_DIFF_LANDSCAPE[1] * scale + 0.5f);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgHeight);
				lp.leftMargin = 5;
				ImageView contentProvider = (ImageView) inflater.inflate(
						R.layout.message_center_image, null);
				contentProvider.setScaleType(ImageView.ScaleType.FIT_XY);
				contentProvider.setImageBitmap(getBitmap(friend));
				contentProvider.setLayoutParams(lp);
				mLayoutPortraits.addView(contentProvider);
			}
		}

		// drop the trailing comma
		if (tempFriendsSB.length() > 0) {
			// Removes the single comma left after the last name, so "Ann,Bob," becomes "Ann,Bob".
			tempFriendsSB.delete(tempFriendsSB.length() - 1, tempFriendsSB.length());
		}

		// With 7 pending requests, 5 portraits are drawn, then this "..." view, and the title
		// still reports 7.
		if (chipGiftsCount > LIMIT) {
			tempFriendsSB.append("...");
			TextView contentProvider = new TextView(this);
			contentProvider.setText("...");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			lp.leftMargin = 5;
			contentProvider.setLayoutParams(lp);
			contentProvider.setGravity(Gravity.BOTTOM);
			mLayoutPortraits.addView(contentProvider);
		}
		mTvAllInfoRequestTitle.setText(getString(R.string.msg_center_chip_gifts,
				String.valueOf(chipGiftsCount >= 0 ? chipGiftsCount : "0")));
		// With pending gifts the Accept-all button replaces Send Free Chips; with none, the
		// reverse.
		if (chipGiftsCount > 0) {
			acceptAll.setVisibility(View.VISIBLE);
			sendFreeChipToFriends.setVisibility(View.GONE);
			mTvReceived.setVisibility(View.VISIBLE);
			mTvReceived.setText(getString(R.string.msg_center_received_chip_gifts, chipGiftsCount));
			mTvTip.setText(getResources().getString(R.string.msg_center_allinfo_tip_full));
		} else {
			mTvReceived.setVisibility(View.GONE);
			acceptAll.setVisibility(View.GONE);
			sendFreeChipToFriends.setVisibility(View.VISIBLE);
			mTvTip.setText(getResources().getString(R.string.msg_center_nomsg_tip));
		}
		mTvFriendsName.setText(tempFriendsSB.toString());
	}

	/*
	 * ==========================================================================
	 * Friend Tab
	 * ==========================================================================
	 */
	private void updateFriendListView() {
		// Rows are rebuilt from scratch on every call; Hashtable iteration gives no fixed order,
		// so rows may reorder between rebuilds.
		mListDataFriend.clear();
		/* Add normal information */
		Set<Map.Entry<Long, MsgRequestData>> set = requestsMap.entrySet();
		noMsgTip(set.size() > 0 ? false : true);
		Resources res = getResources();
		boolean isWhiteBG = false;
		for (Map.Entry<Long, MsgRequestData> entry : set) {
			Map<String, Object> map = new HashMap<String, Object>();
			MsgRequestData requestData = entry.getValue();
			FriendInfo friend = FriendMgr.getInstance().findFriend(requestData.sendID);
			if (friend == null) {
				continue;
			}
			// not accepted
			if (requestData.accept == false) {
				// Unaccepted requests show a teaser line, while accepted ones name the chip amount
				// with thousands separators and the sender.
				map.put("message", res.getString(R.string.msg_center_maybe_get_million));
			} else {
				map.put("message", res.getString(R.string.msg_center_got_from,
						StringUtil.getValueWithComma(requestData.generatedChips), friend.getName()));
			}
			map.put("logo", friend);
			map.put("name", friend.getName());
			map.put("button", requestData);
			map.put("white_bg", isWhiteBG);
			// Toggled only after the unknown-friend check, so skipped requests do not break the
			// stripe pattern.
			isWhiteBG = !isWhiteBG;
			mListDataFriend.add(map);
		}
		mListAdapterFriend.notifyDataSetChanged();
	}

	/*
	 * ==========================================================================
	 * All Info Tab
	 * ==========================================================================
	 */
	private void updateAllInfoSystemListView() {
		mAllInfoListDataSystem.clear();
		// Unlike the chip tabs, the system list never shows the empty tip, even when it has no
		// items.
		noMsgTip(false);
		List<SystemInfoItem> listItems = SystemInfoMgr.getInstance().getmListItems();

		/* sort by date */
		List<SystemInfoItem> temp = new ArrayList<SystemInfoItem>();
		// Copies the manager's list so that sorting does not reorder it.
		for (SystemInfoItem item : listItems) {
			temp.add(item);
		}
		Collections.sort(temp, new SystemInfoComparator());

		long leftTime = RoleMainPlayer.getInstance().getSurPlusTime();
		if (leftTime > 0 && !RoleMainPlayer.getInstance().isIGGVip()) {
			// The VIP reminder is added after the sort, so it stays first and the comparator never
			// reads its date.
			temp.add(0, getVipExpiryInfoItem(leftTime));
		}

		for (SystemInfoItem iteminfo : temp) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", iteminfo.getStrMessage());
			map.put("date", iteminfo.getDateString());
			mAllInfoListDataSystem.add(map);
		}

		mAllInfoListAdapterSystem.notifyDataSetChanged();
	}

	/*
	 * ==========================================================================
	 * System Tab
	 * ==========================================================================
	 */
	private void updateSystemListView() {
		// Same steps as updateAllInfoSystemListView, except that rows go to the System tab's own
		// list and adapter.
		mListDataSystem.clear();
		noMsgTip(false);
		List<SystemInfoItem> listItems = SystemInfoMgr.getInstance().getmListItems();

		/* sort by date */
		List<SystemInfoItem> temp = new ArrayList<SystemInfoItem>();
		for (SystemInfoItem item : listItems) {
			temp.add(item);
		}
		Collections.sort(temp, new SystemInfoComparator());
		long leftTime = RoleMainPlayer.getInstance().getSurPlusTime();
		if (leftTime > 0 && !RoleMainPlayer.getInstance().isIGGVip()) {
			temp.add(0, getVipExpiryInfoItem(leftTime));
		}
		for (SystemInfoItem iteminfo : temp) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", iteminfo.getStrMessage());
			map.put("date", iteminfo.getDateString());
			mListDataSystem.add(map);
		}

		mListAdapterSystem.notifyDataSetChanged();
	}

	/**
	 * Orders mail newest first by timestamp, using comparisons rather than subtraction so that
	 * large differences cannot overflow an int result.
	 */
	private Comparator<MailBoxInfo> mailComparator = new Comparator<MailBoxInfo>() {

		public int compare(MailBoxInfo object1, MailBoxInfo object2) {
			if (object1.getTimeStamp() > object2.getTimeStamp()) {
				return -1;
			}

			if (object1.getTimeStamp() < object2.getTimeStamp()) {
				return 1;
			}

			return 0;
		}

	};

	private void updateMessageListView() {
		noMsgTip(false);
		mListDataMessage.clear();
		// Unlike the system lists, this list is sorted as it is returned, with no copy made here.
		ArrayList<MailBoxInfo> MailBoxList = SystemInfoMgr.getInstance().getMailBoxList();
		if (MailBoxList.size() == 0) {
			// The adapter is still notified so that the rows cleared above disappear.
			mSimpleAdapterMessage.notifyDataSetChanged();
			return;
		}
		// Newest mail first, grouped by sender
		Collections.sort(MailBoxList, mailComparator);
		// LinkedHashMap keeps senders in the order of their newest mail, and since the list was
		// sorted first, index 0 of each group is that sender's latest message.
		Map<Long, ArrayList<MailBoxInfo>> senderMap = new LinkedHashMap<Long, ArrayList<MailBoxInfo>>();
		for (MailBoxInfo mailInfo : MailBoxList) {
			if (senderMap.containsKey(mailInfo.getSenderId())) {
				senderMap.get(mailInfo.getSenderId()).add(mailInfo);
			} else {
				ArrayList<MailBoxInfo> mailbInfos = new ArrayList<MailBoxInfo>();
				mailbInfos.add(mailInfo);
				senderMap.put(mailInfo.getSenderId(), mailbInfos);
			}
		}

		Set<Map.Entry<Long, ArrayList<MailBoxInfo>>> set = senderMap.entrySet();
		for (Map.Entry<Long, ArrayList<MailBoxInfo>> entry : set) {
			Map<String, Object> map = new HashMap<String, Object>();
			ArrayList<MailBoxInfo> mailInfos = entry.getValue();
			MailBoxInfo info = mailInfos.get(0);
			String name = null;
			Bitmap bitmap = null;
			map.put("listItem", info.getSenderId());
			// Sender id 0 gets the built-in name and the app icon; an id not found in FriendMgr
			// leaves both name and photo null.
			if (info.getSenderId() != 0) {
				FriendInfo friend = FriendMgr.getInstance().findFriend(info.getSenderId());
				if (friend != null) {
					name = friend.getName();
					bitmap = getBitmap(friend);
				}
			} else {
				name = "Poker Deluxe";
				try {
					// A decode that runs out of memory is caught, and the row then has no photo.
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				} catch (OutOfMemoryError error) {
				}
			}
			map.put("photo", bitmap);
			map.put("name", name);
			map.put("msg", info.getContent());
			// Each row shows only the newest message and its date; the whole group is fetched
			// again on click.
			map.put("date", info.getTimeStringNoHour());
			mListDataMessage.add(map);
		}
		mSimpleAdapterMessage.notifyDataSetChanged();
	}

	/**
	 * Counts the entries in the given list that are not marked read; an empty list gives 0.
	 */
	private int getMailUnreadAmount(ArrayList<MailBoxInfo> mailInfos) {
		int amount = 0;
		for (MailBoxInfo info : mailInfos) {
			if (!info.isRead()) {
				amount++;
			}
		}

		return amount;
	}

	/**
	 * Filters the manager's mail list by sender id, keeping the list's current order, which is
	 * newest first after updateMessageListView has sorted it.
	 */
	private ArrayList<MailBoxInfo> getMailBoxList(long senderId) {
		ArrayList<MailBoxInfo> MailBoxList = SystemInfoMgr.getInstance().getMailBoxList();
		ArrayList<MailBoxInfo> senderMailList = new ArrayList<MailBoxInfo>();
		for (MailBoxInfo info : MailBoxList) {
			if (senderId == info.getSenderId()) {
				senderMailList.add(info);
			}
		}
		return senderMailList;
	}

	/**
	 * Answers from the first mail found for that sender in the manager's list; it is false when
	 * the sender has no mail.
	 */
	private boolean isHavaUnReadMail(long senderId) {
		ArrayList<MailBoxInfo> MailBoxList = SystemInfoMgr.getInstance().getMailBoxList();
		for (MailBoxInfo info : MailBoxList) {
			if (info.getSenderId() == senderId) {
				return !info.isRead();
			}
		}

		return false;
	}

	private SystemInfoItem getVipExpiryInfoItem(long leftTime) {
		// leftTime is added to the current time in milliseconds, so the date shown is now plus the
		// remaining VIP time, formatted as month/day/year.
		long VipExpiryTime = System.currentTimeMillis() + leftTime;
		Date date = new Date(VipExpiryTime);
		String dateString = new SimpleDateFormat("MM/dd/yyyy").format(date);
		String content = getString(R.string.msg_center_vip_expiry_date, dateString);
		// The item is built with a null first argument; it is placed only after sorting, so no
		// comparison reads it.
		SystemInfoItem infoItem = new SystemInfoItem(null, content);
		return infoItem;
	}

	/*
	 * ================================================================================
	 * Tab switch
	 * ================================================================================
	 */
	private void switchTabButton(int index) {
		switch (index) {
		case BUTTON_TAB_ALL_INFO:
			/* Friend */
			mListViewFriend.setVisibility(View.GONE);
			/* All */
			allInfoPanel.setVisibility(View.VISIBLE);
			/* System */
			mListViewSystem.setVisibility(View.GONE);
			// Each case hides the three other panels and shows one, so exactly one tab's view is
			// visible afterwards.
			mListMessageCenter.setVisibility(View.GONE);
			/* Update the tabs */
			updateAllInfoList();
			break;
		case BUTTON_TAB_FRIEND_INFO:
			// Emptying the queue means a confirmation from this tab's single Accept button takes
			// the last-one branch of onAcceptFreeChipsConfirm instead of sending queued requests.
			mAllInfoListDataFriends.clear();
			/* All */
			allInfoPanel.setVisibility(View.GONE);
			/* System */
			mListViewSystem.setVisibility(View.GONE);
			mListMessageCenter.setVisibility(View.GONE);
			/* Friend */
			mListViewFriend.setVisibility(View.VISIBLE);
			updateFriendListView();
			break;
		case BUTTON_TAB_SYSTEM_INFO:
			/* All */
			allInfoPanel.setVisibility(View.GONE);
			/* Friend */
			mListViewFriend.setVisibility(View.GONE);
			/* message center */
			mListMessageCenter.setVisibility(View.GONE);
			/* System */
			mListViewSystem.setVisibility(View.VISIBLE);
			updateSystemListView();
			break;
		case BUTTON_TAB_MESSAGE:
			/* All */
			allInfoPanel.setVisibility(View.GONE);
			/* Friend */
			mListViewFriend.setVisibility(View.GONE);
			/* System */
			mListViewSystem.setVisibility(View.GONE);
			/* message center */
			mListMessageCenter.setVisibility(View.VISIBLE);
			updateMessageListView();
			// remove new tip.
			switchTab.setTabAngleFlag(BUTTON_TAB_MESSAGE, null);
			// Clears the stored count as well as the badge, so the badge does not come back when
			// the screen is reopened.
			SystemInfoMgr.getInstance().clearNumNewRequest();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Result code 15 is set only after at least one accept has been confirmed; otherwise the
		// activity finishes without setting a result.
		if (isReceiveChips) {
			setResult(15);
		}
		finish();
	}

	class SystemInfoComparator implements Comparator<SystemInfoItem> {

		/**
		 * Orders system items newest first by date; equal times compare as 0, so Collections.sort
		 * keeps their original order.
		 */
		public int compare(SystemInfoItem object1, SystemInfoItem object2) {
			if (object1.getDate().getTime() > object2.getDate().getTime()) {
				return -1;
			}

			if (object1.getDate().getTime() < object2.getDate().getTime()) {
				return 1;
			}

			return 0;
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// Listener
	// //////////////////////////////////////////////////////////////////////////////////
	public void onAcceptFreeChips() {
		// Redraws the current tab so that the accept state shown on buttons and rows matches the
		// request table.
		updateListView();
	}

	public void onItemSelected(View v, int idx) {
		switchTabButton(idx);
	}

	public void onAcceptFreeChipsConfirm(byte result, long sendID, long chipsCnt) {
		// A result of 1 cancels the addition on the next line, so that confirmation adds no chips
		// to the total, though the request is still marked accepted below.
		allAcceptToday += chipsCnt;
		if (result == 1) {
			allAcceptToday -= chipsCnt;
		}
		MsgRequestData msgRequestData = requestsMap.get(sendID);
		// Storing the amount and the flag on the shared request is what turns the row into "got
		// chips" text and a Send Back button on the next redraw.
		msgRequestData.generatedChips = chipsCnt;
		msgRequestData.accept = true;
		// While requests remain queued, each confirmation starts the next one, so accept-all runs
		// strictly one request at a time.
		if (mAllInfoListDataFriends.size() > 0) {
			requestAccept();
		} else {
			// last one
			hideProgressDialog();
			if (isToastAcceptResult) {
				// Formats the accumulated total with grouping separators for the summary message.
				NumberFormat numberFormat = NumberFormat.getInstance(Locale.CHINA);
				String puncts = numberFormat.format(allAcceptToday);
				final String msg = getString(R.string.msg_center_dialog_sended_tip, puncts,
						allAcceptCount);
				DialogDailyLimit dialogDailyLimit = new DialogDailyLimit(this);
				dialogDailyLimit.setMsg(msg);
				dialogDailyLimit.show();
			}
			updateListView();
		}
		isReceiveChips = true;
	}

	public void onSendChipsClicked(View v) {
		new DialogSendChips(this).show();
	}

	@Override
	public void onBackClicked(View v) {
		onBackPressed();
	}

	public void onSendFreeChipsConfirm(long sendID) {
		// Closes the progress dialog opened by the Send Back click and redraws, so the row now
		// shows the already-sent hint.
		hideProgressDialog();
		updateListView();
	}

	private Bitmap getBitmap(FriendInfo friend) {
		return FriendBitmapCache.getInstance().getBitmap(friend);
	}

	public void onFriendPortraitChanged(FriendInfo friend) {
		updateListView();
	}

	public void onFreeChipsReachLimit() {
		// One request has already been polled and sent before the limit was reported, so the
		// queue size plus one is taken off the planned count. For example, with 5 queued, 2
		// confirmed and 1 in flight, 2 remain queued and 5 - (2 + 1) leaves 2.
		allAcceptCount -= (mAllInfoListDataFriends.size() + 1);
		// Nothing further is sent once the limit is reported; the dialog reports the adjusted
		// count, or only the limit text when that count is 0 or less.
		mAllInfoListDataFriends.clear();
		hideProgressDialog();
		NumberFormat numberFormat = NumberFormat.getInstance(Locale.CHINA);
		String over1 = getString(R.string.msg_center_dialog_sended_gettop);

		final String msg;
		if (allAcceptCount > 0) {
			String puncts = numberFormat.format(allAcceptToday);
			msg = getString(R.string.msg_center_dialog_sended_tip, puncts, allAcceptCount);
		} else {
			msg = over1;
		}

		DialogDailyLimit dialogDailyLimit = new DialogDailyLimit(this);
		dialogDailyLimit.setMsg(msg);
		dialogDailyLimit.show();
		// The player is marked as limited before the redraw, so the friend rows render the gray,
		// inactive Accept button.
		RoleMainPlayer.getInstance().toDailyLimit();
		updateListView();
	}

	public void onAcceptAllClicked(View v) {
		// At the daily limit, only the limit dialog is shown and no request is sent.
		if (RoleMainPlayer.getInstance().isDailyLimit()) {
			final String msg = getString(R.string.msg_center_dialog_sended_gettop);
			DialogDailyLimit dialogDailyLimit = new DialogDailyLimit(this);
			dialogDailyLimit.setMsg(msg);
			dialogDailyLimit.show();
			return;
		}
		// The queue is filled only by updateAllInfoFriendListView, so this does nothing until the
		// All tab has been built with pending requests.
		if (mAllInfoListDataFriends.isEmpty()) {
			return;
		}
		allAcceptCount = mAllInfoListDataFriends.size();
		showProgressDialog();
		requestAccept();
		// The total is reset after the first request is sent, so it counts only confirmations that
		// arrive after this method returns.
		allAcceptToday = 0;
		isToastAcceptResult = true;
	}

	public void requestAccept() {
		if (mAllInfoListDataFriends.isEmpty()) {
			return;
		}
		// poll removes the head, so the queue size always counts requests not yet sent.
		MsgRequestData requestData = mAllInfoListDataFriends.poll();

		HandlerSendChips.getInstance().sendAcceptRequest(requestData);
	}

	public void onNoticeUpdateMail() {
		// Refreshes the mail list whenever it is called, even while another tab is showing.
		updateMessageListView();
	}
	
	public void onProgress(int progress, int max, float percent) {

    }
	
	private View.OnClickListener onClickMailBoxContent = new View.OnClickListener() {

		public void onClick(View v) {
			// The tag is null on any view not yet bound as a mail row, and the click is then
			// ignored.
			Object tag = v.getTag(R.id.listitem_item);
			if (tag == null) {
				return;
			}
			long id = (Long) tag;
			// Sender 0, the built-in sender, passes this check, so its mail opens in the chat view
			// like a friend's.
			if (id >= 0) {
				ArrayList<MailBoxInfo> list = getMailBoxList(id);
				if (list.size() == 0) {
					return;
				}
				Intent intent = new Intent(ActivityMessageCenter.this, ActivityMessageChat.class);
				// The sender's whole mail list travels as a parcelable extra, with the sender id
				// alongside it.
				intent.putParcelableArrayListExtra("MAILBOX_LIST", list);
				intent.putExtra("MAILBOX_SENDER_ID", id);
				startActivity(intent);
			}
		}

	};
}
