// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The web pages of the settings screens under Config's base address: the help pages, the support
 * questions that the support e-mail is built from, contact-us and delete-account pages, and the
 * profile photo upload (POST access_key, image_data: URI-encoded Base64).
 */
public class SettingsReplies {

	/** The last photo each player uploaded, as sent (Base64). */
	private static final Map<Player, String> photos = new WeakHashMap<Player, String>();

	public static synchronized String photoOf(Player p) {
		return photos.get(p);
	}

	/** The photo last uploaded by the player of this iggid, decoded; null when none. */
	static synchronized byte[] photoByIggId(String iggId) {
		for (Map.Entry<Player, String> e : photos.entrySet()) {
			if (String.valueOf(e.getKey().iggId).equals(iggId)) {
				return java.util.Base64.getMimeDecoder().decode(e.getValue());
			}
		}
		return null;
	}

	static void addPages(StubServer server) {
		page(server, "/help/tutorial.html", "Tutorial", "Each player gets two cards; five shared cards follow. Make the best five-card hand.");
		page(server, "/help/ranking.html", "Hand rankings", "Royal flush, straight flush, four of a kind, full house, flush, straight, three of a kind, two pair, one pair, high card.");
		page(server, "/help/terms_of_service.html", "Terms of Service", "Chips have no cash value.");
		page(server, "/help/privacy_policy.html", "Privacy Policy", "We keep your game data only to run the game.");
		page(server, "/help/font_copyright.html", "Font Copyright", "DejaVu fonts, Bitstream Vera licence.");
		page(server, "/support/contact", "Contact us", "Write to support@pokerdeluxe.example.");
		page(server, "/account/delete", "Delete account", "Your deletion request has been received.");
		server.http.createContext("/emailqc.php", exchange -> reply(exchange, "application/json", "{"
				+ "\"qcName\":[{\"id\":1,\"name\":\"Payment problem\",\"order\":2},{\"id\":2,\"name\":\"Game problem\",\"order\":1}],"
				+ "\"qcItem\":[{\"qcid\":1,\"items\":[{\"id\":1,\"item\":\"Order number\",\"order\":1},{\"id\":2,\"item\":\"Date of purchase\",\"order\":2}]},"
				+ "{\"qcid\":2,\"items\":[{\"id\":3,\"item\":\"What happened\",\"order\":1}]}],"
				+ "\"diItem\":[{\"key\":\"iggid\",\"val\":\"1\"},{\"key\":\"model\",\"val\":\"1\"}],"
				+ "\"uEmail\":\"support@pokerdeluxe.example\"}"));
		server.http.createContext("/account/upload_profile", exchange -> {
			String key = null, image = null;
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.startsWith("access_key=")) {
					key = pair.substring(eq + 1);
				} else if (eq > 0 && pair.startsWith("image_data=")) {
					image = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				}
			}
			Player p = key == null ? null : server.findPlayer(key, null);
			if (p == null || image == null || image.isEmpty()) {
				exchange.sendResponseHeaders(400, -1);
				exchange.close();
				return;
			}
			synchronized (SettingsReplies.class) {
				photos.put(p, image);
			}
			reply(exchange, "application/json", "{\"errCode\":0}");
		});
	}

	private static void page(StubServer server, String path, String title, String text) {
		String html = "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
		server.http.createContext(path, exchange -> reply(exchange, "text/html", html));
	}

	private static void reply(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

}
