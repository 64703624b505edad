/*
 * Checks ActivityHome's panels and pop-up dialogs for a guest. Each test seeds a StubServer player
 * and logs it in through TestApp instead of the welcome screen. Helpers from WeekTest start the
 * home screen, read its text views and, after each test, close the screens and log out. The dialog
 * helper scans every shown dialog and returns the last showing one of a class, or null after 4 s,
 * so tests can also assert that a dialog stays away. Some tests change server.home fields or
 * preferences between two starts of ActivityHome to check what the second start shows.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.invitegame.ActivityWeb;
import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.DialogTermsOfService;
import com.syvitia.pokerdeluxe.GCMIntentService;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.account.DialogThirdParty;
import com.syvitia.pokerdeluxe.modules.event.ActivityEvent;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.main_menu.login_event.DialogLoginEvent;
import com.syvitia.pokerdeluxe.modules.settings.ActivityGuestBindIgg;
import com.syvitia.pokerdeluxe.modules.settings.ActivityGuestBindThird;
import com.syvitia.pokerdeluxe.modules.settings.DialogLogoutGuest;
import com.syvitia.pokerdeluxe.modules.settings.DialogUpgradeFail;
import com.syvitia.pokerdeluxe.modules.settings.DialogUpgradeSuccess;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTest;
import com.google.android.gcm.GCMRegistrar;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The home screen after a guest login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
	}

	@After
	public void tearDown() {
		// The app's screens are closed and its session ended before the server goes down.
		WeekTest.closeScreensAndLogOut();
		server.stop();
	}

	/** A guest with these values, logged in as after ActivityWelcome's guest login. */
	private Player login(int loginDay) throws Exception {
		Player p = server.addPlayer(Player.PLATFORM_GUEST, "Alice");
		// loginDay picks the login pop-up: 1 brings the first-login bonus, 3 the lobby notice, and
		// 2 the daily gift. For 2, chips come to 20,000 + 2 × 1,000 = 22,000.
		p.loginDay = (byte) loginDay;
		// Gold and experience get values the home panel must show: "25" and "40/" plus the next
		// level's threshold.
		p.gold = 25;
		p.exp = 40;
		TestApp.loginGuest(server, p);
		// Leaves the guest with no bound account, which the upgrade and back-key tests need for
		// their guest-only dialogs.
		TestApp.unboundGuest(p);
		return p;
	}

	private static ActivityHome home() {
		// Builds a new ActivityHome on each call, for tests that need a second start in the same
		// session.
		return WeekTest.started(Robolectric.buildActivity(ActivityHome.class).setup());
	}

	/** The last shown dialog of this class once it shows, else null after a few seconds. */
	private static <T extends Dialog> T dialog(Class<T> cls) throws InterruptedException {
		List<T> found = new ArrayList<T>();
		TestApp.waitFor(() -> {
			// Cleared on each poll, so only dialogs showing at the last poll count.
			found.clear();
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// getShownDialogs still lists dismissed dialogs, so isShowing filters them out.
				if (cls.isInstance(d) && d.isShowing()) {
					found.add(cls.cast(d));
				}
			}
			return !found.isEmpty();
		}, 4000);
		// The last entry is the most recent one shown. A test asserting null always waits the full
		// 4 s.
		return found.isEmpty() ? null : found.get(found.size() - 1);
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void homeShowsThePlayerFromTheServer() throws Exception {
		Player p = login(2);
		ActivityHome home = WeekTest.home();
		assertEquals("Alice", WeekTest.text(home, R.id.home_name));
		// A new guest is level 1, so the panel shows level 1's title and "40/" plus level 1's
		// next-level experience.
		assertEquals(PlayerExpTemplate.getLevelTitle(1), WeekTest.text(home, R.id.home_level));
		assertEquals("40/" + PlayerExpTemplate.getNextExp(1), WeekTest.text(home, R.id.home_exp));
		assertEquals("25", WeekTest.text(home, R.id.home_gold));
		// the login gift (2108) and its 2068 update reach the panel: 20,000 + 2 days x 1,000
		assertTrue(TestApp.waitFor(() -> WeekTest.text(home, R.id.home_chips).equals("$22,000"), 5000));
		assertEquals(22000, p.chips);
		// the mall banner, downloaded from the server and decoded from its file
		ImageView banner = home.findViewById(R.id.home_activity);
		// The top-left pixel must match the colour of the served banner file, which shows the
		// image was downloaded and decoded, not merely given a drawable.
		assertTrue(TestApp.waitFor(() -> banner.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFD4A017, 5000));
	}

	@Test
	public void termsShowOnFirstRunAndAgreeIsRemembered() throws Exception {
		login(2);
		ActivityHome home = home();
		DialogTermsOfService terms = dialog(DialogTermsOfService.class);
		// Until the terms are agreed, home_name does not exist, so the home layout is not in place
		// yet.
		assertNull(home.findViewById(R.id.home_name));
		terms.findViewById(R.id.dialog_termsofservice_angree).performClick();
		assertTrue(TestApp.waitFor(() -> home.findViewById(R.id.home_name) != null, 3000));
		// Agreeing stores the _SECOND key, which keeps the terms away on the next start.
		assertTrue(PreferencesMgr.getInstance().getBoolean(home, PreferencesMgr.SHOWED_TERMS_OF_SERVICE_SECOND));

		// Clears Robolectric's dialog record so the earlier terms dialog cannot answer the next
		// check.
		ShadowDialog.reset();
		home();
		assertNull(dialog(DialogTermsOfService.class));

		// closing the terms instead leaves the game
		PreferencesMgr.getInstance().putBoolean(home, PreferencesMgr.SHOWED_TERMS_OF_SERVICE, false);
		// With SHOWED_TERMS_OF_SERVICE false, the terms show again even though the _SECOND key is
		// still true.
		ActivityHome refused = home();
		dialog(DialogTermsOfService.class).findViewById(R.id.dialog_termsofservice_close).performClick();
		// Closing the terms instead of agreeing finishes the activity.
		assertTrue(refused.isFinishing());
	}

	@Test
	public void firstLoginShowsTheWelcomeBonus() throws Exception {
		Player p = login(1);
		WeekTest.home();
		DialogFirstLoginBonus bonus = dialog(DialogFirstLoginBonus.class);
		assertEquals("Welcome, Alice!", text(bonus, R.id.dialog_firstloginbonus_title));
		assertTrue(text(bonus, R.id.dialog_firstloginbonus_chips).contains("30,000"));
		// The server adds the 30,000 bonus to the guest's 20,000: 50,000, which the app shows as
		// well.
		assertEquals(20000 + 30000, p.chips);
		assertEquals(p.chips, RoleMainPlayer.getInstance().getChips());
		// The first-login bonus replaces the lobby notice; the two do not show together.
		assertNull(dialog(DialogLobbyNotice.class));
	}

	@Test
	public void loginGiftBringsTheLobbyNoticeAndItsActions() throws Exception {
		login(3);
		ActivityHome home = WeekTest.home();
		DialogLobbyNotice notice = dialog(DialogLobbyNotice.class);
		assertEquals("Welcome back", text(notice, R.id.dialog_lobby_notice_title));
		assertEquals(server.home.noticeText, text(notice, R.id.dialog_lobby_notice_tip));
		// On day 3 only the lobby notice shows.
		assertNull(dialog(DialogFirstLoginBonus.class));
		notice.findViewById(R.id.dialog_lobby_notice_ok).performClick();
		Intent quickPlay = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityGameRoom.class.getName(), quickPlay.getComponent().getClassName());
		// The quick-play intent must carry room id -10; a missing extra would read as the default
		// 0 and fail.
		assertEquals(-10, quickPlay.getIntExtra("key_room_id", 0));
	}

	@Test
	public void loginEventShowsOnlyInsideItsWindow() throws Exception {
		login(1);
		ActivityHome home = WeekTest.home();
		DialogLoginEvent event = dialog(DialogLoginEvent.class);
		assertEquals(server.home.loginEventText, text(event, R.id.tvTip));
		event.findViewById(R.id.dialog_btn_ok).performClick();
		// The event dialog's OK opens ActivityEvent.
		WeekTest.next(home, ActivityEvent.class);

		ShadowDialog.reset();
		// With the event window set to one that has ended, the next start must not show the event
		// dialog.
		server.home.loginEventStart = "2020-01-01 00:00:00";
		server.home.loginEventEnd = "2020-01-31 23:59:59";
		home();
		assertNull(dialog(DialogLoginEvent.class));
	}

	@Test
	public void rateDialogOnTheSecondStart() throws Exception {
		login(1);
		WeekTest.home();
		// The rate dialog is held back on the first start and shows on the second start in the
		// same session.
		assertNull(dialog(DialogRate.class));
		ActivityHome second = WeekTest.home();
		DialogRate rate = dialog(DialogRate.class);
		rate.findViewById(R.id.dialog_rate_confirm).performClick();
		assertTrue(PreferencesMgr.getInstance().getBoolean(second, PreferencesMgr.RATE_APP, false));
		assertTrue(shadowOf(second).getNextStartedActivity().getDataString().startsWith("market://details"));
	}

	@Test
	public void backKeyAsksBeforeLeaving() throws Exception {
		login(1);
		ActivityHome home = WeekTest.home();
		home.onBackPressed();
		// An unbound guest is asked through DialogLogoutGuest; closing that dialog keeps home
		// open.
		dialog(DialogLogoutGuest.class).findViewById(R.id.dialog_logout_guest_close).performClick();
		assertFalse(home.isFinishing());

		// a bound guest gets the plain exit dialog
		RoleMainPlayer.getInstance().setGuestHasBind(true);
		home.onBackPressed();
		assertNull(dialog(DialogLogoutGuest.class));
		dialog(DialogExitGame.class).findViewById(R.id.dialog_exit_game_okay).performClick();
		assertTrue(home.isFinishing());
	}

	/** Upgrade → e-mail → ActivityGuestBindIgg; its result (9) comes back to Home's request. */
	private void bind(ActivityHome home, String email) throws Exception {
		home.findViewById(R.id.layout_home_guest_upgrade).performClick();
		dialog(DialogGuestUpgrad.class).findViewById(R.id.dialog_guest_upgrade_igg).performClick();
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		ActivityGuestBindIgg bind = Robolectric.buildActivity(ActivityGuestBindIgg.class, intent).setup().get();
		((EditText) bind.findViewById(R.id.account_email)).setText(email);
		((EditText) bind.findViewById(R.id.account_password)).setText("secret7");
		((EditText) bind.findViewById(R.id.account_password_confirm)).setText("secret7");
		bind.findViewById(R.id.account_bind).performClick();
		assertTrue(TestApp.waitFor(bind::isFinishing, 5000));
		shadowOf(home).receiveResult(intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
	}

	@Test
	public void guestUpgradeSucceedsOrShowsTheRefusal() throws Exception {
		Player p = login(1);
		ActivityHome home = WeekTest.home();
		server.createAccount("taken@example.com", "secret1");
		bind(home, "taken@example.com");
		// An e-mail the server already holds brings DialogUpgradeFail and leaves the guest's
		// e-mail unset on the server.
		assertTrue(dialog(DialogUpgradeFail.class) != null);
		assertNull(p.email);

		bind(home, "alice@example.com");
		DialogUpgradeSuccess success = dialog(DialogUpgradeSuccess.class);
		// A successful bind announces the 30,000 prize.
		assertTrue(text(success, R.id.dialog_upgrade_guest_tip).contains("30,000"));
		assertEquals("alice@example.com", p.email);
		assertTrue(RoleMainPlayer.getInstance().isGuestHasBind());
		// the bind prize is credited: 20,000 + 30,000 welcome + 30,000 for binding
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getChips() == 80000, 5000));
		// The server's record agrees with the app: 20,000 + 30,000 + 30,000 = 80,000.
		assertEquals(80000, p.chips);
	}

	@Test
	public void guestUpgradesToAThirdPartyAccount() throws Exception {
		Player p = login(1);
		ActivityHome home = WeekTest.home();
		home.findViewById(R.id.layout_home_guest_upgrade).performClick();
		// This upgrade button goes to ActivityGuestBindThird, which opens DialogThirdParty.
		dialog(DialogGuestUpgrad.class).findViewById(R.id.dialog_guest_upgrade_gg).performClick();
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		ActivityGuestBindThird bind = Robolectric.buildActivity(ActivityGuestBindThird.class, intent).setup().get();
		// The sign-in runs on the dialog's private WebView, read by reflection.
		TestApp.followSignInLink(ReflectionHelpers.getField(dialog(DialogThirdParty.class), "mWebView"));
		assertTrue(TestApp.waitFor(bind::isFinishing, 5000));
		shadowOf(home).receiveResult(intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
		assertTrue(dialog(DialogUpgradeSuccess.class) != null);
		assertEquals(2, p.platform);		// Google's, as the stand-in's sign-in page gives it
		// The third-party bind pays the same prize, so the total is again 80,000.
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getChips() == 80000, 5000));
	}

	@Test
	public void eventsPageFromHome() throws Exception {
		login(1);
		ActivityHome home = WeekTest.home();
		assertTrue(TestApp.waitFor(() -> home.findViewById(R.id.home_new_event).getVisibility() == View.VISIBLE, 5000));
		// The badge counts one new event; opening the events page must hide it.
		assertEquals("1", WeekTest.text(home, R.id.home_new_event));
		home.findViewById(R.id.home_events).performClick();
		ActivityEvent events = WeekTest.next(home, ActivityEvent.class);
		WebView web = events.findViewById(R.id.layout_help_webview);
		assertEquals(Config.getEventUrl(), shadowOf(web).getLastLoadedUrl());
		// Not VISIBLE covers both GONE and INVISIBLE.
		assertTrue(home.findViewById(R.id.home_new_event).getVisibility() != View.VISIBLE);
	}

	@Test
	public void crossPromotionListsTheAppsAndOpensOne() throws Exception {
		login(1);
		ActivityHome home = WeekTest.home();
		ViewGroup list = home.findViewById(R.id.bzbRecommendContainer);
		// The server offers two apps, so the list fills with two rows and the badge reads "2".
		assertTrue(TestApp.waitFor(() -> list.getChildCount() == 2, 8000));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_recommend_layout).getVisibility());
		assertEquals("2", WeekTest.text(home, R.id.home_new_recommend));
		home.findViewById(R.id.home_recommend).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.bzb_recommend).getVisibility());

		View row = list.getChildAt(0);
		String title = ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
		// The get button is found by position: the fourth child of the row's first child. A change
		// in the row layout breaks this line.
		Button get = (Button) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(3);
		get.performClick();
		ActivityWeb page = WeekTest.next(home, ActivityWeb.class);
		// Row order is not fixed, so the expected app id comes from the title: titles starting
		// with "Slots" are id 1, others id 2.
		String id = title.startsWith("Slots") ? "1" : "2";
		// ActivityWeb's WebView is the first child of its content view.
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.getBaseUrl() + "home/app?id=" + id, shadowOf(view).getLastLoadedUrl());

		// back closes the panel first
		home.onBackPressed();
		// Back hides the promotion panel instead of asking to leave.
		assertEquals(View.GONE, home.findViewById(R.id.bzb_recommend).getVisibility());
	}

	@Test
	public void secondGamePromotion() throws Exception {
		// multiPlay makes the server offer the second-game entry on the home screen.
		server.home.multiPlay = true;
		login(1);
		ActivityHome home = WeekTest.home();
		View entry = home.findViewById(R.id.home_recommend_pd2);
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		ActivityRecommendPd2 pd2 = WeekTest.next(home, ActivityRecommendPd2.class);
		pd2.onBackPressed();
		assertTrue(pd2.isFinishing());
	}

	@Test
	public void pushRegistrationReachesTheServer() throws Exception {
		// the first start registers with GCM, whose answer the system hands to the app's service
		Robolectric.buildActivity(ActivityWelcome.class).create();
		// The condition is never true, so this is a plain 100 ms pause that lets the registration
		// start.
		TestApp.waitFor(() -> false, 100);
		Intent registered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Starting GCMIntentService with the captured intent stands for the system's delivery of
		// the registration reply.
		Robolectric.buildService(GCMIntentService.class, registered).create().startCommand(0, 1);
		String regId = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		assertTrue(TestApp.waitFor(() -> server.home.pushRegistrations.contains(regId), 5000));
		// The registrar records that the server accepted the registration.
		assertTrue(TestApp.waitFor(() -> GCMRegistrar.isRegisteredOnServer(RuntimeEnvironment.getApplication()), 3000));
		// Home sends it again once the player is known
		login(1);
		WeekTest.home();
		// Two registrations: one sent by the service at start-up and one sent again by home after
		// login.
		assertTrue(TestApp.waitFor(() -> server.home.pushRegistrations.size() == 2, 5000));
	}
}
