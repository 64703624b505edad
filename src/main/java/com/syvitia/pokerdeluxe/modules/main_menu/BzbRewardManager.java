package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.PreferencesMgr;

import java.util.HashMap;

public class BzbRewardManager {
    public static final String BZB_DOWNLOADED_UNREWARD = "bzb_downloaded_reward";

    public static void toDownload(Context context, long roleId, String rewardId, byte type) {
        String key = roleId + BZB_DOWNLOADED_UNREWARD;
        String saved = PreferencesMgr.getInstance().getString(context, key);
        HashMap<String, Byte> rewardMap = getBzbRewardId(context, roleId);
        if (rewardMap != null && rewardMap.containsKey(rewardId)) {
        } else {
            StringBuilder builder = new StringBuilder(saved);
            builder.append(rewardId).append(":").append(type).append(",");
            PreferencesMgr.getInstance().putString(context, key, builder.toString());
        }
    }

    /**
     * Returns null when nothing is stored. Otherwise it parses each comma-separated "id:type" and
     * skips pieces without exactly one colon. "a:1,b:2," yields {a=1, b=2}, and split drops the
     * trailing empty piece. A non-numeric type makes Byte.valueOf throw.
     */
    public static HashMap<String, Byte> getBzbRewardId(Context context, long roleId) {
        String key = roleId + BZB_DOWNLOADED_UNREWARD;
        String saved = PreferencesMgr.getInstance().getString(context, key);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }

        HashMap<String, Byte> rewardMap = new HashMap<String, Byte>();
        String[] rewards = saved.split(",");
        for (String reward : rewards) {
            String[] rewardInfo = reward.split(":");
            if (rewardInfo == null || rewardInfo.length != 2) {
                continue;
            }

            rewardMap.put(rewardInfo[0], Byte.valueOf(rewardInfo[1]));
        }
        return rewardMap;
    }

    public static void clear(Context context, long roleId) {
        String key = roleId + BZB_DOWNLOADED_UNREWARD;
        PreferencesMgr.getInstance().remove(context, key);
    }
}
