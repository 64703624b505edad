package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Intent;
import android.os.Bundle;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.account.DialogThirdParty;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.NetTool;

import org.json.JSONObject;

/**
 * Binds the guest to the third-party account named by the "PROVIDER" extra ("facebook", "google",
 * "twitter", "msn" or "yahoo"). The provider's sign-in page runs in DialogThirdParty, as for a
 * third-party login; its signed key and the guest's key then go to the bind URL. The answer
 * closes the screen with result 9 and the "PROVIDER" and "RESULT" extras; cancelling the sign-in
 * closes it with no result.
 */
public class ActivityGuestBindThird extends BaseActivity implements DialogThirdParty.DialogListener {

	private String provider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing or unknown provider still opens the dialog, with ACCOUNT_UNKNOWN.
		provider = getIntent().getStringExtra("PROVIDER");
		// The sign-in dialog opens at once; this screen shows nothing of its own.
		new DialogThirdParty(this, Config.getThirdPartUrl(getAccountType(provider)), provider, this).show();
	}

	/**
	 * Facebook signs in through the web here, as VendorUserAccountsMgr's web Facebook type; an
	 * unknown provider gets ACCOUNT_UNKNOWN.
	 */
	private static int getAccountType(String provider) {
		// equals is called on the literal, so a null provider falls through to ACCOUNT_UNKNOWN.
		if ("facebook".equals(provider)) {
			return VendorUserAccountsMgr.ACCOUNT_FACEBOOK_SDK_WEB;
		} else if ("google".equals(provider)) {
			return VendorUserAccountsMgr.ACCOUNT_GOOGLE;
		} else if ("twitter".equals(provider)) {
			return VendorUserAccountsMgr.ACCOUNT_TWITTER;
		} else if ("msn".equals(provider)) {
			return VendorUserAccountsMgr.ACCOUNT_MSN;
		} else if ("yahoo".equals(provider)) {
			return VendorUserAccountsMgr.ACCOUNT_YAHOO;
		}
		return VendorUserAccountsMgr.ACCOUNT_UNKNOWN;
	}

	@Override
	public void onReceiveOAuthToken(DialogThirdParty dialog, final String authToken) {
		showProgressDialog();
		// bind blocks on the network, so it runs off the UI thread; finishWithResult posts back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				finishWithResult(bind(authToken));
			}
		}).start();
	}

	@Override
	public void onCancel(DialogThirdParty dialog) {
		// No setResult here, so the caller gets RESULT_CANCELED with no data.
		finish();
	}

	/**
	 * Blocking; the answer has the shape of the account bind's: result "1" in result."0" means
	 * bound. A network or parse failure counts as refused.
	 */
	private boolean bind(String authToken) {
		String url = Config.getBindGuestThirdUrl(RoleMainPlayer.getInstance().getSignedKey(), authToken);
		try {
			JSONObject json = new JSONObject(NetTool.getHtml(url, "UTF-8", 3));
			// Any missing key throws a JSONException and ends below as a refusal.
			String result = json.getJSONObject("result").getJSONObject("0").getString("result");
			if ("1".equals(result)) {
				// Written on the worker thread before the result is posted.
				PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.BIND_IGG_ACCOUNT_BY_GUEST, true);
				RoleMainPlayer.getInstance().setGuestHasBind(true);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void finishWithResult(final boolean success) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				Intent data = new Intent();
				// The result names the provider this screen was started with.
				data.putExtra("PROVIDER", provider);
				data.putExtra("RESULT", success);
				setResult(9, data);
				finish();
			}
		});
	}
}
