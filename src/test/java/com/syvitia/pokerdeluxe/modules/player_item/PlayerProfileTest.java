/*
 * Tests the player profile dialog opened over the message center: the name, chips, win rate and
 * buddy count it reads from the StubServer, the items tab listing the guest's gifts, wearing and
 * removing a gift as a trinket on client and server alike, and the locked weekly trinket's unlock
 * dialog. setUp gives the guest one friend and two gifts, then shows a fresh dialog. tearDown
 * dismisses it before freeing shared instances and stopping the server. Tab contents are gathered
 * by cells, which clicks a tab button and scans the view flipper for item roots that are on
 * screen.
 */
package com.syvitia.pokerdeluxe.modules.player_item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.message_center.ActivityMessageCenter;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerProfileTest {
	private StubServer server;
	private Player me;
	private DialogPlayerProfile profile;

	/** Me with a friend and two gifts (Coffee, Diamond Ring). */
	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		server.home.firstLoginBonus = 0;	// a guest's 20,000 chips, without the welcome bonus
		me = TestApp.loginGuest(server, "Me");
		server.social.addFriends(me, server.addPlayer(Player.PLATFORM_GUEST, "Ann"));
		server.shops.giveItem(me, 1002);
		server.shops.giveItem(me, 1070);
		profile = new DialogPlayerProfile(Robolectric.buildActivity(ActivityMessageCenter.class).setup().get());
		profile.show();
	}

	@After
	public void tearDown() {
		profile.dismiss();
		InstancesMgr.getInstance().FreeInstancesData();
		server.stop();
	}

	private String text(int id) {
		return ((TextView) profile.findViewById(id)).getText().toString();
	}

	/** The cells shown on a tab (visible ones only), after selecting it. */
	private List<View> cells(int tabButton) throws Exception {
		profile.findViewById(tabButton).performClick();
		List<View> cells = new ArrayList<View>();
		// Rescans until at least one visible cell turns up, clearing the list first so that a
		// retry does not add the same cells twice. A tab whose content never loads fails the
		// assertion after five seconds.
		assertTrue(TestApp.waitFor(() -> {
			cells.clear();
			collect(profile.findViewById(R.id.viewFlipper), cells);
			return !cells.isEmpty();
		}, 5000));
		return cells;
	}

	/**
	 * Depth-first walk that stops at each item root, so a cell's own children are never searched.
	 * Only roots that are shown are kept, which leaves out cells on flipper pages that are not
	 * displayed.
	 */
	private static void collect(View v, List<View> out) {
		if (v.getId() == R.id.dialog_playerprofile_item_root) {
			if (v.isShown()) {
				out.add(v);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void showsMyStatsAndItems() throws Exception {
		// Waits for the buddy count to read 1, the friend added in setUp, before reading the other
		// fields.
		assertTrue(TestApp.waitFor(() -> "1".equals(text(R.id.dialog_playerprofile_buddies)), 5000));
		assertEquals("Me", text(R.id.dialog_playerprofile_name));
		// 20,000 chips because setUp removed the first-login bonus.
		assertEquals("$20,000", text(R.id.dialog_playerprofile_chips));
		assertEquals("0%", text(R.id.dialog_playerprofile_winrate));
		assertEquals(2, cells(R.id.dialog_playerprofile_btn_items).size());
	}

	@Test
	public void wearAGiftAndTakeItOff() throws Exception {
		View coffee = cells(R.id.dialog_playerprofile_btn_items).get(0);
		coffee.performClick();
		// -1 means no trinket is worn. The value the client ends up with must equal the one the
		// server stored for the guest.
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getTrinket() != -1, 5000));
		int worn = RoleMainPlayer.getInstance().getTrinket();
		assertEquals(worn, server.shops.trinketOf(me));

		coffee.performClick();
		// A second tap on the same cell takes the gift off, on the client first and then on the
		// server.
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getTrinket() == -1, 5000));
		assertEquals(-1, server.shops.trinketOf(me));
		// reopened, the profile shows it off: a tap wears it again
		profile.dismiss();
		// The new dialog is built on the same activity that hosted the dismissed one, so its items
		// are loaded afresh.
		profile = new DialogPlayerProfile(profile.getContext());
		profile.show();
		cells(R.id.dialog_playerprofile_btn_items).get(0).performClick();
		assertTrue(TestApp.waitFor(() -> server.shops.trinketOf(me) == worn, 5000));
	}

	@Test
	public void theLockedWeeklyTrinketShowsHowToUnlockIt() throws Exception {
		List<View> trophies = cells(R.id.dialog_playerprofile_btn_decoration);
		trophies.get(0).performClick();
		// Tapping the first trophy shows the unlock explanation with an OK button, instead of
		// wearing it. The server still records no trinket.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAlertUnlockWeekTournamentTrinket);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okay));
		assertEquals(-1, server.shops.trinketOf(me));
	}
}
