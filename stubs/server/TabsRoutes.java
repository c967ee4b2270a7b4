/*
 * Routes of the main screen's other tabs (types 2-7) and of the stars' follow state, computed from
 * tabs.json, videos.json, focus.json and the follows of users.json. A tabs.json or videos.json that is
 * not JSON (a server's error page, say) is what the tab pages built from it answer, as it is.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class TabsRoutes {
	private TabsRoutes() {
	}

	static void register() {
		// Stars: {"user":[{id,name,pic,url}]}, page N; an empty array past the end.
		StubServer.TAB_TYPES.put("2", asIs("tabs.json", r -> StubServer.Reply.json(new JSONObject().put("user", page("stars", r)))));
		// Articles: {"data":[{id,title,pic,url}]}.
		StubServer.TAB_TYPES.put("3", asIs("tabs.json", r -> StubServer.Reply.json(new JSONObject().put("data", page("articles", r)))));
		// Live shows: {"zhibo":[{id,pic,startTime,endTime,url}]}, times in seconds.
		StubServer.TAB_TYPES.put("4", asIs("tabs.json", r -> StubServer.Reply.json(new JSONObject().put("zhibo", page("live", r)))));
		// Videos (types 5 and 6): the videos as the cards these tabs parse ({id,name,pic,url}), with the focus slides.
		StubServer.Route videos = r -> {
			JSONArray all = new JSONArray(StubServer.read("videos.json")), cards = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject v = all.getJSONObject(i);
				cards.put(new JSONObject().put("id", v.getString("id")).put("name", v.getString("title"))
						.put("pic", v.getString("big")).put("url", v.getString("flv")));
			}
			return StubServer.Reply.json(new JSONObject().put("video", StubServer.page(cards, pageNumber(r)))
					.put("focus", StubServer.data("focus.json").getJSONArray("focus")));
		};
		StubServer.TAB_TYPES.put("5", asIs("videos.json", videos));
		StubServer.TAB_TYPES.put("6", asIs("videos.json", videos));
		// Heroes: {"data":[{id,name,pic,url}]}.
		StubServer.TAB_TYPES.put("7", asIs("tabs.json", r -> StubServer.Reply.json(new JSONObject().put("data", page("heroes", r)))));
		// Follow state of the stars rbid (comma separated) for the user bid: "1" for those in its follows, else "0".
		StubServer.ROUTES.put(Pattern.compile("/bus/notify/getNotify\\.php"), r -> {
			JSONObject user = StubServer.userBy("bid", r.param("bid"));
			if (user == null)
				return StubServer.Reply.json(new JSONObject().put("code", 1).put("msg", "no such user"));
			JSONArray followed = user.getJSONArray("follows");
			List<String> follows = new ArrayList<>();
			for (int i = 0; i < followed.length(); i++)
				follows.add(followed.getString(i));
			JSONObject idols = new JSONObject();
			for (String id : Arrays.asList(String.valueOf(r.param("rbid")).split(",")))
				if (!id.isEmpty())
					idols.put(id, follows.contains(id) ? "1" : "0");
			return StubServer.Reply.json(new JSONObject().put("code", 0).put("data", new JSONObject().put("isIdols", idols)));
		});
	}

	/** The route, or the data file's text where that file is not JSON. */
	private static StubServer.Route asIs(String file, StubServer.Route route) {
		return r -> {
			String text = StubServer.read(file).trim();
			return text.startsWith("{") || text.startsWith("[") ? route.handle(r) : StubServer.Reply.text(text);
		};
	}

	/** The page number (group 3); the tab (type group 1, id group 2) must be one of menu.json's tabs, else it throws (500). */
	private static int pageNumber(StubServer.Request r) throws Exception {
		JSONArray tabs = StubServer.data("menu.json").getJSONArray("tab");
		for (int i = 0; i < tabs.length(); i++)
			if (tabs.getJSONObject(i).getString("type").equals(r.match.group(1)) && tabs.getJSONObject(i).getString("id").equals(r.match.group(2)))
				return Integer.parseInt(r.match.group(3));
		throw new IllegalArgumentException("no tab " + r.match.group(2) + " of type " + r.match.group(1));
	}

	/** Page N (the route's group 3) of the named list of tabs.json. */
	private static JSONArray page(String list, StubServer.Request r) throws Exception {
		return StubServer.page(StubServer.data("tabs.json").getJSONArray(list), pageNumber(r));
	}
}
