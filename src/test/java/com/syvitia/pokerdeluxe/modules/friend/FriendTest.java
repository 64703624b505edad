package com.syvitia.pokerdeluxe.modules.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.pokerdeluxe.widget.SwitchTab;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * PAUSED looper: main-thread work runs only when a test idles the looper, through TestApp.waitFor
 * or idleFor.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendTest {
	private StubServer server;
	private Player me;
	private Player ann, bob, cid;
	private ActivityHome home;
	private ActivityFriend activity;
	/**
	 * Kept so joiningAFriendOpensHisTable can pass ActivityFriend's result back to Home with this
	 * same request intent.
	 */
	private Intent friendIntent;

	/** Me with three friends: Ann at table 7, Bob in the lobby, Cid offline; the friends screen opened from Home. */
	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		server.home.firstLoginBonus = 0;	// my 20,000 chips rank between Cid and Ann
		me = TestApp.loginGuest(server, "Me");
		assertTrue(TestApp.waitFor(() -> server.social.isLoggedIn(me), 5000));
		ann = friend("Ann", 5000);
		bob = friend("Bob", 90000);
		cid = friend("Cid", 30000);
		server.social.setAtTable(ann, 7);
		server.social.setInLobby(bob);
		server.social.resend(me);
		// Checking Cid's name as well as the count makes sure the last friend's details have
		// arrived, not only the three entries.
		assertTrue(TestApp.waitFor(() -> FriendMgr.getInstance().getFriendList().size() == 3
				&& FriendMgr.getInstance().findFriend(cid.userId).getName().equals("Cid"), 10000));
		home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		home.onFriendsClicked(null);
		// onFriendsClicked starts the friends screen for a result; the test builds the activity
		// itself from that intent.
		friendIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		activity = Robolectric.buildActivity(ActivityFriend.class, friendIntent).setup().get();
	}

	@After
	public void tearDown() {
		// Clears the app's process-wide managers so the next test's friend list starts empty.
		InstancesMgr.getInstance().FreeInstancesData();
		server.stop();
	}

	private Player friend(String name, long chips) {
		Player p = server.addPlayer(Player.PLATFORM_GUEST, name);
		p.chips = chips;
		server.social.addFriends(me, p);
		return p;
	}

	/**
	 * Looked up again on each call, so after selectTab it returns the list of the tab now shown.
	 */
	private ListView list() {
		return ((FriendListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.friend_content)).getListView();
	}

	private View row(int i) {
		// Builds a fresh row from the adapter with no recycled view, so it works for any position
		// whether or not it is laid out.
		return list().getAdapter().getView(i, null, list());
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void selectTab(int tab) throws Exception {
		((SwitchTab) activity.findViewById(R.id.layout_friend_switchtab)).setSelection(tab);
		// The condition is always false, so this only pumps the main looper for 100 ms; the false
		// result is ignored.
		TestApp.waitFor(() -> false, 100);
	}

	@Test
	public void listShowsFriendsOnlineFirstWithTheirPlace() throws Exception {
		assertEquals(3, list().getAdapter().getCount());
		// Online friends come first: Ann at a table, then Bob in the lobby, then Cid offline.
		assertEquals("Ann", text(row(0), R.id.buddies_item_name));
		assertTrue(text(row(0), R.id.buddies_item_status).startsWith("Playing at"));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.buddies_item_join).getVisibility());
		assertEquals("Bob", text(row(1), R.id.buddies_item_name));
		assertEquals("In the lobby", text(row(1), R.id.buddies_item_status));
		assertEquals(View.INVISIBLE, row(1).findViewById(R.id.buddies_item_join).getVisibility());
		assertEquals("Offline", text(row(2), R.id.buddies_item_status));
	}

	@Test
	public void rankingOrdersByChipsWithMeIncluded() throws Exception {
		selectTab(1);
		ListAdapter a = list().getAdapter();
		assertEquals(4, a.getCount());
		// By chips: Bob 90,000, Cid 30,000, Me 20,000 (no first-login bonus), Ann 5,000. Item ids
		// are user ids, and ranks start at 1.
		long[] order = { bob.userId, cid.userId, me.userId, ann.userId };
		for (int i = 0; i < 4; i++) {
			assertEquals(order[i], a.getItemId(i));
			assertEquals(String.valueOf(i + 1), text(row(i), R.id.listitem_friend_rank_num));
		}
		// no button to send chips to myself
		assertEquals(View.INVISIBLE, row(2).findViewById(R.id.listitem_friend_rank_send_chips_btn).getVisibility());
	}

	@Test
	public void joiningAFriendOpensHisTable() throws Exception {
		// Join finishes the friends screen with result code 2 and Ann's room, 7, in key_room_id.
		row(0).findViewById(R.id.buddies_item_join).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(7, result.getIntExtra("key_room_id", 0));

		// Hands that result to Home as if the friends screen had returned; Home then starts the
		// game room.
		shadowOf(home).receiveResult(friendIntent, 2, result);
		Intent table = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivityGameRoom.class.getName(), table.getComponent().getClassName());
		Robolectric.buildActivity(ActivityGameRoom.class, table).setup();
		// room 7, with Ann seated there by name
		assertTrue(TestApp.waitFor(() -> GameRoomMgr.getInstance().getRoomID() == 7
				&& GameRoomMgr.getInstance().getSeatInfoByUserId(ann.userId) != null
				&& "Ann".equals(GameRoomMgr.getInstance().findRoomPlayer(ann.userId).getName()), 5000));
	}

	@Test
	public void freeChipsGoToTheChosenFriendsUntilTheDailyLimit() throws Exception {
		// "Send chips" opens a dialog with a grid of friends; items 0 and 1 are picked and sent
		// together.
		clickButton(activity.getWindow().getDecorView(), "Send chips");
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = dialog.findViewById(R.id.dialog_sendchips_grid);
		for (int i = 0; i < 2; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
		}
		dialog.findViewById(R.id.dialog_sendchips_send).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));	// a send each second
		assertTrue(TestApp.waitFor(() -> server.social.getRequests().size() == 2, 5000));
		List<Long> sentTo = new ArrayList<Long>();
		for (com.syvitia.stubserver.SocialReplies.Request r : server.social.getRequests()) {
			assertEquals(me, r.from);
			sentTo.add(r.to.userId);
		}
		// the grid lists online friends first: Ann, Bob
		assertTrue(sentTo.contains(ann.userId) && sentTo.contains(bob.userId));
		// The sent-today record is kept per friend, so Ann is now marked.
		assertTrue(RequestChipsMgr.getInstance().isAlreadySendToday(ann.userId));

		// 58 more friends reached today: the ranking's send button for Cid stops at the limit
		for (long id = 1; id <= 58; id++) {
			RequestChipsMgr.getInstance().addSendPreferences(900000 + id);
		}
		selectTab(1);
		View cidRow = null;
		// The ranking is ordered by chips, so Cid's row is found by his user id; cidRow stays null
		// if he is missing.
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			if (list().getAdapter().getItemId(i) == cid.userId) {
				cidRow = row(i);
			}
		}
		cidRow.findViewById(R.id.listitem_friend_rank_send_chips_btn).performClick();
		assertEquals(activity.getString(R.string.dialog_send_chips_daily_limit), ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.social.getRequests().size());
	}

	@Test
	public void invitesGoOutByEmailSmsOtherAppsAndFacebook() throws Exception {
		// Tab 2 holds the invite buttons.
		selectTab(2);
		View root = activity.getWindow().getDecorView();
		clickButton(root, "Email");
		Intent email = shadowOf(activity).getNextStartedActivity();
		// Email goes through the system chooser, with the real mail intent inside EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, email.getAction());
		Intent inner = email.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", inner.getType());
		assertEquals(activity.getString(R.string.friend_invite_text), inner.getStringExtra(Intent.EXTRA_TEXT));

		clickButton(root, "SMS");
		inner = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, inner.getAction());
		assertEquals("smsto:", inner.getDataString());

		// one other app on the device takes text shares
		ResolveInfo chat = new ResolveInfo();
		chat.activityInfo = new ActivityInfo();
		chat.activityInfo.packageName = "org.example.chat";
		chat.activityInfo.name = "org.example.chat.Share";
		chat.nonLocalizedLabel = "Chat";
		Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
		// The app's query for text-share apps finds this entry only if its intent matches this
		// one: ACTION_SEND, DEFAULT category, text/plain.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, chat);
		clickButton(root, "More");
		// "More" shows the app's own list dialog of the found apps rather than the system chooser;
		// item 0 is Chat.
		android.app.AlertDialog chooser = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(chooser).clickOnItem(0);
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals("org.example.chat", more.getComponent().getPackageName());
		assertEquals(activity.getString(R.string.friend_invite_twitter_text), more.getStringExtra(Intent.EXTRA_TEXT));

		// The count of shown share dialogs is read before the click, and must rise by exactly one.
		int shared = ShareDialog.shownCount;
		clickButton(root, "Facebook");
		assertEquals(shared + 1, ShareDialog.shownCount);
	}

	static void clickButton(View root, String label) throws Exception {
		View b = findByText(root, label);
		// A missing button fails with its label as the message.
		assertNotNull(label, b);
		b.performClick();
		// Always false: this only pumps the main looper for 50 ms so the click's posted work runs.
		TestApp.waitFor(() -> false, 50);
	}

	/**
	 * Depth-first search for the first shown Button whose text equals the label; contentEquals
	 * compares it as a CharSequence. Hidden buttons are skipped, and null is returned when none
	 * match.
	 */
	static View findByText(View v, String label) {
		if (v instanceof Button && label.contentEquals(((Button) v).getText()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findByText(((ViewGroup) v).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
