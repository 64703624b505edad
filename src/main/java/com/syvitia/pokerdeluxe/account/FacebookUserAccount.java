/*
 * Handles Facebook sign-in and Facebook profile lookups for game players. initialize builds the
 * Facebook session from a saved token and must run before requestLogin or requestUserDetail. Login
 * either shows the authorize dialog or, when the session is valid, reads the Graph "me" object and
 * trades its ID and token at a game web service for an account ID and key before handing off to
 * HandlerLogin. Profile lookups wait in two lock-guarded queues, go out one Graph request at a
 * time, and reach callers as MsgLocalFacebookUserDetail local messages. Static maps shared by
 * every instance link game user IDs to Facebook IDs and to cached portrait URLs.
 */
package com.syvitia.pokerdeluxe.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.syvitia.pokerdeluxe.GameServerConnection;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr.OnLoginListener;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr.OnUserDetailListener;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.MsgUploadPortrait;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalFacebookUserDetail;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUserAccount implements VendorUserAccountsMgr.Account {
    private static final String TAG = "facebookLogin";
    private Facebook mFacebook = null;
    private AsyncFacebookRunner mAsyncRunner = null;
    private Activity activity;
    private Context context = null;

    /**
     * Priority queue: popRequestUserData empties it completely before taking anything from the
     * secondary queue.
     */
    private Queue<RequestUserData> mRequestUserDataPriQueue
            = new LinkedList<RequestUserData>();
    private Queue<RequestUserData> mRequestUserDataSecQueue
            = new LinkedList<RequestUserData>();

    /**
     * Limit on Graph profile requests in flight at once; with 1, lookups are strictly serial.
     */
    private static final int MAX_NUM_REQUEST_THREAD = 1;
    /**
     * Game user ID to Facebook ID string. The Facebook ID is also used as the Graph path in
     * fetchNextRequestUserDetail, so a user missing here gets an empty detail message instead of a
     * lookup.
     */
    private static Map<Long, String> ndUserMap = new TreeMap<Long, String>();
    private static TreeMap<Long, String> fbUserPortraitUrl = new TreeMap<Long, String>();

    /**
     * Zero-length array used only as a monitor for the two request queues; numRequest is not read
     * or written under it.
     */
    private byte[] lock = new byte[0];

    /**
     * When true, profile pictures are fetched in the larger "normal" size and center-cropped to
     * 100x100; when false, the default picture is decoded as is.
     */
    public static boolean bigImage = true;

    public static String findFbUserPortraitUrl(Long ndUserID){
    	String url = fbUserPortraitUrl.get(ndUserID);
    	return url;
    }
    
    /**
     * First URL wins: an existing entry is never overwritten, and null URLs or URLs of 7
     * characters or fewer are ignored.
     */
    public static void addFbUrl(Long ndUserID, String url){
    	if(url != null && url.length() > 7 && !fbUserPortraitUrl.containsKey(ndUserID)){
    		fbUserPortraitUrl.put(ndUserID, url);
    	}
    }
    
    public static void clearFbPortrait(){
    	fbUserPortraitUrl.clear();
    }
    
    public static void clear() {
        ndUserMap.clear();
    }

    public static String findFbIdFromUserID(long userID) {
        String fbID = ndUserMap.get(userID);

        return fbID;
    }

    /**
     * Null or empty Facebook IDs are skipped, while a later non-empty ID replaces an earlier one
     * for the same user.
     */
    public static void addUser(long userID, String fbID) {
        if (fbID != null && fbID.length() > 0) {
            ndUserMap.put(userID, fbID);
        }
    }

    public static void addUser(long userID, long fbID) {
        String strFbID = String.valueOf(fbID);
        addUser(userID, strFbID);
    }

    /**
     * Count of Graph profile requests in flight. It goes up after a request is dispatched and down
     * in that request's onComplete or onFailed, which then pulls the next queued item.
     */
    private int numRequest = 0;

    /**
     * One queued profile lookup: the game user whose Facebook details are wanted and the listener
     * that the resulting local message carries.
     */
    public class RequestUserData {
        private long userId = 0;
        private OnUserDetailListener listener = null;

        public RequestUserData(long userId, OnUserDetailListener listener) {
            setUserId(userId);
            setListener(listener);
        }

        public long getUserId() {
            return this.userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public OnUserDetailListener getListener() {
            return this.listener;
        }

        public void setListener(OnUserDetailListener listener) {
            this.listener = listener;
        }
    }

    private void pushRequestUserData(long userID, OnUserDetailListener listener,
                                     boolean isPriority) {
        synchronized (lock) {
            RequestUserData data = new RequestUserData(userID, listener);

            if (isPriority) {
                mRequestUserDataPriQueue.offer(data);
            } else {
                mRequestUserDataSecQueue.offer(data);
            }
        }
    }

    /**
     * Returns null only when both queues are empty; the priority queue is polled first.
     */
    private RequestUserData popRequestUserData() {
        RequestUserData data = null;

        synchronized (lock) {
            if (mRequestUserDataPriQueue.size() > 0) {
                data = mRequestUserDataPriQueue.poll();
            } else {
                data = mRequestUserDataSecQueue.poll();
            }
        }

        return data;
    }

    private void clearRequestUserData() {
        synchronized (lock) {
            mRequestUserDataPriQueue.clear();
            mRequestUserDataSecQueue.clear();
        }
    }

    @Override
    public void initialize(Context context) {
        this.context = context;
        // Fresh session; the stored token and expiry below make isSessionValid true on later
        // launches without another dialog.
        mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");

        String access_token = PreferencesMgr.getInstance().getString(context, PreferencesMgr.FACEBOOK_ACCESS_TOKEN);
        long expires = PreferencesMgr.getInstance().getLong(context, PreferencesMgr.FACEBOOK_ACCESS_EXPIRES);

        // clearAccessToken stores a null token and an expiry of 0, and both are skipped here, so a
        // cleared account starts with no session.
        if (!TextUtils.isEmpty(access_token)) {
            mFacebook.setAccessToken(access_token);
        }

        if (expires != 0) {
            mFacebook.setAccessExpires(expires);
        }

        mAsyncRunner = new AsyncFacebookRunner(mFacebook);
    }

    @Override
    public void destroy() {
        clearRequestUserData();
        // Resets the in-flight count so a later lookup is not blocked by requests whose callbacks
        // never returned.
        numRequest = 0;
        this.context = null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void clearActivity() {
        this.activity = null;
    }

    @Override
    public void requestLogin(OnLoginListener listener) {
        Log.v(TAG, "requestLogin");

        // Only a stored account type of 1 selects the non-SDK path, which changes the final
        // argument passed to requestLoginToServer (1 instead of 3).
        int accountType = PreferencesMgr.getInstance().getInt(context, PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE);
        boolean isSDK;
        if (accountType == 1) {
            isSDK = false;
        } else {
            isSDK = true;
        }

        // Without a valid session the authorize dialog runs first, and its onComplete persists the
        // token before continuing to the same server connection step.
        if (!mFacebook.isSessionValid()) {
            mFacebook.authorize(activity,
                    getDialogListener(listener, isSDK));
        } else {
            requestConnectToIGGServer(listener, isSDK);
        }
    }

    /**
     * Tells the listener the server step has begun, then reads the Graph "me" object for ID and
     * name. The Facebook ID and token are sent to the game web service, whose result supplies the
     * account ID and signed key used to log in to the game server.
     */
    private void requestConnectToIGGServer(final OnLoginListener listener, final boolean isSDK) {
        if (listener != null) {
            listener.onConnectToIGGServer();
        }

        DebugUtil.debug("request FBID");
        // User ID 0 and a null detail listener: this listener reports to the login listener, not
        // to a profile lookup.
        mAsyncRunner.request("me", new BaseRequestListener(0, null) {

            public void onComplete(String json, final Object state) {
                try {
                    JSONObject respObj = Util.parseJson(json);

                    final String strFbId = respObj.getString("id");
                    final String nickName = respObj.getString("name");
                    DebugUtil.debug("getFBID %s OK", strFbId);

                    final String strFbToken = mFacebook.getAccessToken();

                    final String urlPattern = "https://cgi.game-portal.example:9000/public/3rd_guest_login_by_key?platform_id=%1$s&platform_key=%2$s&s_type=%3$s";
                    final String url = String.format(urlPattern, strFbId, strFbToken, "Facebook");
                    // When this returns null, neither onConnectToGameServer nor onError is called,
                    // so the login listener hears nothing further.
                    String strIGGResp = NetTool.getHtml(url, "utf-8", 3);

                    if (strIGGResp != null) {
                        // Drops anything after the last closing brace so trailing bytes do not
                        // break JSON parsing.
                        int lastValidRPos = strIGGResp.lastIndexOf("}");
                        strIGGResp = strIGGResp.substring(0, lastValidRPos + 1);

                        JSONObject iggObj = Util.parseJson(strIGGResp);
                        JSONObject iggRespObj = iggObj.getJSONObject("result");

                        String strIGGId = iggRespObj.getString("iggid");
                        String strAccessKey = iggRespObj.getString("access_key");
                        RoleMainPlayer.getInstance().setSignedKey(strAccessKey);
                        // Saves the account ID under the "igg_id" preference and installs the
                        // access key on the main player before the game server login is requested.
                        PreferencesMgr.getInstance().putString(context, "igg_id", strIGGId);

                        if (isSDK) {
                            HandlerLogin.getInstance().requestLoginToServer(strFbId, strFbToken, strIGGId, nickName, 3);
                        } else {
                            HandlerLogin.getInstance().requestLoginToServer(strFbId, strFbToken, strIGGId, nickName, 1);
                        }

                        if (listener != null) {
                            listener.onConnectToGameServer();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                } catch (FacebookError e) {
                    e.printStackTrace();
                    if(context != null) {
                        clearAccessToken(context);
                        if (listener != null) {
                            listener.onError(10000);
                        }
                    }
                } catch (TimeoutException e) {
                    if (listener != null) {
                        listener.onError(9999);
                    }
                } catch (Exception e){
                	e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String strErrorMsg) {
                if (listener != null) {
                    listener.onError(strErrorMsg);
                }
            }
        });
    }

    /**
     * Writes a null token and a zero expiry, the same values initialize treats as "nothing saved".
     */
    public static void clearAccessToken(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context argument");
        }

        PreferencesMgr.getInstance().putString(context, PreferencesMgr.FACEBOOK_ACCESS_TOKEN, null);
        PreferencesMgr.getInstance().putLong(context, PreferencesMgr.FACEBOOK_ACCESS_EXPIRES, 0);
    }

    @Override
    public void requestLogout() throws FacebookLogoutException {
        try {
            if (mFacebook != null) {
                mFacebook.logout(context);
                clearAccessToken(context);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new FacebookLogoutException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new FacebookLogoutException();
        } catch (Exception e) {
            throw new FacebookLogoutException();
        }
    }

    private DialogListener getDialogListener(final OnLoginListener listener, final boolean isSDK) {
        DialogListener dlgListener = new DialogListener() {

            @Override
            public void onComplete(Bundle values) {
                // Token and expiry are saved before the server step so the session survives a
                // restart even if that step fails.
                PreferencesMgr.getInstance().putString(context, PreferencesMgr.FACEBOOK_ACCESS_TOKEN, mFacebook.getAccessToken());
                PreferencesMgr.getInstance().putLong(context, PreferencesMgr.FACEBOOK_ACCESS_EXPIRES, mFacebook.getAccessExpires());

                requestConnectToIGGServer(listener, isSDK);
            }

            @Override
            public void onFacebookError(FacebookError e) {
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onError(DialogError e) {
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

        };

        return dlgListener;
    }

    /**
     * Starts at most one Graph profile request and returns true only when it did. The in-flight
     * limit, an empty queue or a missing Facebook ID give false. For a missing ID the empty detail
     * message is sent and the next queued item waits until the next requestUserDetail call.
     */
    private boolean fetchNextRequestUserDetail() {
        if (numRequest >= MAX_NUM_REQUEST_THREAD) {
            return false;
        }

        final RequestUserData data = popRequestUserData();
        if (data == null) {
            return false;
        }

        String strURL = findFbIdFromUserID(data.getUserId());
        if (strURL == null || strURL.length() <= 0) {
            MessageMgr.getInstance().sendLocalMessage(
                    new MsgLocalFacebookUserDetail(true, data.getUserId(), null, null, data.getListener()));
            return false;
        }
        
        // For the logged-in player, a separate "me" request fetches the picture URL and uploads it
        // to the game server; it does not touch numRequest or the queue.
        if(data.getUserId() == RoleMainPlayer.getInstance().getUserID()){
        	Bundle params = new Bundle();
        	params.putString("fields", "picture");
            mAsyncRunner.request("me", params, new RequestListener(){

				@Override
				public void onComplete(String response, Object state) {
					try{
                		String picObj = new JSONObject(response).getString("picture");
                		// A picture value of 7 characters or fewer is treated as absent and
                		// nothing is uploaded.
                		if(picObj == null || picObj.length() < 7)
                			return;
                		String url;
                		// The picture field may hold a JSON object with data.url; if parsing fails
                		// the raw string is used as the URL.
                		try{
                			url = new JSONObject(picObj).getJSONObject("data").getString("url");
                		}catch(Exception e){
                			url = picObj;
                		}
                		// Keeps at most 200 characters, e.g. a 250-character URL is cut to its
                		// first 200 before upload.
                		if(url != null && url.length() > 200){
                			url = url.substring(0, 200);
                		}
                		MsgUploadPortrait rsd = new MsgUploadPortrait();
                		rsd.userID = data.getUserId();
                		rsd.setPicture(url);
                		GameServerConnection.getInstance().sendMessage(rsd);
                	}catch(JSONException e){
                		e.printStackTrace();
                	}
				}

				@Override
				public void onIOException(IOException e, Object state) {					
				}

				@Override
				public void onFileNotFoundException(
						FileNotFoundException e, Object state) {					
				}

				@Override
				public void onMalformedURLException(
						MalformedURLException e, Object state) {					
				}

				@Override
				public void onFacebookError(FacebookError e, Object state) {					
				}
            	
            });
        }
        
        // A cached portrait URL triggers an immediate synchronous download, and a message with the
        // friend's name is sent. The Graph request below still goes out, so the listener can
        // receive two detail messages for one lookup.
        String picUrl = findFbUserPortraitUrl(data.getUserId());
        if(picUrl != null){
        	try{
        		byte[] picData = NetTool.getImage(picUrl);
        		Bitmap bmpPortrait = BitmapFactory.decodeByteArray(picData, 0, picData.length);
    			final OnUserDetailListener listener = data.getListener();
    			final MsgLocalFacebookUserDetail fp = new MsgLocalFacebookUserDetail(true, data.getUserId(), 
    					bmpPortrait, FriendMgr.getInstance().findFriend(data.getUserId()).getName(), listener);
    			MessageMgr.getInstance().sendLocalMessage(fp);
        	}catch(Exception e){
        		e.printStackTrace();
        	}catch(OutOfMemoryError err){
        		
        	}
        }
        
        // The Facebook ID is the Graph path, so this reads that user's public profile for ID and
        // name.
        mAsyncRunner.request(strURL, new BaseRequestListener(data.getUserId(), data.getListener()) {
            @Override
            public void onComplete(String json, Object state) {
                JSONObject respObj;
                try {
                    respObj = Util.parseJson(json);

                    String strId = respObj.getString("id");
                    String strName = respObj.getString("name");

                    // A listener that does not need a portrait gets a name-only message and no
                    // image download.
                    if (data.listener.needGetPortrait()) {
                        // only request portrait, when listener do need this.
                        if(bigImage){
                            String strURL = "https://graph.facebook.com/" + strId + "/picture?type=normal";
                            String secStrURL = "https://graph.facebook.com/" + strId + "/picture";
                            try {
                                Bitmap bmp = null;
                                Bitmap bmpPortrait = null;
                                
                                try{
	                                bmpPortrait = getPortraitFromFB(strURL, secStrURL);
	                                bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                                }catch(OutOfMemoryError err){
                                	bmpPortrait = null;
                                }
                                android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
                                
                                // Side of the largest centered square. For a 200x150 portrait, d
                                // is 150 and the source rect is (25, 0, 175, 150), which is scaled
                                // into 100x100. With odd sizes, d/2 rounds down, so a 101x101
                                // image keeps only its first 100 pixels on each side.
                                int d = (bmpPortrait.getWidth() > bmpPortrait.getHeight())?bmpPortrait.getHeight():bmpPortrait.getWidth();
                                
                                // crop the centered square of the portrait into a 100x100 bitmap
                                canvas.drawBitmap(bmpPortrait, new Rect(bmpPortrait.getWidth()/2 - d/2, bmpPortrait.getHeight()/2 - d/2, bmpPortrait.getWidth()/2 + d/2, bmpPortrait.getHeight()/2 + d/2),
                                		new Rect(0, 0, 100, 100), null);
                                
                                final OnUserDetailListener listener = getListener();
                                final MsgLocalFacebookUserDetail fp = new MsgLocalFacebookUserDetail(true, getUserId(), bmp, strName, listener);
                                MessageMgr.getInstance().sendLocalMessage(fp);
                                
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            String strURL = "https://graph.facebook.com/" + strId + "/picture";
	                        try {
	                            // This local byte array shadows the outer RequestUserData named
	                            // data inside this block.
	                            byte[] data = NetTool.getImage(strURL);
	                            Bitmap bmpPortrait = BitmapFactory.decodeByteArray(data, 0, data.length);
	
	                            final OnUserDetailListener listener = getListener();
	                            final MsgLocalFacebookUserDetail fp = new MsgLocalFacebookUserDetail(true, getUserId(), bmpPortrait, strName, listener);
	                            MessageMgr.getInstance().sendLocalMessage(fp);
	                        } catch (OutOfMemoryError ofm) {
	                        	
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
                        }
                    } else {
                        final OnUserDetailListener listener = getListener();
                        final MsgLocalFacebookUserDetail fp = new MsgLocalFacebookUserDetail(true, getUserId(), null, strName, listener);
                        MessageMgr.getInstance().sendLocalMessage(fp);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (FacebookError e) {
                    e.printStackTrace();
                }

                // Runs after every parse path, including JSON and Facebook errors, so the queue
                // keeps draining even when a response cannot be read.
                numRequest--;
                fetchNextRequestUserDetail();
            }

            @Override
            public void onFailed(String strErrorMsg) {
                // On failure the listener still gets a message, with null portrait and name, so it
                // is never left waiting.
                final OnUserDetailListener listener = getListener();
                final MsgLocalFacebookUserDetail fp = new MsgLocalFacebookUserDetail(true, getUserId(), null, null, listener);
                MessageMgr.getInstance().sendLocalMessage(fp);

                numRequest--;
                fetchNextRequestUserDetail();
            }
        });

        numRequest++;

        return true;
    }

    /**
     * Tries the larger image first and falls back to the default-size picture only when decoding
     * runs out of memory. If the fallback also runs out of memory it returns null, and other
     * exceptions propagate to the caller.
     */
    private Bitmap getPortraitFromFB(String strURL, String secStrURL) throws Exception {
        byte[] data;
        Bitmap bmpPortrait = null;
        try {
            data = NetTool.getImage(strURL);
            bmpPortrait = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError ofm) {
            try {
                data = NetTool.getImage(secStrURL);
                bmpPortrait = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (OutOfMemoryError ofmErr) {
            }
        }
        return bmpPortrait;
    }

    /**
     * Queues the lookup and tries to start it at once. If a request is already in flight, this one
     * runs when that request's callback calls fetchNextRequestUserDetail.
     */
    public void requestUserDetail(long userId, OnUserDetailListener listener, boolean isPriority) {
        pushRequestUserData(userId, listener, isPriority);
        fetchNextRequestUserDetail();
    }

    /**
     * Must be forwarded from the activity's result callback so the authorize dialog's
     * DialogListener fires.
     */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
        mFacebook.authorizeCallback(requestCode, resultCode, data);
    }

    /**
     * Routes all four Graph error callbacks into onFailed with the exception message, so each
     * subclass handles failure in one place and supplies only onComplete and onFailed.
     */
    private abstract class BaseRequestListener implements RequestListener {
        private long userId = 0;
        private OnUserDetailListener listener = null;

        public BaseRequestListener(long userId, OnUserDetailListener listener) {
            setUserId(userId);
            setListener(listener);
        }

        public long getUserId() {
            return this.userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public OnUserDetailListener getListener() {
            return this.listener;
        }

        public void setListener(OnUserDetailListener listener) {
            this.listener = listener;
        }

        public abstract void onFailed(String strErrorMsg);

        @Override
        public void onIOException(final IOException e, final Object state) {
            onFailed(e.getMessage());
        }

        @Override
        public void onFileNotFoundException(final FileNotFoundException e, final Object state) {
            onFailed(e.getMessage());
        }

        @Override
        public void onMalformedURLException(final MalformedURLException e, final Object state) {
            onFailed(e.getMessage());
        }

        @Override
        public void onFacebookError(final FacebookError e, final Object state) {
            onFailed(e.getMessage());
        }
    }

    /**
     * Thrown by requestLogout for every failure; the cause is not kept.
     */
    public class FacebookLogoutException extends Exception {
        public FacebookLogoutException() {
        }
    }

    ;
}
