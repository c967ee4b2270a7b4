/*
 * Stand-in for the app's servers (the *.example hosts of the code, mapped to 127.0.0.1 by stubs/hosts):
 * one JDK HttpServer on 127.0.0.1:80, started once per JVM by the tests and the start driver.
 * Every reply is computed from the request and the small data set in stubs/data; the formats are
 * the ones the app's code parses. Routing is by path, so every host the code names reaches it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
	/** Where the data set lives (the project's stubs/data). */
	public static final Path DATA = Path.of(System.getProperty("user.dir"), "stubs", "data");

	/** One request: path, query and form parameters, and the matched groups of the route. */
	public static final class Request {
		public final String method, host, path;
		public final Map<String, String> params = new HashMap<>();
		public Matcher match;

		Request(String method, String host, String path) {
			this.method = method;
			this.host = host;
			this.path = path;
		}

		public String param(String name) {
			return params.get(name);
		}
	}

	/** A reply: status, content type, body and the cookies to set. */
	public static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final List<String> cookies = new ArrayList<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply json(Object o) {
			return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
		}

		static Reply text(String s) {
			return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply notFound() {
			return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	interface Route {
		Reply handle(Request r) throws Exception;
	}

	static final Map<Pattern, Route> ROUTES = new java.util.LinkedHashMap<>();
	/** The tab pages by tab type: a route for "<tab url up to appver>appver-a<version>_page-N.html". */
	static final Map<String, Route> TAB_TYPES = new HashMap<>();
	static final int PAGE_SIZE = 30;
	/** While set, every request fails with 503 (a server that is down). Kept in a system property, as the
	 * tests' class loaders each have their own copy of this class. */
	public static void setDown(boolean down) {
		System.setProperty("stubserver.down", String.valueOf(down));
	}
	/** Requests served so far, newest last, as "METHOD host/path?query". */
	@SuppressWarnings("unchecked")
	public static final List<String> LOG = (List<String>) System.getProperties().computeIfAbsent("stubserver.log",
			k -> java.util.Collections.synchronizedList(new ArrayList<String>()));

	static {
		// The init/menu config (R.string.app_init_url with _appver-a<version>).
		ROUTES.put(Pattern.compile("/mobile/apps/init_appver-a[^/]+\\.html"), r -> {
			JSONObject menu = data("menu.json");
			JSONObject reply = new JSONObject().put("menu", new JSONObject()
					.put("tab", menu.getJSONArray("tab")).put("chouti", menu.getJSONArray("chouti")));
			return Reply.json(reply.put("config", menu.getJSONObject("config")));
		});
		// The config that AllConfigService reads, for a known app id.
		ROUTES.put(Pattern.compile("/mobile/apps/appInit_appid-(\\d+)\\.html"), r -> {
			JSONObject menu = data("menu.json");
			if (!menu.getString("appid").equals(r.match.group(1)))
				return Reply.json(new JSONObject().put("code", 1));
			return Reply.json(new JSONObject().put("code", 0).put("config", menu.getJSONObject("config")));
		});
		// The CDN switch text: the switch fields joined by '|'.
		ROUTES.put(Pattern.compile("/guideMobile\\.txt"), r -> {
			JSONArray fields = data("cdn.json").getJSONArray("switch");
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < fields.length(); i++)
				sb.append(i == 0 ? "" : "|").append(fields.getString(i));
			return Reply.text(sb.toString());
		});
		ROUTES.put(Pattern.compile("/login\\.php"), StubServer::login);
		// Tab pages: group 1 is the type, 2 the tab id, 3 the page number.
		ROUTES.put(Pattern.compile("/mobile/apps/tab_type-(\\d+)_id-(\\d+)_appver-a[^_]+_page-(\\d+)\\.html"), r -> {
			Route type = TAB_TYPES.get(r.match.group(1));
			return type == null ? Reply.notFound() : type.handle(r);
		});
		// The type-1 grid: page N of the videos, with the focus slides and stick rows.
		TAB_TYPES.put("1", r -> {
			JSONObject focus = data("focus.json");
			return Reply.json(new JSONObject().put("video", page(new JSONArray(read("videos.json")), Integer.parseInt(r.match.group(3))))
					.put("focus", focus.getJSONArray("focus")).put("stick", focus.getJSONArray("stick")));
		});
		// The update server: the version list, newest first, or the newest APK.
		ROUTES.put(Pattern.compile("/api/2/apps"), r -> {
			JSONArray versions = new JSONArray(read("update.json"));
			List<JSONObject> sorted = new ArrayList<>();
			for (int i = 0; i < versions.length(); i++)
				sorted.add(versions.getJSONObject(i));
			sorted.sort((a, b) -> b.optInt("version") - a.optInt("version"));
			if ("apk".equals(r.param("format")))
				return new Reply(200, "application/vnd.android.package-archive", apk("privetix-" + sorted.get(0).getString("shortversion")));
			return Reply.json(new JSONArray(sorted));
		});
		// Images: a small solid placeholder whose colour comes from the image's name.
		ROUTES.put(Pattern.compile("/img/([\\w.-]+)\\.png"), r -> new Reply(200, "image/png", png(r.match.group(1).hashCode())));
		// User extra info by bid.
		ROUTES.put(Pattern.compile("/mobile/apps/home_action-numdata_bid-([^_]*)_appver-a[^/]+\\.html"), r -> {
			JSONObject user = userBy("bid", r.match.group(1));
			if (user == null)
				return Reply.json(new JSONObject().put("code", 1).put("msg", "no such user"));
			return Reply.json(new JSONObject().put("code", 0).put("data", user.getJSONObject("extra")));
		});
		PlayerRoutes.register();
		ListsRoutes.register();
		TabsRoutes.register();
		AccountRoutes.register();
	}

	private static Reply login(Request r) throws Exception {
		if (!"login".equals(r.param("action")))
			return Reply.notFound();
		JSONObject user = userBy("user", r.param("user"));
		if (user == null || !user.getString("password").equalsIgnoreCase(String.valueOf(r.param("password"))))
			return Reply.json(new JSONObject().put("code", 25).put("msg", "用户名或密码错误"));
		JSONObject info = new JSONObject(user.getJSONObject("info").toString());
		Reply reply = Reply.json(new JSONObject().put("code", 0).put("user", info));
		// The VIP level is the last character of the wvp cookie.
		reply.cookies.add("wvp=v" + user.getString("vip") + "; Path=/");
		reply.cookies.add("bid=" + info.getString("bid") + "; Path=/");
		reply.cookies.add("sid=" + md5(user.getString("user") + System.nanoTime()) + "; Path=/");
		return reply;
	}

	/** Page n (from 1) of the items, PAGE_SIZE a page; empty past the end. */
	static JSONArray page(JSONArray items, int n) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = (n - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.length(), n * PAGE_SIZE); i++)
			out.put(items.get(i));
		return out;
	}

	/** A small APK-shaped zip (one entry naming the app). */
	static byte[] apk(String name) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
			zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"" + name + "\"/>").getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}

	/** A 16x16 PNG of one colour. */
	static byte[] png(int rgb) throws IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				img.setRGB(x, y, rgb | 0x404040);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The user of the data set whose field equals value, or null. */
	static JSONObject userBy(String field, String value) throws Exception {
		JSONArray users = AccountRoutes.users();
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (value != null && (value.equals(u.optString(field)) || value.equals(u.getJSONObject("info").optString(field))))
				return u;
		}
		return null;
	}

	static JSONObject data(String name) throws IOException, JSONException {
		return new JSONObject(read(name));
	}

	/** From the data set, or from the changed copy a test points the property "stubserver.data" at. */
	static String read(String name) throws IOException {
		Path dir = Path.of(System.getProperty("stubserver.data", DATA.toString()));
		return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
	}

	public static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	/** Starts the server once per JVM (the tests run in several class loaders). */
	public static synchronized void start() throws IOException {
		if (System.getProperty("stubserver.started") != null)
			return;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		server.createContext("/", StubServer::serve);
		server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		System.setProperty("stubserver.started", "true");
	}

	private static void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			Request r = new Request(ex.getRequestMethod(), host, ex.getRequestURI().getRawPath());
			parse(ex.getRequestURI().getRawQuery(), r.params);
			if ("POST".equals(r.method))
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
			LOG.add(r.method + " " + host + ex.getRequestURI());
			boolean down = Boolean.getBoolean("stubserver.down");
			reply = down ? new Reply(503, "text/plain", "down".getBytes(StandardCharsets.UTF_8)) : Reply.notFound();
			for (Map.Entry<Pattern, Route> e : ROUTES.entrySet()) {
				Matcher m = e.getKey().matcher(URLDecoder.decode(r.path, StandardCharsets.UTF_8));
				if (!down && m.matches()) {
					r.match = m;
					reply = e.getValue().handle(r);
					break;
				}
			}
		} catch (Exception e) {
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().add("Content-Type", reply.type);
		for (String c : reply.cookies)
			ex.getResponseHeaders().add("Set-Cookie", c);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}
}
