/*
 * Masks banned words in chat text and escalates penalties for repeat offenders. The constructor
 * loads the word list from the asset chat_filter.txt, one entry per line, and maps each entry to a
 * run of '#' of the same length. maxLength, the longest entry, limits how long a substring filter
 * tries. When filter replaces anything, it reports the text on a background thread, increments a
 * persisted offence counter, and either shows a warning or stores a mute deadline in preferences,
 * which isInMuteState reads. clear nulls the tables, so filter cannot be used after it.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.app.Activity;
import android.util.Log;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 聊天字符过滤
 * 
 */
public class ChatFilter {
	public static final String AFTER_TIMESTAMP_YOU_CAN_SAY = "AFTER_TIMESTAMP_YOU_CAN_SAY";
	public static final String SAY_DIRTY_WORLD_TIMES = "SAY_DIRTY_WORLD_TIMES";
	private HashMap<String, String> filterHash;
	private int maxLength;
	private StringBuffer strBuff;
	private Activity context;
	private static final String TAG = "ChatFilter";

	public ChatFilter(Activity context) {
		filterHash = new HashMap<String, String>();
		strBuff = new StringBuffer();
		this.context = context;
		loadFromAssets("chat_filter.txt");
	}

	public String filter(String strSrc) {
		StringBuffer strBufResult = new StringBuffer();
		int strSrcLen = strSrc.length();
		int cut;
		int beg;
		int end;
		boolean flagFilterSrc = false;
		String  sourceStrSrc = strSrc;
		for (beg = 0; beg < strSrcLen; beg++) {
			// For each start position, the shortest matching entry wins, because end grows from
			// beg+1. If no list was loaded, maxLength is 0, this loop never runs and the text
			// comes back unchanged.
			for (end = beg + 1; end <= strSrcLen && end <= beg + maxLength; end++) {
				String subString = strSrc.substring(beg, end);
				cut = subString.length();
				// Example with the list {"ab"} and the text "xaby": at beg=1 "ab" matches, so "x"
				// and "##" are appended and strSrc becomes "y". The scan restarts, finds nothing,
				// and the result is "x##y".
				if (filterHash.containsKey(subString)) {
					if (beg != 0)
						strBufResult.append(strSrc.substring(0, beg));
					strBufResult.append(filterHash.get(subString));
					if(beg == 0)
					{
						sourceStrSrc = strSrc;
						strSrc = strSrc.substring(cut);	
					}
					else if (beg + cut > strSrc.length())
					{
						// end never passes the text length, so beg + cut is at most that length.
						sourceStrSrc = strSrc;
						flagFilterSrc = true;
						break;
					}
					else
					{
						sourceStrSrc = strSrc;
						strSrc = strSrc.substring(beg + cut);
					}
					// restart scanning the remainder from its first character
					beg = 0;
					// end is set to beg so that the end++ of the loop makes it beg+1, which
					// restarts the inner loop at the start of the remainder.
					end = beg;
					strSrcLen = strSrc.length();
					flagFilterSrc = true;
				}
			}
		}
		strBufResult.append(strSrc);
		if(flagFilterSrc){//有过滤了
			
			// sourceStrSrc is the text as it stood just before the last cut, and that is the text
			// reported to the server.
			handlerDirtyWorldMoreTimes(onTargetDirtyWorldOnce(sourceStrSrc));
		}
		return strBufResult.toString();
	}

	private void handlerDirtyWorldMoreTimes(int times){
		Log.e(TAG, "触发了禁言" + times + "次");
		// Offence count 3 gives a 30-minute mute and 6 gives a 1-hour mute. Counts 1, 2, 4, 5, 7
		// and 8 only warn. Any other count, including 9 and above, gives a 2-hour mute, stored as
		// now plus 7,200,000 ms.
		switch(times){
		case 3:
			String youWillMuteTime = context.getString(R.string.you_will_mute_30_minute);
			showMuteDialog(youWillMuteTime);
			PreferencesMgr.getInstance().putLong(context, ChatFilter.AFTER_TIMESTAMP_YOU_CAN_SAY, System.currentTimeMillis() + 1000 * 60 * 30);
			break;
		case 6:
			youWillMuteTime = context.getString(R.string.you_will_mute_1_hour);
			showMuteDialog(youWillMuteTime);
			PreferencesMgr.getInstance().putLong(context, ChatFilter.AFTER_TIMESTAMP_YOU_CAN_SAY, System.currentTimeMillis() + 1000 * 60 * 60);
			break;
		case 1:
		case 2:
		case 4:
		case 5:
		case 7:
		case 8:
			showWarnDialog(times);
			break;
		default:
			youWillMuteTime = context.getString(R.string.you_will_mute_2_hour);
			showMuteDialog(youWillMuteTime);
			PreferencesMgr.getInstance().putLong(context, ChatFilter.AFTER_TIMESTAMP_YOU_CAN_SAY, System.currentTimeMillis() + 1000 * 60 * 60 * 2);
			break;
		}
	}

	private void showMuteDialog(String youWillMuteTime){
		DialogMuteSayDirtyWorld dialog = new DialogMuteSayDirtyWorld(context);
		dialog.setText(youWillMuteTime);
		dialog.show();
	}

	private void showWarnDialog(int times){
		DialogWarnSayDirtyWorld dialog = new DialogWarnSayDirtyWorld(context);
		dialog.show();
	}

	private int onTargetDirtyWorldOnce(final String sourceStrSrc){
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					postDirtyWorldToServer(sourceStrSrc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The server post runs on its own thread, while the counter is read and written at once on
		// the caller's thread. The counter is never reset here, so it keeps counting across
		// sessions.
		thread.start();
		int times = getSayDirtyWorldTimes();
		times++;
		PreferencesMgr.getInstance().putInt(context, ChatFilter.SAY_DIRTY_WORLD_TIMES, times);
		return times;
	}

	private int getSayDirtyWorldTimes(){
		return PreferencesMgr.getInstance().getInt(context, ChatFilter.SAY_DIRTY_WORLD_TIMES);
	}


	private void postDirtyWorldToServer(String sourceStrSrc) throws UnsupportedEncodingException {
		String charset = "UTF-8";
		// Both values go through the platform default charset to bytes and are then decoded as
		// UTF-8.
		sourceStrSrc = new String(sourceStrSrc.getBytes(), charset);
		String IGGID = String.valueOf(RoleMainPlayer.getInstance().getIggId());
		int gameID = Configuration.getGameId();
		String account = RoleMainPlayer.getInstance().getName();
		long timestamp = System.currentTimeMillis();
		String nickname = new String(account.getBytes(), charset);
		String args = String.format(Locale.US, "content=%s&game_id=%s&iggid=%s&nickname=%s&target_iggid=%s&target_nickname=%s&timestamp=%d",
		  sourceStrSrc,       gameID,                IGGID,            nickname,     IGGID,             nickname,               timestamp);
		// sign is the MD5 of args, whose keys are listed in alphabetical order. The player's own
		// ID and name fill the target fields as well. Any failure is printed by the caller
		// thread's catch block.
		String sign = StringUtil.MD5(args);
		Map<String, String> params = new HashMap<String, String>();
		params.put("game_id",String.valueOf(gameID));
		params.put("iggid",IGGID);
		params.put("content",sourceStrSrc);
		params.put("target_iggid",IGGID);
		params.put("nickname",account);
		params.put("target_nickname",nickname);
		params.put("timestamp", String.valueOf(timestamp));
		params.put("sign",sign);
		String result = NetTool.httpPost(Config.getBaseUrl() + "complain/do", params);
		Log.e(TAG, result);
	}

	private void loadFromAssets(String fussWordsFile) {
		InputStreamReader streamReader;
		BufferedReader reader = null;
		try {
			streamReader = new InputStreamReader(context.getResources()
					.getAssets().open(fussWordsFile));
			reader = new BufferedReader(streamReader);
			String line = reader.readLine();
			while (line != null) {
				putKey(line);
				line = reader.readLine();
			}
			// The streams are closed only when reading succeeds. A RuntimeException or a missing
			// file is swallowed and leaves the table empty or partly filled.
			reader.close();
			streamReader.close();
		} catch (RuntimeException e){

		} catch (FileNotFoundException e) {

		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void putKey(String key) {
		int len = key.length();
		// Empty lines are skipped. A repeated entry only overwrites its mask with an identical
		// one.
		if (len == 0)
			return;
		String newString = replaceFilterValue(len);
		filterHash.put(key, newString);
		if (len > maxLength)
			maxLength = len;
	}

	private String replaceFilterValue(int len) {
		// Reuses the shared buffer, so a length of 3 yields "###". This depends on being called
		// one entry at a time.
		strBuff.setLength(0);
		for (; len > 0; len--) {
			strBuff.append('#');
		}
		String str = strBuff.toString();
		return str;
	}

	public void clear() {
		maxLength = 0;
		strBuff = null;
		filterHash.clear();
		filterHash = null;
	}
	
	public boolean isInMuteState(){
		long afterTimestampYouCanSay = PreferencesMgr.getInstance().getLong(context, ChatFilter.AFTER_TIMESTAMP_YOU_CAN_SAY);
		// A stored deadline of zero or less counts as never muted. Otherwise the player stays
		// muted until the current time reaches the deadline.
		boolean flag = (afterTimestampYouCanSay > 0) && System.currentTimeMillis() < afterTimestampYouCanSay;
		return flag;
	}
}
