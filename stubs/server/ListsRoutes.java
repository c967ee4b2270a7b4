/*
 * Routes of the list screens: channel pages (videos of the channel's games), the user-card list of
 * an author's videos, an idol's videos (the videos of the authors a user follows), the recommended
 * apps and their APK files. Computed from videos.json, focus.json, menu.json and lists.json.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class ListsRoutes {
	private ListsRoutes() {
	}

	static void register() {
		// A channel page: group 1 is the channel id (a drawer entry's, or a game id from a card), 2 the page.
		StubServer.ROUTES.put(Pattern.compile("/mobile/apps/channel_id-(\\d+)_appver-a[^_]+_page-(\\d+)\\.html"), r -> {
			JSONArray games = StubServer.data("lists.json").getJSONObject("channels").optJSONArray(r.match.group(1));
			if (games == null)
				games = new JSONArray().put(r.match.group(1));
			JSONArray videos = videos("gameid", games);
			if (videos.length() == 0)
				return StubServer.Reply.notFound();
			JSONObject focus = StubServer.data("focus.json");
			return StubServer.Reply.json(new JSONObject().put("video", StubServer.page(videos, Integer.parseInt(r.match.group(2))))
					.put("focus", focus.getJSONArray("focus")).put("stick", focus.getJSONArray("stick")));
		});
		// An author's videos by bid (the game and asset narrow them when set); [] past the end.
		StubServer.ROUTES.put(Pattern.compile("/api/user\\.php"), r -> {
			if (!"card".equals(r.param("action")) || r.param("bid") == null)
				return StubServer.Reply.notFound();
			JSONArray all = videos("bid", new JSONArray().put(r.param("bid"))), out = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject v = all.getJSONObject(i);
				if (matches(r.param("gameid"), v.getString("gameid")) && matches(r.param("assetid"), v.getString("assetid")))
					out.put(v);
			}
			return StubServer.Reply.json(StubServer.page(out, pageOf(r)));
		});
		// An idol's videos: those of the authors the user follows; [] for one who follows nobody.
		StubServer.ROUTES.put(Pattern.compile("/mobile/apps/video_action-idolVideo_user-([^/_]*)"), r -> {
			JSONArray idols = StubServer.data("lists.json").getJSONObject("idols").optJSONArray(r.match.group(1));
			return StubServer.Reply.json(StubServer.page(videos("bid", idols == null ? new JSONArray() : idols), pageOf(r)));
		});
		// The recommended apps, 30 a page, with the focus slides.
		StubServer.ROUTES.put(Pattern.compile("/api/videoApp\\.php"), r -> {
			if (!"recommendApp".equals(r.param("action")) || r.param("key") == null)
				return StubServer.Reply.notFound();
			JSONObject lists = StubServer.data("lists.json");
			return StubServer.Reply.json(new JSONObject().put("apps", StubServer.page(lists.getJSONArray("apps"), pageOf(r)))
					.put("focus", lists.getJSONArray("appFocus")));
		});
		// An APK named by a recommended app or a drawer entry: a few bytes of a zip.
		StubServer.ROUTES.put(Pattern.compile("/apps/[\\w.-]+\\.apk"), r -> {
			String known = StubServer.read("lists.json") + StubServer.read("menu.json");
			if (!known.contains("\"http://" + r.host + r.path + "\""))
				return StubServer.Reply.notFound();
			byte[] body = ("PK\u0003\u0004" + r.path).getBytes(StandardCharsets.ISO_8859_1);
			return new StubServer.Reply(200, "application/vnd.android.package-archive", body);
		});
	}

	/** A filter value that is empty or "0" matches every video. */
	private static boolean matches(String want, String value) {
		return want == null || want.isEmpty() || "0".equals(want) || want.equals(value);
	}

	private static int pageOf(StubServer.Request r) {
		return r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
	}

	/** The videos whose field is one of the values, in the data set's order. */
	private static JSONArray videos(String field, JSONArray values) throws Exception {
		JSONArray all = new JSONArray(StubServer.read("videos.json")), out = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			for (int j = 0; j < values.length(); j++)
				if (all.getJSONObject(i).getString(field).equals(values.getString(j)))
					out.put(all.getJSONObject(i));
		return out;
	}
}
