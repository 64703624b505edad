/*
 * Logs a device in as a guest on a background thread and reports progress and errors to an
 * OnLoginListener from that thread. requestLogin starts GuestLoginThread, which passes the guestId
 * and key set earlier through the setters to login. login builds a device identifier from the
 * stored advertising id, the UUID or the guest id, then reads the login JSON. It stores the
 * returned access key and id on RoleMainPlayer, gives an unnamed account a random nickname and
 * hands off to HandlerLogin for the game server. initialize must come first, because login needs
 * the context and the name list.
 */
package com.syvitia.pokerdeluxe.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.Random;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class GuestUserAccount implements VendorUserAccountsMgr.Account {

    private Context context;
    private String loginErrorTip;
    private String key;
    private String guestId;
    private VendorUserAccountsMgr.OnLoginListener loginListener;
    private String guestName[] = null;
    private String accessKey;
    private String iggId;
    private String platformUid;

    @Override
    public void initialize(Context context) {
        this.context = context;
        loginErrorTip = context.getString(R.string.login_faile);
        guestName = context.getResources().getStringArray(R.array.guest_names);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void requestLogin(VendorUserAccountsMgr.OnLoginListener listener) {
        this.loginListener = listener;
        new GuestLoginThread().start();
    }

    /**
     * The id and key1 arguments are the guest id and key from the setters. For example, with
     * advertising id "abc" and guest id "g1", device becomes "adid%3Dabc,g1" and key becomes
     * "adid=abc,g1" before encryption. "%3D" is the URL-encoded "=".
     */
    private void login(String id, String key1) {
        if (loginListener != null) {
            loginListener.onConnectToIGGServer();
        }

        String idfa = PreferencesMgr.getInstance().getAdId(context);
        String uuid = PreferencesMgr.getInstance().getUUId(context);
        PreferencesMgr.getInstance().getImei(context);
        PreferencesMgr.getInstance().getMacAddress(context);
        PreferencesMgr.getInstance().getAndroidId(context);

        String device = "";
        String key = "";
        if (!TextUtils.isEmpty(idfa)) {
            device = "adid%3D" + idfa;
            key = "adid=" + idfa;
        } else if (!TextUtils.isEmpty(uuid)) {
            device = "guid%3D" + uuid;
            key = "guid=" + uuid;
            // Assigning uuid to idfa lets the comparison below append the guest id in this branch
            // as well.
            idfa = uuid;
        } else {
            // With neither stored identifier, all three values take the guest id, so the
            // comparison below appends nothing.
            idfa = device = key = id;
        }

        if (!idfa.equals(id)) {
            device = device + "," + id;
            key = key + "," + id;
        }
        key = StringUtil.getEncryptionKey(key, key1);

        String url = Config.getLoginGuest(device, key1, key);
        Log.d("GuestUserAcccount", "login guest");
        int errCode = 1;
        try {
            String jsonStr = NetTool.getHtml(url, "UTF-8", 3);
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A positive errCode goes to the listener and ends the login. Zero or a negative value
            // continues.
            errCode = jsonObject.getInt("errCode");
            if (errCode > 0) {
                if (loginListener != null) {
                    loginListener.onError(errCode);
                }
                return;
            }
            JSONObject jsonResult = jsonObject.getJSONObject("result");
            JSONObject jo = jsonResult.getJSONObject("0");

            String guestLogin = jo.getString("login");
            // A non-numeric "login" value throws NumberFormatException here, which the generic
            // catch reports as 10000.
            Integer.valueOf(guestLogin);
            String hasBind = jo.getString("hasbind");
            accessKey = jo.getString("access_key");
            RoleMainPlayer.getInstance().setSignedKey(accessKey);
            RoleMainPlayer.getInstance().setGuestHasBind("1".equals(hasBind));
            iggId = jo.getString("iggid");
            RoleMainPlayer.getInstance().setIggId(Long.valueOf(iggId));
            platformUid = jo.getString("platformUid");
            IggUser user = VendorUserAccountsMgr.getIggUserByIggid(iggId, 7);
            if (TextUtils.isEmpty(user.fullname)) {
                // give a new guest a random nickname
                Random random = new Random();
                // Picks one entry of the guest_names array resource at random.
                String fullName = guestName[Math.abs(random.nextInt()) % guestName.length];
                String updateUrl = Config.getSetAccontUrl(accessKey, fullName);
                // The server's reply is not checked, and fullname is set locally either way.
                bindIggNickName(updateUrl);
                user.fullname = fullName;
            }
            RoleMainPlayer.getInstance().setVendorPortrait(user.bmp);

            // The id is persisted under the preference key "igg_id".
            PreferencesMgr.getInstance().putString(context, "igg_id", iggId);
            HandlerLogin.getInstance().requestLoginGuestToServer(accessKey, iggId, user.fullname);
            if (loginListener != null) {
                loginListener.onConnectToGameServer();
            }
        } catch (TimeoutException e) {
            if (loginListener != null) {
                loginListener.onError(9999);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (loginListener != null) {
                loginListener.onError(10000);
            }
        }
    }

    /**
     * Returns the "return" field of result["0"] from the server's reply. Any network or parse
     * failure yields "0" instead.
     */
    private String bindIggNickName(String url) {
        try {
            String httpGetResponse = NetTool.executeHttpGet(url, 5000, 10000);
            JSONObject result = new JSONObject(httpGetResponse);
            JSONObject jsonResult = result.getJSONObject("result");
            JSONObject iggIdObj = jsonResult.getJSONObject("0");
            String retString = iggIdObj.getString("return");
            return retString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * The thread reads guestId and key when it runs, not when requestLogin is called.
     */
    private class GuestLoginThread extends Thread {
        @Override
        public void run() {
            login(guestId, key);
        }
    }

    @Override
    public void requestLogout() {

    }

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
