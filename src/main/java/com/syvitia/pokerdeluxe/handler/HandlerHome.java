package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.Constant;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgNotifyFirstLogin;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWeekTournamentResult;
import com.syvitia.pokerdeluxe.msg.MsgRequestBzbPushInfo;
import com.syvitia.pokerdeluxe.msg.MsgRequestBzbPushReward;
import com.syvitia.pokerdeluxe.msg.MsgRequestLoginGift;
import com.syvitia.pokerdeluxe.msg.MsgRespBzbPushInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespBzbPushReward;
import com.syvitia.pokerdeluxe.msg.MsgRespBzbPushRewardInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespReceiveLoginGift;
import com.syvitia.pokerdeluxe.msg.MsgRespReceiveMvpLoginGift;
import com.syvitia.pokerdeluxe.msg.MsgSlotReceiveMultiply;
import com.syvitia.pokerdeluxe.msg.MsgSlotReceiveResult;
import com.syvitia.pokerdeluxe.msg.MsgUpdateValitalePlayerInfo;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateRoleMainPlayerInfo;

import java.util.ArrayList;
import java.util.List;

public class HandlerHome extends MessageHandler {
	public interface OnPlayerInfoChangedLisener {
		public void onPlayerInfoChanged();
	}

	/**
	 * Callbacks for a successful login gift, carrying the gold bonus, and for a push reward reply,
	 * carrying the parsed message.
	 */
	public interface OnHomeListener {
		public void onReceiveLoginGift(long gold);

		public void onRespBzbReward(MsgRespBzbPushReward msg);
	}

	/**
	 * Set from the MVP login gift reply only when its result is 0, or directly through
	 * setDiamondLoginBonus.
	 */
	private long diamondLoginBonus = 0;
	private long loginBonus = 0; // 登陆奖励获得的金币数
	private boolean firstTimeLogin = false;// 是否首次登陆
	private static HandlerHome instance = new HandlerHome();
	/**
	 * Both lists are called in registration order, and their add methods skip a listener that is
	 * already present.
	 */
	private List<OnPlayerInfoChangedLisener> opicLiseners = new ArrayList<OnPlayerInfoChangedLisener>();
	private List<OnHomeListener> orlgLiseners = new ArrayList<OnHomeListener>();
	/**
	 * Only one slot listener is held, so setting a new one replaces the old. The slot handlers
	 * drop their notices while it is null.
	 */
	private OnReceiveSlotListener onSlotDataListener;

	public void setDiamondLoginBonus(long bonus) {
		this.diamondLoginBonus = bonus;
	}

	public long getDiamondLoginBonus() {
		return diamondLoginBonus;
	}

	public static HandlerHome getInstance() {
		return instance;
	}

	/**
	 * OnSlotMultiply is called with no data, while OnSlotResult receives the parsed result.
	 */
	public interface OnReceiveSlotListener {
		public void OnSlotMultiply();

		public void OnSlotResult(MsgSlotReceiveResult slotResult);
	}

	@Override
	public void onRegisterNetMessage() {
		// Each string names a handler method in this class that takes (errorCode, len, data), so
		// renaming a method means changing its string here too.
		registerNetMessage((short) 2090, "onNotifyFirstLogin");
		registerNetMessage((short) 2064, "onNotifyLoginBonus");
		registerNetMessage((short) 2108,
				"onRespReceiveLoginGift");
		registerNetMessage((short) 8420,
				"onRespReceiveMvpLoginGift");
		registerNetMessage((short) 2068,
				"onUpdateValitalePlayerInfo");
		registerNetMessage((short) 8478, "onFreePlaySlot");
		registerNetMessage((short) 8480, "onSlotMultiply");
		registerNetMessage((short) 8482, "onSlotResult");
		registerNetMessage((short) 8560, "onRespBzbPushInfo");
		registerNetMessage((short) 8561,
				"onRespBzbPushRewardInfo");
		registerNetMessage((short) 8563, "onRespBzbReward");
		registerNetMessage((short) 8575,
				"onNotifyWeekTournamentResult");
	}

	@Override
	public void onRegisterLocalMessage() {
		// Local messages are registered separately. Their handler takes a MsgLocalBase instead of
		// raw bytes.
		registerLocalMessage((short) 109,
				"onLocalUpdateRoleMainPlayerInfo");
	}

	// 当首次登陆时，服务器自动推送此消息
	public void onNotifyFirstLogin(short errorCode, short len, byte[] data) {
		MsgNotifyFirstLogin msg = new MsgNotifyFirstLogin(data);
		// Nothing in this class turns the flag back off except an explicit
		// setFirstTimeLogin(false).
		setFirstTimeLogin(true);
	}

	/**
	 * Listeners for weekly tournament results. addTournamentResultListner ignores one that is
	 * already present.
	 */
	private List<OnTournamentResultListener> otrListener = new ArrayList<OnTournamentResultListener>();

	public interface OnTournamentResultListener {
		public void onWeekTournamentResult(MsgNotifyWeekTournamentResult msg);
	}

	/**
	 * 周赛成绩通知消息
	 */
	public void onNotifyWeekTournamentResult(short errorCode, short len,
			byte[] data) {
		MsgNotifyWeekTournamentResult msg = new MsgNotifyWeekTournamentResult(
				data);
		// Every listener receives the same parsed message object.
		for (OnTournamentResultListener l : otrListener) {
			l.onWeekTournamentResult(msg);
		}
	}

	// 登陆领奖
	public void onNotifyLoginBonus(short errorCode, short len, byte[] data) {
		// For a player who is not official, nothing is sent.
		if (RoleMainPlayer.getInstance().isOfficial()) {
			MsgRequestLoginGift msg = new MsgRequestLoginGift();
			msg.userID = RoleMainPlayer.getInstance().getUserID();
			msg.choice = 0;// 普通登陆领取类型，0
			MessageSender.getInstance().addMessage(msg);
		}
	}

	// 返回领取结果，成功时通知监听者并记录奖励
	public void onRespReceiveLoginGift(short errorCode, short len, byte[] data) {
		MsgRespReceiveLoginGift msg = new MsgRespReceiveLoginGift(data);
		// A non-zero result leaves loginBonus unchanged and notifies no one.
		if (msg.result == 0) {
			for (OnHomeListener l : orlgLiseners) {
				l.onReceiveLoginGift(msg.bonus);
			}
			// loginBonus is written after the listeners run, so a listener that calls
			// getLoginBonus still sees the previous value.
			this.loginBonus = msg.bonus;
		}

	}

	// MVP登陆领取钻石
	public void onRespReceiveMvpLoginGift(short errorCode, short len,
			byte[] data) {
		MsgRespReceiveMvpLoginGift msg = new MsgRespReceiveMvpLoginGift(data);
		if (msg.result == 0) {
			// No listener is notified here, so callers read the value through
			// getDiamondLoginBonus.
			diamondLoginBonus = msg.stoneBonus;
		}
	}

	public void onUpdateValitalePlayerInfo(short errorCode, short len,
			byte[] data) {
		MsgUpdateValitalePlayerInfo msg = new MsgUpdateValitalePlayerInfo(data);
		// RoleMainPlayer is updated before the listeners run, so they can read the new values from
		// it.
		RoleMainPlayer.getInstance().updateInfo(msg);
		for (OnPlayerInfoChangedLisener l : opicLiseners) {
			l.onPlayerInfoChanged();
		}
	}

	public void onRespBzbPushInfo(short errorCode, short len, byte[] data) {
		MsgRespBzbPushInfo msg = new MsgRespBzbPushInfo(data);

		// Each flag maps to true only when it equals 1, so both 0 and 2 give false.
		MyApplication.getInstance().setServerBzbRecommendInfo(
				msg.close == 1 ? true : false, msg.showPushWindow == 1 ? true
						: false, msg.showNumTag == 1 ? true : false);
	}

	public void onRespBzbPushRewardInfo(short errorCode, short len, byte[] data) {
		MsgRespBzbPushRewardInfo msg = new MsgRespBzbPushRewardInfo(data);

		// Passes count and gameType straight through to the two-argument overload of
		// setServerBzbRecommendInfo.
		MyApplication.getInstance().setServerBzbRecommendInfo(msg.count,
				msg.gameType);
	}

	public void onRespBzbReward(short errorCode, short len, byte[] data) {
		MsgRespBzbPushReward msg = new MsgRespBzbPushReward(data);
		for (OnHomeListener l : orlgLiseners) {
			l.onRespBzbReward(msg);
		}
	}

	public void onLocalUpdateRoleMainPlayerInfo(MsgLocalBase msg) {
		// The cast throws ClassCastException if another MsgLocalBase subtype arrives here.
		MsgLocalUpdateRoleMainPlayerInfo msgUpdate = (MsgLocalUpdateRoleMainPlayerInfo) msg;
		// Listeners are notified as after a server update, but RoleMainPlayer is not changed in
		// this path.
		for (OnPlayerInfoChangedLisener l : opicLiseners) {
			l.onPlayerInfoChanged();
		}
	}

	public void onFreePlaySlot(short errorCode, short len, byte[] data) {
		// Sets a global flag in Constant, and nothing in this class resets it to false.
		Constant.isFreePlay = true;
	}

	public void onSlotMultiply(short errorCode, short len, byte[] data) {
		MsgSlotReceiveMultiply msg = new MsgSlotReceiveMultiply(data);
		// Without a slot listener the multiply notice is dropped.
		if (onSlotDataListener != null) {
			onSlotDataListener.OnSlotMultiply();
		}
	}

	public void onSlotResult(short errorCode, short len, byte[] data) {
		MsgSlotReceiveResult msg = new MsgSlotReceiveResult(data);
		// Without a slot listener the slot result is dropped.
		if (onSlotDataListener != null) {
			onSlotDataListener.OnSlotResult(msg);
		}
	}

	public boolean isFirstTimeLogin() {
		return firstTimeLogin;
	}

	public void setFirstTimeLogin(boolean firstTimeLogin) {
		this.firstTimeLogin = firstTimeLogin;
	}

	public long getLoginBonus() {
		return loginBonus;
	}

	public void setLoginBonus(long loginBonus) {
		this.loginBonus = loginBonus;
	}

	public void addOnPlayerInfoChangedListener(OnPlayerInfoChangedLisener l) {
		if (opicLiseners.contains(l)) {
			return;
		}
		opicLiseners.add(l);
	}

	public void removeOnPlayerInfoChangedListener(OnPlayerInfoChangedLisener l) {
		opicLiseners.remove(l);
	}

	/**
	 * A listener added here receives both login gift and push reward callbacks, and a duplicate is
	 * ignored.
	 */
	public void addOnReceiveLoginGiftListener(OnHomeListener l) {
		if (orlgLiseners.contains(l)) {
			return;
		}
		orlgLiseners.add(l);
	}

	public void removeOnReceiveLoginGiftListener(OnHomeListener l) {
		orlgLiseners.remove(l);
	}

	public void setOnReceiveSlotListener(OnReceiveSlotListener l) {
		this.onSlotDataListener = l;
	}

	// requestBzbPushWindow 一键推荐查询
	public void requestBzbPushWindow() {
		MsgRequestBzbPushInfo msg = new MsgRequestBzbPushInfo();
		MessageSender.getInstance().addMessage(msg);
	}

	// requestBzbReward
	// 请求领取奖励，服务器回复MsgRespBzbPushReward
	public static boolean requestBzbReward(byte gameId) {
		MsgRequestBzbPushReward msg = new MsgRequestBzbPushReward(gameId);
		return MessageSender.getInstance().addMessage(msg);
	}

	public void addTournamentResultListner(OnTournamentResultListener l) {
		// Checks contains first, so the same listener is never called twice for one result.
		if (!otrListener.contains(l)) {
			otrListener.add(l);
		}
	}

	public void removeTournamentResultListener(OnTournamentResultListener l) {
		otrListener.remove(l);
	}
}
