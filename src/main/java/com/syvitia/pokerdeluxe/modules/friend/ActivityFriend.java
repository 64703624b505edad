/*
 * Hosts the friend screen, whose container friend_content shows a friend list for SwitchTab
 * positions 0 and 1 and an invite pane for position 2. onCreate registers the activity with the
 * HandlerSendChips and HandlerUserAccount singletons, and onDestroy removes it again. While the
 * activity lives, a background thread asks for friend status every 20 seconds, and the answers
 * come back through the listener callbacks that refresh the list fragment. Invitations go out
 * through the Facebook share dialog, email, SMS or app-specific share intents. onActivityResult
 * passes results on to the vendor account manager and the Facebook callback manager. Picking a
 * room ends the activity with result code 2 and the room id.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.account.FacebookAccount;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerUserAccount;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import org.json.JSONArray;

public class ActivityFriend extends BaseActivity implements HandlerUserAccount.OnFriendChangedListener, FriendListFragment.FriendListListener, SwitchTab.Listener, HandlerSendChips.OnSendFreeChipsListener, HandlerUserAccount.OnFriendPortraitChangedListener, FriendInviteFacebookFragment.InviteFriendListener
{
	/**
	 * Loop flag for the polling thread. It is set true in onCreate and false in onDestroy, and the
	 * thread sees the change only after its current sleep.
	 */
	private boolean alive = false;
	private SwitchTab switchTab;
	private int tab = 0;
	FragmentManager fragmentManager = getSupportFragmentManager();
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	/**
	 * Polls every 20000 ms. A Thread object can be started only once, so this works for a single
	 * onCreate per instance. An interrupt ends the loop.
	 */
	private Thread friendStatuThread = new Thread()
	{
		@Override
		public void run()
		{
			try
			{
				while(alive)
				{
					HandlerUserAccount.getInstance().requestFriendStatus();
					sleep(20000);
				}
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_friend);
		// On a fresh start the list fragment is added. On recreation the fragment manager restores
		// the fragments, so only the tab index is read back.
		if(savedInstanceState == null)
		{
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.friend_content, new FriendListFragment());
			transaction.commitAllowingStateLoss();
		}
		else
		{
			tab = savedInstanceState.getInt("tab");
		}
		alive = true;
		HandlerSendChips.getInstance().addOnSendFreeChipsListener(this);
		HandlerUserAccount.getInstance().addOnFriendStatusChangedListener(this);
		HandlerUserAccount.getInstance().addOnFriendPortraitChangedListener(this);
		setupControls();
		friendStatuThread.start();
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
		{
			@Override
			public void onSuccess(Sharer.Result result)
			{
			}

			@Override
			public void onCancel()
			{
			}

			@Override
			public void onError(FacebookException error)
			{
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved so that onResume can restore the same tab selection after recreation.
		outState.putInt("tab", switchTab.getSelection());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so the tab restored in onCreate is shown again.
		switchTab.setSelection(tab);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		alive=false;
		FriendBitmapCache.getInstance().clearCache();
		HandlerSendChips.getInstance().removeOnSendFreeChipsListener(this);
		HandlerUserAccount.getInstance().removeOnFriendStatusChangedListener(this);
		HandlerUserAccount.getInstance().removeOnFriendPortraitChangedListener(this);
	}

	private void setupControls()
	{
		switchTab = (SwitchTab) findViewById(R.id.layout_friend_switchtab);
		switchTab.setLisntener(this);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void onSendChipsClicked(View v)
	{
		final DialogSendChips dialog = new DialogSendChips(this);
		dialog.show();
	}

	@Override
	public void onBackClicked(View v)
	{
		goBack();
	}

	@Override
	public void onFriendStatusChanged()
	{
		try {
			// When the container holds the invite pane or nothing, the cast or the call throws,
			// and the exception is only printed.
			FriendListFragment f = (FriendListFragment) getSupportFragmentManager().findFragmentById(R.id.friend_content);
			f.onBuddiesListUpdate();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onFriendInfoChanged()
	{
		updateList();
	}

	@Override
	public void onFriendPortraitChanged(FriendInfo friend)
	{
		updateList();
	}

	private void updateList()
	{
		// Skips the refresh unless the list fragment is the one shown.
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.friend_content);
		if(!(f instanceof FriendListFragment))
		{
			return;
		}
		((FriendListFragment) f).onFriendInfoChanged();
	}

	@Override
	public void onItemSelected(View v, int p)
	{
		// Selecting the tab that is already current does nothing.
		if(p != tab)
		{
			tab = p;
		}
		else
		{
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment currFragment = fragmentManager.findFragmentById(R.id.friend_content);
		switch (p)
		{
			case 0:
			case 1:
				FriendListFragment friendListFragment;
				try
				{
					// If the current fragment is another type, the cast throws and a new list
					// fragment replaces it. executePendingTransactions attaches it before
					// onItemSelected is called on it.
					friendListFragment = (FriendListFragment) currFragment;
				}
				catch (Exception e)
				{
					friendListFragment = new FriendListFragment();
					transaction.replace(R.id.friend_content, friendListFragment);
					transaction.commitAllowingStateLoss();
					fragmentManager.executePendingTransactions();
				}
				friendListFragment.onItemSelected(p);
				break;
			case 2:
				// Tab 2 always builds a new invite fragment. It is added when the container is
				// empty and replaces the current fragment otherwise.
				FriendInviteFragment friendInviteFragment = new FriendInviteFragment();
				if(currFragment == null)
				{
					transaction.add(R.id.friend_content, friendInviteFragment);
				}
				else
				{
					transaction.replace(R.id.friend_content, friendInviteFragment);
				}
				transaction.commitAllowingStateLoss();
				break;

		}
	}

	private void goBack()
	{
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onSendFreeChipsConfirm(long times)
	{

		// Closes the progress dialog from sending chips, then refreshes the rankings only if the
		// list is shown.
		hideProgressDialog();
		Fragment f = getSupportFragmentManager().findFragmentById(R.id.friend_content);
		if(!(f instanceof FriendListFragment))
		{
			return;
		}
		FriendListFragment listFragment = (FriendListFragment) f;
		listFragment.onRankListUpdate();
	}

	@Override
	public void onJoinRoomClicked(int roomId)
	{
		Intent intent = new Intent();
		intent.putExtra(ActivityGameRoom.KEY_ROOM_ID, roomId);
		// The caller gets result code 2 with the room id under ActivityGameRoom.KEY_ROOM_ID.
		setResult(2, intent
		);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void onFacebookClicked(View v)
	{
		// The share dialog is used only when it can show link content; otherwise the click does
		// nothing.
		if(ShareDialog.canShow(ShareLinkContent.class))
		{
			ShareLinkContent contnet = new ShareLinkContent.Builder()
					.setQuote("Play Texas HoldEm Poker Deluxe with me!")
					.setContentUrl(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", getPackageName())))
					.build();

			shareDialog.show(contnet);
		}
	}

	/**
	 * The invite fragment goes on the back stack, so back returns to the previous pane. Nothing
	 * happens while the activity is finishing, and commit exceptions are swallowed.
	 */
	private void inviteFacebookFriends(JSONArray data)
	{
		hideProgressDialog();
		if (!isFinishing())
		{
			FriendInviteFacebookFragment fragment = FriendInviteFacebookFragment.newInstance(data);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.friend_content, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			try {
				ft.commitAllowingStateLoss();
			}
			catch (Exception e) {
			}
		}

	}

	public void onEmailClicked(View v)
	{
		// The "message/rfc822" type limits the chooser to mail apps. If no activity can start, a
		// toast names the missing app.
		Intent imailIntent = new Intent(android.content.Intent.ACTION_SEND);
		imailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.friend_invite_subject));
		imailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.friend_invite_text));
		imailIntent.setType("message/rfc822");
		try
		{
			startActivity(Intent.createChooser(imailIntent,getString(R.string.friend_invite_send_via)));
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall,"Email"), Toast.LENGTH_LONG).show();
		}
	}

	public void onSmsClicked(View v)
	{
		// "smsto:" with no recipient lets the user pick one in the SMS app.
		Uri smsToUri = Uri.parse("smsto:");
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		smsIntent.putExtra("sms_body", getString(R.string.friend_invite_text));
		try
		{
			startActivity(Intent.createChooser(smsIntent,getString(R.string.friend_invite_send_via)));
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall,"SMS"), Toast.LENGTH_LONG).show();
		}
	}

	public void onTwitterClicked(View v)
	{
		// setPackage limits the intent to one fixed app. If that app isn't installed,
		// startActivity throws and a toast is shown instead.
		Uri smsToUri = Uri.parse(Intent.ACTION_SEND);
		Intent twitterShareIntent = new Intent(Intent.ACTION_SEND, smsToUri);
		twitterShareIntent.setType("text/plain");
		twitterShareIntent.setPackage("com.twitter.android");
		twitterShareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.friend_invite_twitter_text));
		try {
			startActivity(twitterShareIntent);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall,"Twitter"), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	public void onGoogleClicked(View v)
	{
		// Same flow as onTwitterClicked, but aimed at a different fixed package with the same
		// invite text.
		Uri smsToUri = Uri.parse(Intent.ACTION_SEND);
		Intent twitterShareIntent = new Intent(Intent.ACTION_SEND, smsToUri);
		twitterShareIntent.setType("text/plain");
		twitterShareIntent.setPackage("com.google.android.apps.plus");
		twitterShareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.friend_invite_twitter_text));
		try {
			startActivity(twitterShareIntent);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.friend_invite_app_uninstall,"Google+"), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	public void onInviteMoreClicked(View v)
	{
		try
		{
			// Passes the app name and invite text resource ids with this activity. Any exception
			// is only printed.
			ShareTemplete st = new ShareTemplete();
			st.getShareList(R.string.app_name,R.string.friend_invite_twitter_text, this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		//分享成功后提示并返回
		if(requestCode ==128&&resultCode==-1){
			Toast.makeText(this,R.string.friend_invite_success,Toast.LENGTH_LONG).show();
			return;
		}

		// 没有返回数据时关闭进度框
		if(data==null){
			hideProgressDialog();
		}
		try {
			VendorUserAccountsMgr.getInstance().authorizeCallback(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
			hideProgressDialog();
		}
		// Sent last, so the share dialog callbacks fire after the vendor manager has handled the
		// result.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onInviteFacebookFriends(final String msg)
	{
		// The completion runs its toast and back navigation through runOnUiThread, because both
		// need the main thread.
		VendorUserAccountsMgr.getInstance().sendFeedToFriends(ActivityFriend.this,msg,new FacebookAccount.SendFeedListener()
		{
			@Override
			public void onComplete()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(ActivityFriend.this, R.string.friend_invite_facebook_success,Toast.LENGTH_LONG).show();
						onBackPressed();
					}
				});
			}
		});
	}

	@Override
	public void onCancleInvite()
	{
		// Cancelling returns to the previous pane the same way the back button does.
		onBackPressed();
	}

	public interface OnFacebookFriendComplete {
		void onComplete(JSONArray data);
		void onError(String errorMsg);
	}
	public interface OnlyLoginFacebookListener {
		void onCancel();
		void onLogin();
		void onError(String error);
	}

	/**
	 * Empty handlers: the chip-sending progress and send events need no action on this screen.
	 */
	@Override
	public void onProgress(int count, int total, float per)
	{

	}
	@Override
	public void onSendChips()
	{

	}
}
