/*
 * Routes of the account and search screens: the duplicate checks and the signup of RegisterActivity
 * (account.json adds a reader account; new accounts are kept in memory and join users.json's list at lookup, so that they can log in),
 * the hot keywords (the games of videos.json by their total plays) and the keyword search over
 * videos.json (title, author or game), paged.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccountRoutes {
	/** Accounts signed up since the JVM started, as JSON text (shared by the tests' class loaders). */
	@SuppressWarnings("unchecked")
	static final List<String> SIGNED_UP = (List<String>) System.getProperties().computeIfAbsent("stubserver.accounts",
			k -> java.util.Collections.synchronizedList(new ArrayList<String>()));

	private AccountRoutes() {
	}

	static void register() {
		// Duplicate check: metadata {"email":..} or {"nickname":..}; code 0 when free, 1 when taken.
		StubServer.ROUTES.put(Pattern.compile("/bus/urs/usercheck\\.php"), r -> {
			JSONObject m = new JSONObject(r.param("metadata"));
			String field = m.has("email") ? "user" : "nickname";
			return StubServer.Reply.json(new JSONObject().put("code", StubServer.userBy(field, m.optString(m.has("email") ? "email" : "nickname")) == null ? 0 : 1));
		});
		// Signup: metadata {"type":"10","nickname","password":md5,"login":email,"key"}.
		StubServer.ROUTES.put(Pattern.compile("/api/mobile\\.php"), r -> {
			if (!"signup".equals(r.param("action")))
				return StubServer.Reply.notFound();
			JSONObject m = new JSONObject(r.param("metadata"));
			String login = m.optString("login");
			if (!"10".equals(m.optString("type")) || !key(login).equals(m.optString("key")))
				return StubServer.Reply.json(new JSONObject().put("code", 3).put("msg", "参数错误"));
			if (StubServer.userBy("user", login) != null)
				return StubServer.Reply.json(new JSONObject().put("code", 2).put("msg", "该邮箱已被注册"));
			if (StubServer.userBy("nickname", m.optString("nickname")) != null)
				return StubServer.Reply.json(new JSONObject().put("code", 4).put("msg", "该昵称已被使用"));
			String bid = String.valueOf(9001 + SIGNED_UP.size());
			String avatar = "http://www.videosite.example/img/avatar-" + bid + ".png";
			SIGNED_UP.add(new JSONObject().put("user", login).put("password", m.getString("password")).put("vip", "0")
					.put("info", new JSONObject().put("bid", bid).put("nickname", m.getString("nickname")).put("avatarUrl", avatar))
					.put("extra", new JSONObject().put("avatarUrl", avatar).put("fans", 0).put("videos", 0))
					.put("follows", new JSONArray()).toString());
			return StubServer.Reply.json(new JSONObject().put("code", 0));
		});
		// Hot keywords (the app's own appid only): the games, most played first.
		StubServer.Route keywords = r -> {
			if (!StubServer.data("menu.json").getString("appid").equals(r.param("appid")))
				return StubServer.Reply.json(new JSONArray());
			Map<String, Integer> plays = new LinkedHashMap<>();
			JSONArray videos = new JSONArray(StubServer.read("videos.json"));
			for (int i = 0; i < videos.length(); i++)
				plays.merge(videos.getJSONObject(i).getString("game"), videos.getJSONObject(i).optInt("click"), Integer::sum);
			List<String> games = new ArrayList<>(plays.keySet());
			games.sort((a, b) -> plays.get(b) - plays.get(a));
			return StubServer.Reply.json(new JSONArray(games));
		};
		// /api/videoApp.php is ListsRoutes' too (other actions): the keywords action goes first.
		String videoApp = "/api/videoApp\\.php";
		StubServer.Route other = null;
		for (Map.Entry<Pattern, StubServer.Route> e : StubServer.ROUTES.entrySet())
			if (e.getKey().pattern().equals(videoApp))
				other = e.getValue();
		StubServer.Route rest = other;
		StubServer.ROUTES.entrySet().removeIf(e -> e.getKey().pattern().equals(videoApp));
		StubServer.ROUTES.put(Pattern.compile(videoApp),
				r -> "keywords".equals(r.param("action")) || rest == null ? keywords.handle(r) : rest.handle(r));
		// Search: the videos whose title, author or game holds the keyword; total counts them all.
		StubServer.ROUTES.put(Pattern.compile("/api/search\\.php"), r -> {
			String key = r.param("key") == null ? "" : r.param("key").trim();
			JSONArray all = new JSONArray(StubServer.read("videos.json")), found = new JSONArray();
			for (int i = 0; i < all.length() && !key.isEmpty(); i++) {
				JSONObject v = all.getJSONObject(i);
				if (v.getString("title").contains(key) || v.getString("nickname").contains(key) || v.getString("game").contains(key))
					found.put(v);
			}
			int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
			return StubServer.Reply.json(new JSONObject().put("total", found.length()).put("video", StubServer.page(found, page)));
		});
	}

	/** The users of users.json, those of account.json and those signed up since. */
	static JSONArray users() throws Exception {
		JSONArray users = new JSONArray(StubServer.read("users.json")), more = StubServer.data("account.json").getJSONArray("users");
		for (int i = 0; i < more.length(); i++)
			users.put(more.get(i));
		synchronized (SIGNED_UP) {
			for (String u : SIGNED_UP)
				users.put(new JSONObject(u));
		}
		return users;
	}

	/** The signup key RegisterActivity derives from the login (salted md5, four swaps, md5 again). */
	private static String key(String login) throws Exception {
		char[] c = (StubServer.md5(login + "SIGNUP_KEY_SALT") + "10").toCharArray();
		swap(c, 1, 5);
		swap(c, 2, 30);
		swap(c, 15, 3);
		return StubServer.md5(new String(c));
	}

	private static void swap(char[] c, int i, int j) {
		char t = c[i];
		c[i] = c[j];
		c[j] = t;
	}
}
