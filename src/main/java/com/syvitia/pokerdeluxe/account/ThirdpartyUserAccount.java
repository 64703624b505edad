/*
 * Runs a third-party login. requestLogin shows a DialogThirdParty for the account type's URL and
 * title. When that dialog delivers an OAuth token, an IggLoginThread exchanges the token for an
 * IGG id, fetches a display name and photo, stores the id in preferences and asks HandlerLogin to
 * log into the game server. The listener hears each stage: IGG-server connect, game-server
 * connect, cancel, or error 9999 (timeout) or 10000 (any other failure). setAccountType and
 * initialize must come before requestLogin, and the thread field keeps a second login from
 * starting while one runs.
 */
package com.syvitia.pokerdeluxe.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class ThirdpartyUserAccount implements VendorUserAccountsMgr.Account, DialogThirdParty.DialogListener{

	/**
	 * Stays -1 until setAccountType is called; it picks the dialog URL and title and is passed on
	 * to the game-server login.
	 */
	private int accountType = -1;
	private Context context;
	private DialogThirdParty dialogThirdParty;
	private VendorUserAccountsMgr.OnLoginListener listener;
	
	private IggLoginThread thread;
	
	private String iggId;
	
	private String authToken;
	private String loginType;
	private String platformUid;
	
	public void setAccountType(int accountType){
		this.accountType = accountType;
	}
	
	@Override
	public void initialize(Context context) {
		this.context = context;
	}
	
	@Override
	public void destroy(){
		context = null;
	}
	
	@Override
	public void requestLogin(VendorUserAccountsMgr.OnLoginListener listener) {
		this.listener = listener;
		
		String url = Config.getThirdPartUrl(accountType);
		String title = getTitle(accountType);
		
		dialogThirdParty = new DialogThirdParty(context, url, title, this);
		dialogThirdParty.show();
	}

	@Override
	public void onReceiveOAuthToken(DialogThirdParty dialog, String authToken) {
		// Drops callbacks from any dialog but the one last shown by requestLogin, including after
		// onCancel has cleared it.
		if(dialog != dialogThirdParty) return;
		
		// Uses the same monitor the worker takes to clear thread, so a token arriving mid-login is
		// ignored.
		synchronized(this){
			if(thread != null) return;
		}
		
		this.authToken = authToken;
		thread = new IggLoginThread();
		thread.start();
	}

	@Override
	public void onCancel(DialogThirdParty dialog) {
		dialogThirdParty = null;
		if (listener != null) {
			listener.onCancel();
		}
	}
	
	@Override
	public void requestLogout() {
	}
	
	/**
	 * Runs on IggLoginThread. The token-to-iggid request is required, and its failure reaches
	 * listener.onError. The profile and portrait steps each swallow their own errors, so the login
	 * still proceeds with the iggid as nickname and no portrait.
	 */
	private void login(){
		if (listener != null) {
			listener.onConnectToIGGServer();
		}

		String signedKey = authToken;
		
		String url = Config.getThirdPartyIggIdFormat(signedKey);
		try {
			String jsonString = NetTool.getHtml(url, "UTF-8", 4);
			// Cuts anything after the last closing brace before parsing, e.g. "{...}\n" becomes
			// "{...}".
			jsonString = jsonString.substring(0, jsonString.lastIndexOf("}") +1);
			JSONObject obj = new JSONObject(jsonString);
			JSONObject resultObj = obj.getJSONObject("result");
			iggId = resultObj.getString("iggid");
			
			// A non-numeric iggid makes Long.valueOf throw, which ends in onError(10000).
			RoleMainPlayer.getInstance().setIggId(Long.valueOf(iggId));
			loginType = resultObj.getString("login_type");
			platformUid = resultObj.getString("platformUid");
			
			String nickName = iggId;
			String photo = "";
			try {
				url = Config.getThirdPartyFullname(iggId).toString();
				jsonString = NetTool.getHtml(url, "UTF-8", 3);
				JSONObject obj2 = new JSONObject(jsonString);
				JSONObject resultObj2 = obj2.getJSONObject("result");
				// The player record sits under the key "0" of the result object.
				JSONObject playerObj = resultObj2.getJSONObject("0");
				
				if (!playerObj.isNull("m_photo")){
					photo = playerObj.getString("m_photo");
					photo = photo.replace("http:", "https:");
				}
				if (!playerObj.isNull("m_fullname")){
					nickName = playerObj.getString("m_fullname");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			try{
				if (!isDefalut(photo)){
					if(!photo.startsWith("https"))
					{
						photo = "https:" + photo;
					}
					//头像
					Bitmap bitmap = NetTool.getBitmap(photo);
					if (bitmap != null){
						RoleMainPlayer.getInstance().setVendorPortrait(bitmap);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// The id is saved and the server login requested before the listener hears
			// onConnectToGameServer.
			PreferencesMgr.getInstance().putString(context, "igg_id", iggId);
			HandlerLogin.getInstance().requestLoginToServer(accountType, authToken, iggId, nickName);
			RoleMainPlayer.getInstance().setSignedKey(authToken);
			if (listener != null) {
				listener.onConnectToGameServer();
			}
		} catch (TimeoutException e) {
			if (listener != null) {
				listener.onError(9999);
			}
		}catch(Exception e){
			if (listener != null) {
				listener.onError(10000);
			}
		}
	}

	/**
	 * True only for three fixed placeholder images, which are never downloaded as a portrait.
	 */
	private boolean isDefalut(String photo){
		if ("https://img.example/passport/boy.gif".equals(photo)
				|| "https://img.example/passport/girl.gif".equals(photo)
				|| "https://img.example/passport/unknow.gif".equals(photo)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Returns null for any account type besides the four listed.
	 */
	private static String getTitle(int accountType) {
		String title = null;
		switch (accountType) {
			case VendorUserAccountsMgr.ACCOUNT_MSN: title = "MSN"; break;
			case VendorUserAccountsMgr.ACCOUNT_YAHOO: title = "Yahoo!"; break;
			case VendorUserAccountsMgr.ACCOUNT_GOOGLE: title = "Google"; break;
			case VendorUserAccountsMgr.ACCOUNT_TWITTER: title = "Twitter"; break;
		}
		return title;
	}
	
	private class IggLoginThread extends Thread{
		
		@Override
		public void run() {
			login();
			
			// Clearing under the shared lock lets a later token start a fresh login.
			synchronized(ThirdpartyUserAccount.this){
				thread = null;
			}
		}
	}
	
	public static boolean isSignedKeyUrl(String url){
		return url.startsWith(Config.getSignedUrlStart());
	}
	
	public static boolean isSignedKeyUrl2(String url){
		return url.startsWith(Config.getSignedUrlStart2());
	}

	/**
	 * Returns everything after the prefix; for a prefix of length 5 at index 0, that is the text
	 * from index 5 to the end.
	 */
	public static String getSignedKey(String signedUrl){
		int start = signedUrl.indexOf(Config.getSignedUrlStart());
		int length = Config.getSignedUrlStart().length();
		return signedUrl.substring(start + length, signedUrl.length());
	}

	public static String getSignedKey2(String signedUrl){
		int start = signedUrl.indexOf(Config.getSignedUrlStart2());
		int length = Config.getSignedUrlStart2().length();
		return signedUrl.substring(start + length, signedUrl.length());
	}
}
