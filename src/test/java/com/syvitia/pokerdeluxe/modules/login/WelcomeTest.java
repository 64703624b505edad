/*
 * Drives ActivityWelcome, ActivityRegister, ActivityForgetPassword and ActivityHome under
 * Robolectric against a StubServer that is started fresh for each test and stopped after it. Each
 * test clicks the real views, then polls with TestApp.waitFor until the app shows a view, starts
 * an activity or shows a dialog. The started and home helpers turn a recorded Intent into a built
 * ActivityHome, so a flow can go on past the welcome screen. Assertions compare the app's
 * RoleMainPlayer with the Player records the server keeps. The class runs in Robolectric's paused
 * looper mode, and every wait for an asynchronous result has a timeout.
 */
package com.syvitia.pokerdeluxe.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.DialogForceOut;
import com.syvitia.pokerdeluxe.DialogReconnect;
import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.account.DialogThirdParty;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgUserLoginOtherPlace;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The start and the login jobs, from ActivityWelcome through its real views against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WelcomeTest {
	/**
	 * Not final: configNotFetchedShowsTheNetworkError replaces it with a new server, so tearDown
	 * stops whichever server is running at the end.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Every test gets its own server, so player lists and flags such as isMaintain start empty
		// or unset.
		server = TestApp.startServer();
	}

	/** Ends the session as the app does on logout, so no connection outlives the test. */
	@After
	public void tearDown() {
		InstancesMgr.getInstance().FreeInstancesData();
		server.stop();
	}

	private static ActivityWelcome start() {
		// setup() takes the activity through create, start and resume and returns at once; nothing
		// here waits for the server.
		return Robolectric.buildActivity(ActivityWelcome.class).setup().get();
	}

	/** The welcome screen once it shows its login choices. */
	private static ActivityWelcome welcome() throws Exception {
		ActivityWelcome a = start();
		// The visible welcome_root is the sign that the start-up checks passed. If it does not
		// show within 10 s, the test fails here rather than on a later click.
		assertTrue("login choices shown", TestApp.waitFor(() -> a.findViewById(R.id.welcome_root).getVisibility() == View.VISIBLE, 10000));
		return a;
	}

	/** Waits for the app to start an activity of the class; null if it does not. */
	private static Intent started(Activity from, Class<? extends Activity> cls) throws Exception {
		// A one-element array, because a lambda can only capture effectively final locals but must
		// still hand back the intent.
		Intent[] found = new Intent[1];
		TestApp.waitFor(() -> {
			// getNextStartedActivity removes the intent it returns. Any intent for another class
			// seen while polling is dropped, and a later call will not see it.
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i == null) {
				i = shadowOf(from).getNextStartedActivity();
			}
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				found[0] = i;
			}
			return found[0] != null;
		}, 15000);
		// Null when no matching start happened within 15 s; home() turns that into an assertion
		// failure.
		return found[0];
	}

	private static ActivityHome home(Activity from) throws Exception {
		Intent i = started(from, ActivityHome.class);
		assertNotNull("ActivityHome started", i);
		// Built from the intent the app sent, so any extras it put there reach ActivityHome.
		return Robolectric.buildActivity(ActivityHome.class, i).setup().get();
	}

	private static ActivityHome guestAtHome() throws Exception {
		ActivityWelcome a = welcome();
		a.findViewById(R.id.welcome_guest_login).performClick();
		return home(a);
	}

	/** The text of the app's alert once one shows, else null. */
	private static String alertText() throws Exception {
		// The wait's result is ignored on purpose. On a timeout, the next line sees a dialog of
		// another type or none, returns null, and the caller's assertEquals fails while showing
		// the expected text.
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogAlert && ShadowDialog.getLatestDialog().isShowing(), 10000);
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof DialogAlert ? ((TextView) d.findViewById(R.id.tvContent)).getText().toString() : null;
	}

	/** The message of the system-style alert once one shows (progress dialogs are AlertDialogs too). */
	private static String alarmText() throws Exception {
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 10000);
		// Unlike alertText there is no null branch. If no such dialog appears within 10 s, this
		// line throws instead of returning.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(int res) {
		// Expected messages come from the app's own string resources, so the tests follow their
		// wording.
		return RuntimeEnvironment.getApplication().getString(res);
	}

	@Test
	public void guestLoginReachesHome() throws Exception {
		guestAtHome();
		// The guest the click created is the server's only player, so index 0 is it.
		Player p = server.getPlayers().get(0);
		assertEquals(p.chips, RoleMainPlayer.getInstance().getChips());
		assertFalse(p.name.isEmpty());
		assertEquals(p.name, RoleMainPlayer.getInstance().getVendorName());

		// the next start logs the same guest in by itself
		InstancesMgr.getInstance().FreeInstancesData();
		// No click this time: reaching home with no input is the proof that the start logs the
		// stored guest in.
		home(start());
		// Still one player, so the second start reused the guest instead of creating one.
		assertEquals(1, server.getPlayers().size());
		assertEquals(p.name, RoleMainPlayer.getInstance().getVendorName());
	}

	@Test
	public void accountLoginWithWrongThenRightPassword() throws Exception {
		server.createAccount("ann@example.com", "secret1");
		ActivityWelcome a = welcome();
		a.findViewById(R.id.welcome_igg_bottom).performClick();
		// The account button only reveals the e-mail and password panel; no request goes out yet.
		assertEquals(View.VISIBLE, a.findViewById(R.id.welcome_igginput_panel).getVisibility());
		type(a, R.id.welcome_user_name, "ann@example.com");
		type(a, R.id.welcome_password, "wrong1");
		a.findViewById(R.id.welcome_login_button).performClick();
		assertEquals(text(R.string.login_err100005), alertText());
		// Dismissing the alert before retrying keeps a stale alert from being taken for the result
		// of the second attempt.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_okay).performClick();

		type(a, R.id.welcome_password, "secret1");
		a.findViewById(R.id.welcome_login_button).performClick();
		home(a);
		// The test expects the shown name to be the part of the e-mail before the @.
		assertEquals("ann", RoleMainPlayer.getInstance().getVendorName());
	}

	@Test
	public void registerThenLogIn() throws Exception {
		server.createAccount("taken@example.com", "secret1");
		ActivityWelcome a = welcome();
		a.findViewById(R.id.welcome_signup_bottom).performClick();
		Intent toRegister = started(a, ActivityRegister.class);
		ActivityRegister r = Robolectric.buildActivity(ActivityRegister.class, toRegister).setup().get();
		type(r, R.id.register_email, "taken@example.com");
		type(r, R.id.register_password, "secret2");
		type(r, R.id.register_password_confirm, "secret2");
		r.findViewById(R.id.register_submit).performClick();
		// An address the server already holds is refused with register_err100014.
		assertEquals(text(R.string.register_err100014), alarmText());

		// Only the e-mail changes; both password fields still hold secret2 from the first try.
		type(r, R.id.register_email, "bob@example.com");
		r.findViewById(R.id.register_submit).performClick();
		// A successful registration finishes ActivityRegister rather than showing an alarm.
		assertTrue(TestApp.waitFor(r::isFinishing, 10000));
		// Activities built with Robolectric do not pass results to each other, so the register
		// screen's result code goes to the welcome screen by hand. With that result, the welcome
		// screen logs the new account in.
		shadowOf(a).receiveResult(toRegister, shadowOf(r).getResultCode(), null);
		home(a);
		assertEquals("bob", RoleMainPlayer.getInstance().getVendorName());
	}

	@Test
	public void registerFormIsCheckedBeforeTheServer() throws Exception {
		ActivityRegister r = Robolectric.buildActivity(ActivityRegister.class).setup().get();
		// Each row is email, password, confirmation and the expected alarm, and fails exactly one
		// of the form's checks.
		String[][] cases = {
				{"not-an-email", "secret1", "secret1", text(R.string.register_limit_email)},
				{"cy@example.com", "abc", "abc", text(R.string.register_limit_length_password)},
				{"cy@example.com", "secret1", "secret2", text(R.string.register_password_mismatch)}};
		for (String[] c : cases) {
			type(r, R.id.register_email, c[0]);
			type(r, R.id.register_password, c[1]);
			type(r, R.id.register_password_confirm, c[2]);
			r.findViewById(R.id.register_submit).performClick();
			assertEquals(c[3], alarmText());
		}
		// No row reached the server, since the server holds no players afterwards.
		assertTrue(server.getPlayers().isEmpty());
	}

	@Test
	public void forgottenPasswordPageOpens() throws Exception {
		ActivityWelcome a = welcome();
		a.findViewById(R.id.welcome_igg_bottom).performClick();
		// The forgotten-password link sits in the account panel that the previous click opened.
		a.findViewById(R.id.layout_welcome_forget_pass).performClick();
		ActivityForgetPassword f = Robolectric.buildActivity(ActivityForgetPassword.class, started(a, ActivityForgetPassword.class)).setup().get();
		WebView page = f.findViewById(R.id.layout_forget_psd_webview);
		assertEquals(server.getBaseUrl() + "account/forget_password", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void facebookLoginReachesHome() throws Exception {
		ActivityWelcome a = welcome();
		a.findViewById(R.id.welcome_fb_login).performClick();
		home(a);
		Player p = server.getPlayers().get(0);
		// The server recorded the new player under its Facebook platform constant.
		assertEquals(Player.PLATFORM_FACEBOOK, p.platform);
		assertEquals(server.facebookName, RoleMainPlayer.getInstance().getVendorName());
	}

	@Test
	public void thirdPartyLoginByTheSignedKeyRedirect() throws Exception {
		ActivityWelcome a = welcome();
		a.findViewById(R.id.welcome_yahoo_login).performClick();
		TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogThirdParty, 5000);
		// DialogThirdParty keeps its WebView in a private field, read here by reflection.
		WebView web = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "mWebView");
		assertEquals(server.getBaseUrl() + "account/third_party?type=101", shadowOf(web).getLastLoadedUrl());
		TestApp.followSignInLink(web);
		home(a);
		assertEquals("Player 101", RoleMainPlayer.getInstance().getVendorName());
	}

	@Test
	public void maintenanceShowsTheMaintenancePage() throws Exception {
		// The flag is a string; "1" switches maintenance on for the start-up check.
		server.isMaintain = "1";
		ActivityWelcome a = start();
		WebView page = a.findViewById(R.id.welcome_maintanance_webview);
		assertTrue(TestApp.waitFor(() -> page.getVisibility() == View.VISIBLE, 10000));
		assertEquals(server.getBaseUrl() + "maintain.html", shadowOf(page).getLastLoadedUrl());
		// During maintenance the login choices stay hidden behind the page.
		assertEquals(View.GONE, a.findViewById(R.id.welcome_root).getVisibility());
	}

	@Test
	public void newerVersionShowsTheUpdateNotice() throws Exception {
		server.isUpdate = "1";
		// Version 2 together with isUpdate makes the start-up check raise the notice carrying
		// updateContent.
		server.version = 2;
		server.updateContent = "Version 2 is out.";
		ActivityWelcome a = start();
		assertEquals("Version 2 is out.", alarmText());
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		// The neutral button dismisses the notice, and start-up goes on to the login choices.
		notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertTrue(TestApp.waitFor(() -> a.findViewById(R.id.welcome_root).getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void configNotFetchedShowsTheNetworkError() throws Exception {
		// Stopping the server before the activity starts makes the config request fail.
		server.stop();
		start();
		assertEquals(text(R.string.dialog_connection_failed_tip), alarmText());
		// Replaces the stopped server so that tearDown has a running one to stop.
		server = TestApp.startServer();
	}

	@Test
	public void forceOutEndsTheSession() throws Exception {
		ActivityHome h = guestAtHome();
		// Sends the guest's connection an empty frame of the MsgUserLoginOtherPlace type, the
		// message for a login from elsewhere.
		server.sendTo(server.getPlayers().get(0), StubServer.emptyFrame(MsgUserLoginOtherPlace.type, 0));
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogForceOut, 10000));
		// The app drops the login state when the dialog shows, before the player confirms it.
		assertFalse(MyApplication.getInstance().isLogin());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_okay).performClick();
		// Confirming returns to the welcome screen and finishes home.
		assertNotNull(started(h, ActivityWelcome.class));
		assertTrue(h.isFinishing());
	}

	@Test
	public void droppedConnectionShowsTheReconnectDialog() throws Exception {
		guestAtHome();
		// Closing the server's connections while home is open must bring up DialogReconnect.
		server.dropConnections();
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogReconnect, 10000));
	}
}
