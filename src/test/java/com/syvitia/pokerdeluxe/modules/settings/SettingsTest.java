/*
 * Tests the settings activity as ActivityHome opens it. Toggles are saved and read back, and
 * nickname changes are checked by the client and then sent to the StubServer. Help buttons load
 * the URLs Config returns, the support tab turns a server question into an e-mail intent, and live
 * support is reached from the mall and the welcome screen. A photo upload and a guest's logout are
 * also covered. Each test logs in a guest, passes it to TestApp.unboundGuest and creates
 * ActivityHome. Activities are chained with follow, which drains earlier starts, runs a click and
 * builds whatever that click started. tearDown stops the server and WeekReplies' portraits and
 * frees shared instances.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.DialogProgress;
import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.modules.livesupport.ActivityLiveSupport;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.widget.SwitchTab;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.SettingsReplies;
import com.syvitia.stubserver.StubServer;
import com.syvitia.stubserver.WeekReplies;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen as Home opens it, its help pages, support e-mail, photo and logout. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {
	private StubServer server;
	private Player player;
	private ActivityHome home;

	@Before
	public void login() throws Exception {
		server = TestApp.startServer();
		player = TestApp.loginGuest(server, "Tester");
		TestApp.unboundGuest(player);
		// Only created, not started or resumed. Tests call its handlers directly through follow.
		home = Robolectric.buildActivity(ActivityHome.class).create().get();
	}

	@After
	public void stop() {
		server.stop();
		WeekReplies.stopPortraits();
		InstancesMgr.getInstance().FreeInstancesData();
	}

	/** Runs the click, then starts the activity it launched, as the system would. */
	static Activity follow(Activity from, Runnable click) {
		// Drains both queues, the activity's and the application's, so the intent read after the
		// click is the one the click produced.
		while (shadowOf(from).getNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// drops what was started before the click
		}
		click.run();
		// A click may start its activity through the activity or through the application context,
		// so both are checked, the activity first.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("nothing started", next);
		try {
			// Builds the started class by name with the very same intent, so its extras and data
			// reach the new activity.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private ActivitySettings openSettings() throws Exception {
		return (ActivitySettings) follow(home, () -> home.onSettingClicked(null));
	}

	private void tab(Activity a, int index) throws Exception {
		((SwitchTab) a.findViewById(R.id.layout_settings_switchtab)).setSelection(index);
		// Gives the tab change up to 100 ms to take effect before the caller reads the new tab's
		// views.
		TestApp.waitFor(() -> true, 100);
	}

	@Test
	public void togglesAreSavedAndReadBack() throws Exception {
		ActivitySettings settings = openSettings();
		CheckBox music = settings.findViewById(R.id.layout_settings_music);
		boolean musicWasOn = music.isChecked();
		music.performClick();
		settings.findViewById(R.id.layout_settings_sound).performClick();
		settings.findViewById(R.id.layout_settings_vibrate).performClick();
		SoundMgr.getInstance().initialize(RuntimeEnvironment.getApplication());
		// One click flips music, so skipped must equal the earlier checked state. Music that was
		// on is now off and skipped.
		assertEquals(musicWasOn, SoundMgr.getInstance().isBackgroundMusicSkiped());
		assertTrue(SoundMgr.getInstance().isSoundEffectSkiped());
		assertFalse(PreferencesMgr.getInstance().getBoolean(settings, PreferencesMgr.SHOW_VIBRATE, true));

		// A second settings screen reads the saved values, and each box must show its flipped
		// state.
		ActivitySettings again = openSettings();
		assertEquals(!musicWasOn, ((CheckBox) again.findViewById(R.id.layout_settings_music)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.layout_settings_sound)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.layout_settings_vibrate)).isChecked());
	}

	private void changeNickname(ActivitySettings settings, String name) {
		settings.findViewById(R.id.layout_setting_nick).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.layout_setting_nick)).setText(name);
		dialog.findViewById(R.id.dialog_alert_okay).performClick();
	}

	@Test
	public void nicknameIsCheckedThenSentToTheServer() throws Exception {
		ActivitySettings settings = openSettings();
		changeNickname(settings, "");			// empty: nothing sent, the progress dialog gone again
		Dialog progress = ShadowDialog.getLatestDialog();
		// An empty name leaves the progress dialog as the latest dialog, already closed, with no
		// alert shown.
		assertTrue(progress instanceof DialogProgress && !progress.isShowing());
		changeNickname(settings, "idiot");
		Dialog alert = ShadowDialog.getLatestDialog();
		// A name the client refuses raises an alert, and the server's name stays Tester.
		assertTrue(alert instanceof DialogAlert && alert.isShowing());
		assertEquals("Tester", player.name);

		changeNickname(settings, "Lucky Ace");
		// An accepted name reaches the server first, then the name label and RoleMainPlayer.
		assertTrue(TestApp.waitFor(() -> "Lucky Ace".equals(player.name), 5000));
		TextView name = (TextView) settings.findViewById(R.id.layout_settings_name);
		assertTrue(TestApp.waitFor(() -> "Lucky Ace".equals(name.getText().toString()), 5000));
		assertEquals("Lucky Ace", RoleMainPlayer.getInstance().getName());

		player.accessKey = "expired";			// the server refuses: asked once, the progress dialog gone again
		changeNickname(settings, "Big Blind");
		assertTrue(TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		// The refused request leaves the server's name at the last accepted one.
		assertEquals("Lucky Ace", player.name);
	}

	@Test
	public void helpPagesOpenTheServersPages() throws Exception {
		ActivitySettings settings = openSettings();
		// Tab 1 holds the help buttons. Each must open a page whose web view loaded the matching
		// Config URL and whose title text repeats the activity's title.
		tab(settings, 1);
		int[] buttons = {R.id.help_tutorial, R.id.help_hand_ranking, R.id.help_privacy_policy, R.id.help_terms_of_service, R.id.help_font_copyright};
		String[] urls = {Config.getHelpTutorialUrl(), Config.getHelpRankingUrl(), Config.getPrivacyPolicyUrl(), Config.getTermsOfServiceUrl(), Config.getFontCopyrightUrl()};
		for (int i = 0; i < buttons.length; i++) {
			int id = buttons[i];
			Activity page = follow(settings, () -> settings.findViewById(id).performClick());
			WebView web = page.findViewById(R.id.layout_help_webview);
			assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
			assertEquals(page.getTitle().toString(), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
		}
		// Contact and account deletion are started through the application context, as views of
		// server URLs that carry an access key.
		settings.findViewById(R.id.help_contact_us).performClick();
		Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, contact.getAction());
		assertTrue(contact.getDataString().startsWith(server.getBaseUrl() + "support/contact?access_key="));
		settings.findViewById(R.id.help_delete_account).performClick();
		Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(delete.getDataString().startsWith(server.getBaseUrl() + "account/delete?access_key="));
	}

	@Test
	public void termsOfServiceOpensFromHomesTermsDialog() throws Exception {
		ActivityHome fresh = Robolectric.buildActivity(ActivityHome.class).create().get();
		// The dialog created along with a fresh ActivityHome is taken as the terms dialog, and its
		// link must open ActivityTermsOfService.
		Dialog terms = ShadowDialog.getLatestDialog();
		Activity page = follow(fresh, () -> terms.findViewById(R.id.dialog_termsofservice_url).performClick());
		assertTrue(page instanceof ActivityTermsOfService);
		assertEquals(Config.getTermsOfServiceUrl(), shadowOf((WebView) page.findViewById(R.id.layout_help_webview)).getLastLoadedUrl());
	}

	/** The support tab lists the server's questions (asked again after a failed fetch); choosing one writes the e-mail. */
	@Test
	public void supportEmailIsWrittenFromTheServersQuestions() throws Exception {
		ActivitySettings activity = openSettings();
		// Points the base URL at a down/ path so the first fetch of questions fails. The wait then
		// checks that the latest dialog closes after the failure.
		System.setProperty("server_base_url", server.getBaseUrl() + "down/");
		tab(activity, 3);
		assertTrue(TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
		System.setProperty("server_base_url", server.getBaseUrl());
		// Switching away and back asks for the questions again, now against the working URL.
		tab(activity, 0);
		tab(activity, 3);
		// The question list is the first child of the content container.
		ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
		assertTrue(TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000));
		// Waits for rows to be laid out so there is a child view to click.
		TestApp.waitFor(() -> list.getChildCount() > 0, 1000);
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("support@pokerdeluxe.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The subject and body come from the first question's template, and the body must end up
		// with the player's id.
		assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Payment problem [IGG ID #"));
		String body = email.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.startsWith("Order number :\nDate of purchase :\n"));
		assertTrue(body, body.contains("iggid=" + RoleMainPlayer.getInstance().getIggId()));
	}

	@Test
	public void liveSupportOpensFromMallAndWelcome() throws Exception {
		Activity mall = follow(home, () -> home.showDialogMall(true));
		Activity fromMall = follow(mall, () -> mall.findViewById(R.id.layout_welcome_ls).performClick());
		// The default of true makes a missing extra fail, so the mall must explicitly pass login
		// as false.
		assertFalse(fromMall.getIntent().getBooleanExtra("login", true));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		// the welcome screen sets up its views once it has the device id
		assertTrue(TestApp.waitFor(() -> welcome.findViewById(R.id.layout_welcome_ls).hasOnClickListeners(), 5000));
		Activity fromWelcome = follow(welcome, () -> welcome.findViewById(R.id.layout_welcome_ls).performClick());
		assertTrue(fromWelcome instanceof ActivityLiveSupport);
	}

	@Test
	public void profilePhotoIsUploaded() throws Exception {
		ActivitySettings settings = openSettings();
		ActivityProfilePhoto photo = (ActivityProfilePhoto) follow(settings, () -> settings.findViewById(R.id.layout_setting_profile).performClick());
		photo.findViewById(R.id.btnChoosePhoto).performClick();
		// Choosing a photo starts a GET_CONTENT request for a result, which the test answers below
		// with a file it writes itself.
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		File file = File.createTempFile("photo", ".png");
		// A 40x30 PNG, so a width of 40 after the round trip identifies this image.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivering the file URI as the picker's result starts the upload.
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The upload counts as done once the server holds a photo and the photo screen has
		// finished.
		assertTrue(TestApp.waitFor(() -> SettingsReplies.photoOf(player) != null && photo.isFinishing(), 5000));
		// The server keeps the photo as Base64, and decoding it back gives a bitmap 40 wide.
		byte[] sent = Base64.decode(SettingsReplies.photoOf(player), Base64.DEFAULT);
		assertEquals(40, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
		// the profile hands it back, as a login reads it
		TestApp.trustPortraits();
		assertEquals(40, VendorUserAccountsMgr.getIggUserByIggid(String.valueOf(player.iggId), 7).bmp.getWidth());
	}

	@Test
	public void guestLogoutWarnsThenReturnsToWelcome() throws Exception {
		ActivitySettings settings = openSettings();
		// A guest's logout first shows a warning that includes the claim-chips option.
		settings.findViewById(R.id.layout_setting_logout).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertNotNull(warning.findViewById(R.id.dialog_logout_guest_claim_chips));
		warning.findViewById(R.id.dialog_logout_guest_okay).performClick();
		// Confirming finishes settings with result code 1.
		assertTrue(settings.isFinishing());
		assertEquals(1, shadowOf(settings).getResultCode());

		// Home receiving result 1 from settings must start ActivityWelcome and finish itself.
		Activity welcome = follow(home, () -> shadowOf(home).receiveResult(new Intent(home, ActivitySettings.class), 1, null));
		assertTrue(welcome instanceof ActivityWelcome);
		assertTrue(home.isFinishing());
	}
}
