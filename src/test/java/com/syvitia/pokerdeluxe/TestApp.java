package com.syvitia.pokerdeluxe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.syvitia.pokerdeluxe.handler.HandlerLogin;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.stubserver.Player;
import com.syvitia.stubserver.StubServer;
import com.syvitia.stubserver.WeekReplies;

import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.robolectric.Robolectric;

/** Test helpers: the server stand-in on loopback, and a guest logged in through the app's own login handler. */
public final class TestApp {
	private TestApp() {
	}

	public static StubServer startServer() throws Exception {
		StubServer server = new StubServer();
		server.start();
		System.setProperty("server_base_url", server.getBaseUrl());
		return server;
	}

	/** Starts the stand-in's HTTPS photo host (its request log emptied) and trusts it, as the device trusts the real one. */
	public static void trustPortraits() throws Exception {
		WeekReplies.startPortraits();
		// Emptied after start so that checks on the log count only this test's photo requests.
		WeekReplies.portraitRequests.clear();
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(WeekReplies.portraitKeys);
		SSLContext ssl = SSLContext.getInstance("TLS");
		// With no key managers, no client certificate is offered; only the trust side changes.
		ssl.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
	}

	/** Pumps the main looper until the condition holds; false after timeoutMs. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The check comes after idle(), so a condition that is already true still costs one
			// pass of the main looper.
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Logs a new guest in as ActivityWelcome does after its HTTP guest login; returns the server's player. */
	public static Player loginGuest(StubServer server, String name) throws Exception {
		return loginGuest(server, server.addPlayer(Player.PLATFORM_GUEST, name));
	}

	public static Player loginGuest(StubServer server, Player player) throws Exception {
		// A throwaway Activity gives the instance manager a context before the login handler sends
		// anything.
		InstancesMgr.getInstance().InitializeInstances(Robolectric.buildActivity(Activity.class).setup().get());
		Config.initServerConfig(() -> { });
		HandlerLogin.getInstance().requestLoginGuestToServer(player.accessKey, String.valueOf(player.iggId), player.name);
		if (!waitFor(() -> MyApplication.getInstance().isLogin(), 10000)) {
			throw new AssertionError("guest login did not finish");
		}
		return player;
	}

	/** Robolectric's WebView loads nothing: fetches the sign-in page the view was given and follows its link. */
	public static void followSignInLink(WebView web) throws Exception {
		String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		// With (?s) the pattern crosses lines, and the greedy leading .* makes it capture the last
		// href on the page. If there is no href, the whole page is passed on unchanged as the URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replaceFirst("(?s).*href=\"([^\"]+)\".*", "$1"));
	}

	/** What the guest's HTTP login (GuestUserAccount) and ActivityWelcome.onGuestClicked set besides: a guest not yet bound. */
	public static void unboundGuest(Player player) throws InterruptedException {
		RoleMainPlayer.getInstance().setSignedKey(player.accessKey);
		RoleMainPlayer.getInstance().setGuestHasBind(false);
		MyApplication.getInstance().setGuestLogin(true);
		if (!waitFor(() -> RoleMainPlayer.getInstance().getPlatId() == 7, 5000)) {
			throw new AssertionError("not a guest");
		}
	}
}
