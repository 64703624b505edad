/*
 * Hosts the settings screen: a SwitchTab picks which of four fragments fills the R.id.content
 * container. The activity is also the callback target for those fragments, for both logout dialogs
 * and for the account manager. Checkbox handlers write sound, vibration and notification choices
 * straight to SoundMgr or PreferencesMgr. A nickname change runs from onNicknameChange through
 * bindAccountName to VendorUserAccountsMgr, and its success or error callback hides the progress
 * dialog that onNicknameChange showed. Logout clears web cookies, turns off auto-login, and
 * finishes with result code 1 so the caller can react.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgSendUserDetail;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

/**
 * 设置
 */
public class ActivitySettings extends BaseActivity implements SwitchTab.Listener, DialogLogout.DialogLogoutListener, VendorUserAccountsMgr.OnBindIggAccountListener, DialogLogoutGuest.DialogLogoutGuestListener, SettingFragment.SettingListener {
    /**
     * Tab bar whose selected index drives onItemSelected; it is looked up and given its listener
     * in setupControls.
     */
    private SwitchTab switchTab;

    /**
     * Both logout dialogs are built once in setupControls and reused; onLogoutClicked(View)
     * decides which one to show.
     */
    private DialogLogout dialogLogout;
    private DialogLogoutGuest dialogLogoutGuest;

    /**
     * Captured when the activity object is built and used only by onItemSelected;
     * onBindIggAccountSuccess asks for the manager again instead.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);

        // setupControls has to run first, so that switchTab exists and this activity is its
        // listener before the first tab is selected.
        setupControls();

        switchTab.setSelection(0);
    }

    private void setupControls() {
        switchTab = (SwitchTab) findViewById(R.id.layout_settings_switchtab);
        switchTab.setLisntener(this);

        dialogLogout = new DialogLogout(this);
        dialogLogout.setListener(this);

        dialogLogoutGuest = new DialogLogoutGuest(this, R.string.button_log_out);
        dialogLogoutGuest.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemSelected(View item, int index) {
        // Indexes 0 to 3 map to SettingFragment, SettingHelpFragment, SettingAboutFragment and
        // SettingEmailFragment, and a fresh fragment is built on every selection. add is used
        // while the container is empty and replace otherwise, so R.id.content holds one fragment
        // at a time; any other index commits an empty transaction.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.content);

        switch (index) {
            case 0: {
                SettingFragment fagment = new SettingFragment();

                if (null == currentFragment) {
                    transaction.add(R.id.content, fagment);
                } else {
                    transaction.replace(R.id.content, fagment);
                }
            }
            break;

            case 1: {
                SettingHelpFragment fragment = new SettingHelpFragment();

                if (null == currentFragment) {
                    transaction.add(R.id.content, fragment);
                } else {
                    transaction.replace(R.id.content, fragment);
                }
            }
            break;

            case 2: {
                SettingAboutFragment setAboutFragment = new SettingAboutFragment();

                if (null == currentFragment) {
                    transaction.add(R.id.content, setAboutFragment);
                } else {
                    transaction.replace(R.id.content, setAboutFragment);
                }
            }
            break;

            case 3:
                SettingEmailFragment fragment = new SettingEmailFragment();

                if (null == currentFragment) {
                    transaction.add(R.id.content, fragment);
                } else {
                    transaction.replace(R.id.content, fragment);
                }
                break;
        }

        // commitAllowingStateLoss lets a tab switch go through even after the activity state has
        // been saved, at the cost that such a change may not come back when the activity is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    public void onMusicClicked(View view) {
        CheckBox checkBox = (CheckBox) view;
        boolean isCheck = checkBox.isChecked();

        try {
            // A checked box means music on, so the skip flag is the inverse; any exception from
            // SoundMgr is swallowed and the checkbox keeps its new state.
            SoundMgr.getInstance().skipBackgroundMusic(!isCheck, getApplicationContext());
        } catch (Exception e) {

        }

    }

    public void onSoundClicked(View view) {
        CheckBox checkBox = (CheckBox) view;
        boolean isCheck = checkBox.isChecked();

        // Same inversion as onMusicClicked, but the context comes first here and exceptions are
        // not caught.
        SoundMgr.getInstance().skipSoundEffect(getApplicationContext(), !isCheck);
    }

    public void onVibrateClicked(View view) {
        CheckBox checkBox = (CheckBox) view;
        boolean isCheck = checkBox.isChecked();

        // Unlike music and sound, the preference stores the checked state as is; the two
        // notification handlers below do the same with their own keys.
        PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.SHOW_VIBRATE, isCheck);
    }

    public void onDailyBonusClicked(View view) {
        CheckBox checkBox = (CheckBox) view;
        boolean isCheck = checkBox.isChecked();

        PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.NOTIFICATION_DAILY_BONUS, isCheck);
    }

    public void onFreeChipsClicked(View view) {
        CheckBox checkBox = (CheckBox) view;
        boolean isCheck = checkBox.isChecked();

        PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.NOTIFICATION_FREE_CHIPS, isCheck);
    }

    public void onEventClicked(View view) {
        CheckBox checkBox = (CheckBox) view;
        boolean isCheck = checkBox.isChecked();

        PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.NOTIFICATION_EVENT, isCheck);
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the on-screen back button close the screen through goHome
        // instead of the default back handling.
        goHome();
    }

    @Override
    public void onBackClicked(View view) {
        goHome();
    }

    private void goHome() {
        finish();
        // Replaces the default exit animation with a slide; it must come right after finish to
        // apply to this exit.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onLogoutClicked() {
        try {
            // CookieSyncManager.createInstance is needed on older Android versions before
            // CookieManager can be used; a failure here is only printed, so the logout still goes
            // on.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After the vendor logout, auto-login is turned off and the saved account type is reset to
        // 0.
        VendorUserAccountsMgr.getInstance().requestLogout();
        PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.AUTO_LOGIN, false);
        PreferencesMgr.getInstance().putInt(getApplicationContext(), PreferencesMgr.AUTO_LOGIN_ACCOUNT_TYPE, 0);
        // Result code 1 tells the launching activity that a logout happened; the screen then
        // closes with no animation.
        setResult(1);
        finish();
        overridePendingTransition(0, 0);
    }

    public void onTutorialClick(View view) {
        Intent intent = new Intent(this, ActivityHelpTutorial.class);
        startNewActivity(intent);
    }

    public void onHandRankingClick(View view) {
        Intent intent = new Intent(this, ActivityHelpRanking.class);
        startNewActivity(intent);
    }

    public void onPrivacyPolicyClick(View view) {
        Intent intent = new Intent(this, ActivityHelpPrivacyPolicy.class);
        startNewActivity(intent);
    }

    public void onTermOfServiceClick(View view) {
        Intent intent = new Intent(this, ActivityHelpService.class);
        startNewActivity(intent);
    }

    public void onContactUsClick(View view) {
        // The contact page URL carries the player's signed key and the app version name.
        String url = Configuration.getContactUsUrl(this.getApplicationContext(),
                RoleMainPlayer.getInstance().getSignedKey(), UEHandler.getAppVersionName(this.getApplicationContext()));
        onShowWebIntent(url);
    }

    public void onDeleteAccountClick(View view) {
        // Same inputs as the contact URL, plus the device model from Build.MODEL.
        String url = Configuration.GetDeleteAccountUrl(RoleMainPlayer.getInstance().getSignedKey(), Build.MODEL,
                UEHandler.getAppVersionName(this.getApplicationContext()));
        onShowWebIntent(url);
    }

    public void onFontCopyrightClick(View view) {
        Intent intent = new Intent(this, ActivityHelpFontCopyright.class);
        startNewActivity(intent);
    }

    private void onShowWebIntent(String url) {

        // Hands the URL to whatever app handles ACTION_VIEW. The start goes through the
        // application context rather than the activity, so FLAG_ACTIVITY_NEW_TASK is required; if
        // no app can handle it, the ActivityNotFoundException becomes a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "not support", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onExitGameClicked() {

    }

    @Override
    public void onError(int code) {
        // The error code is not used; hiding is posted with runOnUiThread because the progress
        // dialog must be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
            }
        });
    }

    /**
     * Names that are empty or longer than 30 characters are dropped silently, and the progress
     * dialog shown by onNicknameChange is hidden.
     */
    private void bindAccountName(String nick) {
        // The checks run before anything is sent: for example, an empty string or a 31-character
        // name returns here, while a 30-character name goes on to the request.
        if (TextUtils.isEmpty(nick) || nick.length() < 1 || nick.length() > 30) {
            hideProgressDialog();
            return;
        }

        // The name is stored on the player before the server answers; onBindIggAccountSuccess or
        // onError then ends the wait started in onNicknameChange.
        RoleMainPlayer.getInstance().setVendorName(nick);
        VendorUserAccountsMgr.getInstance().requestBindNickName(
                nick, RoleMainPlayer.getInstance().getSignedKey(),
                ActivitySettings.this);
    }

    @Override
    public void onBindIggAccountSuccess(final String nickname) {
        // Sends the confirmed name on as a MsgSendUserDetail through the message queue and updates
        // the player, even when the activity is already finishing.
        MsgSendUserDetail msg = new MsgSendUserDetail(nickname);
        RoleMainPlayer.getInstance().setVendorName(nickname);
        MessageSender.getInstance().addMessage(msg);

        // UI work is skipped once the activity is finishing.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();

                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);

                    // The cast fails when the content area holds another tab or nothing at all,
                    // and that exception is only printed.
                    try {
                        ((SettingFragment) currentFragment).onNicknameChangeSuccess(nickname);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClaimChips() {
        startNewActivity(new Intent(this, ActivityGuestBindIgg.class));
        // Slide animation for moving forward to the guest binding screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void onNicknameChange(String nickname) {
        // The progress dialog stays up until bindAccountName rejects the name or the account
        // manager calls onBindIggAccountSuccess or onError.
        showProgressDialog();
        bindAccountName(nickname);
    }

    public void onProfileClicked(View view) {
        startNewActivity(new Intent(this, ActivityProfilePhoto.class));
    }

    public void onLogoutClicked(View view) {
        boolean isGuestLogin = ((MyApplication) getApplication()).isGuestLogin();
        // The guest dialog, which also offers to claim chips, appears only when the platform id is
        // guest, the application reports a guest login and the guest has not been bound; every
        // other case gets the plain logout dialog.
        if (RoleMainPlayer.getInstance().getPlatId() == MsgRespUserDetail.PLAT_ID_GUEST && isGuestLogin && !RoleMainPlayer.getInstance().isGuestHasBind()) {
            dialogLogoutGuest.show();
        } else {
            dialogLogout.show();
        }
    }
}
