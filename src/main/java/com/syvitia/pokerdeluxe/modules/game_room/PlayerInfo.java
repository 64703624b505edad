/*
 * Holds one player's profile and account figures, filled piecemeal from several network messages
 * and from other PlayerInfo objects. Each updateInfo overload copies only the fields its message
 * carries and leaves the rest, so values from earlier messages persist until they are overwritten
 * or reset by clear. getName picks between the local name and the vendor name based on
 * isLocalUser. A new object starts with INVALID_USER ids, a three-slot shootout history of zeros
 * and official set to true.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.msg.MsgInGameInfo;
import com.syvitia.pokerdeluxe.msg.MsgInitPlayerInfo;
import com.syvitia.pokerdeluxe.msg.MsgNotifyShootoutRank;
import com.syvitia.pokerdeluxe.msg.MsgRespOfficialUser;
import com.syvitia.pokerdeluxe.msg.MsgUpdateValitalePlayerInfo;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;
import com.syvitia.pokerdeluxe.msg.NetUserInfo;

public class PlayerInfo {
	/**
	 * Sentinel meaning no user, used for userID, iggID and championInBuddiesLastWeek; getName
	 * returns a blank for an empty name only when the id differs from it.
	 */
	public static final long INVALID_USER = -1;

	/** 用户ID */
	private long userID = INVALID_USER;
	/**
	 * Set only through setIggId or the in-game broadcast; clear leaves it unchanged.
	 */
	private long iggID = INVALID_USER;
	/** 等级 */
	private int level = 0;
	/** flags */
	private int flags = 0;
	/** shootOut rank */
	private int shootOutRank = 0;
	/** 跑分赛历史名次 */
	private int shootOutPlace[] = new int[3];
	/** 筹码 */
	private long coins = 0;
	/** 最高筹码 */
	private long mostCoins = 0;
	/** win this week */
	private long winThisWeek = 0;
	/** cash */
	private int cash = 0;
	/** exp */
	private int exp = 0;
	/** 上周在好友当中的排名 */
	private long championInBuddiesLastWeek = INVALID_USER;
	/** 上周在好友当中获得筹码的最大值 */
	private long mostWinInBuddiesLastWeek = 0;
	/** 奖杯 */
	private int trinket = -1;
	/**
	 * Starts at -1; isWeekTournamentTrinketValid treats both -1 and 0 as no trophy.
	 */
	private int weekTournamentTrinket = -1;
	/** 教程标记 */
	private int tutorialFlags = 0;

	/** 是否是官方帐号 */
	private boolean isOfficial = true;

	/** 本地数据或任务数据 */
	private boolean isLocalUser = false;
	/** 更新头像 */
	private boolean portraitReceived = false;
	/** PD1昵称 */
	private String localName = "";
	/** PD1头像ID */
	private int localPortrait = 0;

	/** 渠道昵称, 真实昵称 */
	private String vendorName = "";
	/** 渠道头像 真实头像 */
	private Bitmap bmpVendorPortrait = null;
	/** is vip */
	protected boolean isVip = false;
	/** pd2 used */
	private boolean isPd2;
	private boolean isMulitTable;
	private int pd2VipLevel;
	private int platId;
	/** 本地语言*/
	private String strLocaleArea = "";

	public boolean isPd2() {
		return isPd2;
	}
	
	public boolean isMulitTable() {
		return isMulitTable;
	}

	public void setPd2(boolean pd2) {
		this.isPd2 = pd2;
	}

	public int getPd2VipLevel() {
		return pd2VipLevel;
	}

	public void setPd2VipLevel(int pd2VipLevel) {
		this.pd2VipLevel = pd2VipLevel;
	}

	public boolean isVip() {
		return this.isVip;
	}

	public int getPlatId() {
		return this.platId;
	}

	public void setPlatId(int platId) {
		this.platId = platId;
	}

	/** update game player's info */
	public void updateInfo(MsgInGameInfo pd2Broadcast) {
		// The nickname is written to both localName and vendorName, so getName returns it
		// whichever branch isLocalUser selects; an empty nickname leaves the old vendorName in
		// place because setVendorName ignores it.
		platId = pd2Broadcast.getFlatId();
		isVip = pd2Broadcast.isVip();
		isPd2 = pd2Broadcast.isPd2();
		isMulitTable	= pd2Broadcast.isMulitTable();
		pd2VipLevel = pd2Broadcast.getPd2VipLevel();
		setUserId(pd2Broadcast.getUserId());
		setIggId(pd2Broadcast.getIggid());
		setName(pd2Broadcast.getNickName());
		setVendorName(pd2Broadcast.getNickName());
	}

	/**
	 * Resets to a blank local user: isLocalUser becomes true, unlike the field's initial false,
	 * platId becomes -1, and the shootout history slots become -1 rather than the initial 0.
	 * iggID, weekTournamentTrinket, isVip, pd2VipLevel, strLocaleArea and portraitReceived keep
	 * their values.
	 */
	public void clear() {
		platId = -1;
		userID = INVALID_USER;
		level = 0;
		flags = 0;
		shootOutRank = 0;
		for (int i = 0; i < shootOutPlace.length; i++) {
			shootOutPlace[i] = -1;
		}

		coins = 0;
		mostCoins = 0;
		winThisWeek = 0;
		cash = 0;
		exp = 0;
		championInBuddiesLastWeek = INVALID_USER;
		mostWinInBuddiesLastWeek = 0;
		trinket = -1;
		tutorialFlags = 0;

		setOfficial(true);

		isLocalUser = true;
		localName = "";
		localPortrait = 0;
		
		isPd2 = false;
		isMulitTable = false;

		vendorName = "";
		setVendorPortrait(null);
	}

	/**
	 * The shootout history is copied into this object's own array, but the portrait Bitmap
	 * reference is shared with the source. vendorName is assigned directly, bypassing
	 * setVendorName's empty check, so an empty name is copied too. iggID, platId, isVip,
	 * pd2VipLevel, weekTournamentTrinket, portraitReceived and the locale are not copied.
	 */
	public void updateInfo(PlayerInfo info) {
		userID = info.userID;
		level = info.level;
		flags = info.flags;
		isPd2 = info.isPd2;
		isMulitTable = info.isMulitTable();
		shootOutRank = info.shootOutRank;
		for (int i = 0; i < shootOutPlace.length; i++) {
			shootOutPlace[i] = info.shootOutPlace[i];
		}
		coins = info.coins;
		mostCoins = info.mostCoins;
		winThisWeek = info.winThisWeek;
		cash = info.cash;
		exp = info.exp;
		championInBuddiesLastWeek = info.championInBuddiesLastWeek;
		mostWinInBuddiesLastWeek = info.mostWinInBuddiesLastWeek;
		updateTrinket(info.trinket);
		tutorialFlags = info.tutorialFlags;

		setOfficial(info.isOfficial);

		isLocalUser = info.isLocalUser;
		localName = info.localName;
		vendorName = info.vendorName;
		localPortrait = info.localPortrait;
		setVendorPortrait(info.bmpVendorPortrait);
	}

	/**
	 * Full profile from the server: the player is marked non-local and the local name and portrait
	 * are cleared, so getName afterwards reads vendorName. info.ShootOutPlace must have at least
	 * three entries.
	 */
	public void updateInfo(MsgInitPlayerInfo info) {
		userID = info.userID;
		level = info.level;
		flags = info.flags;
		shootOutRank = info.shootOutRank;
		for (int i = 0; i < shootOutPlace.length; i++) {
			shootOutPlace[i] = info.ShootOutPlace[i];
		}
		coins = info.coins;
		mostCoins = info.mostCoins;
		winThisWeek = info.winThisWeek;
		cash = info.cash;
		exp = info.exp;
		championInBuddiesLastWeek = info.championInBuddiesLastWeek;
		mostWinInBuddiesLastWeek = info.mostWinInBuddiesLastWeek;
		updateTrinket(info.trinket);
		updateWeekTournamentTrinket(info.weekTournamentTrinket);
		tutorialFlags = info.tutorialFlags;

		setOfficial(true);

		isLocalUser = false;
		localName = "";
		localPortrait = 0;
	}

	/**
	 * Partial refresh; mostCoins, flags, the shootout data and the names are left as they were.
	 */
	public void updateInfo(MsgUpdateValitalePlayerInfo info) {
		userID = info.userID;
		level = info.level;
		coins = info.coins;
		winThisWeek = info.winThisWeek;
		cash = info.cash;
		exp = info.exp;
		updateTrinket(info.trinket);
	}

	public void updateInfo(NetUserInfo info) {
		userID = info.userID;
		coins = info.coins;
		mostCoins = info.mostCoins;
		level = info.level;
	}
	
	
	public void setLocaleInfo(String strLocaleArea){
		this.strLocaleArea = strLocaleArea;
	}
	
	public String getLocaleInfo(){
		return strLocaleArea;
	}

	public void updateInfoByVip() {
		isVip = true;
	}

	/**
	 * Only the id comes from the seat; the player is switched to non-local and the local name and
	 * portrait are cleared.
	 */
	public void updateInfo(NetSeatInfo info) {
		userID = info.userID;

		isLocalUser = false;
		localPortrait = 0;
		localName = "";
	}

	/**
	 * Sets the local name and portrait but leaves isLocalUser as it is, so getName shows localName
	 * only for a player who is already local.
	 */
	public void updateInfo(MsgRespOfficialUser info) {
		userID = info.userID;

		localName = info.getStrNickName();
		localPortrait = info.portrait;

		setOfficial(true);
	}
	
	public void updateShootoutInfo(MsgNotifyShootoutRank info) {
		shootOutRank	= info.shootoutRank;
	}
	
	/**
	 * Copies the first three bytes, so the array needs at least three entries; bytes widen with
	 * sign, so a stored value above 127 comes back negative.
	 */
	public void updateShootoutInfo(byte[] shootOutPlace) {
		for (int i = 0; i < this.shootOutPlace.length; i++) {
			this.shootOutPlace[i] = shootOutPlace[i];
		}
	}

	public void updateTrinket(int trinket) {
		this.trinket = trinket;
	}

	public void updateWeekTournamentTrinket(int weekTournamentTrinket) {
		this.weekTournamentTrinket = weekTournamentTrinket;
	}

	public void updateLevel(int level) {
		this.level = level;
	}

	public long getUserID() {
		return userID;
	}

	protected void setUserId(long userId) {
		this.userID = userId;
	}

	protected void setName(String strName) {
		this.localName = strName;
	}

	public int getLevel() {
		return level;
	}

	public long getChips() {
		return coins;
	}

	public long getMaxChips() {
		return mostCoins;
	}

	public int getGolds() {
		return cash;
	}

	public int getExp() {
		return exp;
	}

	public int getTrinket() {
		return trinket;
	}

	/**
	 * Example: a non-local player with a known id and an empty vendorName gets a single space, and
	 * a 35-character vendorName becomes its first 27 characters plus "..." (30 in all). In the
	 * local branch the length check looks at vendorName, so a local player whose vendorName is
	 * over 30 characters gets that truncated vendorName instead of localName.
	 */
	public String getName() {
		if (!isLocalUser) {
			if (userID != INVALID_USER) {
				if (vendorName == null || vendorName.length() <= 0) {
					return " ";
				}
			}

			if (vendorName.length() > 30) {
				return vendorName.substring(0, 27) + "...";
			}
			return vendorName;
		}

		if (userID != INVALID_USER) {
			if (localName == null || localName.length() <= 0) {
				return " ";
			}
		}

		if (vendorName.length() > 30) {
			return vendorName.substring(0, 27) + "...";
		}
		return localName;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		// Null or empty input is ignored, so a blank value never overwrites a name already stored.
		if (TextUtils.isEmpty(vendorName)) {
			return;
		}

		this.vendorName = vendorName;
	}

	public boolean isLocalUser() {
		return isLocalUser;
	}

	public Bitmap getVendorPortrait() {
		return bmpVendorPortrait;
	}

	public void setVendorPortrait(Bitmap vendorPortrait) {
		this.bmpVendorPortrait = vendorPortrait;
	}

	public int getLocalPortrait() {
		return localPortrait;
	}

	/** 获取历史排名 */
	public int getShootoutHistroyPlace(int index) {
		// index must be 0 to 2, the size of the history array.
		return shootOutPlace[index];
	}

	/** 获取跑分赛历史排名 */
	public int[] getShootoutHistoryPlace() {
		// Returns the internal array itself, so writes by the caller change this player's history.
		return shootOutPlace;
	}

	/**获取跑分赛排名*/
	public int getShootoutRank() {
		return shootOutRank;
	}

	public void setOfficial(boolean isOfficial) {
		this.isOfficial = isOfficial;
	}

	public boolean isOfficial() {
		return isOfficial;
	}

	public boolean isPortraitReceived() {
		return portraitReceived;
	}

	public void setPortraitReceived(boolean received) {
		this.portraitReceived = received;
	}

	public void setChips(long chips) {
		this.coins = chips;
	}

	public void setMaxChips(long maxChips) {
		this.mostCoins = maxChips;
	}

	public long getIggId() {
		return iggID;
	}

	public void setIggId(long iggID) {
		this.iggID = iggID;
	}

	public int getWeekTournamentTrinket() {
		return weekTournamentTrinket;
	}

	public boolean isWeekTournamentTrinketValid() {
		// A trophy id counts only when it is neither the initial -1 nor 0.
		return weekTournamentTrinket != -1 && weekTournamentTrinket != 0;
	}
}
