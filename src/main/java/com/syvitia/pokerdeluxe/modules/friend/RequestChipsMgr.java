/*
 * Keeps an in-memory table of chip requests keyed by request ID, plus a one-day record of the
 * friends the current player has sent chips to. addRequestData stores each request and, when the
 * player is the sender, adds the receiver to the sendChips record, which has the form
 * "date|id,id,". isAlreadySendToday and getSentFriendIds parse that record and treat it as empty
 * when its date is not today's. getAcceptRequestList picks the requests that are still pending,
 * are addressed to the player and come from a sender that FriendMgr still finds as a friend.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * 保存Request Chips数据
 * 
 */
public class RequestChipsMgr {
	/**
	 * Created eagerly when the class loads, so every caller of getInstance shares one table and
	 * one send record.
	 */
	private static RequestChipsMgr instance = new RequestChipsMgr();
	private Map<Long, MsgRequestData> requestList = new HashMap<Long, MsgRequestData>();
	/**
	 * Holds "yyyyMMdd|id1,id2," with a trailing comma. An empty string means nothing has been
	 * recorded, and clear resets it to that.
	 */
	private String sendChips = "";
	public static final int SEND_LIMIT = 60;

	public static RequestChipsMgr getInstance() {
		return instance;
	}
	
	public void addRequestData(MsgRequestData data) {
	    //非法RequestChips，如自己赠送给自己
	    if (data.acceptID == data.sendID) {
	        return;
	    }
	    // put replaces any earlier request with the same requestID.
	    requestList.put(data.requestID, data);
	    if (data.sendID == RoleMainPlayer.getInstance().getUserID()) {
	        addSendPreferences(data.acceptID);
	    }
	}
	
	public MsgRequestData getRequestData(long requestID) {
	    return requestList.get(requestID);
	}
	
	public void clear() {
        requestList.clear();
        sendChips = "";
    }
	
	public Map<Long, MsgRequestData> getRequestList() {
		return requestList;
	}
	
	public void changeAccept(long requestID, boolean accept) {
	    MsgRequestData data = getRequestData(requestID);
	    if (data != null) {
	        data.accept = accept;
	        // Storing the same object again keeps the table unchanged. If the player is the
	        // sender, it also calls addSendPreferences again, which skips an ID already listed for
	        // today.
	        addRequestData(data);
	    }
	}
	
	public int getNumNewRequest() {
		return getAcceptRequestList().size();
	}
	
	/**
	 * Builds a new Hashtable on every call, so changes to it do not touch requestList.
	 * getNumNewRequest counts its entries.
	 */
	public Hashtable<Long, MsgRequestData> getAcceptRequestList() {
		Hashtable<Long, MsgRequestData> acceptRequests = new Hashtable<Long, MsgRequestData>();
		Set<Map.Entry<Long, MsgRequestData>> entrySet = requestList.entrySet();
		long mySelfId = RoleMainPlayer.getInstance().getUserID();
		for (Map.Entry<Long, MsgRequestData> entry : entrySet) {
			MsgRequestData data = entry.getValue();
			// Requests from users who are no longer friends are left out, even if they are still
			// pending.
			if (FriendMgr.getInstance().findFriend(data.sendID) == null) {
			    continue;
			}
			if (!data.accept && data.acceptID == mySelfId) {
			    acceptRequests.put(data.requestID, data);
			}
		}
		return acceptRequests;
	}
	
	/**
	 * With D as today's date, a record of "D|5," becomes "D|5,7," after adding 7. Adding 5 again
	 * leaves it unchanged. If the record holds an earlier day, or it does not split into exactly
	 * two parts, it is replaced by "D|7,".
	 */
	public void addSendPreferences(long friendID) {
	    String date = getSystemDate();
	    if ("".equals(sendChips)) {
	        sendChips = date + "|" + friendID + ",";
	    } else {
	        String[] keys = sendChips.split("\\|");
	        if (keys.length == 2) {
                if (date.equals(keys[0])) {
                    if (!checkSendPreferences(keys[1].split(","), friendID)) {
                        keys[1] += (friendID + ",");
                        sendChips = date + "|" + keys[1];
                    }
                } else {
                    sendChips = date + "|" + friendID + ",";
                }
            } else {
                sendChips = date + "|" + friendID + ",";
            }
	    }
	}
	
	public boolean isAlreadySendToday(long friendID) {
	    if (sendChips != null && sendChips.length() > 0) {
	        String[] keys = sendChips.split("\\|");
	        if (keys.length != 2) {
	            return false;
	        }
            if (!getSystemDate().equals(keys[0])) {
                return false;
            }
	        // split drops the trailing empty part, so "5,7," gives ["5","7"].
	        keys = keys[1].split(",");
	        String id = String.valueOf(friendID);
	        for (int i = 0; i < keys.length; ++i) {
	            if (id.equals(keys[i])) {
	                return true;
	            }
	        }
	    }
	    return false;
	}
	
	public Set<Long> getSentFriendIds() {
	    Set<Long> sentFriendIds = new HashSet<Long>();
	    if (sendChips != null && sendChips.length() > 0) {
            String[] keys = sendChips.split("\\|");
            if (keys.length != 2) {
                return sentFriendIds;
            }
            String date = getSystemDate();
            if (!date.equals(keys[0])) {
                return sentFriendIds;
            }
            keys = keys[1].split(",");
            for (int i = 0; i < keys.length; ++i) {
                String key = keys[i];
                // Skips empty entries. Long.valueOf throws NumberFormatException on any entry that
                // is not numeric.
                if (key != null && key.length() > 0) {
                    sentFriendIds.add(Long.valueOf(keys[i]));
                }
            }
        }
	    return sentFriendIds;
	}
	
	private boolean checkSendPreferences(String[] keys, long id) {
	    boolean exist = false;
	    if (keys != null) {
	        for (String key : keys) {
	            // Compares the decimal string form of the ID, so " 5" or "05" would not match 5.
	            if (key.equals("" + id)) {
	                exist = true;
	                break;
	            }
	        }
	    }
        return exist;
    }
	
	/**
	 * Uses local time in the format yyyyMMdd, so the send record stops counting at local midnight.
	 */
	private String getSystemDate() {
	    String dateFormat = "yyyyMMdd";
	    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        return sdf.format(date);
	}
}
