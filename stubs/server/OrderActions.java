// Stand-in for the app's server: orders (orderprocess) and what the user holds from them, the
// lessons, live classes and activities (GetUserVideos, GetUserLives, GetUserActivities); see
// StubServer. An order is paid with the user's coins at the server's own price of the item; too
// few coins is refused with ErrorCode "-1", and a live class or activity already booked with "-4".
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.num;
import static server.StubServer.ok;
import static server.StubServer.page;
import static server.StubServer.str;

final class OrderActions {
	/** How many views a bought lesson gives, as the app's purchase dialog says. */
	static final int LESSON_VIEWS = 5;

	static void register(StubServer s) {
		State st = s.state;
		s.on("orderprocess", b -> order(st, b));
		s.on("GetUserVideos", b -> {
			List<JsonObject> mine = held(st, "userVideos", "videos", "VideoId", b);
			if (mine.isEmpty() && str(b, "cid").length() > 0) {
				return fail("007", "暂无购买记录");
			}
			return ok("", page(mine, b));
		});
		s.on("GetUserLives", b -> ok("", page(held(st, "userLives", "liveVideos", "ClassId", b), b)));
		s.on("GetUserActivities", b -> {
			List<JsonObject> mine = held(st, "userActivities", "activities", "ActivityId", b);
			if (b.has("type")) {
				mine.removeIf(a -> !str(a, "Type").equals(str(b, "type")));
			}
			// status 1 is what the user signed up for and is still to come, 2 what has taken place.
			if (b.has("status")) {
				mine.removeIf(a -> (str(a, "EndDate").compareTo(State.now()) < 0) != "2".equals(str(b, "status")));
			}
			return ok("", page(mine, b));
		});
	}

	/**
	 * {"uid","ptype","pid","point","contractor","phone","company","position","question"}: ptype 1 a lesson,
	 * 2 a live class, 3 an offline activity (paid on site), 4 an online private lesson to listen
	 * in, 5 the same with a question, 9 a VIP package, 12 a topic.
	 */
	private static JsonObject order(State st, JsonObject b) {
		JsonObject user = st.userById(str(b, "uid"));
		if (user == null) {
			return fail("1", "用户不存在");
		}
		String uid = str(user, "Id");
		String pid = str(b, "pid");
		int ptype = num(b, "ptype", 0);
		String kind = ptype == 1 ? "videos" : ptype == 2 ? "liveVideos" : ptype >= 3 && ptype <= 5 ? "activities"
				: ptype == 9 ? "vipGoods" : ptype == 12 ? "topics" : null;
		JsonObject item = kind == null ? null : st.find(kind, "Id", pid);
		if (item == null) {
			return fail("2", "订购的项目不存在");
		}
		String recordKind = ptype == 2 ? "userLives" : ptype <= 5 && ptype >= 3 ? "userActivities" : ptype == 12 ? "userTopics" : null;
		String recordKey = ptype == 2 ? "ClassId" : ptype == 12 ? "TopicId" : "ActivityId";
		if (recordKind != null && record(st, recordKind, recordKey, uid, pid) != null) {
			return fail("-4", "您已购买过该项目");
		}
		int price = ptype == 1 || ptype == 2 || ptype == 4 || ptype == 12 ? num(item, "Coins", 0)
				: ptype == 5 ? num(item, "QuestionCoins", 0) : ptype == 9 ? num(item, "Price", 0) : 0;
		int coins = num(user, "RemainCoins", 0);
		if (coins < price) {
			return fail("-1", "学币不足，请先充值");
		}
		user.addProperty("RemainCoins", coins - price);
		user.addProperty("Score", String.valueOf(num(user, "Score", 0) + num(b, "point", 0)));
		JsonObject r = new JsonObject();
		r.addProperty("MemberId", uid);
		if (ptype == 1) {
			JsonObject old = record(st, "userVideos", "VideoId", uid, pid);
			if (old != null) {
				st.table("userVideos").remove(old);
			}
			r.addProperty("VideoId", pid);
			r.addProperty("Title", str(item, "Title"));
			r.addProperty("ValidTime", LESSON_VIEWS);
			r.addProperty("ViewTimes", 0);
			r.addProperty("Praise", num(item, "Praise", 0));
			r.addProperty("CreateDate", State.now());
			st.table("userVideos").add(0, r);
		} else if (ptype == 9) {
			long days = num(item, "Days", 30);
			r.addProperty("Id", st.vipPackages.size() + 1);
			r.addProperty("GoodId", num(item, "Id", 0));
			r.addProperty("GoodName", str(item, "GoodName"));
			r.addProperty("GoodCover", str(item, "GoodCover"));
			r.addProperty("Type", num(item, "Type", 1));
			r.addProperty("Price", price);
			r.addProperty("StartDate", State.now());
			r.addProperty("EndDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
					.format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000)));
			r.addProperty("CreateDate", State.now());
			r.addProperty("UpdateDate", State.now());
			r.addProperty("LastActiveDate", State.now());
			st.vipPackages.add(r);
		} else {
			r.addProperty(recordKey, pid);
			r.addProperty("Uid", uid);
			r.addProperty("Title", str(item, "Title"));
			r.addProperty("Type", num(item, "Type", 0));
			for (String k : new String[] {"contractor", "phone", "company", "position", "question"}) {
				r.addProperty(Character.toUpperCase(k.charAt(0)) + k.substring(1), str(b, k));
			}
			r.addProperty("PaidDate", State.now());
			r.addProperty("Status", 2);
			st.table(recordKind).add(0, r);
			if (ptype != 12) {
				item.addProperty("JoinCount", num(item, "JoinCount", 0) + 1);
			}
		}
		return ok("购买成功", null);
	}

	/** The user's record of kind whose key is id, or null. */
	static JsonObject record(State st, String kind, String key, String uid, String id) {
		for (JsonObject r : st.table(kind)) {
			if (uid.equals(str(r, "MemberId")) && id.equals(str(r, key))) {
				return r;
			}
		}
		return null;
	}

	/**
	 * The user's records of kind (only the one of "cid" when the request names it), each as the
	 * item it is for with the record's own fields over it.
	 */
	private static List<JsonObject> held(State st, String kind, String items, String key, JsonObject b) {
		String uid = str(b, "uid");
		String cid = str(b, "cid");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : st.table(kind)) {
			if (uid.equals(str(r, "MemberId")) && (cid.length() == 0 || cid.equals(str(r, key)))) {
				JsonObject item = st.find(items, "Id", str(r, key));
				JsonObject out = item == null ? new JsonObject() : item.deepCopy();
				for (Map.Entry<String, JsonElement> e : r.entrySet()) {
					out.add(e.getKey(), e.getValue());
				}
				list.add(out);
			}
		}
		return list;
	}
}
