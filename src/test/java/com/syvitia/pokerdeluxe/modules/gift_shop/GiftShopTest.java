/*
 * Robolectric tests with a paused looper that drive the gift-shop dialog against a stub server.
 * Each test starts the server, logs in a guest, and shows a fresh DialogGiftShop over a
 * message-center activity. Teardown dismisses the dialog, clears the shared manager data and stops
 * the server, in that order. Clicks go through real views, and server replies arrive
 * asynchronously, so results are awaited with TestApp.waitFor. The tests check that buying Coffee
 * for oneself charges 500 chips and adds an item of type 1002, that owning one already prompts a
 * DialogAlert first, and that re-setting a page's adapter keeps its row count.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogAlert;
import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.message_center.ActivityMessageCenter;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.widget.RowPageLayout;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Gift shop: a gift bought for myself; a gift I already own asks first (gifts at a table: TableTest). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftShopTest {
	/**
	 * Per-test state, rebuilt in setUp: the stub server, the logged-in player on the server side,
	 * and the shown shop.
	 */
	private StubServer server;
	private Player me;
	private DialogGiftShop shop;

	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		me = TestApp.loginGuest(server, "Me");
		// The dialog needs an activity context, so a message-center activity is built and taken
		// through its full setup lifecycle first.
		shop = new DialogGiftShop(Robolectric.buildActivity(ActivityMessageCenter.class).setup().get());
		shop.show();
	}

	@After
	public void tearDown() {
		shop.dismiss();
		// Managers are singletons reached through getInstance, so their data is cleared here to
		// keep one test's items and players out of the next.
		InstancesMgr.getInstance().FreeInstancesData();
		server.stop();
	}

	/** The cell of the food page's first gift (Coffee, 500 chips). */
	public static View coffee(Dialog shop) {
		// The food pager's first child is its first page, the page's first child is a row, and
		// that row's first child is the first cell. It is public and static so it accepts any
		// shown gift-shop Dialog.
		ViewGroup page = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.dialog_giftshop_horizontalpager_food)).getChildAt(0);
		return ((ViewGroup) page.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void buyAGiftForMyself() throws Exception {
		View cell = coffee(shop);
		assertEquals("Coffee", ((TextView) cell.findViewById(R.id.griditem_giftshop_title)).getText().toString());
		assertEquals("500", ((TextView) cell.findViewById(R.id.griditem_giftshop_price)).getText().toString());
		// Reads the balance on the server-side player before buying, so the 500-chip drop can be
		// checked exactly.
		long chips = me.chips;
		cell.performClick();
		shop.findViewById(R.id.dialog_giftshop_buy_me).performClick();
		// The purchase reply is asynchronous; this waits up to 5000 ms until the client's item
		// manager holds an item of type 1002.
		assertTrue(TestApp.waitFor(() -> PlayerItemMgr.getInstance().findItemByType(1002) != null, 5000));
		assertEquals(chips - 500, me.chips);
		assertEquals(1, server.shops.itemsOf(me).size());
		// Buying for myself closes the shop once the purchase completes.
		assertTrue(!shop.isShowing());
	}

	@Test
	public void aGiftPageRebuildsItsRowsForANewAdapter() {
		RowPageLayout page = (RowPageLayout) ((ViewGroup) shop.findViewById(R.id.dialog_giftshop_horizontalpager_food)).getChildAt(0);
		int rows = page.getChildCount();
		// Setting the same adapter again must rebuild the rows in place rather than append to
		// them, so the child count stays the same.
		page.setAdapter(page.getAdapter());
		assertEquals(rows, page.getChildCount());
	}

	@Test
	public void aGiftIAlreadyOwnAsksBeforeBuying() throws Exception {
		// Seeds ownership on the server before the click, which makes the purchase hit the
		// already-owned path.
		server.shops.giveItem(me, 1002);
		long chips = me.chips;
		coffee(shop).performClick();
		shop.findViewById(R.id.dialog_giftshop_buy_me).performClick();
		assertTrue(TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogAlert, 5000));
		Dialog ask = ShadowDialog.getLatestDialog();
		// While the prompt is open, no chips have been taken yet.
		assertEquals(chips, me.chips);
		ask.findViewById(R.id.dialog_alert_okay).performClick();
		// Confirming buys a second copy, so the server's list for me grows from 1 to 2.
		assertTrue(TestApp.waitFor(() -> server.shops.itemsOf(me).size() == 2, 5000));
		assertEquals(chips - 500, me.chips);
	}
}
