package com.syvitia.pokerdeluxe.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.DialogProgress;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityHome;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Offers at Home after a guest login: the ad stand-ins answer "no ad" and the loading state ends. */
@RunWith(RobolectricTestRunner.class)
public class OfferTest {
	private StubServer server;
	private ActivityController<ActivityHome> controller;
	private Player player;

	@Before
	public void setUp() throws Exception {
		server = TestApp.startServer();
		player = TestApp.loginGuest(server, "Olive");
		PreferencesMgr.getInstance().putBoolean(RuntimeEnvironment.getApplication(), PreferencesMgr.SHOWED_TERMS_OF_SERVICE, true);
		PreferencesMgr.getInstance().putBoolean(RuntimeEnvironment.getApplication(), PreferencesMgr.SHOWED_TERMS_OF_SERVICE_SECOND, true);
		controller = Robolectric.buildActivity(ActivityHome.class).setup();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		server.stop();
	}

	private static boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof DialogProgress && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** Back from a table (result 14) Home asks for the AppLovin lobby offer; no force offer is set, so nothing loads or shows. */
	@Test
	public void leavingTheTableAsksForTheLobbyOfferAndNoneShows() throws Exception {
		ActivityHome home = controller.get();
		home.onQuickPlayClicked(null);
		ShadowActivity.IntentForResult table = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ActivityGameRoom.class.getName(), table.intent.getComponent().getClassName());
		assertFalse(OfferMgr.getInstance().forceOfferEnable(home, player.iggId, IOffer.CurrentOffers.APPLOVIN, IOffer.OfferType.LOBBY));
		shadowOf(home).receiveResult(table.intent, 14, null);
		TestApp.waitFor(() -> false, 300);
		assertFalse(loading());
		assertNull(ShadowToast.getLatestToast());
	}

	/** Channels added by addOfferByType, as Home's initOffer adds them: each answers "no ad", the toast says so and the progress dialog hides. */
	@Test
	public void eachChannelAnswersNoAdAndTheLoadingEnds() throws Exception {
		ActivityHome home = controller.get();
		ArrayList<Offer> offers = Offer.parse("[{\"OfferControl\":\"1\",\"OfferSource\":\"10\",\"OfferType\":\"1\",\"OfferName\":\"Video\"},"
				+ "{\"OfferControl\":\"1\",\"OfferSource\":\"15\",\"OfferType\":\"1\",\"OfferName\":\"Facebook\"},"
				+ "{\"OfferControl\":\"1\",\"OfferSource\":\"7\",\"OfferType\":\"1\"}]", 3, 1000);
		assertEquals(2, offers.size());
		OfferMgr.getInstance().setNormalOffers(offers);
		for (Offer o : offers) {
			HashMap<String, String> params = Configuration.getOfferParamByType(home.getApplicationContext(), o.id);
			params.put("IGGID", String.valueOf(player.iggId));
			IOffer.addOfferByType(home, o.id, params);
		}
		String[] codes = { "(204)", "(1001)" };
		for (int row = 0; row < 2; row++) {
			home.onOfferClicked(null);
			DialogOffers chooser = (DialogOffers) ShadowDialog.getLatestDialog();
			assertTrue(chooser.isShowing());
			ListView list = (ListView) chooser.findViewById(android.R.id.list);
			list.measure(0, 0);
			list.layout(0, 0, 800, 800);
			View name = list.getChildAt(row).findViewById(android.R.id.text1);
			assertEquals(offers.get(row).name, ((android.widget.TextView) name).getText().toString());
			name.performClick();
			TestApp.waitFor(() -> false, 100);
			assertFalse(chooser.isShowing());
			assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof DialogProgress));
			assertFalse(loading());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There are no offers available"));
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith(codes[row]));
		}
	}
}
