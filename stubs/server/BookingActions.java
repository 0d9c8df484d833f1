// Stand-in for the app's server: the actions of bookings, questions to experts, groups and information (see StubServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class BookingActions {
	static void register(StubServer s) {
		State st = s.state;

		// {"tid","type","uid","contractor","phone","position","company"}: an invitation to a teacher.
		s.on("inviteteacher", b -> {
			if (st.expertById(StubServer.str(b, "tid")) == null) {
				return StubServer.fail("1", "老师不存在");
			}
			if (StubServer.str(b, "contractor").isEmpty() || !StubServer.str(b, "phone").matches("1\\d{10}")) {
				return StubServer.fail("2", "请填写联系人和正确的手机号");
			}
			JsonObject i = b.deepCopy();
			i.addProperty("Id", st.table("teacherInvites").size() + 1);
			i.addProperty("CreateDate", State.now());
			st.table("teacherInvites").add(i);
			return StubServer.ok("邀请已提交", null);
		});

		// {"uid","content","coins","cid","tid"?,"pics":[{"pic": base64}]}: a new question; the reward is held from the asker's coins.
		s.on("publishquestion", b -> {
			JsonObject u = st.userById(StubServer.str(b, "uid"));
			JsonObject c = st.find("categories", "Id", StubServer.str(b, "cid"));
			int coins = StubServer.num(b, "coins", -1);
			if (u == null) {
				return StubServer.fail("1", "请先登录");
			}
			if (c == null || StubServer.str(b, "content").trim().isEmpty()) {
				return StubServer.fail("2", "请选择问题类型并录入问题描述");
			}
			if (coins < 0 || coins > StubServer.num(u, "RemainCoins", 0)) {
				return StubServer.fail("3", "学币不足，请先充值！");
			}
			u.addProperty("RemainCoins", StubServer.num(u, "RemainCoins", 0) - coins);
			List<JsonObject> qs = st.table("questions");
			JsonObject q = new JsonObject();
			q.addProperty("Id", nextId(qs));
			q.addProperty("MemberId", StubServer.str(u, "Id"));
			q.addProperty("TeacherId", StubServer.str(b, "tid"));
			q.addProperty("Question", StubServer.str(b, "title"));
			q.addProperty("QuestionDescrtiption", StubServer.str(b, "content"));
			q.addProperty("QuestionCategoryId", StubServer.str(c, "Id"));
			q.addProperty("QuestionCategory", StubServer.str(c, "Name"));
			q.addProperty("QuestionCoins", coins);
			q.addProperty("QuestionPraise", 0);
			q.addProperty("QuestionShareCount", 0);
			q.addProperty("QuestionFavorite", 0);
			JsonArray pics = b.has("pics") && b.get("pics").isJsonArray() ? b.getAsJsonArray("pics") : new JsonArray();
			q.addProperty("QuestionPicture", pics.size() > 0 ? "data:image/png;base64," + StubServer.str(pics.get(0).getAsJsonObject(), "pic") : "");
			q.addProperty("QuestionStartTime", State.now());
			q.addProperty("UserName", StubServer.str(u, "UserName"));
			q.addProperty("Portrait", StubServer.str(u, "Portrait"));
			q.addProperty("Level", StubServer.num(u, "Level", 1));
			qs.add(0, q);
			return StubServer.ok("问题发布成功", null);
		});

		// {"page","pagesize","cid"?}: the newest questions first, with their answer counts; "cid" names an expert, who sees the questions asked of him and those asked of no one.
		s.on("GetQuestions", b -> {
			JsonObject e = st.expertById(StubServer.str(b, "cid"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject q : st.table("questions")) {
				if (e == null || StubServer.str(q, "TeacherId").matches("|" + StubServer.str(e, "Id"))) {
					list.add(withCounts(st, q));
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});

		// {"qid","uid"}: the question with its answers, each with its comments.
		s.on("getquestiondetail", b -> {
			JsonObject q = st.find("questions", "Id", StubServer.str(b, "qid"));
			if (q == null) {
				return StubServer.fail("1", "问题不存在");
			}
			JsonObject d = withCounts(st, q).deepCopy();
			JsonArray answers = new JsonArray();
			for (JsonObject a : st.table("answers")) {
				if (StubServer.str(a, "QuestionId").equals(StubServer.str(q, "Id"))) {
					JsonObject x = a.deepCopy();
					JsonArray comments = new JsonArray();
					for (JsonObject c : st.table("answerComments")) {
						if (StubServer.str(c, "AnswerId").equals(StubServer.str(a, "Id"))) {
							comments.add(c);
						}
					}
					x.addProperty("AnswerComments", comments.size());
					x.add("AnswerCommentList", comments);
					answers.add(x);
				}
			}
			d.add("AnswersList", answers);
			JsonArray data = new JsonArray();
			data.add(d);
			return StubServer.ok("", data);
		});

		// {"uid","utype" (1 user, 2 expert),"qid","comment"}: an answer to a question.
		s.on("AddAnswer", b -> {
			JsonObject who = author(st, b);
			JsonObject q = st.find("questions", "Id", StubServer.str(b, "qid"));
			if (who == null || q == null) {
				return StubServer.fail("1", who == null ? "请先登录" : "问题不存在");
			}
			if (StubServer.str(b, "comment").trim().isEmpty()) {
				return StubServer.fail("2", "回答内容不能为空");
			}
			List<JsonObject> as = st.table("answers");
			JsonObject a = new JsonObject();
			a.addProperty("Id", nextId(as));
			a.addProperty("QuestionId", StubServer.num(q, "Id", 0));
			a.addProperty("MemberId", StubServer.str(who, "Id"));
			a.addProperty("UType", StubServer.num(b, "utype", 1));
			a.addProperty("AnswerDescription", StubServer.str(b, "comment"));
			a.addProperty("AnswerPraise", 0);
			a.addProperty("AnswerPicture", "");
			a.addProperty("AnswerMemberName", StubServer.str(who, who.has("Name") ? "Name" : "UserName"));
			a.addProperty("AnswerMemberLevel", StubServer.str(who, who.has("LevelName") ? "LevelName" : "Level"));
			a.addProperty("AnswerMemberPortrait", StubServer.str(who, "Portrait"));
			a.addProperty("AnswerTime", State.now());
			as.add(a);
			return StubServer.ok("回答成功", null);
		});

		// {"uid","utype","aid","comment"}: a comment on an answer.
		s.on("AddAnswerComment", b -> {
			JsonObject who = author(st, b);
			JsonObject a = st.find("answers", "Id", StubServer.str(b, "aid"));
			if (who == null || a == null) {
				return StubServer.fail("1", who == null ? "请先登录" : "回答不存在");
			}
			if (StubServer.str(b, "comment").trim().isEmpty()) {
				return StubServer.fail("2", "评论内容不能为空");
			}
			List<JsonObject> cs = st.table("answerComments");
			JsonObject c = new JsonObject();
			c.addProperty("Id", nextId(cs));
			c.addProperty("AnswerId", StubServer.num(a, "Id", 0));
			c.addProperty("MemberId", StubServer.str(who, "Id"));
			c.addProperty("Comment", StubServer.str(b, "comment"));
			c.addProperty("CommentTime", State.now());
			c.addProperty("CommentMemberName", StubServer.str(who, who.has("Name") ? "Name" : "UserName"));
			cs.add(c);
			return StubServer.ok("评论成功", null);
		});

		// {"uid","utype","aid"}: one praise a person for each answer.
		s.on("addanswerlike", b -> {
			JsonObject a = st.find("answers", "Id", StubServer.str(b, "aid"));
			if (a == null) {
				return StubServer.fail("1", "回答不存在");
			}
			String key = StubServer.str(b, "uid") + "/" + StubServer.str(a, "Id");
			if (st.find("answerLikes", "Key", key) != null) {
				return StubServer.fail("2", "您已经赞过了");
			}
			JsonObject like = new JsonObject();
			like.addProperty("Key", key);
			st.table("answerLikes").add(like);
			a.addProperty("AnswerPraise", StubServer.num(a, "AnswerPraise", 0) + 1);
			return StubServer.ok("点赞成功", null);
		});

		// {"qid","fav","share"}: the question's share and favourite counts.
		s.on("updatequestionshareorfav", b -> {
			JsonObject q = st.find("questions", "Id", StubServer.str(b, "qid"));
			if (q == null) {
				return StubServer.fail("1", "问题不存在");
			}
			q.addProperty("QuestionFavorite", StubServer.num(b, "fav", StubServer.num(q, "QuestionFavorite", 0)));
			q.addProperty("QuestionShareCount", StubServer.num(b, "share", StubServer.num(q, "QuestionShareCount", 0)));
			return StubServer.ok("", null);
		});

		// {"page","pagesize","name"?,"uid"?}: the groups, found by name; with "uid" the ones that user created.
		s.on("GetGroups", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : st.table("groups")) {
				if (StubServer.str(g, "GroupName").contains(StubServer.str(b, "name"))
						&& (!b.has("uid") || StubServer.str(g, "GroupCreator").equals(StubServer.str(b, "uid")))) {
					list.add(group(st, g, StubServer.str(b, "uid")));
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});

		// {"uid","gid"?,"page","pagesize"}: the groups the user joined or asked to join, with ExistFlag 1 (in) or 0 (waiting).
		s.on("getmembergroups", b -> {
			String uid = StubServer.str(b, "uid");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject m : st.table("groupMembers")) {
				JsonObject g = st.find("groups", "Id", StubServer.str(m, "GroupId"));
				if (g != null && StubServer.str(m, "MemberId").equals(uid)
						&& (!b.has("gid") || StubServer.str(g, "Id").equals(StubServer.str(b, "gid")))) {
					list.add(group(st, g, uid));
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});

		// {"gid","page","pagesize"}: the group's lessons, from the catalogue.
		s.on("getgroupvideos", b -> {
			JsonObject g = st.find("groups", "Id", StubServer.str(b, "gid"));
			if (g == null) {
				return StubServer.fail("1", "群不存在");
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String id : StubServer.str(g, "VideoIds").split(",")) {
				JsonObject v = st.find("videos", "Id", id.trim());
				if (v != null) {
					list.add(v);
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});

		// {"gid","uid"}: an open group takes the member at once; one that needs approval keeps a request.
		s.on("joinGroup", b -> {
			JsonObject g = st.find("groups", "Id", StubServer.str(b, "gid"));
			JsonObject u = st.userById(StubServer.str(b, "uid"));
			if (g == null || u == null) {
				return StubServer.fail("1", g == null ? "群不存在" : "请先登录");
			}
			JsonObject m = member(st, g, u);
			if (m != null) {
				return StubServer.fail("2", StubServer.num(m, "Status", 0) == 1 ? "您已加入此群" : "您已申请加入此群，请等待群主审核");
			}
			if (count(st, g) >= StubServer.num(g, "GroupMaxSize", Integer.MAX_VALUE)) {
				return StubServer.fail("3", "该群已满员");
			}
			boolean audit = StubServer.num(g, "GroupAudit", 0) == 1;
			List<JsonObject> ms = st.table("groupMembers");
			m = new JsonObject();
			m.addProperty("Id", nextId(ms));
			m.addProperty("GroupId", StubServer.num(g, "Id", 0));
			m.addProperty("MemberId", StubServer.str(u, "Id"));
			m.addProperty("UserName", StubServer.str(u, "UserName"));
			m.addProperty("Portrait", StubServer.str(u, "Portrait"));
			m.addProperty("Status", audit ? 0 : 1);
			m.addProperty("EnterTime", State.now());
			ms.add(m);
			return StubServer.ok(audit ? "申请已提交，请等待群主审核" : "加入成功", null);
		});

		// {"gid","uid","code"}: a member whose request waits enters with the group's code.
		s.on("EnterGroup", b -> {
			JsonObject g = st.find("groups", "Id", StubServer.str(b, "gid"));
			JsonObject u = st.userById(StubServer.str(b, "uid"));
			JsonObject m = g == null || u == null ? null : member(st, g, u);
			if (m == null) {
				return StubServer.fail("1", "请先申请加入此群");
			}
			if (!StubServer.str(b, "code").equals(StubServer.str(g, "GroupCode"))) {
				return StubServer.fail("2", "验证码错误");
			}
			m.addProperty("Status", 1);
			m.addProperty("EnterTime", State.now());
			return StubServer.ok("入群成功", null);
		});
	}

	/** The question with its answer count and the status text that it gives. */
	static JsonObject withCounts(State st, JsonObject q) {
		int n = 0;
		for (JsonObject a : st.table("answers")) {
			if (StubServer.str(a, "QuestionId").equals(StubServer.str(q, "Id"))) {
				n++;
			}
		}
		q.addProperty("QuestionAnswers", n);
		q.addProperty("QuestionStatusText", n > 0 ? "已回答" : "待回答");
		return q;
	}

	/** The user (utype 1) or expert (utype 2) that writes. */
	static JsonObject author(State st, JsonObject b) {
		String uid = StubServer.str(b, "uid");
		return "2".equals(StubServer.str(b, "utype")) ? st.expertById(uid) : st.userById(uid);
	}

	/** A copy of the group with its member count and the user's ExistFlag (absent when not in it). */
	static JsonObject group(State st, JsonObject g, String uid) {
		JsonObject c = g.deepCopy();
		c.addProperty("GroupJoin", count(st, g));
		c.addProperty("GroupVideos", StubServer.str(g, "VideoIds").isEmpty() ? 0 : StubServer.str(g, "VideoIds").split(",").length);
		JsonObject m = member(st, g, st.userById(uid));
		if (m != null) {
			c.addProperty("ExistFlag", StubServer.num(m, "Status", 0) == 1 ? 1 : 0);
		}
		c.remove("GroupCode");
		return c;
	}

	static JsonObject member(State st, JsonObject g, JsonObject u) {
		for (JsonObject m : st.table("groupMembers")) {
			if (u != null && StubServer.str(m, "GroupId").equals(StubServer.str(g, "Id")) && StubServer.str(m, "MemberId").equals(StubServer.str(u, "Id"))) {
				return m;
			}
		}
		return null;
	}

	static int count(State st, JsonObject g) {
		int n = 0;
		for (JsonObject m : st.table("groupMembers")) {
			if (StubServer.str(m, "GroupId").equals(StubServer.str(g, "Id")) && StubServer.num(m, "Status", 0) == 1) {
				n++;
			}
		}
		return n;
	}

	static int nextId(List<JsonObject> list) {
		int max = 0;
		for (JsonObject o : list) {
			max = Math.max(max, StubServer.num(o, "Id", 0));
		}
		return max + 1;
	}
}
