package com.syvitia.pokerdeluxe.handler;

import static org.junit.Assert.assertEquals;

import com.syvitia.pokerdeluxe.TestApp;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void guestLoginFillsThePlayerFromTheServer() throws Exception {
		StubServer server = TestApp.startServer();
		try {
			Player player = TestApp.loginGuest(server, "Tester");
			assertEquals(player.chips, RoleMainPlayer.getInstance().getChips());
		} finally {
			server.stop();
		}
	}
}
