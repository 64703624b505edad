/*
 * Keeps the client's view of the current poker room as a process-wide singleton: room settings,
 * nine seat slots, a map of room players keyed by user id, per-room all-in limits, online chest
 * state and the last bet. A room message flows through updateRoomInfo into each seat and then into
 * the player map, where the first sighting of another user may queue a detail request. Replies
 * reach the onGetRoomPlayerDetail overloads, which fill in names and placeholder portraits, start
 * vendor lookups answered by GameRoomUserDetailListener, and post MsgLocalUpdateGameRoomSeat so
 * the seat view refreshes. A seat whose user id is -1 counts as empty.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.MsgInGameInfo;
import com.syvitia.pokerdeluxe.msg.MsgRequestUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChest;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomVipMember;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRoomInfo;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;
import com.syvitia.pokerdeluxe.msg.NetUserInfo;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateGameRoomSeat;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GameRoomMgr {
    /**
     * Built eagerly when the class loads; getInstance always returns this object.
     */
    private static GameRoomMgr instance = new GameRoomMgr();
    public static final int INVALID_SEAT = -1;
    private RoomInfo roomInfo = null;
    /**
     * Fixed at nine slots by the constructor, each slot built with its own index; the table's
     * actual size comes from RoomInfo.getNumSeats.
     */
    private SeatInfo[] seats = null;
    /**
     * Changed only through setLastBet; clear() leaves it untouched.
     */
    private long lastBet = 0;

    private OnlineChestInfo onlineChestInfo = null; // 在线宝箱信息
    // 房间内玩家信息
    private Map<Long, PlayerInfo> roomPlayerList = null;
    /**
     * Holds the type of the last room that had both a valid id and a valid type. clear() does not
     * reset it, so it outlives the room.
     */
    private int lastRoomType = -1;
    
    // all-in限制
    private HashMap<Integer, HandlerGameRoom.AllInLimitInfo> allInLimitInfos = null;

    public GameRoomMgr() {
        roomInfo = new RoomInfo();
        seats = new SeatInfo[9];
        roomPlayerList = new HashMap<Long, PlayerInfo>();
        allInLimitInfos = new HashMap<Integer, HandlerGameRoom.AllInLimitInfo>();
        
        for (int i = 0; i < seats.length; ++i) {
            seats[i] = new SeatInfo(i);
        }
        onlineChestInfo = new OnlineChestInfo();
    }
    
    // all-in
    public void addAllInLimit(HandlerGameRoom.AllInLimitInfo info) {
        // Keyed by info.roomId, so a second limit for the same room replaces the first.
        allInLimitInfos.put(info.roomId, info);
    }
    
    public void removeRoomLimit(int roomId) {
        allInLimitInfos.remove(roomId);
    }
    
    public HandlerGameRoom.AllInLimitInfo isRoomLimit(int roomId) {
        // Returns the stored limit, or null when none is recorded for roomId.
        return allInLimitInfos.get(roomId);
    }

    // 更新宝箱数据
    public void updateOnlineChestInfo(MsgRespOnlineChest msg) {
        this.onlineChestInfo.update(msg);
    }

    // 更新宝箱数据---领取奖励
    public void updateOnlineChestInfo(MsgRespOnlineChestReward msg) {
        this.onlineChestInfo.update(msg);
    }

    // 获取宝箱数据
    public OnlineChestInfo getOnlineChestInfo() {
        return this.onlineChestInfo;
    }

    public static GameRoomMgr getInstance() {
        return instance;
    }

    public void clear() {
        // Resets only the room settings, the seats and the player map; chest info, all-in limits,
        // lastBet and lastRoomType are kept.
        this.clearRoomInfo();
        this.clearRoomPlayer();
    }
    
    // 清除宝箱记录数据
    public void clearOnlineChestInfo(){
        this.onlineChestInfo.clear();
    }

    public void clearRoomInfo() {
        this.roomInfo.clear();
        for (int i = 0; i < seats.length; ++i) {
            seats[i].clear();
        }
    }

    public void clearRoomPlayer() {
        this.roomPlayerList.clear();
    }

    public void updateSeatInfoBySeatId(int seatId, NetSeatInfo netSeatInfo) {
        // Seat ids outside 0..8 are ignored.
        if (seatId >= 0 && seatId < this.seats.length) {
            // The seat is updated first so that getUserID below yields the new occupant. For an
            // empty seat (-1), updateRoomPlayer returns without touching the map.
            this.seats[seatId].updateSeatInfo(netSeatInfo);
            this.updateRoomPlayer(this.seats[seatId].getUserID(),netSeatInfo);
        }
    }
    
    public void clearChipsOnTable() {
        for (SeatInfo seatInfo : this.seats) {
            seatInfo.setChipsOnTable(0L);
        }
    }

    public SeatInfo updateSeatTrinket(int seatId, int trinket) {
        SeatInfo seatInfo = null;
        // Returns the updated seat, or null for a seat id outside 0..8; the value is also copied
        // into the seated player's map entry when one exists.
        if (seatId >= 0 && seatId < this.seats.length) {
            this.seats[seatId].updateTrinket(trinket);
            this.updateRoomPlayerTrinket(this.seats[seatId].getUserID(), trinket);
            seatInfo = this.seats[seatId];
        }
        return seatInfo;
    }

    public SeatInfo updateSeatWeekTournamentTrinket(int seatId, int tournamentTrinket) {
        SeatInfo seatInfo = null;
        if (seatId >= 0 && seatId < this.seats.length) {
            this.seats[seatId].updatetWeekTournamentTrinket(tournamentTrinket);
            this.updateRoomPlayerWeekTournamentTrinket(this.seats[seatId].getUserID(), tournamentTrinket);
            seatInfo = this.seats[seatId];
        }
        return seatInfo;
    }

    public SeatInfo getSeatInfo(int seatId) {
        SeatInfo seatInfo = null;
        if (seatId >= 0 && seatId < this.seats.length) {
            seatInfo = this.seats[seatId];
        }
        return seatInfo;
    }
    
    public SeatInfo getSeatInfoByUserId(long userId) {
        // Linear scan of all nine slots; the first match wins, and null means the user is not
        // seated.
        for (int i = 0; i < this.seats.length; ++i) {
            if (this.seats[i].getUserID() == userId) {
                return this.seats[i];
            }
        }
        return null;
    }

    // 找出一个空座位的座位号，如果没找到，返回-1
    public int findEmptySeatId() {
        int emptySeatId = -1;
        // Searches only the first getNumSeats() slots: on a six-seat table, slots 6 to 8 are never
        // returned.
        for (int i = 0; i < getNumSeats(); ++i) {
            if (this.seats[i].getUserID() == -1) {
                emptySeatId = i;
                break;
            }
        }
        return emptySeatId;
    }
    
    // 获取房间中空座位的数量
    public int getNumEmptySeats() {
        int numEmptySeats = 0;
        // Counts over all nine slots rather than getNumSeats(); any slot with user id -1 is
        // counted.
        for (int i = 0; i < this.seats.length; ++i) {
            if (this.seats[i].getUserID() == -1) {
                ++numEmptySeats;
            }
        }
        return numEmptySeats;
    }
    
    // 获取桌子座位数量
    public int getNumSeats() {
        return roomInfo.getNumSeats();
    }

    // 获取房间中已占座玩家的数量
    public int getNumPlayersOnSeat() {
        int totalPlayers = 0;
        for (int i = 0; i < this.seats.length; ++i) {
            if (this.seats[i].getUserID() != -1) {
                ++totalPlayers;
            }
        }
        return totalPlayers;
    }

    public int getNumPlayersPlaying() {
        int playingPlayers = 0;
        for (int i = 0; i < this.seats.length; ++i) {
            // A seat counts only when it is occupied and its isInGame flag is set.
            if (this.seats[i].getUserID() != -1 && this.seats[i].isInGame()) {
                ++playingPlayers;
            }
        }
        return playingPlayers;
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    public void updateRoomInfo(MsgRoomInfo msgRoomInfo) {
        // Room settings are applied before the seats. msgRoomInfo.seats must hold at least nine
        // entries, one per slot, or the loop throws ArrayIndexOutOfBoundsException.
        this.roomInfo.updateRoomInfo(msgRoomInfo);
        for (int i = 0; i < this.seats.length; ++i) {
            NetSeatInfo curNetSeatInfo = msgRoomInfo.seats[i];
            this.updateSeatInfoBySeatId(i, curNetSeatInfo);
        }
        // lastRoomType changes only for a valid room; a message whose id or type is -1 keeps the
        // previous value.
        if (this.roomInfo.getRoomID() != -1
            && this.roomInfo.getRoomType() != -1) {
            this.lastRoomType = this.roomInfo.getRoomType();
        }
    }

    public int getRoomID() {
        return this.roomInfo.getRoomID();
    }

    public void setLastBet(long lastBet) {
        this.lastBet = lastBet;
    }

    public long getLastBet() {
        return this.lastBet;
    }

    public SeatInfo getRoleMainSeatInfo() {
        // Finds the local user's seat by matching RoleMainPlayer's user id; returns null when that
        // user is not seated.
        RoleMainPlayer mainPlayer = RoleMainPlayer.getInstance();
        return this.getSeatInfoByUserId(mainPlayer.getUserID());
    }
    
    public int getRoleMainPlayerSeatId() {
        SeatInfo seatInfo = this.getRoleMainSeatInfo();
        if (seatInfo != null) {
            return seatInfo.getSeatId();
        }
        return -1;
    }
    
    public void updateRoomPlayerTrinket(long userId, int trinket) {
        // -1 is the empty-seat id, so it is skipped. Users who are not in the map are ignored, not
        // added.
        if (userId == -1) {
            return;
        }
        PlayerInfo player = this.roomPlayerList.get(userId);
        if (player != null) {
            player.updateTrinket(trinket);
        }
    }

    public void updateRoomPlayerWeekTournamentTrinket(long userId, int tournamentTrinket) {
        if (userId == -1) {
            return;
        }
        PlayerInfo player = this.roomPlayerList.get(userId);
        if (player != null) {
            player.updateWeekTournamentTrinket(tournamentTrinket);
        }
    }

    public void updateRoomPlayerLevel(long userId, int level) {
        if (userId == -1) {
            return;
        }
        PlayerInfo player = this.roomPlayerList.get(userId);
        if (player != null) {
            player.updateLevel(level);
        }
    }

    public void updateRoomPlayer(long userId, NetUserInfo netUserInfo) {
        if (userId == -1) {
            return;
        }
        // A user seen for the first time is added; an existing entry is only refreshed and never
        // triggers another detail request.
        PlayerInfo player = this.roomPlayerList.get(userId);
        if (player == null) {
            player = new PlayerInfo();
            player.updateInfo(netUserInfo);
            // The entry is keyed by the id read from netUserInfo, not by the userId argument, so
            // the two must agree for later lookups by userId to find it.
            this.roomPlayerList.put(player.getUserID(), player);
            // For other users, a MsgRequestUserDetail is queued only when the server config is not
            // the new version; its reply comes back through
            // onGetRoomPlayerDetail(MsgRespUserDetail). For the local user, the entry is overlaid
            // with RoleMainPlayer's data after the network data.
            if (userId != RoleMainPlayer.getInstance().getUserID()) {
                if(MyApplication.getInstance().getServerConfig().isNewServerVersion() == false  ){//new server not using request
                    MsgRequestUserDetail msg = new MsgRequestUserDetail(player.getUserID());
                    MessageSender.getInstance().addMessage(msg);
                }
            } else {
                RoleMainPlayer mainPlayer = RoleMainPlayer.getInstance();
                player.updateInfo(mainPlayer);
            }
        } else {
            player.updateInfo(netUserInfo);
        }
    }
    
    public void updateRoomPlayerCountry(long userId, String country){
    	// Unlike the other updaters, this one has no -1 check; a player not in the map is simply
    	// ignored.
    	PlayerInfo playerInfo = this.roomPlayerList.get(userId);
    	if( null != playerInfo)
    		playerInfo.setLocaleInfo(country);
    }

    private void updateRoomPlayer(long userId, NetSeatInfo netSeatInfo) {
        if (userId == -1) {
            return;
        }
        // Same first-sight and refresh flow as the NetUserInfo overload, fed with seat data by
        // updateSeatInfoBySeatId.
        PlayerInfo player = this.roomPlayerList.get(userId);
        if (player == null) {
            player = new PlayerInfo();
            player.updateInfo(netSeatInfo);
            this.roomPlayerList.put(player.getUserID(), player);
            if (userId != RoleMainPlayer.getInstance().getUserID()) {
            	if(MyApplication.getInstance().getServerConfig().isNewServerVersion() == false  ){//new server not using request
                    MsgRequestUserDetail msg = new MsgRequestUserDetail(player.getUserID());
            		MessageSender.getInstance().addMessage(msg);
            	}
                
            } else {
                RoleMainPlayer mainPlayer = RoleMainPlayer.getInstance();
                player.updateInfo(mainPlayer);
            }
        } else {
            player.updateInfo(netSeatInfo);
        }
    }

    public PlayerInfo findRoomPlayer(long userId) {
        return this.roomPlayerList.get(userId);
    }
    
    public ArrayList<PlayerInfo> getRoomPlayerList(){
        // Builds a new list on each call, so callers can change it without touching the map; the
        // order follows the HashMap and is unspecified.
        ArrayList<PlayerInfo> playerInfos = new ArrayList<PlayerInfo>();
        Set<Long> playerIds = roomPlayerList.keySet();
        Iterator<Long> iter = playerIds.iterator();
        PlayerInfo playerInfo = null;
        while (iter.hasNext()) {
            long userId = iter.next();
            playerInfo = roomPlayerList.get(userId);
            playerInfos.add(playerInfo);
        }
        return playerInfos;
    }


    public boolean isTournamentRoom() {
        return this.roomInfo.isTournamentRoom();
    }

    public boolean isWeekWinnerRoom() {
        return this.roomInfo.isWeekWinnerRoom();
    }

    public boolean isRunning() {
        return this.roomInfo.isRunning();
    }

    public boolean isTournamentRunning() {
        return this.roomInfo.isTournamentRoom() && this.roomInfo.isRunning();
    }

    public boolean isFastFoldRoom() {
        return this.roomInfo.isFastFoldRoom();
    }

    public boolean isRoleMainPlayerSitDown() {
        // True when any of the nine slots holds the local user's id.
        return this.getSeatInfoByUserId(RoleMainPlayer.getInstance().getUserID()) == null ? false
                : true;
    }

    public int getLastRoomType() {
        return this.lastRoomType;
    }

    public void onGetRoomVipPlayerDetail(MsgRespRoomVipMember roomVipMemberResp) {
        // Replies for users not in the map are dropped. Otherwise the entry is refreshed from its
        // VIP data and the seat view is told to redraw.
        PlayerInfo roomPlayer = GameRoomMgr.getInstance().findRoomPlayer(roomVipMemberResp.sourceUserId);
        if (roomPlayer != null) {
            // 获取VIP信息并刷新座位信息
            roomPlayer.updateInfoByVip();
            MsgLocalUpdateGameRoomSeat msg = new MsgLocalUpdateGameRoomSeat(roomPlayer.getUserID());
            MessageMgr.getInstance().sendLocalMessage(msg);
        }
    }

    private void isMemberOfHallOfFame(PlayerInfo roomPlayer) {
        // Announces only when the game room activity is initialized and HandlerWeekTournament
        // lists the player's IGG id.
        if (roomPlayer != null && ActivityGameRoom.isInitialized()
                && HandlerWeekTournament.getInstance().isMemberOfHallOfFame(roomPlayer.getIggId())) {
            ActivityGameRoom.getInstance().onHallOfFameMemberComin(roomPlayer.getName());
        }
    }

    public void onGetRoomPlayerDetail(MsgRespUserDetail userDetailResp) {
        PlayerInfo roomPlayer = GameRoomMgr.getInstance().findRoomPlayer(userDetailResp.userId);
        // Replies for users not in the map are dropped.
        if (roomPlayer != null) {

            roomPlayer.setIggId(userDetailResp.iggId);
            // A Facebook account whose portrait has not yet arrived gets a Facebook lookup, even
            // for the local user; GameRoomUserDetailListener sets portraitReceived once a portrait
            // is applied, which stops repeats. In every other case the generic lookup runs, but
            // only for other users.
            if (userDetailResp.platId == MsgRespUserDetail.PLAT_ID_FACEBOOK && roomPlayer.isPortraitReceived() == false) {
                VendorUserAccountsMgr.getInstance().requestFbUserDetailNow(
                		userDetailResp.userId, userDetailResp.getPlatAccountId(),
                        new GameRoomUserDetailListener(), true);
            // 读取的是自己的头像信息，在RoleMainPlayer中已经设定了，就不再重新获取了
            } else if (userDetailResp.userId != RoleMainPlayer.getInstance().getUserID()) {
                VendorUserAccountsMgr.getInstance().requestUserDetailNow(userDetailResp.userId,
                        userDetailResp.iggId, new GameRoomUserDetailListener());
            }

            // nickName wins when present. platAccount is tried only when nickName is null, and an
            // empty decoded name leaves the current vendor name in place.
            if (userDetailResp.nickName != null) {
                String name = StringUtil.convertBytesToString(userDetailResp.nickName);
                if (name != null && name.length() > 0) {
                    roomPlayer.setVendorName(name);
                }
            } else if (userDetailResp.platAccount != null) {
                String name = StringUtil.convertBytesToString(userDetailResp.platAccount);
                if (name != null && name.length() > 0) {
                    roomPlayer.setVendorName(name);
                }
            }

            // A platform icon is set as a placeholder only when no portrait exists yet, so a real
            // portrait already applied is kept; unknown platforms get the guest icon.
            if (roomPlayer.getVendorPortrait() == null) {
                if (userDetailResp.platId == MsgRespUserDetail.PLAT_ID_FACEBOOK) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_FACEBOOK);
                } else if (userDetailResp.platId == MsgRespUserDetail.PLAT_ID_GOOGLE) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_GOOGLE);
                } else if (userDetailResp.platId == MsgRespUserDetail.PLAT_ID_IGG) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_IGG);
                } else if (userDetailResp.platId == MsgRespUserDetail.PLAT_ID_MSN) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_MSN);
                } else if (userDetailResp.platId == MsgRespUserDetail.PLAT_ID_TWITTER) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_TWITTER);
                } else if (userDetailResp.platId == MsgRespUserDetail.PLAT_ID_YAHOO) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_YAHOO);
                } else {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_GUEST);
                }
            }

            // The refresh is posted even when no vendor lookup was started.
            this.updateLocalGameRoomSeat(roomPlayer.getUserID());
        }
    }

    public void updateLocalGameRoomSeat(long playerId) {
        // 刷新座位信息
        MsgLocalUpdateGameRoomSeat msg = new MsgLocalUpdateGameRoomSeat(playerId);
        // Only posts a local message naming the player; no state here changes.
        MessageMgr.getInstance().sendLocalMessage(msg);
    }

    // 更新对方的绑定信息等
    public void onGetRoomPlayerDetail(MsgInGameInfo inGameInfo) {
        PlayerInfo roomPlayer = GameRoomMgr.getInstance().findRoomPlayer(inGameInfo.getUserId());
        if (roomPlayer != null) {
            // Runs before updateInfo, so the announcement uses the name stored before this message
            // is applied.
            this.isMemberOfHallOfFame(roomPlayer);
            roomPlayer.updateInfo(inGameInfo);
            // Unlike the MsgRespUserDetail path, there is no Facebook branch: every other user
            // goes through the generic lookup.
            if (inGameInfo.getUserId() != RoleMainPlayer.getInstance().getUserID()) {
                VendorUserAccountsMgr.getInstance().requestUserDetailNow(inGameInfo.getUserId(),
                		inGameInfo.getIggid(), new GameRoomUserDetailListener());
            }

            if (roomPlayer.getVendorPortrait() == null) {
                // Raw platform numbers 1 to 6 map to Facebook, Google, IGG, MSN, Twitter and Yahoo
                // in that order; any other value, including 0, gets the guest icon.
                if (inGameInfo.getFlatId() == 1) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_FACEBOOK);
                } else if (inGameInfo.getFlatId() == 2) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_GOOGLE);
                } else if (inGameInfo.getFlatId() == 3) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_IGG);
                } else if (inGameInfo.getFlatId() == 4) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_MSN);
                } else if (inGameInfo.getFlatId() == 5) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_TWITTER);
                } else if (inGameInfo.getFlatId() == 6) {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_YAHOO);
                } else {
                    roomPlayer.setVendorPortrait(VendorUserAccountsMgr.ICON_GUEST);
                }
            }

            this.updateLocalGameRoomSeat(roomPlayer.getUserID());
        }
    }

}
