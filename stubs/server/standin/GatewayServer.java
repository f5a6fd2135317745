/*
 * Stand-in for the campus gateway (the authentication portal that the native module Jni talks
 * to). It keeps the accounts of gateway.json and the logins it holds, one per client address,
 * and answers over HTTP:
 *   /login?user=&pass=&mac=&ssid=   result 1, or -108 wrong account or password, -112 stopped,
 *                                   -111 over limit, -109 online elsewhere, -104 already online
 *                                   here, -103 not a portal network
 *   /logout?ssid=                   result 1, or -1 when not logged in
 *   /status?ssid=                   1 with time (minutes since login), flux (KB), balance,
 *                                   account; -1 not logged in; -5 an open network; -6 other
 * Run alone: java standin.GatewayServer [port] [data file].
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GatewayServer {
	public static final int PORT = 8801;
	private final HttpServer mServer;
	private final JsonObject mPortals;
	private final JsonArray mOpen;
	private final Map<String, JsonObject> mAccounts = new ConcurrentHashMap<>();
	/** Runs before each answer with the request's path: what happens on the network meanwhile. */
	public volatile java.util.function.Consumer<String> onRequest;
	/** client address -> account name and login time */
	private final Map<String, Object[]> mSessions = new ConcurrentHashMap<>();

	public GatewayServer(int port, File data) throws Exception {
		JsonObject json = new Gson().fromJson(new InputStreamReader(new FileInputStream(data), "UTF-8"), JsonObject.class);
		mPortals = json.getAsJsonObject("portals");
		mOpen = json.getAsJsonArray("open");
		for (JsonElement e : json.getAsJsonArray("accounts")) {
			mAccounts.put(e.getAsJsonObject().get("user").getAsString(), e.getAsJsonObject());
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** Logs an account in from another device, so this one finds it in use. */
	public void loginElsewhere(String user) {
		mSessions.put("elsewhere", new Object[] { user, System.currentTimeMillis() });
	}

	/** Counts traffic of an account, as the network does while it is used. */
	public synchronized void use(String user, long kb) {
		JsonObject account = mAccounts.get(user);
		account.addProperty("flux", account.get("flux").getAsLong() + kb);
	}

	/** Sets an account's password, as a change made through the app's service does. */
	public void password(String user, String password) {
		mAccounts.get(user).addProperty("password", password);
	}

	/** The client address that account is logged in from, or null. */
	public String loggedInFrom(String user) {
		for (Map.Entry<String, Object[]> e : mSessions.entrySet()) {
			if (e.getValue()[0].equals(user)) {
				return e.getKey();
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) {
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String client = ex.getRemoteAddress().getAddress().getHostAddress();
			String ssid = q.getOrDefault("ssid", "");
			JsonObject portal = mPortals.has(ssid) ? mPortals.getAsJsonObject(ssid) : null;
			JsonObject out = new JsonObject();
			if (onRequest != null) {
				onRequest.accept(ex.getRequestURI().getPath());
			}
			switch (ex.getRequestURI().getPath()) {
				case "/login":
					out.addProperty("result", login(client, portal, q.get("user"), q.get("pass")));
					break;
				case "/logout":
					out.addProperty("result", mSessions.remove(client) != null ? 1 : -1);
					break;
				case "/status":
					if (portal == null) {
						out.addProperty("result", mOpen.contains(new com.google.gson.JsonPrimitive(ssid)) ? -5 : -6);
					} else if (!mSessions.containsKey(client)) {
						out.addProperty("result", -1);
					} else {
						Object[] session = mSessions.get(client);
						JsonObject account = mAccounts.get((String) session[0]);
						out.addProperty("result", 1);
						out.addProperty("time", (System.currentTimeMillis() - (Long) session[1]) / 60000);
						out.addProperty("flux", account.get("flux").getAsLong());
						out.addProperty("balance", account.get("balance").getAsDouble());
						out.addProperty("account", (String) session[0]);
					}
					break;
				default:
					ex.sendResponseHeaders(404, -1);
					return;
			}
			if (portal != null) {
				out.addProperty("portalname", portal.get("portalname").getAsString());
				out.addProperty("portalid", portal.get("portalid").getAsString());
				out.addProperty("info", portal.toString());
			}
			if (out.get("result").getAsInt() == -108) {
				out.addProperty("msg", "userid error2");
			}
			byte[] body = out.toString().getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private int login(String client, JsonObject portal, String user, String pass) {
		JsonObject account = user == null ? null : mAccounts.get(user);
		if (portal == null) {
			return -103;
		} else if (account == null || !account.get("password").getAsString().equals(pass)) {
			return -108;
		} else if (account.get("state").getAsString().equals("stopped")) {
			return -112;
		} else if (account.get("state").getAsString().equals("overlimit")) {
			return -111;
		}
		String from = loggedInFrom(user);
		if (client.equals(from)) {
			return -104;
		} else if (from != null) {
			return -109;
		}
		mSessions.put(client, new Object[] { user, System.currentTimeMillis() });
		return 1;
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	public static void main(String[] args) throws Exception {
		new GatewayServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT,
				new File(args.length > 1 ? args[1] : "stubs/server/gateway.json"));
		System.out.println("gateway stand-in on port " + (args.length > 0 ? args[0] : PORT));
	}
}
