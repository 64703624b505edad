/*
 * Runs the app's weekly tournament flows end to end under Robolectric against a local server that
 * is started for each test. The @Before logs in a guest, and each test then drives Home, the
 * buy-in screen, the game room or the invite dialogs. Each test checks both the text on screen and
 * the server's record of the player, such as gold and chips. Every activity built through
 * started() is kept in one static list, so stop() can tear the activities down before the app's
 * singletons are freed and the server stops. The main looper is paused, so posted and delayed UI
 * work runs only when a helper idles it or moves its clock.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.handler.HandlerMvpStore;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.DialogWeekWinnerResultGood;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.DialogWeekTournamentRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.PanelFriendInviteWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameState;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.util.IggProfileRequestMgr;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;
import com.syvitia.stubserver.WeekReplies;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeekTest {
	/**
	 * Created fresh in every login() and stopped in stop(), so no room, balance or friend from one
	 * test reaches the next.
	 */
	private StubServer server;
	/**
	 * The server-side record of the logged-in guest; its gold and chips are what the server
	 * actually charged or paid.
	 */
	private Player player;

	@Before
	public void login() throws Exception {
		server = TestApp.startServer();
		// A guest with the stand-in's starting chips, without Home's welcome bonus.
		server.home.firstLoginBonus = 0;
		// The bonus is zeroed before login, so the guest starts with the balances the tests count
		// from (10 gold and 20K chips, per the tests below).
		player = TestApp.loginGuest(server, "Tester");
		// as a fresh start of the app: no week config (8578) received yet
		((Map<?, ?>) ReflectionHelpers.getField(HandlerWeekTournament.getInstance(), "weekWinnerConfigMap")).clear();
	}

	/** The screens a test opened: closed after it, so none stays a listener of the app's handlers. */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	/**
	 * Every activity must be built through this or next(); a controller left out of the list is
	 * never paused, stopped or destroyed by closeScreensAndLogOut.
	 */
	public static <T extends Activity> T started(ActivityController<T> c) {
		screens.add(c);
		return c.get();
	}

	/** Closes the screens, then logs out as the app does (its singletons cleared). */
	public static void closeScreensAndLogOut() {
		for (ActivityController<?> c : screens) {
			try {
				// A controller whose activity already finished can throw partway through this
				// chain; the catch lets the loop go on to close the remaining screens.
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// a screen that had finished itself
			}
		}
		// The list is static and shared by every test in the JVM, so it must be emptied here or
		// the next test would try to destroy these screens again.
		screens.clear();
		// Runs only after every screen has been torn down, so their pause and destroy callbacks
		// still see the logged-in state.
		InstancesMgr.getInstance().FreeInstancesData();
	}

	@After
	public void stop() {
		closeScreensAndLogOut();
		// Stopped after the screens are closed, so no screen is still listening when the server
		// goes away.
		server.stop();
		WeekReplies.stopPortraits();
	}

	/** Home, with the terms of service agreed to earlier. */
	public static ActivityHome home() {
		Context c = RuntimeEnvironment.getApplication();
		// Both flags are written before the activity is built, so Home is created as if both terms
		// prompts had already been answered.
		PreferencesMgr.getInstance().putBoolean(c, PreferencesMgr.SHOWED_TERMS_OF_SERVICE, true);
		PreferencesMgr.getInstance().putBoolean(c, PreferencesMgr.SHOWED_TERMS_OF_SERVICE_SECOND, true);
		// setup() runs create, start and resume, so the returned Home is already in the
		// foreground.
		return started(Robolectric.buildActivity(ActivityHome.class).setup());
	}

	/** As TestApp.waitFor, with the app's clock moving on 100 ms a round, for its delayed posts. */
	static boolean waitTicking(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		// The deadline is wall-clock time, but each round moves the looper 100 ms of virtual time;
		// a 5000 ms timeout allows at most about 250 rounds of 20 ms sleep, or up to about 25 s of
		// app time.
		long end = System.currentTimeMillis() + timeoutMs;
		// The condition is checked before any tick, so a condition that already holds returns true
		// without moving the clock.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep gives background threads, such as network replies, a chance to post
			// their results before the next check.
			Thread.sleep(20);
		}
		return true;
	}

	/** The activity the given one started last, created and resumed. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The shadow hands out each started intent once, so a second call sees the next one, or
		// null when there is none.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Built with the caught intent, so its extras reach the new activity's onCreate.
		return started(Robolectric.buildActivity(cls, intent).setup());
	}

	/** A finger's tap on the screen over v's middle: the view on top there takes it. */
	static void tapOn(View v) {
		// Window coordinates match the root view's, so the event lands where v is drawn; a view at
		// (40, 300) sized 200 by 80 is tapped at (140, 340).
		int[] at = new int[2];
		v.getLocationInWindow(at);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// The events go to the root and not to v, so a dialog or panel on top of v takes the
			// tap instead.
			v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
		}
		// The view posts its click on ACTION_UP, so the looper must be idled before the click
		// handler runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		// Throws if the id is missing or the view is not a TextView, which fails the test at that
		// point.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The buy-in screen for one fee type, opened from Home, with the server's rooms; the reply is held
	 * until the screen is up (under Robolectric it could arrive between onCreate and onResume). */
	private WeekTournamentBuyinActivity openBuyIn(boolean gold) throws Exception {
		ActivityHome home = home();
		if (gold) {
			home.onGoldRingMatchClicked(null);
		} else {
			home.onChipRingMatchClicked(null);
		}
		CountDownLatch reply = new CountDownLatch(1);
		// The server holds its room-info reply until this latch opens, so the reply cannot race
		// the screen's onCreate and onResume.
		WeekReplies.roomInfoGate = reply;
		WeekTournamentBuyinActivity a = next(home, WeekTournamentBuyinActivity.class);
		// One 100 ms frame lets the screen show its progress dialog before the reply is released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));	// a frame: the progress dialog drawn
		reply.countDown();
		// The buy-in button is given a tag once the rooms have been applied, so a non-null tag is
		// the sign that the screen is filled in.
		assertTrue(TestApp.waitFor(() -> a.findViewById(R.id.btn_buyin).getTag() != null, 5000));
		return a;
	}

	private static Dialog latestDialog() {
		// The latest dialog shown anywhere in the test, whichever screen opened it.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void buyInScreensShowTheServersFeesTabsAndCountdown() throws Exception {
		WeekTournamentBuyinActivity gold = openBuyIn(true);
		assertEquals("Buy in 20 Gold", text(gold, R.id.btn_buyin));			// diamond room, tab 0
		assertEquals("200 Gold", text(gold, R.id.winner_win_award));
		assertEquals("2d 3h", text(gold, R.id.timerView));
		assertEquals(View.INVISIBLE, gold.findViewById(R.id.btn3).getVisibility());	// two gold rooms only
		gold.findViewById(R.id.btn2).performClick();									// bronze room
		// The tab switch updates the button asynchronously, so the label is polled and not read at
		// once.
		assertTrue(TestApp.waitFor(() -> text(gold, R.id.btn_buyin).equals("Buy in 5 Gold"), 5000));
	}

	@Test
	public void buyInJoinsTheWeekTableAndPaysTheFee() throws Exception {
		atBronzeTable();
		assertEquals(50, GameRoomMgr.getInstance().getRoomInfo().getRoomType());
		assertEquals(WeekReplies.WEEK_TABLE_ID, GameRoomMgr.getInstance().getRoomInfo().getRoomID());
		// The guest's 10 gold minus the bronze room's 5-gold fee leaves 5 on the server.
		assertEquals(5, player.gold);
		// The client's own balance is updated by a later message, so it is polled.
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getGolds() == 5, 5000));
		assertEquals(1090000, HandlerWeekTournament.getInstance().getLastFirstRoomId());
	}

	@Test
	public void notEnoughGoldOrChipsOffersTheMoreDialogs() throws Exception {
		WeekTournamentBuyinActivity gold = openBuyIn(true);		// diamond room, 20 gold > 10
		gold.findViewById(R.id.btn_buyin).performClick();
		assertTrue(latestDialog() instanceof DialogMoreGold);
		assertNull(shadowOf(gold).getNextStartedActivity());

		WeekTournamentBuyinActivity chips = openBuyIn(false);	// diamond room, 100K chips > 20K
		assertEquals("Buy in 100K Chips", text(chips, R.id.btn_buyin));
		chips.findViewById(R.id.btn_buyin).performClick();
		assertTrue(latestDialog() instanceof DialogMoreChips);
		assertNull(shadowOf(chips).getNextStartedActivity());
		// Both server balances are unchanged (10 gold, 20K chips), which proves neither refused
		// buy-in was charged.
		assertEquals(10, player.gold);
		assertEquals(20000, player.chips);
	}

	@Test
	public void helpNamesTheRoomsPrize() throws Exception {
		WeekTournamentBuyinActivity chips = openBuyIn(false);
		chips.onHelpClicked(null);
		Dialog help = latestDialog();
		assertTrue(help instanceof DialogWeekWinnerHelp);
		assertTrue(((TextView) help.findViewById(R.id.tvContent)).getText().toString().contains("medal"));
		help.findViewById(R.id.dialog_close).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void theServersResultShowsTheWeekDialogs() throws Exception {
		ActivityGameRoom room = atBronzeTable();

		WeekReplies.sendResult(server, player, 1, 50);
		assertTrue(TestApp.waitFor(() -> latestDialog() instanceof DialogWeekWinnerResultGood, 5000));
		// The 5 gold left after the fee plus the 50 prize gives 55.
		assertEquals(55, player.gold);

		// Third place pays 0, so the gold should stay at 55.
		WeekReplies.sendResult(server, player, 3, 0);		// third: the play-again panel
		assertTrue(TestApp.waitFor(() -> room.findViewById(R.id.btn_buyin) != null
				&& room.findViewById(R.id.msg_view).isShown(), 5000));
		assertTrue(text(room, R.id.msg_view).contains("3rd"));
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getGolds() == 55, 5000));
		// home() builds a new Home, so its gold label is read from the client's state and not from
		// an earlier screen.
		assertEquals("55", text(home(), R.id.home_gold));		// the prize on Home
	}

	/** Bought into the bronze gold-fee room: at its table, waiting for players. */
	private ActivityGameRoom atBronzeTable() throws Exception {
		WeekTournamentBuyinActivity gold = openBuyIn(true);
		gold.findViewById(R.id.btn2).performClick();
		assertTrue(TestApp.waitFor(() -> text(gold, R.id.btn_buyin).equals("Buy in 5 Gold"), 5000));
		gold.findViewById(R.id.btn_buyin).performClick();
		ActivityGameRoom room = next(gold, ActivityGameRoom.class);
		// The invite button shows only while the table is waiting for players, so this marks the
		// end of the buy-in.
		assertTrue(TestApp.waitFor(() -> room.findViewById(R.id.btn_week_tournament_invite).isShown(), 5000));
		return room;
	}

	@Test
	public void aFriendIsInvitedFromTheWaitingWeekTable() throws Exception {
		Player dan = server.addPlayer(Player.PLATFORM_GUEST, "Dan");
		server.social.addFriends(player, dan);
		// The friend must be online and in the lobby to appear in the invite list, which the
		// assertion after this checks.
		server.social.setInLobby(dan);
		server.social.resend(player);
		assertTrue(TestApp.waitFor(() -> FriendMgr.getInstance().findFriend(dan.userId) != null
				&& !FriendMgr.getInstance().findFriend(dan.userId).isOffline(), 5000));
		ActivityGameRoom room = atBronzeTable();
		// The room's list shows 5 seats (1/5), so with the tester seated 4 more are needed.
		assertEquals("Waiting for 4 more players", text(room, R.id.toastView));

		tapOn(room.findViewById(R.id.btn_week_tournament_invite));
		Dialog invite = latestDialog();
		ListView friends = invite.findViewById(R.id.listview);
		// The list adapter lays out its rows later, so the row count is polled.
		assertTrue(TestApp.waitFor(() -> friends.getChildCount() == 1, 2000));
		assertEquals("Dan", ((TextView) friends.getChildAt(0).findViewById(R.id.listitem_name)).getText().toString());
		TextView button = friends.getChildAt(0).findViewById(R.id.listitem_btn_ok);
		button.performClick();
		// Each recorded invite is sender id, receiver id and room id, all as the server received
		// them.
		assertTrue(TestApp.waitFor(() -> WeekReplies.invites.stream().anyMatch(i -> i[0] == player.userId && i[1] == dan.userId && i[2] == 1090000), 5000));
		// the button counts down a minute to the next invite (Robolectric's timers tick when told)
		Map<Long, CountDownTimer> cooldowns = ReflectionHelpers.getField(WeekTournamentInviteMgr.getmInstance(), "sendingBtnCutdownList");
		// invokeTick(60000) reports 60000 ms left, which the button shows as 60s.
		shadowOf(cooldowns.get(dan.userId)).invokeTick(60000);
		assertEquals("60s", button.getText().toString());
	}

	public static PanelFriendInviteWeekTournament invitePanel(Activity a) {
		// Read by reflection from the activity's field, which stays null until an invite panel is
		// created.
		return ReflectionHelpers.getField(a, "weekInvitePanel");
	}

	@Test
	public void aFriendsInviteShowsOnHomeNotInTheMallAndJoinsTheWeekTable() throws Exception {
		Player dan = server.addPlayer(Player.PLATFORM_GUEST, "Dan");
		server.social.addFriends(player, dan);
		server.social.resend(player);
		assertTrue(TestApp.waitFor(() -> FriendMgr.getInstance().findFriend(dan.userId) != null, 5000));
		ActivityHome home = home();
		// home() adds its controller last, so this is Home's controller.
		ActivityController<?> homeScreen = screens.get(screens.size() - 1);
		// Home is paused so that the mall, and not Home, is the screen in front when the first
		// invite arrives.
		homeScreen.pause();
		home.showDialogMall(false);
		ActivityMall mall = next(home, ActivityMall.class);
		WeekReplies.sendInvite(server, dan, player, 1090000);
		// The condition never holds, so this only lets 300 ms pass before the mall is checked.
		TestApp.waitFor(() -> false, 300);
		assertNull(invitePanel(mall));

		// Home is back in front, so the second, identical invite should reach its panel.
		homeScreen.resume();
		WeekReplies.sendInvite(server, dan, player, 1090000);
		assertTrue(TestApp.waitFor(() -> invitePanel(home) != null && invitePanel(home).isShown(), 5000));
		assertEquals("Dan", ((TextView) invitePanel(home).findViewById(R.id.nameView)).getText().toString());
		invitePanel(home).findViewById(R.id.btn_buyin).performClick();
		next(home, ActivityGameRoom.class);
		assertTrue(TestApp.waitFor(() -> GameRoomMgr.getInstance().getRoomInfo().getRoomType() == 50, 5000));
		// Joining from the invite costs the same 5-gold fee: 10 minus 5.
		assertEquals(5, player.gold);
	}

	@Test
	public void aDealTimeoutAtTheWeekTableLeavesIt() throws Exception {
		ActivityGameRoom room = atBronzeTable();
		// The frame starts blank with the message's type and size, and only the fields set below
		// carry values.
		MsgNotifyGameState start = new MsgNotifyGameState(StubServer.emptyFrame(MsgNotifyGameState.type, MsgNotifyGameState.size));
		start.userID = player.userId;
		start.gameStatus = 1;		// the table filled and the first hand starts
		start.handCards[0] = start.handCards[1] = (byte) 255;
		server.sendTo(player, start);
		assertTrue(TestApp.waitFor(() -> GameRoomMgr.getInstance().isRunning(), 5000));
		WeekReplies.sendDealTimeout(server, player, 1090000);
		assertTrue(TestApp.waitFor(room::isFinishing, 5000));
		// The room closes itself with this result code, which is read back as is.
		assertEquals(9598, shadowOf(room).getResultCode());
	}

	@Test
	public void hallOfFameShowsOnHomeAndInItsScreen() throws Exception {
		ActivityHome home = home();
		ViewFlipper pages = home.findViewById(R.id.hall_of_fame_viewVlipper);	// the panel, inflated
		// Two flipper pages are expected, and the panel counts as ready only once it is shown with
		// both pages.
		assertTrue(TestApp.waitFor(() -> pages.isShown() && pages.getChildCount() == 2, 5000));
		assertEquals("Alice", ((TextView) pages.getChildAt(0).findViewById(R.id.nameView)).getText().toString());
		assertEquals("Bronze room", ((TextView) pages.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("3", ((TextView) pages.getChildAt(1).findViewById(R.id.ringView)).getText().toString());

		pages.performClick();
		HallOfFameActivity fame = next(home, HallOfFameActivity.class);
		// The hall-of-fame screen fills in through delayed posts, so the clock has to move while
		// the test waits.
		assertTrue(waitTicking(() -> text(fame, R.id.nameView1).equals("Alice"), 5000));
		assertEquals("Carol", text(fame, R.id.nameView3));
		ListView ranking = fame.findViewById(R.id.listview);
		// The ranking has one row per leader the server sent.
		assertEquals(WeekReplies.LEADERS.length, ranking.getAdapter().getCount());
		// Alice's ring level (score 75) from the week config that Home asked for
		View top = ranking.getAdapter().getView(0, null, ranking);
		assertEquals("3", ((TextView) top.findViewById(R.id.ringView)).getText().toString());
	}

	@Test
	public void openWeekRoomsShowOnHomeAndTheDialogJoinsOne() throws Exception {
		ActivityHome home = home();
		View icon = home.findViewById(R.id.home_week_tournament_room);
		// two open gold-fee tables and a chips-fee one, which Home leaves out
		WeekReplies.sendOpenRooms(server, player, new int[][] { { 1098000, 20, 3 }, { 1090000, 5, 1 }, { 1078000, 100000, 2 } });
		assertTrue(TestApp.waitFor(() -> icon.getVisibility() == View.VISIBLE, 5000));
		assertEquals("2", text(home, R.id.home_week_tournament_room_num));

		icon.performClick();
		Dialog rooms = latestDialog();
		assertTrue(rooms instanceof DialogWeekTournamentRoom);
		ListView list = rooms.findViewById(R.id.listview);
		TestApp.waitFor(() -> list.getChildCount() == 2, 2000);
		// Sorting by seats taken puts 1090000 (1 seat) before 1098000 (3 seats).
		View first = list.getChildAt(0);								// fewest seats taken first
		assertTrue(first.findViewById(R.id.listitem_name).getWidth() > 50);		// the dialog has a width of its own
		assertEquals("Bronze room", ((TextView) first.findViewById(R.id.listitem_name)).getText().toString());
		assertEquals("1/5", ((TextView) first.findViewById(R.id.listitem_number)).getText().toString());
		// The second row is the 20-gold room, which the 10-gold guest cannot afford.
		list.getChildAt(1).findViewById(R.id.listitem_btn_ok).performClick();	// 20 gold > 10
		assertTrue(latestDialog() instanceof DialogMoreGold);
		assertNull(shadowOf(home).getNextStartedActivity());
		// The bronze row costs 5 gold, which the guest can pay, so the game room opens.
		first.findViewById(R.id.listitem_btn_ok).performClick();
		next(home, ActivityGameRoom.class);
		assertTrue(TestApp.waitFor(() -> GameRoomMgr.getInstance().getRoomInfo().getRoomType() == 50, 5000));
		assertEquals(5, player.gold);
		assertEquals(1090000, HandlerWeekTournament.getInstance().getLastFirstRoomId());
	}

	@Test
	public void ticketsReachTheBuyInScreenOnceTheMvpStoreHasClosed() throws Exception {
		// as the MVP store does while it is open: message 8200 is its coupon list
		HandlerMvpStore.getInstance().registerMsg();
		HandlerMvpStore.getInstance().unRegisterMsg();
		WeekReplies.sendTickets(server, player, HandlerWeekTournament.GOOD_FEE_EXPERT_ROOM_TIKECT, 2);
		// The tickets are counted per room id, so the count is polled for the room these tickets
		// admit.
		assertTrue(TestApp.waitFor(() -> HandlerWeekTournament.getInstance().getTicketByRoomId(1098000) == 2, 5000));
		WeekTournamentBuyinActivity gold = openBuyIn(true);
		assertEquals("X2", text(gold, R.id.tvTicket));
		// With tickets held, the button offers a ticket and not the gold fee.
		assertEquals("Buy in 1 Ticket", text(gold, R.id.btn_buyin));
	}

	@Test
	public void top100ListsTheLeadersWithTheirPortraits() throws Exception {
		TestApp.trustPortraits();

		WeekTournamentBuyinActivity gold = openBuyIn(true);
		gold.onTop100LeadersClicked(null);
		Top100LeadersActivity top = next(gold, Top100LeadersActivity.class);
		assertEquals("Alice", text(top, R.id.nameView1));
		assertEquals("Carol", text(top, R.id.nameView3));
		// the app keeps the address of each portrait it received and drew
		Map<Long, String> received = ReflectionHelpers.getField(IggProfileRequestMgr.getInstance(), "iggidProfileUrlMap");
		// The map fills as each portrait is received and drawn, so three entries mean all three
		// leaders' images arrived.
		assertTrue(waitTicking(() -> received.size() == 3, 10000));	// Volley hands images over in 100 ms batches
		assertTrue(received.get(WeekReplies.leaderIggId(1)).endsWith("/portrait/" + WeekReplies.leaderIggId(1) + ".png"));
		// Exactly three requests reached the server, one per portrait and none repeated.
		assertEquals(3, WeekReplies.portraitRequests.size());
	}
}
