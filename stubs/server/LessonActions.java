// Stand-in for the app's server: the actions of lessons, live classes, the live chat and exams (see StubServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class LessonActions {
	/** The shared catalogue's lessons and live classes, by their kind in the data file. */
	static final String VIDEOS = "videos";
	static final String LIVES = "liveVideos";

	static void register(StubServer s) {
		State st = s.state;
		// {"vid"}: the lesson, as a one-item array.
		s.on("GetVideoDetail", b -> one(st.find(VIDEOS, "Id", StubServer.str(b, "vid")), "该课程不存在"));
		// {"vid"}: the live class with what its room needs (ClassId, TisId, WisId, keys), as a one-item
		// array; its StreamUrl goes as the app decodes it (X.Helper.encryptDecrypt, a XOR with "CHANGEME").
		s.on("getlivevideodetail", b -> {
			JsonObject live = st.find(LIVES, "Id", StubServer.str(b, "vid"));
			if (live == null) {
				return StubServer.fail("1", "该直播课程不存在");
			}
			JsonObject detail = live.deepCopy();
			StringBuilder url = new StringBuilder();
			for (char c : StubServer.str(live, "StreamUrl").toCharArray()) {
				url.append((char) (c ^ "CHANGEME".charAt(url.length() % 8)));
			}
			detail.addProperty("StreamUrl", url.toString());
			return one(detail, "");
		});
		// {"uid","vid","act"}: one view of a bought lesson used up.
		s.on("AddJudgeMemberVideosTimes", b -> {
			JsonObject r = OrderActions.record(st, "userVideos", "VideoId", StubServer.str(b, "uid"), StubServer.str(b, "vid"));
			if (r == null) {
				return StubServer.fail("007", "暂无购买记录");
			}
			r.addProperty("ViewTimes", StubServer.num(r, "ViewTimes", 0) + 1);
			return viewed(st, StubServer.str(b, "vid"));
		});
		// {"vid","uid","gid"}: a member watches one of the group's lessons.
		s.on("AddGroupVideoViews", b -> {
			JsonObject g = st.find("groups", "Id", StubServer.str(b, "gid"));
			if (g == null || !("," + StubServer.str(g, "VideoIds").replace(" ", "") + ",").contains("," + StubServer.str(b, "vid") + ",")) {
				return StubServer.fail("1", "该群没有这个课程");
			}
			return viewed(st, StubServer.str(b, "vid"));
		});
		s.on("AddUserFavorite", b -> addUserFavorite(st, b));
		s.on("getuserfavorites", b -> getUserFavorites(st, b));
		// {"pid","ptype"}: the exams of a product (ptype 1 a lesson).
		s.on("GetProductExam", b -> {
			JsonArray data = new JsonArray();
			for (JsonObject e : st.table("exams")) {
				if (StubServer.str(e, "ItemId").equals(StubServer.str(b, "pid"))
						&& StubServer.str(e, "ItemType").equals(StubServer.str(b, "ptype"))) {
					data.add(e);
				}
			}
			return StubServer.ok("", data);
		});
		s.on("checkcanmemberattendexam", b -> {
			JsonObject exam = st.find("exams", "Id", StubServer.str(b, "examId"));
			String uid = StubServer.str(b, "uid");
			if (exam == null) {
				return StubServer.fail("1", "该考试不存在");
			}
			if (uid.length() == 0) {
				return StubServer.fail("2", "请先登录");
			}
			int tries = 0;
			for (JsonObject r : results(st, exam, uid)) {
				if (StubServer.num(r, "Passed", 0) == 1) {
					return StubServer.fail("3", "您已通过该考试");
				}
				tries++;
			}
			if (tries >= StubServer.num(exam, "ExamPassCount", 0)) {
				return StubServer.fail("4", "您的考试次数已用完");
			}
			return StubServer.ok("", null);
		});
		// {"examId"}: the exam's questions in order, each with its AnswerList and key.
		s.on("getquestionsbyexamid", b -> {
			List<JsonObject> qs = questions(st, StubServer.str(b, "examId"));
			if (qs.isEmpty()) {
				return StubServer.fail("1", "该考试没有试题");
			}
			JsonArray data = new JsonArray();
			qs.forEach(data::add);
			return StubServer.ok("", data);
		});
		s.on("marking", b -> marking(st, b));
		// {"type","vid","page","pagesize"}: the lesson's comments, newest first.
		s.on("GetVideoComment", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : st.table("videoComments")) {
				if (StubServer.str(c, "VideoId").equals(StubServer.str(b, "vid"))) {
					list.add(0, c);
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});
		// {"vid","type","uid","comment"}: a comment on the lesson.
		s.on("AddVideoComment", b -> {
			JsonObject u = st.userById(StubServer.str(b, "uid"));
			String text = StubServer.str(b, "comment").trim();
			if (u == null) {
				return StubServer.fail("1", "请先登录");
			}
			if (st.find(VIDEOS, "Id", StubServer.str(b, "vid")) == null) {
				return StubServer.fail("2", "该课程不存在");
			}
			if (text.length() == 0) {
				return StubServer.fail("3", "请输入评论内容");
			}
			JsonObject c = new JsonObject();
			c.addProperty("VideoId", StubServer.str(b, "vid"));
			c.addProperty("UserId", StubServer.str(u, "Id"));
			c.addProperty("UserName", StubServer.str(u, "UserName"));
			c.addProperty("Portrait", StubServer.str(u, "Portrait"));
			c.addProperty("Content", text);
			c.addProperty("CreateDate", State.now());
			st.table("videoComments").add(c);
			return StubServer.ok("评论成功", null);
		});
		// {"uid","vid","type"}: one praise a user for a lesson; Data is the lesson's new count.
		s.on("addpraise", b -> {
			JsonObject v = st.find(VIDEOS, "Id", StubServer.str(b, "vid"));
			String uid = StubServer.str(b, "uid");
			if (v == null || uid.length() == 0) {
				return StubServer.fail("1", "该课程不存在");
			}
			for (JsonObject p : st.table("praises")) {
				if (StubServer.str(p, "MemberId").equals(uid) && StubServer.str(p, "VideoId").equals(StubServer.str(v, "Id"))) {
					return StubServer.fail("2", "您已经赞过了");
				}
			}
			JsonObject p = new JsonObject();
			p.addProperty("MemberId", uid);
			p.addProperty("VideoId", StubServer.str(v, "Id"));
			st.table("praises").add(p);
			v.addProperty("Praise", StubServer.num(v, "Praise", 0) + 1);
			return StubServer.ok("", v.get("Praise"));
		});
	}

	/** Counts a view of the lesson. */
	private static JsonObject viewed(State st, String vid) {
		JsonObject v = st.find(VIDEOS, "Id", vid);
		if (v != null) {
			v.addProperty("VideoViewTimes", StubServer.num(v, "VideoViewTimes", 0) + 1);
			v.addProperty("ClickCount", StubServer.num(v, "ClickCount", 0) + 1);
		}
		return StubServer.ok("", null);
	}

	private static JsonObject one(JsonObject item, String missing) {
		if (item == null) {
			return StubServer.fail("1", missing);
		}
		JsonArray data = new JsonArray();
		data.add(item);
		return StubServer.ok("", data);
	}

	/** The favoured item of a type: 0 a lesson, 1 a question, 2 a teacher; and its count's key. */
	private static JsonObject favoured(State st, String type, String id) {
		return "0".equals(type) ? st.find(VIDEOS, "Id", id)
				: "1".equals(type) ? st.find("questions", "Id", id) : "2".equals(type) ? st.expertById(id) : null;
	}

	private static final String[] COUNT = {"FavCount", "QuestionFavorite", "FavoriteCount"};

	/** {"uid","itemId","itemType"}: adds the favourite ("0"), or takes it away when it is there ("00"). */
	private static JsonObject addUserFavorite(State st, JsonObject b) {
		String uid = StubServer.str(b, "uid"), id = StubServer.str(b, "itemId"), type = StubServer.str(b, "itemType");
		JsonObject item = favoured(st, type, id);
		if (uid.length() == 0) {
			return StubServer.fail("1", "请先登录");
		}
		if (item == null) {
			return StubServer.fail("2", "收藏的内容不存在");
		}
		String count = COUNT[Integer.parseInt(type)];
		JsonObject fav = favourite(st, uid, type, id);
		if (fav != null) {
			st.table("favorites").remove(fav);
			item.addProperty(count, Math.max(0, StubServer.num(item, count, 1) - 1));
			return StubServer.fail("00", "已取消收藏");
		}
		fav = new JsonObject();
		fav.addProperty("MemberId", uid);
		fav.addProperty("ItemType", type);
		fav.addProperty("ItemId", id);
		fav.addProperty("CreateDate", State.now());
		st.table("favorites").add(0, fav);
		item.addProperty(count, StubServer.num(item, count, 0) + 1);
		return StubServer.ok("收藏成功", null);
	}

	private static JsonObject favourite(State st, String uid, String type, String id) {
		for (JsonObject f : st.table("favorites")) {
			if (StubServer.str(f, "MemberId").equals(uid) && StubServer.str(f, "ItemType").equals(type)
					&& StubServer.str(f, "ItemId").equals(id)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * {"uid","type","page","pagesize"[,"itemId"]}: the user's favoured items of the type, newest
	 * first ("007" when there are none); with itemId, "0" when that item is a favourite, else "008".
	 */
	private static JsonObject getUserFavorites(State st, JsonObject b) {
		String uid = StubServer.str(b, "uid"), type = StubServer.str(b, "type"), id = StubServer.str(b, "itemId");
		if (id.length() > 0) {
			return favourite(st, uid, type, id) != null ? one(favoured(st, type, id), "收藏的内容不存在")
					: StubServer.fail("008", "");
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject f : st.table("favorites")) {
			JsonObject item = favoured(st, type, StubServer.str(f, "ItemId"));
			if (StubServer.str(f, "MemberId").equals(uid) && StubServer.str(f, "ItemType").equals(type) && item != null) {
				items.add(item);
			}
		}
		return items.isEmpty() ? StubServer.fail("007", "") : StubServer.ok("", StubServer.page(items, b));
	}

	/** The exam's questions by their sequence. */
	private static List<JsonObject> questions(State st, String examId) {
		List<JsonObject> qs = new ArrayList<JsonObject>();
		for (JsonObject q : st.table("examQuestions")) {
			if (StubServer.str(q, "ExamId").equals(examId)) {
				qs.add(q);
			}
		}
		qs.sort(Comparator.comparingInt(q -> StubServer.num(q, "QuestionSequance", 0)));
		return qs;
	}

	/** The member's marked tries at the exam. */
	private static List<JsonObject> results(State st, JsonObject exam, String uid) {
		List<JsonObject> rs = new ArrayList<JsonObject>();
		for (JsonObject r : st.table("examResults")) {
			if (StubServer.str(r, "ExamId").equals(StubServer.str(exam, "Id")) && StubServer.str(r, "MemberId").equals(uid)) {
				rs.add(r);
			}
		}
		return rs;
	}

	/**
	 * {"examId","uid","qid":"3,5,8","answer":"A,C,B"}: marks each answer against the question's
	 * key, adds the scores of the right ones and keeps the result; ExamScore is the pass mark.
	 */
	private static JsonObject marking(State st, JsonObject b) {
		String examId = StubServer.str(b, "examId"), uid = StubServer.str(b, "uid");
		JsonObject exam = st.find("exams", "Id", examId);
		if (exam == null || uid.length() == 0) {
			return StubServer.fail("1", "该考试不存在");
		}
		String[] qids = StubServer.str(b, "qid").split(","), answers = StubServer.str(b, "answer").split(",");
		int score = 0;
		for (JsonObject q : questions(st, examId)) {
			for (int i = 0; i < qids.length && i < answers.length; i++) {
				if (qids[i].trim().equals(StubServer.str(q, "Id"))
						&& answers[i].trim().equalsIgnoreCase(StubServer.str(q, "QestionAnswer"))) {
					score += StubServer.num(q, "QuestionScore", 0);
				}
			}
		}
		boolean passed = score >= StubServer.num(exam, "ExamScore", 0);
		JsonObject r = new JsonObject();
		r.addProperty("ExamId", examId);
		r.addProperty("MemberId", uid);
		r.addProperty("Score", score);
		r.addProperty("Passed", passed ? 1 : 0);
		r.addProperty("CreateDate", State.now());
		st.table("examResults").add(r);
		return StubServer.ok("您的得分:" + score + "分," + (passed ? "恭喜您通过了考试!" : "未通过考试(及格分" + StubServer.num(exam, "ExamScore", 0) + "分)"), null);
	}

	// ---- the live room: chat (TIS), its delivery (DMS), recordings (DVR), interaction board (WIS) ----

	/** The live class whose room (TisId or WisId) is id. */
	private static JsonObject room(State st, String key, String id) {
		return st.find(LIVES, key, id);
	}

	/**
	 * Keeps a message of the room ("chatMessages": {"RoomId": the TisId, "Seq": its number in
	 * the order of all rooms' messages, "time": seconds, "msg": {"type","from","name" and "body"
	 * URL-encoded,"image","time" in ms}}) and so publishes it on the room's topic. The caller holds the server's lock.
	 */
	static JsonObject say(State st, String roomId, long time, JsonObject msg) {
		List<JsonObject> t = st.table("chatMessages");
		long seq = 0;
		for (JsonObject m : t) {
			seq = Math.max(seq, StubServer.num(m, "Seq", 0));
		}
		JsonObject m = new JsonObject();
		m.addProperty("RoomId", roomId);
		m.addProperty("Seq", seq + 1);
		m.addProperty("time", time);
		m.add("msg", msg);
		t.add(m);
		return m;
	}

	/** The room's messages, newest first. */
	private static List<JsonObject> chat(State st, String roomId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : st.table("chatMessages")) {
			if (StubServer.str(m, "RoomId").equals(roomId)) {
				list.add(0, m);
			}
		}
		return list;
	}

	/** Serves the live room's hosts beside the app's server. */
	static void rooms(StubServer s, HttpServer http) {
		State st = s.state;
		// GET /v1/tis/inst/<TisId>: the room's topic and key; GET /v1/tis/words/<TisId>/history?skip=&num=:
		// {"list":[{"id","time","content"}]} newest first; POST /v1/tis/words/<TisId>/auto {"time","content"}: a message.
		http.createContext("/v1/tis/", ex -> {
			String[] p = ex.getRequestURI().getPath().split("/");
			String body = StubServer.read(ex.getRequestBody());
			JsonObject r = new JsonObject();
			int status = 200;
			synchronized (s) {
				JsonObject live = p.length > 4 ? room(st, "TisId", p[4]) : null;
				if (live == null) {
					status = 404;
					r.addProperty("Flag", 101);
					r.addProperty("FlagString", "该聊天室不存在");
				} else if ("inst".equals(p[3])) {
					r.addProperty("id", p[4]);
					r.addProperty("topic", "tis_" + p[4]);
					r.addProperty("subkey", StubServer.str(live, "DmsSubKey"));
				} else if (p.length > 5 && "history".equals(p[5])) {
					java.util.Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
					List<JsonObject> all = chat(st, p[4]);
					int skip = (int) Math.max(0, parse(q.get("skip"))), num = (int) Math.max(0, parse(q.get("num")));
					JsonArray list = new JsonArray();
					for (int i = skip; i < all.size() && i < skip + num; i++) {
						JsonObject m = new JsonObject();
						m.addProperty("id", StubServer.num(all.get(i), "Seq", 0));
						m.addProperty("time", StubServer.num(all.get(i), "time", 0));
						m.addProperty("content", all.get(i).get("msg").toString());
						list.add(m);
					}
					r.add("list", list);
				} else if ("POST".equals(ex.getRequestMethod())) {
					try {
						JsonObject b = JsonParser.parseString(body).getAsJsonObject();
						JsonObject msg = JsonParser.parseString(StubServer.str(b, "content")).getAsJsonObject();
						r.addProperty("Flag", 100);
						r.addProperty("id", StubServer.num(say(st, p[4], StubServer.num(b, "time", 0), msg), "Seq", 0));
					} catch (RuntimeException e) {
						status = 400;
						r.addProperty("Flag", 101);
						r.addProperty("FlagString", "消息格式错误");
					}
				}
			}
			reply(ex, status, "application/json", r.toString());
		});
		// GET /dms?topic=tis_<TisId>[&after=<Seq>]: {"seq": the room's last Seq, "list": the payloads after "after"}.
		http.createContext("/dms", ex -> {
			java.util.Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
			String topic = q.containsKey("topic") ? q.get("topic") : "";
			long after = q.containsKey("after") ? parse(q.get("after")) : Long.MAX_VALUE, seq = 0;
			JsonArray list = new JsonArray();
			synchronized (s) {
				List<JsonObject> all = topic.startsWith("tis_") ? chat(st, topic.substring(4)) : new ArrayList<JsonObject>();
				for (int i = all.size() - 1; i >= 0; i--) {
					long n = StubServer.num(all.get(i), "Seq", 0);
					seq = Math.max(seq, n);
					if (n > after) {
						list.add(all.get(i).get("msg").toString());
					}
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("seq", after == Long.MAX_VALUE || list.size() > 0 ? seq : after);
			r.add("list", list);
			reply(ex, 200, "application/json", r.toString());
		});
		// POST {"access_id","access_key","uptime":[begin,end]} (seconds): the recordings of the live
		// class in that time, {"Flag":100,"List":[{"url",..}]}, or Flag 101 with FlagString.
		http.createContext("/v2/DVR.GetDvrList", ex -> {
			JsonObject r = new JsonObject();
			synchronized (s) {
				JsonObject b;
				try {
					b = JsonParser.parseString(StubServer.read(ex.getRequestBody())).getAsJsonObject();
				} catch (RuntimeException e) {
					b = new JsonObject();
				}
				JsonObject live = room(st, "AccessId", StubServer.str(b, "access_id"));
				if (live == null || !StubServer.str(live, "AccessKey").equals(StubServer.str(b, "access_key"))) {
					r.addProperty("Flag", 101);
					r.addProperty("FlagString", "access_id或access_key错误");
				} else {
					JsonArray up = b.has("uptime") && b.get("uptime").isJsonArray() ? b.getAsJsonArray("uptime") : new JsonArray();
					long from = up.size() > 0 ? up.get(0).getAsLong() : 0, to = up.size() > 1 ? up.get(1).getAsLong() : Long.MAX_VALUE;
					JsonArray list = new JsonArray();
					for (JsonObject v : st.table("liveRecordings")) {
						long start = StubServer.num(v, "start", 0);
						if (StubServer.str(v, "AccessId").equals(StubServer.str(live, "AccessId")) && start >= from && start <= to) {
							list.add(v);
						}
					}
					r.addProperty("Flag", 100);
					r.add("List", list);
				}
			}
			reply(ex, 200, "application/json", r.toString());
		});
		// GET /v1/wis/boards/<WisId>: the live class's interaction board, a page whose script tells
		// the app through WISBridge that the board is ready.
		http.createContext("/v1/wis/boards/", ex -> {
			JsonObject live;
			synchronized (s) {
				live = room(st, "WisId", ex.getRequestURI().getPath().substring("/v1/wis/boards/".length()));
			}
			if (live == null) {
				reply(ex, 404, "text/html; charset=utf-8", "<html><body>该互动白板不存在</body></html>");
			} else {
				reply(ex, 200, "text/html; charset=utf-8", "<html><body><h3>" + StubServer.str(live, "Title")
						+ " · 互动白板</h3><script>WISBridge.onEvent(2000, 'ready')</script></body></html>");
			}
		});
	}

	private static long parse(String n) {
		try {
			return Long.parseLong(n);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
		StubServer.reply(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}
}
