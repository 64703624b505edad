/*
 * Handles account login, registration, account binding and nickname changes against the account
 * server. Each starts its own thread and reports to a listener from that thread. It also runs a
 * queue of user-detail requests: a TreeMap keyed by userId and guarded by lock. beginFetch pops
 * the smallest id and submits an IggDownloadTask to DownloadTaskManager, and every callback of a
 * finished request pops the next one, so the queue drains as a chain. Portraits that arrive are
 * posted as MsgLocalUserDetail messages through MessageMgr. Login stores the access key and id on
 * RoleMainPlayer and in preferences before handing off to HandlerLogin.
 */
package com.syvitia.pokerdeluxe.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUserDetail;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class IGGUserAccount implements VendorUserAccountsMgr.Account {

    public static final String TAG = "iggLogin";
    private Context context;
    private String userName;
    private String password;
    private String errorRigster;
    private VendorUserAccountsMgr.OnLoginListener loginListener;
    private String accessKey;
    private String iggId;
    private VendorUserAccountsMgr.OnRegisterListener registerListener;
    private VendorUserAccountsMgr.OnBindIggAccountListener bindIggAccountListener;
    private String platformUid;
    /**
     * Because the map is keyed by userId, a second request for the same user replaces the first.
     * TreeMap ordering makes the smallest userId the next one popped.
     */
    private TreeMap<Long, RequestUserData> mRequestUserDataPriMap = new TreeMap<Long, RequestUserData>();
    /**
     * This zero-length array serves only as the monitor for every access to the request map.
     */
    private byte[] lock = new byte[0];

    @Override
    public void initialize(Context context) {
        // Keeps the application context rather than the caller's context.
        this.context = context.getApplicationContext();
        errorRigster = context.getString(R.string.register_failed);
    }

    ////////////////////////////////////////////////////////////////////////
    private RequestUserData boxListener(long userId, long iggId, final VendorUserAccountsMgr.OnUserDetailListener listener) {
        RequestUserData boxed = new RequestUserData(userId, iggId, listener) {
            @Override
            public void onPortaritUrlError() {
                fetchNextRequestUserDetail();
            }

            @Override
            public void onPortaritDownloaded(Bitmap portrait) {
                long userId = getUserId();
                // A portrait for a userId of zero or below is not posted, but the chain still
                // continues.
                if (getUserId() > 0) {
                    MsgLocalUserDetail msg = new MsgLocalUserDetail(userId, portrait, getListener());
                    MessageMgr.getInstance().sendLocalMessage(msg);
                }
                fetchNextRequestUserDetail();
            }

            @Override
            public void onFailed(String errorMsg) {
                fetchNextRequestUserDetail();
            }
        };
        return boxed;
    }

    // synchronized
    private void pushRequestUserData(long userId, long iggId, final VendorUserAccountsMgr.OnUserDetailListener listener) {
        synchronized (lock) {
            RequestUserData reqData = boxListener(userId, iggId, listener);
            mRequestUserDataPriMap.put(reqData.getUserId(), reqData);
        }
    }

    // synchronized
    private RequestUserData popRequestUserData(long userId) {
        synchronized (lock) {
            return mRequestUserDataPriMap.remove(userId);
        }
    }

    // synchronized
    private RequestUserData popRequestUserData() {
        synchronized (lock) {
            if (mRequestUserDataPriMap == null || mRequestUserDataPriMap.size() <= 0) {
                return null;
            }
            // Only a positive first key is removed. If the smallest key is zero or negative, null
            // is returned, that entry stays in the map, and the chain stops.
            long userId = 0;
            Set<Long> keys = mRequestUserDataPriMap.keySet();
            if (keys != null) {
                Iterator<Long> it = keys.iterator();
                if (it.hasNext()) {
                    userId = it.next();
                }
            }
            if (userId > 0) {
                return mRequestUserDataPriMap.remove(userId);
            }
            return null;
        }
    }

    // synchronized
    private void clearRequestUserData() {
        synchronized (lock) {
            mRequestUserDataPriMap.clear();
        }
    }

    /**
     * Skips the queue and submits the request at once. Its completion still pops and starts the
     * next queued request.
     */
    public void requestUserDetailNow(long userId, long iggId, VendorUserAccountsMgr.OnUserDetailListener listener) {
        fetchRequestUserDetail(boxListener(userId, iggId, listener));
    }

    /**
     * Only queues the request. Nothing downloads until beginFetch runs or a running chain's
     * callback reaches this entry.
     */
    public void requestUserDetail(long userId, long iggId, VendorUserAccountsMgr.OnUserDetailListener listener) {
        pushRequestUserData(userId, iggId, listener);
    }

    /**
     * Removes that user's queued request and starts it immediately. Does nothing if no request is
     * queued for that user.
     */
    public void fetchNextRequestUserDetail(long userId) {
        RequestUserData userData = popRequestUserData(userId);
        if (userData != null) {
            fetchRequestUserDetail(userData);
        }
    }

    /**
     * An entry with a non-positive iggId submits no task and so would fire no callback. The next
     * entry is tried instead, recursing once for each skipped entry.
     */
    private void fetchNextRequestUserDetail() {
        RequestUserData userData = popRequestUserData();
        if (userData == null) {
            return;
        }
        if (!fetchRequestUserDetail(userData)) {
            fetchNextRequestUserDetail();
        }
    }

    public void beginFetch() {
        fetchNextRequestUserDetail();
    }

    ////////////////////////////////////////////////////////////////////////

    private boolean fetchRequestUserDetail(RequestUserData userData) {
        // Returns false without submitting anything when iggId is zero or negative, and true once
        // a task is handed to DownloadTaskManager.
        if (userData.getIggid() <= 0) {
            return false;
        }
        IggDownloadTask task = new IggDownloadTask(userData);
        DownloadTaskManager.getInstance().addDownloadTask(task);
        return true;
    }

    @Override
    public void destroy() {
        // Drops queued requests only. Tasks already handed to DownloadTaskManager are not touched
        // here.
        context = null;
        clearRequestUserData();
    }

    @Override
    public void requestLogin(VendorUserAccountsMgr.OnLoginListener listener) {
        DebugUtil.debug("requestLogin");
        this.loginListener = listener;
        new IggLoginThread().start();
    }

    /**
     * The listener is kept in a field, so a second call before the first thread finishes changes
     * the listener both threads report to.
     */
    public void requestRegister(String password, String email, VendorUserAccountsMgr.OnRegisterListener listener) {
        this.registerListener = listener;
        IggRegisterThread thread = new IggRegisterThread();
        thread.password = password;
        thread.email = email;
        thread.start();
    }

    public void requestBindIggAccount(String password, String userName, String email, VendorUserAccountsMgr.OnBindIggAccountListener listener) {
        this.bindIggAccountListener = listener;
        IggBindThread thread = new IggBindThread();
        thread.password = password;
        thread.email = email;
        thread.start();
    }

    /**
     * Reports success with the nickname only when the server returns "1". Otherwise it reports
     * 10000, which includes network failures because bindIggNickName then returns "0".
     */
    public void requestBindIggNickName(String nickName, String accessKey, VendorUserAccountsMgr.OnBindIggAccountListener listener) {
        new Thread(new Runnable() {

			@Override
			public void run() {
				String updateUrl = Config.getSetAccontUrl(accessKey, nickName);

				// ask the server to accept the nickname
				String result = bindIggNickName(updateUrl);
				if (listener != null) {
					if ("1".equals(result)) {
						listener.onBindIggAccountSuccess(nickName);
					} else {
						listener.onError(10000);
					}
				}
			}

			}).start();
    }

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

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    private class IggLoginThread extends Thread {
        @Override
        public void run() {
            login(userName, password);
        }
    }

    /**
     * Both credentials are URL-encoded with URLEncoder.encode(String), which uses the platform
     * default charset.
     */
    private void login(String userName, String password1) {
        if (loginListener != null) {
            loginListener.onConnectToIGGServer();
        }
        String url = Config.getLoginIggUrl(URLEncoder.encode(userName), URLEncoder.encode(password1));
        try {
            String jsonStr = NetTool.getHtml(url, "UTF-8", 3);
            JSONObject jsonObject = new JSONObject(jsonStr);
            int errCode = jsonObject.getInt("errCode");
            // A positive errCode goes to the listener and ends the login.
            if (errCode > 0) {
                if (loginListener != null) {
                    loginListener.onError(errCode);
                }
                return;
            }

            JSONObject jsonResult = jsonObject.getJSONObject("result");
            accessKey = jsonResult.getString("access_key");
            RoleMainPlayer.getInstance().setSignedKey(accessKey);
            iggId = jsonResult.getString("iggid");
            RoleMainPlayer.getInstance().setIggId(Long.valueOf(iggId));
            DebugUtil.debug("IggID:%s ", iggId);
            platformUid = jsonResult.getString("platformUid");
            PreferencesMgr.getInstance().putString(context, "igg_id", iggId);

            DebugUtil.debug("requestLoginToServer");
            IggUser user = VendorUserAccountsMgr.getIggUserByIggid(iggId, 3);
            // The default name "guest", in any letter case, is replaced with the part of the user
            // name before the first "@". For example, "name@host" becomes "name". A user name
            // without "@", or one starting with it, is used whole.
            if ("guest".equalsIgnoreCase(user.fullname)) {
                // replace the default name with the mail's local part
                int at = userName.indexOf("@");
                String name = userName;
                if (at > 0) {
                    name = userName.substring(0, at);
                }

                String updateUrl = Config.getSetAccontUrl(accessKey, name);
                String result = bindIggNickName(updateUrl);
                // Unlike the guest login, the local name changes only when the server accepts it
                // with "1".
                if ("1".equals(result)) {
                    user.fullname = name;
                }
            }
            RoleMainPlayer.getInstance().setVendorPortrait(user.bmp);
            HandlerLogin.getInstance().requestLoginToServer(userName, password1, accessKey, iggId, user.fullname);

            if (loginListener != null) {
                loginListener.onConnectToGameServer();
                DebugUtil.debug("login igg connectToGameServer");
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

    private class IggRegisterThread extends Thread {
        private String password, email;

        @Override
        public void run() {
            register(password, email);
        }
    }

    private class IggBindThread extends Thread {
        private String password, email;

        @Override
        public void run() {
            bindIggAccount(password, email);
        }
    }

    /**
     * Network and parse failures here are both reported as 100000. A server "login" of 0 reports
     * the top-level errCode. On success, auto-login is enabled with account type 2 and the email
     * and password are saved to preferences before onComplete.
     */
    private void register(String password, String email) {
        String url = Config.getRegisterIggUrl(password, email);

        String json = null;
        try {
            json = NetTool.getHtml(url, "UTF-8", 4);
        } catch (Exception e) {
            e.printStackTrace();
            if (registerListener != null) {
                registerListener.onError(100000);
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonResult = jsonObject.getJSONObject("result");
            int loginReult = jsonResult.getInt("login");
            if (0 == loginReult) {
                int errCode = jsonObject.getInt("errCode");
                if (registerListener != null) {
                    registerListener.onError(errCode);
                }
                return;
            }

            PreferencesMgr.getInstance().putBoolean(context, PreferencesMgr.AUTO_LOGIN, true);
            PreferencesMgr.getInstance().putInt(context, PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, 2);
            PreferencesMgr.getInstance().putString(context, PreferencesMgr.IGG_ACCOUNT_USER_NAME, email);
            PreferencesMgr.getInstance().putString(context, PreferencesMgr.IGG_ACCOUNT_PASSWORD, password);
            if (registerListener != null) {
                registerListener.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (registerListener != null) {
                registerListener.onError(100000);
            }
        }
    }

    /**
     * Uses the signed key that an earlier login stored on RoleMainPlayer. Failures are reported as
     * 10000, including a non-numeric result, which Integer.valueOf rejects. A result of 0 reports
     * the top-level errCode. Success saves the same auto-login preferences as register and calls
     * onBindIggAccountSuccess(null).
     */
    private void bindIggAccount(String password, String email) {
        String key = RoleMainPlayer.getInstance().getSignedKey();
        String url = Config.getCreateIggAccountByKeyUrl(key, password, email);
        String json = null;
        try {
            json = NetTool.getHtml(url, "UTF-8", 3);
        } catch (Exception e) {
            e.printStackTrace();
            if (bindIggAccountListener != null) {
                bindIggAccountListener.onError(10000);
            }
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonResult = jsonObject.getJSONObject("result");
            JSONObject jsonReturn = jsonResult.getJSONObject("0");
            String result = jsonReturn.getString("result");
            int re = Integer.valueOf(result);
            if (0 == re) {
                int errCode = jsonObject.getInt("errCode");
                if (bindIggAccountListener != null) {
                    bindIggAccountListener.onError(errCode);
                }
                return;
            }

            PreferencesMgr.getInstance().putBoolean(context, PreferencesMgr.AUTO_LOGIN, true);
            PreferencesMgr.getInstance().putInt(context, PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, 2);
            PreferencesMgr.getInstance().putString(context, PreferencesMgr.IGG_ACCOUNT_USER_NAME, email);
            PreferencesMgr.getInstance().putString(context, PreferencesMgr.IGG_ACCOUNT_PASSWORD, password);
            if (bindIggAccountListener != null) {
                bindIggAccountListener.onBindIggAccountSuccess(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bindIggAccountListener != null) {
                bindIggAccountListener.onError(10000);
            }
        }
    }

    @Override
    public void requestLogout() {

    }

    interface DownloadListener {
        void error();

        void success();
    }

}
