/*
 * Handles the Facebook side of sign-in and profile fetching for the game. A login first makes sure
 * a valid Facebook token exists, then fetches the user's own profile, and a background thread
 * exchanges the id and token with the game's login service, stores the returned id and key, starts
 * the game-server login and sets the player's portrait. Friend details are queued in a map keyed
 * by game user id and served one at a time: each request builds a picture URL, queues a download
 * task, and once the download ends or fails it sends a local message and pulls the next entry.
 * Login and dialog results arrive only when the host activity passes its results to
 * onActivityResult.
 */
package com.syvitia.pokerdeluxe.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequest.Callback;
import com.facebook.GraphRequest.GraphJSONObjectCallback;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.GameRequestContent.ActionType;
import com.facebook.share.widget.GameRequestDialog;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr.Account;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr.OnLoginListener;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr.OnUserDetailListener;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.friend.ActivityFriend.OnFacebookFriendComplete;
import com.syvitia.pokerdeluxe.modules.friend.ActivityFriend.OnlyLoginFacebookListener;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import android.util.Base64;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalFacebookUserDetail;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.NetTool.UploadFileListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookAccount implements Account {

	/**
	 * Runs the game-service login and the portrait download off the Graph callback, since both
	 * wait on network responses.
	 */
	class ConnectIggServerThread extends Thread {
		private MyGraphUser me;
		private OnLoginListener listener;

		public ConnectIggServerThread(MyGraphUser me, OnLoginListener listener) {
			this.me = me;
			this.listener = listener;
		}

		public void run() {
			if (null != me) {
				connectToIggServer(me, listener);
				try {
					// Portrait failures are swallowed so they cannot affect a login already
					// started above.
					setRoleMainPlayerInfo(me);
				} catch (Exception e) {
				}
			}
		}
	}

	public interface SendFeedListener {
		void onComplete();
	}

	/**
	 * Profile fields parsed from a Graph response; token is filled in separately from the current
	 * access token.
	 */
	class MyGraphUser {
		public Bitmap icon;
		public String id;
		public String name;
		public String photo;
		public String token;

		/**
		 * Accepts only a photo string longer than seven characters; null or shorter values, such
		 * as an empty string from parsing, skip the portrait step.
		 */
		public boolean checkPhotoUrl() {
			return null != photo && photo.length() > 7;
		}

		@Override
		public String toString() {
			return "MeGraphUser [id=" + id + ", name=" + name + ", photo="
					+ photo + ", token=" + token + "]";
		}

	}

	/**
	 * Zero-length array used only as the monitor guarding the request map.
	 */
	private byte[] lock = new byte[0];

	private Activity mActivity;
	private Handler mHandler;
	/**
	 * Queued friend-detail requests keyed by game user id; the TreeMap orders keys ascending, so
	 * the no-argument pop always takes the smallest id.
	 */
	private TreeMap<Long, BaseRequestListener> mRequestUserDataPriMap = new TreeMap<Long, BaseRequestListener>();
	private CallbackManager callbackManager;

	public FacebookAccount() {

	}

	@Override
	public void initialize(Context context) {
		// The context must be an Activity or this cast throws; the handler binds to the calling
		// thread's looper, which requestFbUserInfo later posts to.
		mActivity = (Activity) context;
		mHandler = new Handler();
		AppEventsLogger.activateApp(mActivity.getApplication());
		callbackManager = CallbackManager.Factory.create();
	}

	@Override
	public void destroy() {
		clearRequestUserData();
		clearActivity();
	}

	private void clearRequestUserData() {
		synchronized (lock) {
			mRequestUserDataPriMap.clear();
		}
	}

	@Override
	public void requestLogout() {
		LoginManager.getInstance().logOut();
	}

	@Override
	public void requestLogin(final OnLoginListener listener) {
		AccessToken fbToken = AccessToken.getCurrentAccessToken();
		// An existing unexpired token skips the login dialog and goes straight to fetching the
		// profile and connecting.
		if (fbToken != null && !fbToken.isExpired()) {
			requestConnectToIGGServer(listener);
		} else {
			try {
				loginFacebook(listener);
			} catch (Exception e) {
				Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG)
						.show();
				listener.onError(e.getMessage());
			}
		}
	}

	/**
	 * The callback is registered on the shared callbackManager before the login starts, and its
	 * result only arrives after onActivityResult forwards the activity result.
	 */
	private void loginFacebook(final OnLoginListener listener) {
		LoginManager.getInstance().registerCallback(callbackManager,
			new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					// Success!
					requestConnectToIGGServer(listener);
				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onError(FacebookException e) {
					if (listener != null) {
						listener.onError(e.getMessage());
					}
				}
			}
		);

		LoginManager.getInstance().logInWithPublishPermissions(mActivity, null);
	}

	private void loginFacebook(Activity activity, final OnlyLoginFacebookListener listener ) {
		LoginManager.getInstance().registerCallback(callbackManager,
			new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					// Success!
					if (listener != null) {
						listener.onLogin();
					}
				}
				@Override
				public void onCancel() {
				}
				@Override
				public void onError(FacebookException e) {
					if (listener != null) {
						listener.onError(e.getMessage());
					}
				}
			}
		);
		LoginManager.getInstance().logInWithPublishPermissions(mActivity, null);
	}

	/**
	 * Must be called from the host activity's onActivityResult, or login and game-request results
	 * never reach their callbacks.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent date) {
		callbackManager.onActivityResult(requestCode, resultCode, date);
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	public void clearActivity() {
		this.mActivity = null;
	}

	/**
	 * Removes and returns the entry for exactly this user id, or null when none is queued.
	 */
	private BaseRequestListener popRequestUserData(long userId) {
		BaseRequestListener listen = null;
		synchronized (lock) {
			listen = mRequestUserDataPriMap.remove(userId);
		}
		return listen;
	}

	/**
	 * Pops the entry with the smallest user id; if that smallest key is zero or negative, nothing
	 * is removed and null is returned, leaving it at the head of the map.
	 */
	private BaseRequestListener popRequestUserData() {
		BaseRequestListener listen = null;
		synchronized (lock) {

			if (null != mRequestUserDataPriMap && mRequestUserDataPriMap.size() > 0) {
				long userId = 0;
				Set<Long> ks = mRequestUserDataPriMap.keySet();
				if (null != ks) {
					Iterator<Long> it = ks.iterator();
					if (it.hasNext()) {
						userId = it.next();
					}
				}


				if (userId > 0) {
					listen = mRequestUserDataPriMap.remove(userId);
				}
			}
		}
		return listen;
	}

	/**
	 * A second request for the same user id replaces the earlier listener.
	 */
	private void pushRequestUserData(BaseRequestListener listener) {
		synchronized (lock) {
			mRequestUserDataPriMap.put(listener.getUserId(), listener);
		}
	}

	/**
	 * Posted to the handler so the Graph request is built on the thread that called initialize;
	 * the listener itself receives the response.
	 */
	private void requestFbUserInfo(final BaseRequestListener callback) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("fields", "id,name,picture.type(normal)");
				GraphRequest requestMeRequest = GraphRequest
						.newGraphPathRequest(
								AccessToken.getCurrentAccessToken(),
								callback.fbid, callback);
				requestMeRequest.setParameters(params);
				requestMeRequest.executeAsync();
			}
		});

	}

	@SuppressWarnings("unused")
	private BaseRequestListener boxListener(long userId, String fbid,
			OnUserDetailListener listener, final boolean isDownloadImage) {
		// Each listener carries one user's request through URL, download, optional profile lookup
		// and result message, and always ends by pulling the next queued request.
		BaseRequestListener baseRequestListener = new BaseRequestListener(
				userId, fbid, listener) {

			@Override
			public void onCompleted(GraphResponse response) {
				MyGraphUser me = parseResponse(response);
				if (null != me) {
					setName(me.name);
					onCompleted(me.photo);
				} else {
					String errorMsg = response.getError().getErrorMessage();
					onFailed(errorMsg);
				}
			}

			@Override
			public void onCompleted(String url) {
				// Queues the image download; the download task reports back through
				// onPortaritDownloaded or onPortaritUrlError.
				DownloadTaskManager.getInstance().addDownloadTask(
						new FacebookDownloadTask(url, this));
			}

			@Override
			public void onPortaritUrlError() {
				requestFbUserInfo(this);
			}

			@Override
			public void onPortaritDownloaded(Bitmap icon) {
				long userId = getUserId();
				// A result message is sent only for a positive user id, but the queue still
				// advances either way.
				if (userId > 0) {
					MsgLocalFacebookUserDetail msgLocalFacebookUserDetail = new MsgLocalFacebookUserDetail(
							true, userId, icon, getName(), getListener());
					MessageMgr.getInstance().sendLocalMessage(
							msgLocalFacebookUserDetail);
				}
				fetchNextRequestUserDetail();
			}

			@Override
			public void onFailed(String msg) {
				MsgLocalFacebookUserDetail msgLocalFacebookUserDetail = new MsgLocalFacebookUserDetail(
						true, getUserId(), null, null, getListener());
				MessageMgr.getInstance().sendLocalMessage(
						msgLocalFacebookUserDetail);
				fetchNextRequestUserDetail();
			}
		};
		return baseRequestListener;
	}

	/**
	 * Starts this request at once instead of queuing it; the remaining queue only advances after
	 * it finishes.
	 */
	public void requestUserDetailNow(long userId, String fbid,
			OnUserDetailListener listener, boolean isDownloadImage) {
		BaseRequestListener requestListener = boxListener(userId, fbid,
				listener, isDownloadImage);
		fetchRequestUserDetail(requestListener);
	}

	/**
	 * Only queues the request; nothing is fetched until beginFetch or a running request finishes.
	 */
	public void requestUserDetail(long userId, String fbid,
			OnUserDetailListener listener, boolean isDownloadImage) {
		BaseRequestListener requestListener = boxListener(userId, fbid,
				listener, isDownloadImage);
		pushRequestUserData(requestListener);
	}

	private void fetchRequestUserDetail(BaseRequestListener listen) {
		if (null != listen) {
			// The main player's own portrait comes from login, so that request is dropped and the
			// next one is taken.
			if (listen.getUserId() == RoleMainPlayer.getInstance().getUserID()) {
				fetchNextRequestUserDetail();
				return;
			}
			String url = String.format(
					"https://graph.facebook.com/%s/picture?type=normal",
					listen.getFbid());

			listen.onCompleted(url);
		}
	}

	public void fetchNextRequestUserDetail(long userId) {
		BaseRequestListener listen = popRequestUserData(userId);
		fetchRequestUserDetail(listen);
	}

	private void fetchNextRequestUserDetail() {
		BaseRequestListener listen = popRequestUserData();
		fetchRequestUserDetail(listen);
	}

	/**
	 * Starts the one-at-a-time chain over the queued requests; a null pop at any point ends it
	 * until it is started again.
	 */
	public void beginFetch() {
		fetchNextRequestUserDetail();
	}

	/**
	 * Runs on the background thread and blocks on the network call; every parse or network failure
	 * reaches the listener as an empty error message.
	 */
	private void connectToIggServer(MyGraphUser me, OnLoginListener listener) {
		String url = Config.getLoginIggByKeyUrl(me.id, me.token,
				"Facebook");
		try {
			String result = NetTool.getHtml(url, "utf-8", 3);
			// A null response returns here without telling the listener anything.
			if (null == result) {
				return;
			}
			try {
				// Drops any text after the last closing brace; a body with no brace becomes an
				// empty string, which then fails to parse and takes the error path.
				result = result.substring(0, result.lastIndexOf("}") + 1);

				JSONObject json = new JSONObject(result);
				json = json.getJSONObject("result");
				String iggId = json.getString("iggid");
				// The id and key are stored before the game-server login starts, because that
				// login call uses them.
				RoleMainPlayer.getInstance().setIggId(Long.valueOf(iggId));
				String key = json.getString("access_key");

				RoleMainPlayer.getInstance().setSignedKey(key);
				PreferencesMgr.getInstance().putString(mActivity, "igg_id",
						iggId);
				HandlerLogin.getInstance().requestLoginToServer(
						3, key, iggId,
						me.name); // 发起登陆

				if (null != listener) {
					listener.onConnectToGameServer();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (null != listener) {
					listener.onError("");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (null != listener) {
				listener.onError("");
			}
		}
	}

	/**
	 * Downloads the profile photo, falling back to the stock Facebook icon when the download fails
	 * or runs out of memory, and sets the result as the player's portrait.
	 */
	private void setRoleMainPlayerInfo(MyGraphUser me) {
		if (me.checkPhotoUrl()) {

			byte[] imageData = null;
			try {
				imageData = NetTool.getImage(me.photo);
				DebugUtil.error("Facebook photo url=%s", me.photo);
			} catch (Exception e) {
			} catch (OutOfMemoryError error) {
			}

			if (null == imageData) {
				me.icon = VendorUserAccountsMgr.ICON_FACEBOOK;
			} else {
				me.icon = BitmapFactory.decodeByteArray(imageData, 0,
						imageData.length);
				// The last uploaded photo URL is kept per Facebook id; the empty default means the
				// first login with a photo always uploads it.
				String photo = PreferencesMgr.getInstance().getString(
						MyApplication.getInstance().getApplicationContext(),
						String.format("%s_photo", me.id), "");
				// Uploads only when the URL changed since the last successful upload.
				if (null != photo && !photo.equals(me.photo)) {
					uploadFacebookProfile(me);
				}
			}

			RoleMainPlayer.getInstance().setVendorPortrait(me.icon);
		}
	}

	private void uploadFacebookProfile(final MyGraphUser me) {

		// Re-encodes the decoded bitmap, so the uploaded image comes from the bitmap rather than
		// from the downloaded bytes.
		byte[] fileData = BitmapUtil.Bitmap2Bytes(me.icon);

		try {

			// Base64 without line breaks, then URL-encoded so the value survives as a form
			// parameter.
			String imageData = Uri.encode(Base64.encodeToString(fileData, Base64.NO_WRAP));

			HashMap<String, String> paramsMap = new HashMap<String, String>();

			paramsMap.put("access_key", RoleMainPlayer.getInstance()
					.getSignedKey());

			paramsMap.put("image_data", imageData);

			NetTool.uploadFile(Config.getUploadProfileUrl(), paramsMap,
					new UploadFileListener() {

						@Override
						public void onError(int errcode) {
							DebugUtil.error("上传facebook头像失败 errorCode=%d",
									errcode);
						}

						@Override
						public void onComplete() {
							DebugUtil.error("上传facebook头像成功");
							// Saving the URL only on success means a failed upload is retried at
							// the next login.
							PreferencesMgr.getInstance().putString(
									MyApplication
											.getInstance()
											.getApplicationContext(),
									String.format("%s_photo", me.id),
									me.photo);

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The listener hears onConnectToIGGServer before the profile request even starts. A failed
	 * profile request is reported as an error.
	 */
	private void requestConnectToIGGServer(final OnLoginListener listener) {

		if (listener != null) {
			listener.onConnectToIGGServer();
		}

		DebugUtil.debug("request FBID");
		requestMeInfo(new GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject jsonObject,
					GraphResponse response) {
				MyGraphUser me = parseResponse(response);
				if (null != me) {

					// The current token is attached so the background thread can send it to the
					// game's login service.
					AccessToken token = AccessToken.getCurrentAccessToken();
					me.token = token.getToken();
					new ConnectIggServerThread(me, listener).start();
				} else if (listener != null) {
					listener.onError(response.getError().getErrorMessage());
				}
			}
		});
	}

	private void requestMeInfo(GraphJSONObjectCallback callback) {
		Bundle params = new Bundle();
		params.putString("fields", "id,name,picture.type(normal)");
		GraphRequest requestMeRequest = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(), callback);
		requestMeRequest.setParameters(params);
		requestMeRequest.executeAsync();
	}

	/**
	 * Asks for the friends list with the same profile fields; the listener is called only when the
	 * response has no error, so a failure produces no call at all.
	 */
	public void getFriends(final OnFacebookFriendComplete listener) {
		Bundle params = new Bundle();
		params.putString("fields", "id,name,picture.type(normal)");
		GraphRequest friendsRequest = GraphRequest.newMyFriendsRequest(
				AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONArrayCallback() {
					@Override
					public void onCompleted(JSONArray array,
							GraphResponse response) {
						if (null != listener && response.getError() == null) {
							listener.onComplete(array);
						}
					}
				});
		friendsRequest.setParameters(params);
		friendsRequest.executeAsync();
	}

	/**
	 * Counts as logged in only while a current token exists and has not expired.
	 */
	public boolean isLogin() {
		boolean isLogin = false;

		AccessToken fbToken = AccessToken.getCurrentAccessToken();
		if (fbToken != null && !fbToken.isExpired()) {
			isLogin = true;
		}

		return isLogin;
	}

	/**
	 * Logs in to Facebook only, reporting success or failure to the listener without connecting to
	 * the game service.
	 */
	public void onlyLoginFacebook(Activity activity, final OnlyLoginFacebookListener listener) {
		setActivity(activity);
		loginFacebook(activity, listener);
	}

	/**
	 * Returns null whenever the response carries an error; otherwise missing id or name become
	 * empty strings.
	 */
	private MyGraphUser parseResponse(GraphResponse response) {
		MyGraphUser me = null;
		if (response.getError() == null) {
			me = new MyGraphUser();

			JSONObject json = response.getJSONObject();

			me.id = json.optString("id");
			me.name = json.optString("name");
			try {
				// A missing picture or data object throws a null pointer here, which is caught and
				// leaves photo null.
				JSONObject pictureJson = json.optJSONObject("picture");
				me.photo = pictureJson.optJSONObject("data").optString("url");
			} catch (Exception e) {

			}
		}
		return me;
	}

	/**
	 * Pairs a queued request's Facebook id and fetched name with the request data kept by its
	 * superclass.
	 */
	abstract public class BaseRequestListener extends RequestUserData
			implements Callback {

		private String fbid;

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getFbid() {
			return fbid;
		}

		public abstract void onCompleted(String url);

		public BaseRequestListener(long userId, String fbid,
				OnUserDetailListener listener) {
			super(userId, 0, listener);
			this.fbid = fbid;
		}

		private String name;
	}

	public interface FacebookRequestCallback {

	}

	/**
	 * send a game request to a friend by facebook's dialog
	 *
	 * @param toUserId
	 *            : The user id or user name to send, one only
	 */
	public void sendFeedToFriends(Activity activity, String toUserId,
			final SendFeedListener listener) {

		// Creates the callback manager here too when initialize was never called, so the dialog
		// can register its callback.
		if (callbackManager == null) {
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
			callbackManager = CallbackManager.Factory.create();
		}

		GameRequestDialog requestDialog = new GameRequestDialog(activity);
		requestDialog.registerCallback(callbackManager,
				new FacebookCallback<GameRequestDialog.Result>() {
					public void onSuccess(GameRequestDialog.Result result) {
						String id = result.getRequestId();
					}

					public void onCancel() {
					}

					public void onError(FacebookException error) {
						String errorMessage = error.getMessage();
					}

				});

		// Opens the game-request dialog to the one recipient; its outcome returns through
		// onActivityResult into the callback above.
		requestDialog.show(new GameRequestContent.Builder().setMessage(
				"Learn how to make your Android apps social").setTitle(
				"Please Play Texas HoldEm Poker Deluxe").setTo(toUserId)
				.setActionType(ActionType.SEND).setObjectId(
						activity.getString(R.string.facebook_id)).build());

	}

}
