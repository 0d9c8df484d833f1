// Stand-in for the app's server: the actions of categories, search, topics, messages and web pages (see StubServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class TopicActions {
	static void register(StubServer s) {
		s.on("GetHotWords", b -> StubServer.ok("", StubServer.page(s.state.table("hotWords"), b)));
		s.on("GetVideoByKeyword", b -> StubServer.ok("", StubServer.page(lessonsWith(s, StubServer.str(b, "keyword")), b)));
		s.on("GetVideosByCategory", b -> videosByCategory(s, b));
		s.on("GetTopics", b -> topics(s, b));
		s.on("gettopicdetail", b -> topicDetail(s, b));
		s.on("getUserTopics", b -> userTopics(s, b));
		// BootService signs its GetUserTips request with this time.
		s.on("gettime", b -> StubServer.ok(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()), null));
	}

	/** The lessons whose title, summary, teacher or category names hold the keyword (all for ""). */
	private static List<JsonObject> lessonsWith(StubServer s, String keyword) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		String k = keyword.trim().toLowerCase();
		for (JsonObject v : s.state.table("videos")) {
			String text = StubServer.str(v, "Title") + " " + StubServer.str(v, "Description") + " "
					+ StubServer.str(v, "TeacherName") + " " + StubServer.str(v, "CategoryNames");
			if (text.toLowerCase().contains(k)) {
				found.add(v);
			}
		}
		return found;
	}

	/** {"cid","page","pagesize"}: the lessons of the category or of the categories under it, each as {"CategoryId","Video"}. */
	private static JsonObject videosByCategory(StubServer s, JsonObject b) {
		String cid = StubServer.str(b, "cid");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject v : s.state.table("videos")) {
			if (inCategory(s, StubServer.str(v, "CategoryId"), cid)) {
				JsonObject row = new JsonObject();
				row.addProperty("CategoryId", cid);
				row.add("Video", v);
				rows.add(row);
			}
		}
		return StubServer.ok("", StubServer.page(rows, b));
	}

	/** True when the category id is cid or lies under it. */
	private static boolean inCategory(StubServer s, String id, String cid) {
		for (JsonObject c = s.state.find("categories", "Id", id); c != null;
				c = s.state.find("categories", "Id", StubServer.str(c, "ParentId"))) {
			if (StubServer.str(c, "Id").equals(cid)) {
				return true;
			}
		}
		return false;
	}

	/** A copy of the topic with IsBuy for the user. */
	private static JsonObject forUser(StubServer s, JsonObject topic, String uid) {
		JsonObject t = topic.deepCopy();
		t.addProperty("IsBuy", OrderActions.record(s.state, "userTopics", "TopicId", uid, StubServer.str(topic, "Id")) != null ? 1 : 0);
		return t;
	}

	/** {"keyword","cid","uid","page","pagesize"}: the topics as {"TotalAmount","Records"}. */
	private static JsonObject topics(StubServer s, JsonObject b) {
		String cid = StubServer.str(b, "cid");
		String k = StubServer.str(b, "keyword").trim().toLowerCase();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject t : s.state.table("topics")) {
			if ((cid.length() == 0 || cid.equals(StubServer.str(t, "CategoryId")))
					&& StubServer.str(t, "Title").toLowerCase().contains(k)) {
				found.add(forUser(s, t, StubServer.str(b, "uid")));
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("TotalAmount", found.size());
		data.add("Records", StubServer.page(found, b));
		return StubServer.ok("", data);
	}

	/** {"topicId","uid"}: {"Topic", "Chapter": [chapter with its "Videos"]}. */
	private static JsonObject topicDetail(StubServer s, JsonObject b) {
		JsonObject topic = s.state.find("topics", "Id", StubServer.str(b, "topicId"));
		if (topic == null) {
			return StubServer.fail("1", "专题不存在");
		}
		JsonArray chapters = new JsonArray();
		for (JsonObject c : s.state.table("topicChapters")) {
			if (!StubServer.str(c, "TopicId").equals(StubServer.str(topic, "Id"))) {
				continue;
			}
			JsonObject chapter = c.deepCopy();
			JsonArray videos = new JsonArray();
			for (JsonElement id : c.getAsJsonArray("VideoIds")) {
				JsonObject lesson = s.state.find("videos", "Id", id.getAsString());
				if (lesson != null) {
					JsonObject v = new JsonObject();
					v.addProperty("Id", StubServer.str(c, "Id") + "-" + id.getAsString());
					v.addProperty("ChapterId", StubServer.str(c, "Id"));
					v.addProperty("TopicId", StubServer.str(topic, "Id"));
					v.addProperty("VideoId", id.getAsString());
					v.add("Title", lesson.get("Title"));
					v.add("FirstImage", lesson.get("FirstImage"));
					v.addProperty("Status", 1);
					v.add("CreateDate", lesson.get("CreateDate"));
					videos.add(v);
				}
			}
			chapter.remove("VideoIds");
			chapter.add("Videos", videos);
			chapters.add(chapter);
		}
		JsonObject data = new JsonObject();
		data.add("Topic", forUser(s, topic, StubServer.str(b, "uid")));
		data.add("Chapter", chapters);
		return StubServer.ok("", data);
	}

	/**
	 * {"uid","page","pagesize"}: the topics the user bought (orderprocess keeps them), each with
	 * "TopicId", and "StartDate" (paid) and "EndDate" (the topic's end).
	 */
	private static JsonObject userTopics(StubServer s, JsonObject b) {
		String uid = StubServer.str(b, "uid");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject p : s.state.table("userTopics")) {
			JsonObject topic = s.state.find("topics", "Id", StubServer.str(p, "TopicId"));
			if (StubServer.str(p, "MemberId").equals(uid) && topic != null) {
				JsonObject t = forUser(s, topic, uid);
				t.add("StartDate", p.get("PaidDate"));
				mine.add(t);
			}
		}
		return StubServer.ok("", StubServer.page(mine, b));
	}
}
