package com.syvitia.pokerdeluxe.modules.game_room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.gift_shop.DialogGiftShop;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTest;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoom;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoomSeats;
import com.syvitia.pokerdeluxe.modules.graphics.Vector2;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTest;
import com.syvitia.pokerdeluxe.msg.MsgBankrupt;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameRank;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMttRank;
import com.syvitia.pokerdeluxe.msg.MsgStopEnterRoom;
import com.syvitia.pokerdeluxe.widget.VerticalProgressSeekBar;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;
import com.syvitia.stubserver.TableReplies;
import com.syvitia.stubserver.WeekReplies;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The table against the server stand-in's table (TableReplies): join, sit, play, chat, leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TableTest {
	private StubServer server;
	private Player me;
	/**
	 * The game room under test, set by joinByQuickPlay.
	 */
	private ActivityGameRoom room;

	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		server.home.firstLoginBonus = 0; // the chip counts below start from a new player's 20,000
		me = TestApp.loginGuest(server, "Tester");
	}

	@After
	public void tearDown() {
		// kept by the app for the process: the re-sit's buy-in limit (30 minutes) and buddies made here
		GameRoomMgr.getInstance().removeRoomLimit(TableReplies.ROOM_ID);
		// The friend list is kept by the app across tests, so buddies made here are cleared.
		FriendMgr.getInstance().clear();
		server.stop();
	}

	/** Pumps the main looper and the table's frames (the render thread's doUpdate) until cond holds. */
	static void pump(BooleanSupplier cond) throws InterruptedException {
		// Each pass idles the looper, then steps the table by 0.1 s before testing the condition;
		// the test fails after 10 s.
		assertTrue("timed out", TestApp.waitFor(() -> {
			GameRoom.getInstance().doUpdate(0.1f);
			return cond.getAsBoolean();
		}, 10000));
	}

	/** Quick play from the home screen: the room id -10 in the extras, as ActivityHome sends it. */
	private void joinByQuickPlay() throws Exception {
		Intent intent = new Intent(MyApplication.getInstance(), ActivityGameRoom.class).putExtra(ActivityGameRoom.KEY_ROOM_ID, -10);
		room = Robolectric.buildActivity(ActivityGameRoom.class, intent).setup().get();
		pump(() -> GameRoomMgr.getInstance().getRoomID() == TableReplies.ROOM_ID
				&& room.findViewById(R.id.game_room_loading_panel).getVisibility() == View.GONE);
	}

	/** Saves the screen (the drawn table under the views) as target/screens/table-NAME.png. */
	private void screen(String name) throws Exception {
		// The table is drawn first; the views are then drawn over it, shifted by their place in
		// the window to line up with the surface, which is drawn from the window's origin.
		Bitmap bitmap = drawTable();
		Canvas canvas = new Canvas(bitmap);
		// the views over the table, without the window background that the surface shows through
		View content = room.findViewById(android.R.id.content);
		int[] at = new int[2];
		content.getLocationInWindow(at);
		canvas.translate(at[0], at[1]);
		content.draw(canvas);
		File dir = new File("target/screens");
		dir.mkdirs();
		// The stream is closed even if compress throws; PNG is lossless, so the quality argument
		// has no effect.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "table-" + name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void tapTable(float x, float y) {
		// One ACTION_UP at the point is the whole tap the surface gets.
		room.findViewById(R.id.game_room_surface).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void click(int id) {
		// performClick returns true only when a click listener ran, so a button without one fails
		// here.
		assertTrue(room.findViewById(id).performClick());
	}

	/** Taps the empty seat 3 (bottom right before the table turns) and confirms the default buy-in. */
	private void sitDown() throws Exception {
		joinByQuickPlay();
		// Seat 3's point is read before sitting, while the table still has its unturned layout.
		tapTable(seatPoint(3).x, seatPoint(3).y);
		pump(() -> room.dialogBuyin != null && room.dialogBuyin.isShowing());
		room.dialogBuyin.findViewById(R.id.dialogbuyin_ok).performClick();
		// Waiting for the turn to finish means later seatPoint calls use the final seat mapping.
		pump(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() == 3 && !GameRoom.getInstance().isRotating());
	}

	/** The manual bar is up: fold reads "Fold" (the pre-select bar shows no text on it). */
	private void waitForMyTurn() throws InterruptedException {
		Button fold = room.findViewById(R.id.game_room_op_fold);
		// The same button serves the pre-select bar, so it must be enabled and read "Fold".
		pump(() -> fold.isEnabled() && "Fold".contentEquals(fold.getText()));
	}

	private int myLastOp() {
		// The tests below read -1 after a fold, 1 after a check, 2 after a call and 3 after a
		// raise.
		return GameRoomMgr.getInstance().getRoleMainSeatInfo().getLastOperation();
	}

	private static long drawnChips(int seat) {
		try {
			// Reads the private gameRoomSeats field by reflection, giving the chips the table
			// draws at the seat's screen slot rather than those in GameRoomMgr.
			Field seats = GameRoom.class.getDeclaredField("gameRoomSeats");
			seats.setAccessible(true);
			return ((GameRoomSeats) seats.get(GameRoom.getInstance())).getObjSeat(GameRoom.getInstance().getSeatMapIndex(seat)).getChipRemain();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The chips drawn at the seats once they show the server's stacks, and still do as the table animates on. */
	private long tableChips() throws Exception {
		BooleanSupplier same = () -> {
			for (int i = 0; i < TableReplies.SEATS; i++) {
				if (drawnChips(i) != TableReplies.of(me).seatChips(i)) {
					return false;
				}
			}
			return true;
		};
		pump(same);
		for (int n = 0; n < 50; n++) {
			GameRoom.getInstance().doUpdate(0.1f);
		}
		assertTrue(same.getAsBoolean());
		long sum = 0;
		for (int i = 0; i < TableReplies.SEATS; i++) {
			sum += drawnChips(i);
		}
		return sum;
	}

	private boolean chatShows(String line) {
		ListView list = room.findViewById(R.id.game_room_chatview_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Chat items are maps; the line must match "message" exactly, including its "Name: "
			// prefix.
			if (line.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("message"))) {
				return true;
			}
		}
		return false;
	}

	/** Opens the chat dialog from the chat panel's button and clicks the first item of its grid or list. */
	private void pickInChatDialog(int button, int listId) throws InterruptedException {
		click(button);
		// The click must have opened a DialogChat; the cast fails otherwise.
		DialogChat dialog = (DialogChat) ShadowDialog.getLatestDialog();
		AbsListView list = dialog.findViewById(listId);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The list's children are laid out only after the looper runs, and getChildAt(0) needs
		// one.
		pump(() -> list.getChildCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Picking an item closes the dialog.
		assertTrue(!dialog.isShowing());
	}

	/** The table as drawn now, without the views, on a bitmap the window's size. */
	private Bitmap drawTable() {
		View root = room.findViewById(R.id.game_room_surface).getRootView();
		// The bitmap takes the root view's size, and doDraw paints only the table onto it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		GameRoom.getInstance().doDraw(new Canvas(bitmap));
		return bitmap;
	}

	/** Where a seat's player is drawn (the table turns so that the player's own seat is at the bottom). */
	private static Vector2 seatPoint(int seat) {
		// getSeatMapIndex turns a server seat into its screen slot among the nine points.
		return GameResMgr.playerPointsNine[GameRoom.getInstance().getSeatMapIndex(seat)];
	}

	@Test
	public void quickPlayJoinsATableAndShowsItsSeats() throws Exception {
		joinByQuickPlay();
		for (int seat : TableReplies.BOT_SEATS) {
			SeatInfo s = GameRoomMgr.getInstance().getSeatInfo(seat);
			assertEquals(TableReplies.of(me).seatPlayer(seat).userId, s.getUserID());
			assertEquals(5000, s.getChipRemain());
		}
		// 900001 is Alice's user id; the wait lasts until her name has reached the room's player
		// list.
		pump(() -> "Alice".equals(GameRoomMgr.getInstance().findRoomPlayer(900001).getName()));
		// no hand runs yet: a friend's week invite shows
		WeekReplies.sendInvite(server, server.addPlayer(Player.PLATFORM_GUEST, "Dan"), me, 1090000);
		pump(() -> WeekTest.invitePanel(room) != null && WeekTest.invitePanel(room).isShown());
		screen("join");
	}

	@Test
	public void sittingDownBuysInAndDealsTheHand() throws Exception {
		sitDown();
		// The buy-in is split between the stack and the blind already on the table.
		assertEquals(TableReplies.DEFAULT_BUY_IN, GameRoomMgr.getInstance().getRoleMainSeatInfo().getChipRemain()
				+ GameRoomMgr.getInstance().getRoleMainSeatInfo().getChipOnTable());
		// The account holds the 20,000 start minus the buy-in.
		pump(() -> RoleMainPlayer.getInstance().getChips() == 20000 - TableReplies.DEFAULT_BUY_IN);
		waitForMyTurn();
		screen("sit");
	}

	@Test
	public void tooFewChipsForTheMinimumBuyInOffersMoreChips() throws Exception {
		joinByQuickPlay();
		// One chip short of the minimum buy-in.
		TableReplies.of(me).setAccountChips(TableReplies.MIN_BUY_IN - 1);
		pump(() -> RoleMainPlayer.getInstance().getChips() == TableReplies.MIN_BUY_IN - 1);
		tapTable(seatPoint(3).x, seatPoint(3).y);
		pump(() -> ShadowDialog.getLatestDialog() instanceof DialogMoreChips);
		// Tapping the seat offers more chips and never opens the buy-in dialog.
		assertTrue(room.dialogBuyin == null);
	}

	@Test
	public void aHandIsPlayedWithEachActionSentAndShown() throws Exception {
		sitDown();
		waitForMyTurn(); // small blind, Alice called the big blind
		click(R.id.game_room_op_callany);
		// The pool reads 0 once the round's bets are gathered into the pot.
		pump(() -> myLastOp() == 2 && GameRoomMgr.getInstance().getRoomInfo().getPoolChip() == 0);
		waitForMyTurn(); // flop
		assertEquals(300, TableReplies.of(me).pot());
		click(R.id.game_room_op_check);
		pump(() -> myLastOp() == 1);
		waitForMyTurn(); // turn: raise half way with the slider
		click(R.id.game_room_op_raise);
		VerticalProgressSeekBar slider = room.findViewById(R.id.game_room_verticalseekbar);
		assertEquals(View.VISIBLE, slider.getVisibility());
		slider.setProgress(50);
		click(R.id.game_room_op_raise);
		pump(() -> myLastOp() == 3);
		// half way between the least raise (the big blind) and all the seat's 3900 chips
		assertEquals(1900, GameRoomMgr.getInstance().getRoleMainSeatInfo().getChipRemain());
		waitForMyTurn(); // river: all in with the slider at the top
		click(R.id.game_room_op_raise);
		slider.setProgress(100);
		click(R.id.game_room_op_raise);
		pump(() -> !TableReplies.of(me).isRunning());
		screen("showdown");
		// the win animation ends the hand: it becomes the previous hand, with the board and the cards shown
		pump(() -> PreHandMgr.getInstance().hasPreHand());
		assertArrayEquals(TableReplies.of(me).board(), PreHandMgr.getInstance().getPublicCard());
		assertArrayEquals(TableReplies.of(me).holeCards(3), PreHandMgr.getInstance().getHandCards((byte) 3));
		// Chips only move between seats: the sum is my buy-in plus the two bots' 5,000 each.
		assertEquals(TableReplies.DEFAULT_BUY_IN + 10000, tableChips());

		TableReplies.of(me).startHand();
		waitForMyTurn();
		click(R.id.game_room_op_fold);
		pump(() -> myLastOp() == -1 && !TableReplies.of(me).isRunning());
		// A folded hand moves chips between seats but leaves the total the same.
		assertEquals(TableReplies.DEFAULT_BUY_IN + 10000, tableChips());

		// I won the first hand: standing up with more than the maximum buy-in, I sit again with those chips
		long left = TableReplies.of(me).seatChips(3);
		assertTrue(left > TableReplies.MAX_BUY_IN);
		click(R.id.game_room_btn_menu);
		click(R.id.layout_game_room_standup);
		pump(() -> !GameRoomMgr.getInstance().isRoleMainPlayerSitDown() && !GameRoom.getInstance().isRotating());
		// Standing up returns the whole stack to the account.
		pump(() -> RoleMainPlayer.getInstance().getChips() == 20000 - TableReplies.DEFAULT_BUY_IN + left);
		tapTable(seatPoint(3).x, seatPoint(3).y);
		pump(() -> room.dialogBuyinLimit != null && room.dialogBuyinLimit.isShowing());
		room.dialogBuyinLimit.findViewById(R.id.dialogbuyin_ok).performClick();
		pump(() -> GameRoomMgr.getInstance().getRoleMainPlayerSeatId() == 3);
		// Back to 20,000 minus the buy-in: the new sit took exactly the amount standing returned.
		assertEquals(20000 - TableReplies.DEFAULT_BUY_IN, me.chips);
	}

	@Test
	public void preSelectedActionsAreSentWhenTheTurnComes() throws Exception {
		sitDown();
		waitForMyTurn();
		click(R.id.game_room_op_callany);
		click(R.id.game_room_op_check); // the bar now pre-selects: check when the turn comes
		// After the call, the check button became a pre-select, held as ABS_CHECK.
		assertEquals(ActivityGameRoom.ABS_CHECK, HandlerGameRoom.getInstance().getBtnAutoSelectedState());
		waitForMyTurn(); // the flop was checked without a click; this is the turn
		// Four board cards: the flop was checked for me, which is what lastOp 1 records.
		assertEquals(4, TableReplies.of(me).board().length);
		assertEquals(1, myLastOp());
		click(R.id.game_room_op_check);
		click(R.id.game_room_op_fold); // pre-select fold for the river
		pump(() -> myLastOp() == -1);
		// The pre-selected fold went out on the river, when five cards were out.
		assertEquals(5, TableReplies.of(me).board().length);
	}

	private Dialog alicesInfo() throws InterruptedException {
		// A tap just below Alice's drawn point at seat 1 opens her info dialog.
		tapTable(seatPoint(1).x, seatPoint(1).y + 20);
		pump(() -> ShadowDialog.getLatestDialog() instanceof DialogOtherPlayerInfo);
		return ShadowDialog.getLatestDialog();
	}

	/** Opens Alice's info, its gift shop, picks the food page's first gift (Coffee, 500 chips) and buys it with the button. */
	private void buyCoffeeFromAlicesInfo(int button) throws Exception {
		alicesInfo().findViewById(R.id.dialog_otherplayer_info_buy_gift).performClick();
		Dialog shop = ShadowDialog.getLatestDialog();
		assertTrue(shop instanceof DialogGiftShop && shop.isShowing());
		GiftShopTest.coffee(shop).performClick();
		// "Buy for player" shows the shop is buying for Alice, not for me.
		assertEquals("Buy for player", ((TextView) shop.findViewById(R.id.dialog_giftshop_buy_me)).getText().toString());
		shop.findViewById(button).performClick();
	}

	@Test
	public void aGiftBoughtForAnotherSeatOrEveryoneIsPaidAndFliesThere() throws Exception {
		sitDown();
		buyCoffeeFromAlicesInfo(R.id.dialog_giftshop_buy_me);
		pump(() -> TableReplies.of(me).giftsDelivered.contains(1002));
		// The coffee's 500 chips come off the account, not off the seat's stack.
		pump(() -> RoleMainPlayer.getInstance().getChips() == 20000 - TableReplies.DEFAULT_BUY_IN - 500);
		assertEquals(1, server.shops.itemsOf(TableReplies.of(me).seatPlayer(1)).size());
		assertTrue(server.shops.itemsOf(me).isEmpty());
		// for everyone: one each for the three seated players, Alice, Bob and me
		buyCoffeeFromAlicesInfo(R.id.dialog_giftshop_buy_everyone);
		pump(() -> TableReplies.of(me).giftsDelivered.size() == 3);
		assertEquals(20000 - TableReplies.DEFAULT_BUY_IN - 500 - 3 * 500, me.chips);
		assertEquals(2, server.shops.itemsOf(TableReplies.of(me).seatPlayer(1)).size());
		assertEquals(1, server.shops.itemsOf(TableReplies.of(me).seatPlayer(6)).size());
		assertEquals(1, server.shops.itemsOf(me).size());
	}

	@Test
	public void thePreviousHandIsShownOnceAHandIsOver() throws Exception {
		sitDown();
		click(R.id.btn_previous_hand);
		TextView toast = room.findViewById(R.id.game_room_toast_msg_box);
		// No hand has ended yet, so the table's toast box says there is none.
		assertEquals(room.getString(R.string.game_room_no_previous), toast.getText().toString());
		waitForMyTurn();
		click(R.id.game_room_op_fold);
		pump(() -> PreHandMgr.getInstance().hasPreHand());
		click(R.id.btn_previous_hand);
		ListView players = room.findViewById(R.id.game_room_previous_hand_card_list);
		// One row for each seated player: Alice, Bob and me.
		assertEquals(3, players.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the panel's opening animation
		screen("previous");
		room.onBackPressed();
		// Back hides the previous-hand panel, the list's parent.
		assertEquals(View.GONE, ((View) players.getParent()).getVisibility());
	}

	@Test
	public void theHandRankingChartOpensAndBackClosesIt() throws Exception {
		joinByQuickPlay();
		click(R.id.game_room_btn_ranking);
		View chart = room.findViewById(R.id.game_room_hand_ranking);
		assertEquals(View.VISIBLE, chart.getVisibility());
		room.onBackPressed();
		assertEquals(View.GONE, chart.getVisibility());
	}

	@Test
	public void theOnlineChestIsClaimedAndCountsDownToTheNext() throws Exception {
		joinByQuickPlay();
		TextView time = room.findViewById(R.id.game_room_onlinechest_time);
		// A claimable chest reads "Claim".
		assertEquals("Claim", time.getText().toString());
		click(R.id.game_room_onlinechest_logo);
		pump(() -> RoleMainPlayer.getInstance().getChips() == 20000 + TableReplies.CHEST_CHIPS);
		TextView toast = room.findViewById(R.id.game_room_toast_msg_box);
		assertTrue(toast.getText().toString().startsWith("You got 500 chips!"));
		// After the claim the label counts down in a time format, then reads "Claim" again; each
		// wait allows up to 10 s.
		pump(() -> time.getText().toString().contains(":"));
		pump(() -> "Claim".contentEquals(time.getText()));
	}

	@Test
	public void changingTableLeavesAndJoinsAgain() throws Exception {
		sitDown();
		waitForMyTurn();
		click(R.id.game_room_op_callany);
		waitForMyTurn(); // the flop is out
		click(R.id.game_room_btn_menu);
		click(R.id.layout_game_room_change_room);
		View loading = room.findViewById(R.id.game_room_loading_panel);
		// Changing table shows the loading panel at once.
		assertEquals(View.VISIBLE, loading.getVisibility());
		pump(() -> GameRoomMgr.getInstance().getRoomID() == -1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The room id is -1 between leaving and joining again; after a second the same ROOM_ID
		// comes back with me not seated.
		pump(() -> GameRoomMgr.getInstance().getRoomID() == TableReplies.ROOM_ID && loading.getVisibility() == View.GONE);
		assertEquals(-1, TableReplies.of(me).playerSeat());
		assertTrue(!GameRoomMgr.getInstance().isRoleMainPlayerSitDown());
		assertEquals(-1, GameRoomMgr.getInstance().getRoomInfo().getPublicCard(0)); // a fresh table: no board
	}

	@Test
	public void sitAndGoAndShootoutResultsAreShown() throws Exception {
		joinByQuickPlay();
		// 3000 chips are shown as "3K".
		server.sendTo(me, new MsgNotifyGameRank(me.userId, (byte) 1, (byte) 1, (byte) 0, 3000));
		pump(() -> ShadowDialog.getLatestDialog() instanceof DialogSngResultGood);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("You finished 1st and won 3K chips!",
				((TextView) dialog.findViewById(R.id.dialog_sng_result_good_msg)).getText().toString());
		dialog.dismiss();
		// emptyFrame builds a frame of the message's type and size with zeroed fields, which the
		// test then fills.
		MsgNotifyMttRank mtt = new MsgNotifyMttRank(StubServer.emptyFrame(MsgNotifyMttRank.type, MsgNotifyMttRank.size));
		mtt.rank = new byte[] { 2, -1, -1 }; // second in round 1, rounds 2 and 3 not played
		mtt.bonus[0] = 1200;
		server.sendTo(me, mtt);
		pump(() -> ShadowDialog.getLatestDialog() instanceof DialogGameRankMTT);
		dialog = ShadowDialog.getLatestDialog();
		// The first round's bonus of 1200 is shown with a thousands separator.
		assertEquals("You won 1,200 chips!", ((TextView) dialog.findViewById(R.id.dialog_game_rank_mtt_tip)).getText().toString());
	}

	@Test
	public void chatMessagesAreFilteredSentAndShown() throws Exception {
		sitDown();
		click(R.id.game_room_btn_chat);
		assertTrue(room.isChatPanelVisible());
		EditText input = room.findViewById(R.id.game_room_chatinput);
		input.setText("you shit");
		click(R.id.game_room_chat_send);
		// The filter replaces the bad word with as many # signs as it has letters: "you shit" is
		// sent as "you ####".
		pump(() -> chatShows("Tester: you ####"));
		pickInChatDialog(R.id.game_room_chat_quick, R.id.dialog_chat_list);
		// The first quick-chat line, prefixed with my name.
		pump(() -> chatShows("Tester: " + room.getResources().getStringArray(R.array.quick_chat)[0]));
		screen("chat");
	}

	@Test
	public void anotherPlayersInfoAddsABuddyAndAnInviteIsAccepted() throws Exception {
		sitDown();
		Dialog info = alicesInfo();
		assertEquals("Alice", ((TextView) info.findViewById(R.id.dialog_otherplayer_info_name)).getText().toString());
		assertEquals("95,000", ((TextView) info.findViewById(R.id.dialog_otherplayer_info_chips)).getText().toString());
		info.findViewById(R.id.dialog_otherplayer_info_add_buddy).performClick();
		pump(() -> room.findViewById(R.id.panel_new_buddy_okay) != null
				&& room.findViewById(R.id.panel_new_buddy_okay).isShown());
		pump(() -> isFriend(1, "Alice"));

		// Bob, at seat 6, asks me to be his buddy.
		TableReplies.of(me).botAsksBuddy(6);
		pump(() -> room.findViewById(R.id.panel_accept_buddy_accept) != null
				&& room.findViewById(R.id.panel_accept_buddy_accept).isShown());
		assertEquals("Bob", ((TextView) room.findViewById(R.id.panel_accept_buddy_name)).getText().toString());
		screen("buddy");
		click(R.id.panel_accept_buddy_accept);
		pump(() -> isFriend(6, "Bob"));
		assertEquals(2, server.social.friendsOf(me).size());
	}

	private boolean isFriend(int seat, String name) {
		FriendInfo f = FriendMgr.getInstance().findFriend(TableReplies.of(me).seatPlayer(seat).userId);
		return f != null && name.equals(f.getName());
	}

	@Test
	public void backLeavesTheTableForTheLobby() throws Exception {
		sitDown();
		// Back while seated asks for confirmation before leaving.
		room.onBackPressed();
		DialogLeaveTable dialog = (DialogLeaveTable) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_leave_table_confirm).performClick();
		assertTrue(room.isFinishing());
		// The finished room returns result code 14.
		assertEquals(14, shadowOf(room).getResultCode());
		pump(() -> GameRoomMgr.getInstance().getRoomID() == -1);
		assertEquals(-1, TableReplies.of(me).playerSeat());
		// Sitting down posted my small blind, so leaving returns the buy-in less that blind.
		pump(() -> RoleMainPlayer.getInstance().getChips() == 20000 - TableReplies.SMALL_BLIND);
	}

	@Test
	public void bankruptAndMaintenanceDialogsComeFromTheServer() throws Exception {
		joinByQuickPlay();
		MsgBankrupt bankrupt = new MsgBankrupt(StubServer.emptyFrame(MsgBankrupt.type, MsgBankrupt.size));
		bankrupt.protectiveMoney = 2000;
		server.sendTo(me, bankrupt);
		pump(() -> ShadowDialog.getLatestDialog() instanceof DialogBankrupt);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 2000 is shown as "2,000".
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_bankrupt_money)).getText().toString().contains("2,000"));
		dialog.findViewById(R.id.dialog_bankrupt_close).performClick();

		byte[] stop = StubServer.emptyFrame(MsgStopEnterRoom.type, MsgStopEnterRoom.size);
		stop[4] = 90; // limitTimeSec
		server.sendTo(me, stop);
		pump(() -> ShadowDialog.getLatestDialog() instanceof DialogMaintenance);
		dialog = ShadowDialog.getLatestDialog();
		// 90 seconds are shown as " 2 minutes".
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_maintenace_msg)).getText().toString().contains(" 2 minutes"));
		dialog.findViewById(R.id.dialog_maintenace_ok).performClick();
		// Confirming the maintenance dialog closes the room.
		assertTrue(room.isFinishing());
	}

	@Test
	public void badWordsThreeTimesMuteTheChat() throws Exception {
		sitDown();
		click(R.id.game_room_btn_chat);
		EditText input = room.findViewById(R.id.game_room_chatinput);
		for (int i = 1; i <= 3; i++) {
			input.setText("shit");
			click(R.id.game_room_chat_send);
			// warnings first, then 30 minutes without chat
			assertEquals(i < 3 ? DialogWarnSayDirtyWorld.class : DialogMuteSayDirtyWorld.class, ShadowDialog.getLatestDialog().getClass());
		}
		pump(() -> TableReplies.of(me).said.size() == 3 && server.complaints.size() == 3);
		assertEquals("shit", server.complaints.get(0).get("content"));	// each bad word is reported
		input.setText("hello");
		click(R.id.game_room_chat_send);
		// Once muted, even a clean line is refused with the muted message and never sent.
		assertEquals(room.getString(R.string.you_muted),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView)).getText().toString());
		assertEquals(Arrays.asList("####", "####", "####"), TableReplies.of(me).said);
	}

	@Test
	public void anEmotionIsSentAndDrawnOverTheSeat() throws Exception {
		sitDown();
		click(R.id.game_room_btn_chat);
		pickInChatDialog(R.id.game_room_chat_emotion, R.id.dialog_chat_grid);
		// Seat 3, where my seat is drawn after the table turned.
		Vector2 at = seatPoint(3);
		// emotion 61's picture is a yellow disc (250, 210, 40)
		pump(() -> drawTable().getPixel((int) at.x, (int) at.y) == Color.rgb(250, 210, 40));
		screen("emotion");
	}
}
