/*
 * Robolectric tests of the MVP store activity against a stub server. setUp gives the player 100
 * gold and pushes it to the client, waits until RoleMainPlayer reports 100, and only then builds
 * the store on its diamonds tab. Helpers switch tabs, inflate list rows from the adapter, and wait
 * up to 5 s for a given dialog class to be the latest shown. The tests cover buying a diamond and
 * activating it, running short of gold and being led to the mall, buying and using a coupon, the
 * Counter widget, and the goods and purchase-record tabs.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.InstancesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.widget.Counter;
import com.syvitia.pokerdeluxe.widget.SwitchTab;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.ShopReplies;
import com.syvitia.stubserver.StubServer;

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
public class MvpStoreTest {
	private StubServer server;
	private Player me;
	/**
	 * Built after the client balance reads 100, so prices are checked against that amount.
	 */
	private ActivityMvpStore store;

	/** Me with 100 gold, in the store's diamond tab. */
	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		me = TestApp.loginGuest(server, "Me");
		// Changing the stub player's gold alone does not reach the client; sendPlayerInfo pushes
		// it.
		me.gold = 100;
		server.shops.sendPlayerInfo(me);
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getGolds() == 100, 5000));
		store = Robolectric.buildActivity(ActivityMvpStore.class).setup().get();
	}

	@After
	public void tearDown() {
		InstancesMgr.getInstance().FreeInstancesData();
		server.stop();
	}

	private void selectTab(int tab) throws Exception {
		((SwitchTab) store.findViewById(R.id.layout_mvp_store_switchtab)).setSelection(tab);
		// Waits 50 ms on a condition that never holds so the tab switch's posted work can run; the
		// result is ignored.
		TestApp.waitFor(() -> false, 50);
	}

	private View row(int listId, int i) {
		ListView list = store.findViewById(listId);
		// Passing a null convertView inflates a fresh row from the adapter, without depending on
		// layout.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static Dialog waitForDialog(Class<? extends Dialog> type) throws Exception {
		// The message carries the dialog class's simple name, so a timeout says which dialog never
		// appeared.
		assertTrue(type.getSimpleName(), TestApp.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()), 5000));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void buyADiamondWithGoldAndActivateIt() throws Exception {
		View blue = row(R.id.layout_mvp_store_diamonds_list, 0);
		assertEquals("Blue Diamond", text(blue, R.id.mvp_item_name));
		long chips = me.chips;
		blue.findViewById(R.id.mvp_item_buy).performClick();
		Dialog bought = waitForDialog(DialogBuyDiamondSuccess.class);
		// The balance goes from 100 to 80 gold, so the blue diamond costs 20 gold.
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getGolds() == 80, 5000));

		bought.findViewById(R.id.dialog_buy_diamond_success_okay).performClick();
		// Okaying the success dialog goes on to the activation dialog.
		Dialog active = waitForDialog(DialogMvpPropsActive.class);
		assertEquals("Blue Diamond is active: 100,000 chips now and 10,000 chips every day.", text(active.getWindow().getDecorView(), R.id.dialog_props_active_tip));
		// Activation credits 100,000 chips on the server-side player.
		assertEquals(chips + 100000, me.chips);
		assertEquals(1, server.shops.goodsOf(me).get(1)[1]);
	}

	@Test
	public void notEnoughGoldOffersTheMallsGoldTab() throws Exception {
		// Drops the balance to 30 and pushes it, then waits until the client sees 30 before
		// clicking.
		me.gold = 30;
		server.shops.sendPlayerInfo(me);
		assertTrue(TestApp.waitFor(() -> RoleMainPlayer.getInstance().getGolds() == 30, 5000));
		// The second diamond cannot be bought with 30 gold, so the more-gold dialog appears and no
		// gold is taken.
		row(R.id.layout_mvp_store_diamonds_list, 1).findViewById(R.id.mvp_item_buy).performClick();
		Dialog more = waitForDialog(DialogMoreGold.class);
		assertEquals(30, me.gold);
		more.findViewById(R.id.dialog_more_gold_btn_get_more).performClick();
		Intent mall = shadowOf(store).getNextStartedActivity();
		assertEquals(ActivityMall.class.getName(), mall.getComponent().getClassName());
		// The extra defaults to true here, so a false value proves the store explicitly asked the
		// mall for its gold side.
		assertFalse(mall.getBooleanExtra("showChips", true));
	}

	@Test
	public void buyACouponAndUseIt() throws Exception {
		// The coupon tab shows its items in the same ListView the diamonds tab uses.
		selectTab(1);
		View coupon = row(R.id.layout_mvp_store_diamonds_list, 0);
		assertEquals("Coupon", text(coupon, R.id.mvp_item_name));
		coupon.findViewById(R.id.mvp_item_buy).performClick();
		Dialog bought = waitForDialog(DialogUseSpecialSuccess.class);
		// The purchase takes COUPON_GOLD from the 100 gold and credits COUPON_POINTS on the
		// server.
		assertEquals(100 - ShopReplies.COUPON_GOLD, me.gold);
		assertEquals(ShopReplies.COUPON_POINTS, server.shops.couponPointsOf(me));
		bought.findViewById(R.id.dialog_use_special_success_okay).performClick();
		// using the coupon takes the player back to a table (result 7)
		assertTrue(store.isFinishing());
		assertEquals(7, shadowOf(store).getResultCode());
	}

	@Test
	public void aCounterMadeInCodeCountsItsTaps() {
		// Constructed in code rather than inflated, so its own layout and click handling must be
		// set up by the constructor.
		Counter counter = new Counter(store);
		counter.setGold(120, 100);
		counter.findViewById(R.id.view_counter_add).performClick();
		// Starting from 120, one tap on add gives 240, one more step of 120.
		assertEquals(240, counter.getGoldValue());
	}

	@Test
	public void myGoodsAndThePurchaseRecordListWhatWasBought() throws Exception {
		row(R.id.layout_mvp_store_diamonds_list, 0).findViewById(R.id.mvp_item_buy).performClick();
		// The success dialog is dismissed rather than okayed, so the activation step seen in the
		// first test is not reached and the diamond stays in goods with its Use button.
		waitForDialog(DialogBuyDiamondSuccess.class).dismiss();

		// the server's last reply (idx 1) is a type with no store template: dropped, yet it ends the list
		server.shops.goodsOf(me).put(999, new int[] { 1, 0 });
		selectTab(2);
		ListView goods = store.findViewById(R.id.layout_mvp_store_goods_list);
		// The goods list loads asynchronously; it must settle at one row even though the server
		// holds two entries.
		assertTrue(TestApp.waitFor(() -> goods.getAdapter().getCount() == 1, 5000));
		View owned = row(R.id.layout_mvp_store_goods_list, 0);
		assertEquals("Blue Diamond", text(owned, R.id.mvp_goods_item_name));
		assertEquals("Amount: 1", text(owned, R.id.mvp_goods_item_count));
		assertEquals(View.VISIBLE, owned.findViewById(R.id.mvp_goods_item_use).getVisibility());

		// The record tab reuses the goods ListView with record rows, whose time label begins with
		// "Purchase time:".
		selectTab(3);
		assertTrue(TestApp.waitFor(() -> goods.getAdapter().getCount() == 1
				&& text(row(R.id.layout_mvp_store_goods_list, 0), R.id.mvp_record_item_time).startsWith("Purchase time:"), 5000));
	}
}
