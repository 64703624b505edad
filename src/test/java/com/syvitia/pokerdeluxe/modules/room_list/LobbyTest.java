/*
 * Exercises the lobby screens: hold'em buy-in, the second buy-in screen, the sit-and-go and
 * shootout tournament lists, and fast-fold. They run under Robolectric with native graphics and a
 * fixed 800x480 landscape mdpi screen, against a StubServer whose room lists supply every expected
 * number. Each test logs a guest in with no first-login bonus, so the balance starts at 20,000,
 * and waits for both room lists before opening a screen. Screens are opened with open, which waits
 * for layout. A screen's next start is picked up with started and, for a table, replayed by table
 * until GameRoomMgr reports the expected room. Sliders get real touch events after a draw has
 * placed their track.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogFastFold;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.RoomInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityFastFold;
import com.syvitia.pokerdeluxe.modules.main_menu.DialogBuyinFastFold;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The lobby screens as ActivityHome opens them, for a guest logged in against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LobbyTest {
	private StubServer server;

	@Before
	public void login() throws Exception {
		server = TestApp.startServer();
		// With no welcome bonus the guest holds exactly 20,000 chips, the figure every balance
		// assertion subtracts from.
		server.home.firstLoginBonus = 0;
		enterLobby();
	}

	/** A guest's login, which asks for the stakes and sit-and-go lists (8604). */
	private void enterLobby() throws Exception {
		TestApp.loginGuest(server, "Lobby");
		HandlerRoomList h = HandlerRoomList.getInstance();
		// Waits until both the common and the sit-and-go lists exist with bEnd set, so no screen
		// reads a list that is still filling.
		assertTrue(TestApp.waitFor(() -> h.getNewCommonRoomList() != null && h.getNewCommonRoomList().bEnd
				&& h.getNewSitNGoRoomList() != null && h.getNewSitNGoRoomList().bEnd, 5000));
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void holdemStakesComeFrom8605AndTheSwitchesFilterThem() throws Exception {
		Activity a = open(ActivityNewNormalRoomBuyIn.class, null);
		// Normal speed, 9 seats: small blinds 50, 100, 500, 1000, 5000; buy-in 40..200 small blinds.
		assertEquals("50/100", text(a, R.id.dialogbuyin_stakes));
		assertEquals("2K/10K", text(a, R.id.dialogbuyin_buyin));
		// Four steps up from the first stake, 50, reach the fifth, 5000, shown with its big blind
		// as 5K/10K.
		for (int i = 0; i < 4; i++) {
			click(a, R.id.dialogbuyin_btn_add);
		}
		assertEquals("5K/10K", text(a, R.id.dialogbuyin_stakes));
		// The switches are driven by touch events through tap rather than performClick.
		tap(a.findViewById(R.id.swtich_view_speed));		// fast, 9 seats: 100, 1000
		assertEquals("1K/2K", text(a, R.id.dialogbuyin_stakes));
		tap(a.findViewById(R.id.swtich_view_number));		// fast, 5 seats: 250 only
		assertEquals("250/500", text(a, R.id.dialogbuyin_stakes));
	}

	@Test
	public void afterAReconnectEachStakeIsListedOnce() throws Exception {
		// Drops the connection and logs in again, so both lists are requested a second time and a
		// repeated list could double the stakes.
		server.dropConnections();
		enterLobby();
		TestApp.waitFor(() -> false, 500);		// time for any further pages
		Activity a = open(ActivityNewNormalRoomBuyIn.class, null);
		click(a, R.id.dialogbuyin_btn_add);			// a step is a quarter of five stakes, a ninth of ten
		assertEquals("100/200", text(a, R.id.dialogbuyin_stakes));
	}

	@Test
	public void maxBuyInJoinsTheTableAndMissingChipsOfferTheShop() throws Exception {
		Activity a = open(ActivityNewNormalRoomBuyIn.class, null);
		click(a, R.id.dialogbuyin_btn_add);
		click(a, R.id.dialogbuyin_btn_add);						// small blind 500: 20K..100K, chips 20K
		assertTrue(visible(a, R.id.dialogbuyin_ok));
		((CheckBox) a.findViewById(R.id.ckMaxBuyIn)).performClick();	// 100K needed
		// With max buy-in checked the amount becomes 100K, more than the 20K chips. OK hides, and
		// add-chips must start the mall.
		assertFalse(visible(a, R.id.dialogbuyin_ok));
		click(a, R.id.dialogbuyin_addchips);
		started(a, ActivityMall.class);

		click(a, R.id.dialogbuyin_btn_dec);
		click(a, R.id.dialogbuyin_btn_dec);						// small blind 50: max 10K
		click(a, R.id.dialogbuyin_ok);
		RoomInfo room = table(started(a, ActivityGameRoom.class), 1000);		// seated at 50/100 with the max 10K
		assertEquals(50, room.getSmallBlind());
		assertEquals(9, room.getNumSeats());
		assertEquals(0, room.getRoomType());
		// Sitting down must take the 10K maximum out of RoleMainPlayer's 20K.
		assertTrue(TestApp.waitFor(() -> GameRoomMgr.getInstance().isRoleMainPlayerSitDown()
				&& RoleMainPlayer.getInstance().getChips() == 20000 - 10000, 5000));
	}

	@Test
	public void secondBuyInScreenKeepsTheAmountInRangeAndWithinTheChips() throws Exception {
		Activity first = open(ActivityNewNormalRoomBuyIn.class, null);
		click(first, R.id.dialogbuyin_btn_add);
		click(first, R.id.dialogbuyin_btn_add);					// small blind 500: 20K..100K
		click(first, R.id.dialogbuyin_ok);
		// The first screen's OK starts the second screen, and its recorded intent is passed on so
		// the second screen gets the chosen stake.
		Activity a = open(ActivitySecondNewNormalRoomBuyIn.class, started(first, ActivitySecondNewNormalRoomBuyIn.class));
		assertEquals("$20,000", text(a, R.id.dialogbuyin_min_range));
		assertEquals("$100,000", text(a, R.id.dialogbuyin_max_range));
		HorizontalProgressSeekBar bar = a.findViewById(R.id.dialogbuyin_seekbar);
		click(a, R.id.dialogbuyin_btn_dec);
		// Decreasing at the minimum keeps progress at 0. The label drawn at the left end must
		// still fit inside the bar.
		assertEquals(0, bar.getProgress());
		assertAmountReadsInFull(bar);
		// A drag far past the right end followed by add must clamp progress at 100, which is the
		// 100K maximum.
		drag(bar, bar.getWidth() * 2);							// past the right end
		click(a, R.id.dialogbuyin_btn_add);
		assertEquals(100, bar.getProgress());
		assertFalse(visible(a, R.id.dialogbuyin_ok));			// 100K is more than the 20K chips
		assertTrue(visible(a, R.id.dialogbuyin_addchips));
		// Dragging to x = -10 clamps to the 20K minimum, which the chips cover, so OK shows again.
		drag(bar, -10);
		assertTrue(visible(a, R.id.dialogbuyin_ok));
		click(a, R.id.dialogbuyin_ok);
		// The join request carries room 1002, the room the server lists for this stake, and the
		// 20K the slider ended on.
		MsgRequestNewJoinRoom join = started(a, ActivityGameRoom.class).getParcelableExtra(ActivityGameRoom.KEY_NEW_JOIN_ROOM_DATA);
		assertEquals(1002, join.firstRoomId);
		assertEquals(20000, join.buyIn);
	}

	@Test
	public void sitAndGoTabListsRoomsWithFeeAndPrizesAndJoinsOne() throws Exception {
		Activity a = open(ActivityRoomListTournament.class, null);
		assertTrue(TestApp.waitFor(() -> a.findViewById(R.id.dialogbuyin_buyin_and_fee) != null, 3000));
		// Normal sit-and-go rooms: 1K + 100, 5K + 500, 50K + 5K; 9 seats share 50/30/20 %.
		assertEquals("$1K+$100", text(a, R.id.dialogbuyin_buyin_and_fee));
		// The prize pool is nine 1K buy-ins, 9K, without the fee. Split 50/30/20 it gives 4.5K,
		// 2.7K and 1.8K.
		assertEquals("$4.5K", text(a, R.id.dialogbuyin_1st));
		assertEquals("$2.7K", text(a, R.id.dialogbuyin_2nd));
		assertEquals("$1.8K", text(a, R.id.dialogbuyin_3rd));
		click(a, R.id.dialogbuyin_btn_add);
		assertEquals("$5K+$500", text(a, R.id.dialogbuyin_buyin_and_fee));
		click(a, R.id.dialogbuyin_ok);
		assertEquals(10, table(started(a, ActivityGameRoom.class), 2001).getRoomType());	// sit-and-go, seated for 5K + 500
		assertTrue(TestApp.waitFor(() -> GameRoomMgr.getInstance().isRoleMainPlayerSitDown()
				&& RoleMainPlayer.getInstance().getChips() == 20000 - 5500, 5000));
	}

	@Test
	public void fastSitAndGoStepsFromRoomToRoom() throws Exception {
		Activity a = open(ActivityRoomListTournament.class, null);
		assertTrue(TestApp.waitFor(() -> a.findViewById(R.id.dialogbuyin_buyin_and_fee) != null, 3000));
		tap(a.findViewById(R.id.swtich_view_speed));		// fast rooms: 2K + 200, 20K + 2K
		assertEquals("$2K+$200", text(a, R.id.dialogbuyin_buyin_and_fee));
		click(a, R.id.dialogbuyin_btn_add);
		assertEquals("$20K+$2K", text(a, R.id.dialogbuyin_buyin_and_fee));
	}

	@Test
	public void shootoutTabShowsTheRoundsAndJoinsRoundOne() throws Exception {
		Intent intent = new Intent().putExtra("ROOM_TYPE", ActivityRoomListTournament.ROOM_TYPE_SHOOTOUT);
		// Captures System.err while the shootout screen loads and restores it in finally even if
		// the wait fails. An exception that is logged and then swallowed during setup therefore
		// still fails the test.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		Activity a = open(ActivityRoomListTournament.class, intent);
		try {
			assertTrue(TestApp.waitFor(() -> a.findViewById(R.id.lobby_tournament_round1_label) != null, 3000));
		} finally {
			System.setErr(err);
		}
		assertFalse(log.toString(), log.toString().contains("Exception"));
		assertEquals("Round 1", text(a, R.id.lobby_tournament_round1_label));
		assertEquals("Round 3", text(a, R.id.lobby_tournament_round3_label));
		assertEquals("Entry: 2,000 chips", text(a, R.id.lobby_tournament_round1_hint));
		assertArrayEquals(new int[] { -1, -1, -1 }, RoleMainPlayer.getInstance().getShootoutHistoryPlace());	// no round played
		assertTrue(visible(a, R.id.lobby_tournament_round1_layout_button));
		click(a, R.id.lobby_tournament_round1_layout_button);
		assertTrue(table(started(a, ActivityGameRoom.class), 3001).isShootoutRoom());

		// fewer chips than round 1 needs: the more-chips dialog leads to the mall's chips tab
		Player p = server.getPlayers().get(0);
		p.chips = 1000;
		server.shops.sendPlayerInfo(p);
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getChips() == 1000, 5000));
		click(a, R.id.lobby_tournament_round1_layout_button);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_more_chips_btn_get_more).performClick();
		// The more-chips dialog must open the mall with showChips set to true.
		assertTrue(started(a, ActivityMall.class).getBooleanExtra("showChips", false));
	}

	@Test
	public void tournamentHelpDialogOpensAndCloses() throws Exception {
		Activity a = open(ActivityRoomListTournament.class, null);
		click(a, R.id.lobby_trmt_help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof DialogShootoutHelp && help.isShowing());
		help.findViewById(R.id.dialog_shootout_help_close).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void fastFoldShowsTheIntroOnceThenTheBuyInFrom8553AndStartsTheTable() throws Exception {
		ActivityFastFold a = (ActivityFastFold) open(ActivityFastFold.class, null);
		// The fast-fold intro appears on the first open, and its OK leads on to the buy-in dialog.
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogFastFold, 3000));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okay).performClick();
		Dialog buyIn = ShadowDialog.getLatestDialog();
		assertTrue(buyIn instanceof DialogBuyinFastFold && buyIn.isShowing());
		// Minimum 1,000 from 8553, maximum the player's 20,000 chips, a third of it by default.
		assertEquals("$1,000", ((TextView) buyIn.findViewById(R.id.dialogbuyin_min_range)).getText().toString());
		assertEquals("$20,000", ((TextView) buyIn.findViewById(R.id.dialogbuyin_max_range)).getText().toString());
		buyIn.findViewById(R.id.dialogbuyin_ok).performClick();
		// The default buy-in is a third of 20,000, truncated: 20000 / 3 = 6,666.
		assertTrue(table(started(a, ActivityGameRoom.class), 4001).isFastFoldRoom());	// seated with the 6,666
		assertTrue(TestApp.waitFor(() -> GameRoomMgr.getInstance().isRoleMainPlayerSitDown()
				&& RoleMainPlayer.getInstance().getChips() == 20000 - 6666, 5000));

		open(ActivityFastFold.class, null);						// second time: no intro
		// The second open shows no intro. Waiting for a dialog other than the first buy-in avoids
		// reading the earlier one.
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != buyIn
				&& ShadowDialog.getLatestDialog() instanceof DialogBuyinFastFold, 3000));
		HorizontalProgressSeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.dialogbuyin_seekbar);
		// The thumb is dragged past the right end to the 20,000 maximum, and the label must still
		// fit inside the bar.
		drag(bar, bar.getWidth() * 2);
		assertAmountReadsInFull(bar);
	}

	/**
	 * Copies the given intent, or an empty one, and points it at cls so extras such as ROOM_TYPE
	 * survive. It then waits up to two seconds for the decor view to get a width, so later taps
	 * and drags land on real sizes.
	 */
	private static Activity open(Class<? extends Activity> cls, Intent intent) throws InterruptedException {
		Intent i = new Intent(intent == null ? new Intent() : intent).setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), cls);
		Activity a = Robolectric.buildActivity(cls, i).setup().get();
		TestApp.waitFor(() -> a.getWindow().getDecorView().getWidth() > 0, 2000);
		return a;
	}

	/** Opens the table that the lobby started, until the room that the server built for it (2006) is in. */
	private static RoomInfo table(Intent intent, int roomId) throws InterruptedException {
		Robolectric.buildActivity(ActivityGameRoom.class, intent).setup();
		// The table counts as open once GameRoomMgr's room id equals roomId. If that room is not
		// reported within five seconds the test fails.
		assertTrue(TestApp.waitFor(() -> GameRoomMgr.getInstance().getRoomID() == roomId, 5000));
		return GameRoomMgr.getInstance().getRoomInfo();
	}

	/** The next activity started by a of the given class (other starts are skipped). */
	private static Intent started(Activity a, Class<?> cls) {
		// Reads recorded starts in order and consumes each one, so an earlier start such as the
		// mall is skipped, and a later call sees only starts not yet read.
		for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " was not started");
	}

	private static void click(Activity a, int id) {
		// performClick returns true only when a click listener ran, so a button with no handler
		// fails here.
		assertTrue(a.findViewById(id).performClick());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean visible(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Sends a down and then an up at the view's centre, 10 ms apart, for widgets that answer touch
	 * events rather than performClick.
	 */
	private static void tap(View v) {
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The amount drawn over the thumb lies whole inside the bar, whose track is wider than the amount. */
	private static void assertAmountReadsInFull(HorizontalProgressSeekBar bar) {
		// Draws once into an offscreen bitmap so the bar computes the rects read below.
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
		Rect track = ReflectionHelpers.getField(bar, "progressBgRect");
		Rect text = ReflectionHelpers.getField(bar, "textBounds");
		// The bar's private rects are read by reflection. The label is centred on the thumb, so
		// its left edge is the foreground rect's right end minus half the text width.
		int left = ((Rect) ReflectionHelpers.getField(bar, "progressFgRect")).right - text.width() / 2;	// centred on the thumb
		// Near progress 0 this catches a label cut off on the left, and near the maximum one
		// spilling past the bar's width. The track must also be wider than the text.
		assertTrue(left >= 0 && left + text.width() <= bar.getWidth() && track.width() > text.width());
	}

	/** Drags the slider's thumb from the middle of the track to x. */
	private static void drag(HorizontalProgressSeekBar bar, float x) {
		// The bar places its track while drawing, as a frame does before a finger can reach it.
		bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
		// The drag starts at mid-width, three quarters of the way down. The move and the up share
		// the target x, so the thumb ends there.
		float y = bar.getHeight() * 0.75f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
	}
}
