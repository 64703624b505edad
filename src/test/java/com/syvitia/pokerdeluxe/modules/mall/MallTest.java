/*
 * Drives the mall activity against a StubServer with a logged-in guest. It checks three things:
 * server products fill the chips and gold grids, a saved product list fills them when the server
 * sends none, and tapping a product credits chips only after BillingManager has been told of a
 * purchase. Each test reaches the mall through ActivityMessageCenter's showDialogMall, so
 * ActivityMall gets the same intent as from a real screen. setUp starts the server and logs in
 * before any activity is built. tearDown clears InstancesMgr's shared data and then stops the
 * server.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingManager;
import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.message_center.ActivityMessageCenter;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MallTest {
	private StubServer server;
	private Player me;

	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		me = TestApp.loginGuest(server, "Me");
	}

	@After
	public void tearDown() {
		InstancesMgr.getInstance().FreeInstancesData();
		server.stop();
	}

	/** Opens the mall as a screen's "get chips" / "get gold" does. */
	static ActivityMall openMall(boolean chips) {
		// The mall is not built directly. The message center starts it, and the intent that
		// Robolectric recorded is replayed, so ActivityMall sees whatever extras showDialogMall
		// put in for the chips flag.
		ActivityMessageCenter from = Robolectric.buildActivity(ActivityMessageCenter.class).setup().get();
		from.showDialogMall(chips);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(ActivityMall.class, intent).setup().get();
	}

	private static GridView grid(ActivityMall mall, int id) {
		return mall.findViewById(id);
	}

	@Test
	public void getChipsOpensTheChipsTabWithTheServersProducts() throws Exception {
		ActivityMall mall = openMall(true);
		GridView chips = grid(mall, R.id.dialog_mall_chips_gridview);
		GridView golds = grid(mall, R.id.dialog_mall_golds_gridview);
		// Products arrive asynchronously from the server, so the counts are polled for up to five
		// seconds before any grid is inspected.
		assertTrue(TestApp.waitFor(() -> chips.getAdapter().getCount() == 2 && golds.getAdapter().getCount() == 2, 5000));
		assertEquals(View.VISIBLE, chips.getVisibility());
		assertEquals(View.GONE, golds.getVisibility());
		// the JSON's last product comes first
		View first = chips.getAdapter().getView(0, null, chips);
		assertEquals("$ 19.99", ((TextView) first.findViewById(R.id.dialog_getchips_item_price_left)).getText().toString());
		assertEquals("Best value", ((TextView) first.findViewById(R.id.dialog_getchips_item_memo)).getText().toString());

		mall.findViewById(R.id.dialog_mall_getgold).performClick();
		assertEquals(View.GONE, chips.getVisibility());
		assertEquals(View.VISIBLE, golds.getVisibility());
	}

	@Test
	public void withoutServerProductsTheSavedListIsShown() throws Exception {
		// Copies the server's list and drops entries 3 and 1 as the saved list. Index 3 goes first
		// so that removing it does not shift index 1. The copy is stored under KEY_MALL_PRODUCT
		// before the server's own list is emptied.
		JSONArray saved = new JSONArray(server.shops.products.toString());
		saved.remove(3);
		saved.remove(1);
		PreferencesMgr.getInstance().putString(RuntimeEnvironment.getApplication(), "KEY_MALL_PRODUCT", saved.toString());
		while (server.shops.products.length() > 0) {
			server.shops.products.remove(0);
		}
		ActivityMall mall = openMall(false);
		GridView golds = grid(mall, R.id.dialog_mall_golds_gridview);
		assertEquals(View.VISIBLE, golds.getVisibility());
		// With no server reply there is no condition to wait on, so a fixed second passes before
		// the grids are counted.
		TestApp.waitFor(() -> false, 1000);
		// The saved list kept one gold and one chips product, so each grid must show exactly one.
		assertEquals(1, golds.getAdapter().getCount());
		assertEquals(1, grid(mall, R.id.dialog_mall_chips_gridview).getAdapter().getCount());
	}

	@Test
	public void anUnpaidTapCreditsNothingAndAPurchaseIsVerifiedAndCredited() throws Exception {
		ActivityMall mall = openMall(true);
		GridView chips = grid(mall, R.id.dialog_mall_chips_gridview);
		assertTrue(TestApp.waitFor(() -> chips.getAdapter().getCount() == 2, 5000));
		long before = me.chips;
		// Item 1 is tapped before any purchase is reported. The unchanged balance and the
		// still-open mall show that a tap alone credits nothing.
		chips.performItemClick(chips.getAdapter().getView(1, null, chips), 1, 0);
		TestApp.waitFor(() -> false, 500);
		assertEquals(before, me.chips);
		assertFalse(mall.isFinishing());

		// Reports a chips_750k purchase to BillingManager. The next tap on the same item then goes
		// through server verification and crediting.
		BillingManager.reportPurchaseForTest(new Purchase(
				"{\"orderId\":\"GPA.1\",\"productId\":\"chips_750k\",\"purchaseToken\":\"t1\",\"purchaseTime\":1}", "sig"));
		chips.performItemClick(chips.getAdapter().getView(1, null, chips), 1, 0);
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogAlert, 5000));
		// The server's balance is checked first. RoleMainPlayer only catches up once the update
		// reaches the client, hence the separate wait that follows.
		assertEquals(before + 825000, me.chips);
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getChips() == before + 825000, 5000));
		assertEquals("825,000 chips and 0 gold have been added to your account.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
	}
}
