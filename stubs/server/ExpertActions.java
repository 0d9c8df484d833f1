// Stand-in for the app's server: the actions of the expert side (see StubServer).
// An expert's wealth: each income record ("teacherIncomes": TeacherId, Type 1 a lesson, 2 a live
// class, 3 an answered question, ItemId, IncomeCoin) adds to the expert's TotalCoins, and the
// expert's RemainCoins is the wealth not yet exchanged. The exchange (teacherwithdrawal) turns
// wealth into coins one for one: RemainCoins drops by the amount and a record of it is kept
// ("teacherWithdrawals"); no more than RemainCoins can be exchanged.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class ExpertActions {
	static final String INCOMES = "teacherIncomes";
	/** An expert's reply in a live class's chat room comes "from" REPLY and his Id. */
	static final String REPLY = "teacher_";

	static void register(StubServer s) {
		State st = s.state;
		// {"tid"}: the expert's profile with the counts of his lessons, live classes and answers, as a one-item array.
		s.on("getteacherdetail", b -> {
			JsonObject e = st.expertById(StubServer.str(b, "tid"));
			if (e == null) {
				return StubServer.fail("1", "专家不存在");
			}
			JsonObject d = e.deepCopy();
			d.addProperty("TeacherLevelName", StubServer.str(e, "LevelName"));
			d.addProperty("VideoCount", count(st.table("videos"), "TeacherId", StubServer.str(e, "Id")));
			d.addProperty("LiveCount", count(st.table("liveVideos"), "TeacherId", StubServer.str(e, "Id")));
			d.addProperty("QuestionCount", answered(st, StubServer.str(e, "Id")));
			JsonArray data = new JsonArray();
			data.add(d);
			return StubServer.ok("", data);
		});
		// {"tid"}: the expert's wealth, {"TotalCoins","RemainCoins"}.
		s.on("getteacherincome", b -> {
			JsonObject e = st.expertById(StubServer.str(b, "tid"));
			if (e == null) {
				return StubServer.fail("1", "专家不存在");
			}
			JsonObject d = new JsonObject();
			d.addProperty("TotalCoins", StubServer.num(e, "TotalCoins", 0));
			d.addProperty("RemainCoins", StubServer.num(e, "RemainCoins", 0));
			return StubServer.ok("", d);
		});
		// {"tid","type"? (1-3),"vid"?,"page","pagesize"}: the income records of one type, or of one lesson, newest first,
		// as {"TotalCoins", "Records": {"TotalAmount","Records"}}.
		s.on("getteacherincomedetail", b -> {
			String tid = StubServer.str(b, "tid"), vid = StubServer.str(b, "vid");
			String type = vid.length() > 0 ? "1" : StubServer.str(b, "type");
			List<JsonObject> list = new ArrayList<JsonObject>();
			int total = 0;
			for (JsonObject r : st.table(INCOMES)) {
				if (StubServer.str(r, "TeacherId").equals(tid) && (type.length() == 0 || StubServer.str(r, "Type").equals(type))
						&& (vid.length() == 0 || StubServer.str(r, "ItemId").equals(vid))) {
					list.add(0, r);
					total += StubServer.num(r, "IncomeCoin", 0);
				}
			}
			JsonObject records = new JsonObject();
			records.addProperty("TotalAmount", list.size());
			records.add("Records", StubServer.page(list, b));
			JsonObject d = new JsonObject();
			d.addProperty("TotalCoins", total);
			d.add("Records", records);
			return StubServer.ok("", d);
		});
		// {"tid","nick"}: the expert's new nickname.
		s.on("changenick", b -> {
			JsonObject e = st.expertById(StubServer.str(b, "tid"));
			String nick = StubServer.str(b, "nick").trim();
			if (e == null || nick.length() == 0) {
				return StubServer.fail("1", e == null ? "专家不存在" : "请输入昵称");
			}
			e.addProperty("Nick", nick);
			return StubServer.ok("修改昵称成功", null);
		});
		// {"tid","coins"}: exchanges that much wealth into coins (the rule is at the top of this file).
		s.on("teacherwithdrawal", b -> {
			JsonObject e = st.expertById(StubServer.str(b, "tid"));
			int coins = StubServer.num(b, "coins", 0);
			if (e == null) {
				return StubServer.fail("1", "专家不存在");
			}
			if (coins <= 0) {
				return StubServer.fail("2", "请输入兑换数字!");
			}
			int remain = StubServer.num(e, "RemainCoins", 0);
			if (coins > remain) {
				return StubServer.fail("3", "可兑换的财富不足(剩余" + remain + ")");
			}
			e.addProperty("RemainCoins", remain - coins);
			JsonObject w = new JsonObject();
			w.addProperty("TeacherId", StubServer.str(e, "Id"));
			w.addProperty("Coins", coins);
			w.addProperty("CreateDate", State.now());
			st.table("teacherWithdrawals").add(w);
			return StubServer.ok("兑换成功,获得" + coins + "学币", null);
		});
		// {"cid","page","pagesize"}: the questions that viewers sent in the live class's chat room, newest first,
		// each as {"msg": {"time","name","body" (URL-encoded),"image"}}; the experts' replies are left out.
		s.on("getdmshistory", b -> {
			String room = room(st, StubServer.str(b, "cid"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject m : st.table("chatMessages")) {
				if (StubServer.str(m, "RoomId").equals(room) && !StubServer.str(m.getAsJsonObject("msg"), "from").startsWith(REPLY)) {
					list.add(0, m);
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});
		// {"cid","nick","tid","content"}: the expert's reply, said in the live class's chat room, where its viewers see it.
		s.on("Addreply", b -> {
			JsonObject e = st.expertById(StubServer.str(b, "tid"));
			String room = room(st, StubServer.str(b, "cid")), text = StubServer.str(b, "content").trim();
			if (e == null || room.length() == 0 || text.length() == 0) {
				return StubServer.fail("1", e == null ? "专家不存在" : room.length() == 0 ? "直播课程不存在" : "请输入回复内容");
			}
			long time = System.currentTimeMillis() / 1000;
			JsonObject msg = new JsonObject();
			msg.addProperty("type", 1);
			msg.addProperty("from", REPLY + StubServer.str(e, "Id"));
			msg.addProperty("name", URLEncoder.encode(StubServer.str(e, "Nick"), StandardCharsets.UTF_8));
			msg.addProperty("body", URLEncoder.encode(text, StandardCharsets.UTF_8));
			msg.addProperty("image", StubServer.str(e, "Portrait"));
			msg.addProperty("time", time * 1000);
			LessonActions.say(st, room, time, msg);
			return StubServer.ok("回复成功", null);
		});
	}

	/** The chat room (TisId) of the live class whose ClassRoomId is cid, or "". */
	private static String room(State st, String cid) {
		JsonObject live = st.find("liveVideos", "ClassRoomId", cid);
		return live == null ? "" : StubServer.str(live, "TisId");
	}

	private static int count(List<JsonObject> list, String key, String value) {
		int n = 0;
		for (JsonObject o : list) {
			n += StubServer.str(o, key).equals(value) ? 1 : 0;
		}
		return n;
	}

	/** The number of answers that the expert gave. */
	private static int answered(State st, String tid) {
		int n = 0;
		for (JsonObject a : st.table("answers")) {
			n += StubServer.str(a, "MemberId").equals(tid) && StubServer.num(a, "UType", 1) == 2 ? 1 : 0;
		}
		return n;
	}
}
