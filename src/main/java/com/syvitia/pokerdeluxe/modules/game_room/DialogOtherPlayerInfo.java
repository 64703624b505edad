/*
 * Shows another player's profile from a PlayerInfo passed to setPlayerInfo, which must happen
 * before the dialog is shown, because setupControls and updateUI read it. onStart fills the views,
 * and updatePlayerInfo refreshes them when the matching user's data changes. The mute button
 * toggles the player's ID in a comma-separated list stored in preferences under "MUTE_MEMBER",
 * which the static isMute reads. Reporting swaps in a default portrait before notifying the
 * listener, while add-buddy and gift notify the listener and then close. The enable and
 * displayAddBuddy flags are read only in updateUI, so they take effect at the next start or
 * refresh.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.PlayerExpTemplate;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogOtherPlayerInfo extends DialogBase implements View.OnClickListener{
	
	private PlayerInfo 						info;
	private Button							addBuddy, buyGift;
	private Button btnReport, btnMute;
	private DialogOtherPlayerInfoListener	listener;
	private ImageView 						ivIcon;
	private TextView 						tvName, tvLevel;
	private TextView						tvChips, tvHighestChips;
	private TextView						tvLocalTitle, tvLocal;
	private TextView						tvIggid;
	/**
	 * Cleared by close, so after closing, reportPortrait and close itself do nothing.
	 */
	private Activity						activity;
	private boolean							enable = true;
	private boolean							displayAddBuddy = true;
	
	public DialogOtherPlayerInfo(Activity activity) {
		super(activity, R.style.dialog_no_frame);
		this.activity = activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_otherplayer_info);
		
		setupControls();
	}
	
	private void setupControls(){
		addBuddy = (Button)findViewById(R.id.dialog_otherplayer_info_add_buddy);
		addBuddy.setOnClickListener(this);
		buyGift = (Button)findViewById(R.id.dialog_otherplayer_info_buy_gift);
		buyGift.setOnClickListener(this);
		
		btnReport = (Button)findViewById(R.id.dialog_otherplayer_info_report);
		btnReport.setOnClickListener(this);
		btnMute = (Button)findViewById(R.id.dialog_otherplayer_info_mute);
		btnMute.setOnClickListener(this);
		
		Button close = (Button)findViewById(R.id.dialog_otherplayer_info_close);
		close.setOnClickListener(this);

		ivIcon = (ImageView)findViewById(R.id.dialog_otherplayer_icon);
		tvName = (TextView)findViewById(R.id.dialog_otherplayer_info_name);
		tvLevel = (TextView)findViewById(R.id.dialog_otherplayer_info_level);
		tvChips = (TextView)findViewById(R.id.dialog_otherplayer_info_chips);
		tvHighestChips = (TextView)findViewById(R.id.dialog_otherplayer_info_highest_chips);
		tvLocalTitle = (TextView)findViewById(R.id.dialog_otherplayer_info_local0);
		tvLocal = (TextView)findViewById(R.id.dialog_otherplayer_info_local);
		tvIggid = (TextView)findViewById(R.id.dialog_otherplayer_info_iggid);
		
		// Gives the mute button its starting label; with no info set, isMute returns false and it
		// shows the plain mute label.
		btnMute.setText(isMute(getContext(),info)?R.string.button_in_mute:R.string.button_mute);
		
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Refreshes every time the dialog becomes visible, so a dialog that is reused picks up new
		// info and flags.
		updateUI();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_otherplayer_info_mute:
			handleMute();
			break;
		case R.id.dialog_otherplayer_info_report:
			reportPortrait();
			break;
		case R.id.dialog_otherplayer_info_add_buddy:
			// Closes whether or not a listener is set.
			if(listener != null) {
				listener.onAddAsBuddyClicked(info);
			}
			close();
			break;
		case R.id.dialog_otherplayer_info_buy_gift:
			if(listener != null) {
				listener.onBuyGiftClicked(info);
			}
			close();
			break;
		case R.id.dialog_otherplayer_info_close:
			close();
			break;
		
		
		}
	
	}
	
	private void handleMute() {		
		if(info != null) {
			if(isMute(getContext(),info)) {
				String iggId = info.getIggId() + ",";
				String str = PreferencesMgr.getInstance().getString(getContext(), "MUTE_MEMBER");
				// remove only the whole "id," entry, not a tail of a longer id
				str = ("," + str).replace("," + iggId, ",").substring(1);
				PreferencesMgr.getInstance().putString(getContext(), "MUTE_MEMBER", str);
				btnMute.setText(R.string.button_mute);
			}else{
				String iggId = info.getIggId() + ",";
				// Appends "id," so every entry, including the last, ends with a comma, which
				// isMute and the removal above rely on.
				String str = String.format("%s%s",
						PreferencesMgr.getInstance().getString(getContext(), "MUTE_MEMBER"),iggId);
				PreferencesMgr.getInstance().putString(getContext(), "MUTE_MEMBER", str);
				btnMute.setText(R.string.button_in_mute);
			}
		}
		
	}

	public static boolean isMute(Context context,PlayerInfo info) {
		if(info != null && context != null) {
			String str = PreferencesMgr.getInstance().getString(context, "MUTE_MEMBER");
			// stored as "id1,id2,...", match a whole entry
			return ("," + str).contains("," + info.getIggId() + ",");
		}
		return false;
	}
	
	private void reportPortrait() {
		// Acts only when MyApplication's check for this user ID returns false, so repeated taps do
		// not report again.
		if(!MyApplication.getInstance().isReportRoomPlayerPortrait(info.getUserID())) {
			if(activity != null) {
				// The portrait is replaced with the bundled default face before the listener is
				// told, so the dialog shows the default image from then on.
				Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_face_igg);
				info.setVendorPortrait(bmp);
				radiusPortrait();
				
				if(listener != null)
					listener.onReportClicked(info);
			}
		}
	}

	private void radiusPortrait() {
		if(info.getVendorPortrait() != null) {
    		// All three values scale with portrait width; for width 100 they are margin 4,
    		// cornerStrong 7 and comStrong 4, giving a 104 by (height + 4) output.
    		int comStrong = (int)(info.getVendorPortrait().getWidth()*0.04f);
    		int cornerStrong = (int)(info.getVendorPortrait().getWidth()*0.07f);
    		int margin = (int)(info.getVendorPortrait().getWidth()*0.04f);
    		Bitmap inputBitmap = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(info.getVendorPortrait(),
    				info.getVendorPortrait().getWidth()+margin, info.getVendorPortrait().getHeight()+margin, margin, Color.WHITE, cornerStrong, comStrong);
			
			ivIcon.setImageBitmap(inputBitmap);
		}
	}
	
	public void updateUI() {
		radiusPortrait();
		
		tvName.setText(info.getVendorName());
		tvLevel.setText(info.getLevel()+" - "+PlayerExpTemplate.getLevelTitle(info.getLevel()));
		tvChips.setText(StringUtil.getValueWithComma(info.getChips()));
		// For a player where isPd2 is true, the highest-chips field shows the current chips
		// instead of the stored maximum.
		tvHighestChips.setText(StringUtil.getValueWithComma(info.isPd2()? info.getChips() : info.getMaxChips()));
		tvLocal.setText(info.getLocaleInfo());
		
		// The location row and its title are hidden together when the locale text is empty.
		if(info.getLocaleInfo().length() >0){
			tvLocal.setVisibility(View.VISIBLE);
			tvLocalTitle.setVisibility(View.VISIBLE);
		}else{
			tvLocal.setVisibility(View.GONE);
			tvLocalTitle.setVisibility(View.GONE);
		}
		
		tvIggid.setText(String.valueOf(info.getIggId()));
		
		addBuddy.setEnabled(enable);
		buyGift.setEnabled(enable);
		
		// The background is swapped as well as setEnabled, so the disabled look comes from the
		// drawable.
		if(enable) {
			addBuddy.setBackgroundResource(R.drawable.btn_blue1);
			buyGift.setBackgroundResource(R.drawable.btn_blue1);
		} else {
			addBuddy.setBackgroundResource(R.drawable.disable_btn1);
			buyGift.setBackgroundResource(R.drawable.disable_btn1);
		}
		
		if(displayAddBuddy) {
			addBuddy.setVisibility(View.VISIBLE);
		} else {
			addBuddy.setVisibility(View.GONE);
		}
	}
	
	public void setPlayerInfo(PlayerInfo info) {
		this.info = info;
	}
	
	public void updatePlayerInfo(long userID) {
		if(info == null) return;
		
		// Ignores updates for other users, so callers can broadcast every change.
		if(info.getUserID() == userID) {
			updateUI();
		}
	}
	
	/**
	 * Like the other setters here, this only records the value; the buttons change at the next
	 * updateUI.
	 */
	public void enableControllers() {
		enable = true;
	}
	
	public void disableControllers() {
		enable = false;
	}
	
	public void displayAddBuddy(boolean display) {
		displayAddBuddy = display;
	}
	
	public void setListener(DialogOtherPlayerInfoListener listener) {
		this.listener = listener;
	}
	
	public interface DialogOtherPlayerInfoListener {
		public void onAddAsBuddyClicked(PlayerInfo info);
		public void onBuyGiftClicked(PlayerInfo info);
		public void onReportClicked(PlayerInfo info);
	}
	
	@Override
	public void close() {
		// Dismisses only while the activity is still alive and not finishing, then drops the
		// reference so a second close does nothing.
		if(activity != null && !activity.isFinishing()){
			dismiss();
			activity = null;
		}		
	};
}
