/*
 * Fetches the login event notices and shows each active one in its own dialog. init returns early
 * if the player chose not to be reminded today; otherwise a background thread downloads the JSON,
 * keeps entries whose status is on and whose time window contains now, and hands them to the UI
 * thread. Ticking the checkbox in a dialog calls back here to save today's date under a key per
 * IGG id, so the notices return on the next calendar day.
 */
package com.syvitia.pokerdeluxe.modules.main_menu.login_event;

import android.app.Activity;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginEventMgr implements OnNotRemindAgainListener {
    private static final String STATUS_ON = "1";
    Activity activity;
    private DialogLoginEvent.OnLoginEventListener mListener;
    public LoginEventMgr(Activity activity, DialogLoginEvent.OnLoginEventListener listener) {
        this.activity = activity;
        this.mListener = listener;
    }

    public void init() {
        if (todayIsNotRemindAgain()) {

            return;
        }

        // Network work runs off the UI thread; any failure, including a missing dailyLoginFirst
        // array, is caught and logged, and no dialog appears.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = Config.getLoginEventUrl();
                    String result = NetTool.executeHttpGet(url);
                    JSONObject obj = new JSONObject(result);
                    JSONArray array = obj.optJSONArray("dailyLoginFirst");
                    List<LoginEventData> datas = new ArrayList<>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObj = array.optJSONObject(i);
                        LoginEventData data = new LoginEventData();
                        data.status = itemObj.optString("status");
                        data.content = itemObj.optString("content");
                        data.startTime = itemObj.optString("startTime");
                        data.endTime = itemObj.optString("endTime");
                        data.submitBtnType = itemObj.optString("submitBtnType");

                        if (STATUS_ON.equals(data.status)) {
                            if (isExpire(data)) {
                                datas.add(data);
                            }
                        }
                    }

                    // Dialogs must be created on the UI thread, so the filtered list is posted to
                    // the activity.
                    if (datas.size() > 0) {
                        MyRunnable runnable = new MyRunnable(datas);
                        activity.runOnUiThread(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();

    }

    /**
     * True only when the saved value for this player equals today's date; no value or an earlier
     * day's value means the notices show.
     */
    private boolean todayIsNotRemindAgain() {
        String percent = PreferencesMgr.getInstance().getString(activity, getNotRemindKey());
        if (TextUtils.isEmpty(percent)) {
            return false;
        } else {
            return getNotRemindValue().equals(percent);
        }
    }

    class MyRunnable implements Runnable {
        List<LoginEventData> datas;

        MyRunnable(List<LoginEventData> datas) {
            this.datas = datas;
        }
        @Override
        public void run() {
            // Skips showing when the activity is gone or closing, since a dialog needs a live
            // window.
            if (activity != null && !activity.isFinishing()) {
                for (LoginEventData data : datas) {
                    DialogLoginEvent dialog = new DialogLoginEvent(activity);
                    dialog.setData(data);
                    dialog.setLoginEventListener(mListener);
                    dialog.setNotRemindAgainListener(LoginEventMgr.this);
                    dialog.show();
                }
            }
        }
    }

    // true while the current time lies between startTime and endTime
    private boolean isExpire(LoginEventData data) {
        // Comparing as strings orders correctly only because this layout is fixed-width with the
        // largest unit first, so startTime and endTime must use the same layout; both ends are
        // inclusive.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = format.format(new Date(System.currentTimeMillis()));
        boolean b1 = nowTime.compareTo(data.startTime) >= 0;
        boolean b2 = nowTime.compareTo(data.endTime) <= 0;
        return b1 && b2;
    }

    @Override
    public void onNotRemindAgainToday() {
        PreferencesMgr.getInstance().putString(activity, getNotRemindKey(), getNotRemindValue());
    }

    private String getNotRemindKey() {
        // The IGG id makes the choice per account on the device; after clear the id part is -1.
        return String.format("LOGIN_EVENT_NOT_REMIND_AGAIN_%d", RoleMainPlayer.getInstance().getIggId());
    }
    private String getNotRemindValue() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(System.currentTimeMillis()));
    }
}
