package com.syvitia.pokerdeluxe.modules.message_center;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.msg.MsgNotice;
import com.syvitia.pokerdeluxe.msg.MsgNoticeMailbox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the system notices (2063) and mailbox messages (8473) the server sends after login, for
 * the message center. They live in memory for the session; InstancesMgr clears them at logout.
 * The new-message count covers mails that arrived since the mailbox tab was last opened.
 */
public class SystemInfoMgr {

	private static SystemInfoMgr instance = new SystemInfoMgr();

	private List<SystemInfoItem> mListItems = new ArrayList<SystemInfoItem>();
	private ArrayList<MailBoxInfo> mailBoxList = new ArrayList<MailBoxInfo>();
	private int numNewRequest = 0;

	public static SystemInfoMgr getInstance() {
		return instance;
	}

	/**
	 * The text is the msg_center_system_notices entry at the notice's msgType, formatted with arg1
	 * and arg2; a type with no entry is not listed. The timestamp is unsigned epoch seconds, as in
	 * MailBoxInfo.
	 */
	public void addSystemInfo(MsgNotice msg) {
		String[] texts = MyApplication.getInstance().getResources().getStringArray(R.array.msg_center_system_notices);
		// msgType comes from the server; an index outside the array would throw, so such notices
		// are dropped.
		if (msg.msgType < 0 || msg.msgType >= texts.length) {
			return;
		}
		// The mask undoes sign extension, e.g. a timestamp of -1 reads as 4294967295 seconds
		// rather than before 1970.
		Date date = new Date((0x0ffffffffL & (long) msg.timeStamp) * 1000L);
		// Formatted in the default locale; a text that uses fewer placeholders ignores the extra
		// arguments.
		mListItems.add(new SystemInfoItem(date, String.format(texts[msg.msgType], msg.arg1, msg.arg2)));
	}

	/**
	 * Mailbox messages come from the game (sender 0) to the player; only the first strLen bytes of
	 * the content are text.
	 */
	public void addSysMailInfo(MsgNoticeMailbox msg) {
		MailBoxInfo info = new MailBoxInfo();
		info.setSenderId(0);
		info.setMailId(msg.mailID);
		info.setMsgWay((byte) 0);
		// A strLen larger than the content throws IndexOutOfBoundsException.
		info.setContent(new String(msg.content, 0, msg.strLen, StandardCharsets.UTF_8));
		info.setTimeStamp(msg.timestamp);
		mailBoxList.add(info);
		// Counts up until clearNumNewRequest is called.
		numNewRequest++;
	}

	public int getNumNewRequest() {
		return numNewRequest;
	}

	public void clearNumNewRequest() {
		numNewRequest = 0;
	}

	/**
	 * Returns the stored list itself, so callers see later additions and clear.
	 */
	public List<SystemInfoItem> getmListItems() {
		return mListItems;
	}

	public ArrayList<MailBoxInfo> getMailBoxList() {
		return mailBoxList;
	}

	public void clear() {
		mListItems.clear();
		mailBoxList.clear();
		numNewRequest = 0;
	}
}
