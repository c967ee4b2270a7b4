/*
 * Routes of the video page and the players: a video by id (the card request) and each video's
 * caption file, both computed from videos.json.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class PlayerRoutes {
	private PlayerRoutes() {
	}

	static void register() {
		// A card by id: a JSON array whose first item is the video; empty for an unknown id.
		StubServer.ROUTES.put(Pattern.compile("/api/videoApp_action-getCardById_cid-([^/_]*)\\.html"), r -> {
			JSONArray out = new JSONArray();
			JSONObject video = video(r.match.group(1));
			if (video != null)
				out.put(video);
			return StubServer.Reply.json(out);
		});
		// A caption file: the one a video's infoFile names. Captions (time and stay in seconds): the
		// title from 1.5 s, the summary from 5 s, the author's name marked red from 10 s.
		StubServer.ROUTES.put(Pattern.compile("/caption/(\\d+)\\.xml"), r -> {
			JSONObject video = video(r.match.group(1));
			if (video == null || !video.getString("infoFile").endsWith(r.path))
				return StubServer.Reply.notFound();
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<subs>\n"
					+ sub("1.5", "3", "#ffffff", video.getString("title"))
					+ sub("5", "3", "#ffffff", video.getString("summary"))
					+ sub("10", "2", "#ff0000", "[color=#ff0000]" + video.getString("nickname") + "[/color]") + "</subs>\n";
			return new StubServer.Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		});
	}

	/** The video of videos.json with this id, or null. */
	static JSONObject video(String id) throws Exception {
		JSONArray videos = new JSONArray(StubServer.read("videos.json"));
		for (int i = 0; i < videos.length(); i++)
			if (videos.getJSONObject(i).getString("id").equals(id))
				return videos.getJSONObject(i);
		return null;
	}

	private static String sub(String time, String stay, String color, String text) {
		return "<sub time=\"" + time + "\" stay=\"" + stay + "\" color=\"" + color + "\" text=\""
				+ text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"/>\n";
	}
}
