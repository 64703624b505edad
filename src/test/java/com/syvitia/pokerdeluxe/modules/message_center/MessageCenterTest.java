/*
 * Robolectric tests of the message center against a stub server. setUp logs in a guest and waits
 * for the social side to see the login. It then adds three friends who each send one chip request,
 * plus a notice, a mail and three days of VIP, and pushes them to the client with resend. Tests
 * begin only once RequestChipsMgr counts 3 new requests and SystemInfoMgr counts 1. open builds
 * the activity on a chosen tab, and row inflates list rows straight from the adapter. The tests
 * cover the Home badge, accepting one or all requests, the daily limit, the system tab, the tab
 * bar's layout, and the mailbox leading to a chat.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTest;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.SwitchTab;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.SocialReplies;
import com.syvitia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Message center: chip gifts from friends, system notices and VIP time, mailbox and its chat; the Home badge. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageCenterTest {
	private StubServer server;
	private Player me;
	/**
	 * Balance captured after setup has settled; the tests compare credited chips against it.
	 */
	private long chipsBefore;

	/** Three friends each sent me free chips; one notice of 500 chips, one mail, three days of VIP. */
	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		me = TestApp.loginGuest(server, "Me");
		// The friends and requests below are added only after the social service reports this
		// player as logged in, waiting up to 5000 ms.
		assertTrue(TestApp.waitFor(() -> server.social.isLoggedIn(me), 5000));
		for (String name : new String[] { "Ann", "Bob", "Cid" }) {
			Player f = server.addPlayer(Player.PLATFORM_GUEST, name);
			server.social.addFriends(me, f);
			// Each friend sends me one request, which gives the three requests counted below.
			server.social.addRequest(f, me);
		}
		server.social.addNotice(me, 1, 500, 0);
		server.social.addMail(me, "Welcome to Poker Deluxe!");
		server.social.setVipSeconds(me, 3 * 86400);
		// Pushes all the seeded data to the client; the wait that follows allows up to 10000 ms
		// for both managers to reach their counts.
		server.social.resend(me);
		assertTrue(TestApp.waitFor(() -> RequestChipsMgr.getInstance().getNumNewRequest() == 3
				&& SystemInfoMgr.getInstance().getNumNewRequest() == 1, 10000));
		// Snapshot taken after the wait, so only chips accepted inside a test change the
		// difference.
		chipsBefore = me.chips;
	}

	@After
	public void tearDown() {
		// Screens are closed and the player logged out before the server stops.
		WeekTest.closeScreensAndLogOut();
		server.stop();
	}

	private ActivityMessageCenter open(int tab) throws Exception {
		ActivityMessageCenter a = Robolectric.buildActivity(ActivityMessageCenter.class).setup().get();
		((SwitchTab) a.findViewById(R.id.layout_message_center_switchtab)).setSelection(tab);
		// Waits 50 ms on a condition that never holds, giving posted tab-switch work time to run;
		// the false result is ignored.
		TestApp.waitFor(() -> false, 50);
		return a;
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate a fresh row, so rows can be read whether or
		// not the list has laid them out.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void homeBadgeCountsNewRequestsAndMail() {
		TextView badge = WeekTest.home().findViewById(R.id.home_new_email);
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The 3 chip requests plus the 1 counted by SystemInfoMgr in setUp give 4.
		assertEquals("4", badge.getText().toString());
	}

	@Test
	public void acceptOneRequestCreditsItsChips() throws Exception {
		// Tab 1 holds the friend chip requests.
		ActivityMessageCenter a = open(1);
		ListView list = a.findViewById(R.id.layout_message_center_listview_friend);
		assertEquals(3, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.listitem_message_center_friend_button).performClick();
		assertTrue(TestApp.waitFor(() -> RequestChipsMgr.getInstance().getNumNewRequest() == 2, 5000));
		// One accepted request credits exactly FREE_CHIPS on the server.
		assertEquals(chipsBefore + SocialReplies.FREE_CHIPS, me.chips);
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getChips() == me.chips, 5000));
		// Home shows the client balance as "$" followed by the value with comma grouping.
		assertEquals("$" + StringUtil.getValueWithComma(me.chips), ((TextView) WeekTest.home().findViewById(R.id.home_chips)).getText());
		int accepted = 0;
		for (int i = 0; i < 3; i++) {
			// Rows are inflated again from the adapter, so they reflect the updated data; exactly
			// one of the three must read as accepted.
			if (text(row(list, i), R.id.listitem_message_center_friend_message).startsWith("Got 1,000 chips from")) {
				accepted++;
			}
		}
		assertEquals(1, accepted);
	}

	@Test
	public void acceptAllStopsAtTheDailyLimit() throws Exception {
		// The stub lets only two requests through per day, so accept-all stops one short of the
		// three.
		server.social.acceptLimit = 2;
		ActivityMessageCenter a = open(0);
		// Tab 0 summarises the three pending requests.
		assertEquals("Chip gifts: 3", text(a.getWindow().getDecorView(), R.id.layout_message_center_allinfo_request_title));
		a.findViewById(R.id.layout_message_center_accept_and_sendback).performClick();
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogDailyLimit, 5000));
		Dialog limit = ShadowDialog.getLatestDialog();
		// Two requests went through before the limit, so the dialog reports 2 friends and 2,000
		// chips.
		assertEquals("You accepted 2,000 chips from 2 friends today.", text(limit.getWindow().getDecorView(), R.id.dialog_daily_limit_msg));
		assertEquals(chipsBefore + 2 * SocialReplies.FREE_CHIPS, me.chips);
		// 3 requests minus 2 accepted leaves 1 new request.
		assertEquals(1, RequestChipsMgr.getInstance().getNumNewRequest());
	}

	@Test
	public void systemTabShowsVipExpiryFirstThenNotices() throws Exception {
		// Tab 2 holds the system list: the VIP expiry comes first, then the one notice. The expiry
		// date is not compared because it depends on the current time.
		ActivityMessageCenter a = open(2);
		ListView list = a.findViewById(R.id.layout_message_center_listview_system);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(text(row(list, 0), R.id.listitem_message_center_system_text).startsWith("Your VIP expires on "));
		assertEquals("You received 500 chips.", text(row(list, 1), R.id.listitem_message_center_system_text));
	}

	/** Resized twice back to its width, the tab bar measures as before; a badge asks for a new layout. */
	@Test
	public void theTabsStayInPlaceWhenResizedAndABadgeRelaysThem() throws Exception {
		SwitchTab tabs = open(0).findViewById(R.id.layout_message_center_switchtab);
		// UNSPECIFIED lets the tab bar report its natural width, free of any parent constraint.
		int unbounded = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tabs.measure(unbounded, unbounded);
		int width = tabs.getMeasuredWidth();
		// Widens the bar by 50 and then narrows it by 50, back to its starting width.
		tabs.layout(0, 0, tabs.getWidth() + 50, tabs.getHeight());
		tabs.layout(0, 0, tabs.getWidth() - 50, tabs.getHeight());
		// Clears the cached measurement so the next measure actually runs again.
		tabs.forceLayout();
		tabs.measure(unbounded, unbounded);
		assertEquals(width, tabs.getMeasuredWidth());
		// Setting a badge on tab 0 must request a new layout.
		tabs.setTabAngleFlag(0, "2");
		assertTrue(tabs.isLayoutRequested());
	}

	@Test
	public void mailboxOpensTheConversation() throws Exception {
		ActivityMessageCenter a = open(3);
		// Opening the mailbox tab clears SystemInfoMgr's count from 1 to 0.
		assertEquals(0, SystemInfoMgr.getInstance().getNumNewRequest());
		ListView list = a.findViewById(R.id.listViewMessageCenter);
		View mail = row(list, 0);
		assertEquals("Poker Deluxe", text(mail, R.id.listitem_name));
		assertEquals("Welcome to Poker Deluxe!", text(mail, R.id.listitem_msg));
		mail.performClick();
		// Robolectric records the started activity rather than launching it, so the chat is built
		// here from the captured intent.
		Intent intent = shadowOf(a).getNextStartedActivity();
		ActivityMessageChat chat = Robolectric.buildActivity(ActivityMessageChat.class, intent).setup().get();
		assertEquals("Poker Deluxe", ((TextView) chat.findViewById(R.id.tvChatName)).getText().toString());
		ListView lines = chat.findViewById(R.id.listview);
		// The conversation's first line is the mail's text.
		assertEquals("Welcome to Poker Deluxe!", text(row(lines, 0), R.id.tvContent));
	}
}
