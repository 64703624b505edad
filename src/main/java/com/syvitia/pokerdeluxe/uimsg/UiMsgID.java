/*
 * Numbers every UI message type; each message class passes one of these to UiMsgBase, and
 * UiMessageMgr keys its handler map on the number.
 */
package com.syvitia.pokerdeluxe.uimsg;

/**
 * 和游戏界面相关消息 ID
 *
 */
public class UiMsgID {
    public final static int UNKNOWN = 0;
    public final static int SEND_PUBLIC_CARD = 1001;
    public final static int UPDATE_SEAT_INFO = 1002;
    public final static int SEND_HAND_CARD = 1003;
    public final static int GAME_START = 1004;
    public final static int GAME_END = 1005;
    public final static int UI_CLICKED = 1006;
    public final static int PLAYER_PROGRESS = 1007;
    public final static int UPDATE_BONUS_POOL = 1008;
    public final static int NOTIFY_WIN = 1009;
    public final static int NOTIFY_EMOTION = 1010;
    public final static int NOTIFY_GIFT = 1011;
    public final static int SIT_DOWN = 1012;
    
    /**
     * Classes that store their type as a short need these values to fit in one; the largest here,
     * 1022, does.
     */
    public final static int ADD_EXP = 1013;
    public final static int UPDATE_ROOM = 1014;
    
    public final static int MAKE_FRIEND = 1015;
    /**
     * Used by both UiMsgLevelUp and UiMsgNotifyLevelUp, so both reach the same registered handler.
     */
    public final static int LEVEL_UP = 1016;
    
    public final static int PLAYER_CHAT = 1017;
    
    public final static int CREATE_ROOM = 1018;
    public final static int ROOM_HINT = 1019;
    
    public final static int PLAY_SOUND = 1020;
    public final static int ROOM_SHOOTOUT = 1021;
    
    public final static int POOL_RETURN_CHIPS = 1022;
}
