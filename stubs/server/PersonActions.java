// Stand-in for the app's server: the actions of the person centre (see StubServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers person-centre actions on the StubServer, each reading and changing the tables of the
 * shared State and answering through StubServer.ok or fail. These actions cover renaming, portrait
 * upload, asked and answered questions, group membership review, teacher applications, exams by
 * category and level, daily sign-in, charge orders, VIP goods and vouchers. A new portrait is
 * decoded from base64, kept re-encoded in the "files" table, and its /files/ URL is served by the
 * HTTP context that files() adds. Sign-in compares the user's latest memberSigns record with today
 * and yesterday to extend the streak or restart it at 1. A charge order starts with Paid 0, and
 * ischargsuccess returns the user only once that order's Paid is 1.
 */
final class PersonActions {
	/** The 学币 that a day's sign-in gives. */
	static final int SIGN_COINS = 2;

	static void register(StubServer s) {
		State st = s.state;
		// {"uid","realname"}: the user's new name.
		s.on("UpdateUserInfo", b -> {
			JsonObject u = st.userById(StubServer.str(b, "uid"));
			if (u == null) {
				return StubServer.fail("1", "用户不存在");
			}
			if (StubServer.str(b, "realname").trim().isEmpty()) {
				return StubServer.fail("2", "昵称不能为空");
			}
			u.addProperty("UserName", StubServer.str(b, "realname"));
			return StubServer.ok("修改成功", null);
		});

		// {"uid" or an expert's "tid","imgdata" (base64 PNG)}: the new portrait, kept and served under /files.
		s.on("ChangeAvatar", b -> {
			JsonObject u = b.has("tid") ? st.expertById(StubServer.str(b, "tid")) : st.userById(StubServer.str(b, "uid"));
			byte[] png;
			try {
				png = Base64.getMimeDecoder().decode(StubServer.str(b, "imgdata"));
			} catch (IllegalArgumentException e) {
				png = new byte[0];
			}
			if (u == null || png.length == 0) {
				return StubServer.fail(u == null ? "1" : "2", u == null ? "用户不存在" : "图片数据错误");
			}
			String name = "portrait-" + StubServer.str(u, "Id") + "-" + System.currentTimeMillis() + ".png";
			JsonObject f = new JsonObject();
			f.addProperty("Name", name);
			f.addProperty("Data", Base64.getEncoder().encodeToString(png));
			st.table("files").add(f);
			u.addProperty("Portrait", "http://127.0.0.1:" + s.port() + "/files/" + name);
			return StubServer.ok("头像修改成功", null);
		});

		// {"uid"} the questions the user asked, or {"auid"} those the user answered; newest first.
		s.on("GetUserQuestions", b -> {
			String uid = StubServer.str(b, "uid");
			String auid = StubServer.str(b, "auid");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject q : st.table("questions")) {
				if (b.has("uid") ? StubServer.str(q, "MemberId").equals(uid) : answered(st, q, auid)) {
					list.add(BookingActions.withCounts(st, q));
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});

		// {"gid","page","pagesize"}: the group's members and those waiting (Status 0).
		s.on("GetGroupMembers", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject m : st.table("groupMembers")) {
				if (StubServer.str(m, "GroupId").equals(StubServer.str(b, "gid"))) {
					list.add(m);
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});

		// {"gid","uid","state"}: the group's owner lets a waiting member in (state 1) or not.
		s.on("JoinGroupAudit", b -> {
			JsonObject m = null;
			for (JsonObject x : st.table("groupMembers")) {
				if (StubServer.str(x, "GroupId").equals(StubServer.str(b, "gid"))
						&& StubServer.str(x, "MemberId").equals(StubServer.str(b, "uid"))) {
					m = x;
				}
			}
			if (m == null) {
				return StubServer.fail("1", "没有该入群申请");
			}
			if (StubServer.num(b, "state", 0) != 1) {
				st.table("groupMembers").remove(m);
				return StubServer.ok("已拒绝入群申请", null);
			}
			m.addProperty("Status", 1);
			m.addProperty("EnterTime", State.now());
			return StubServer.ok("审核通过", null);
		});

		// {"uid","name","phone","company","experience","specialty","categorys"}: a request to teach.
		s.on("teacherapplication", b -> {
			if (st.userById(StubServer.str(b, "uid")) == null) {
				return StubServer.fail("1", "请先登录");
			}
			if (StubServer.str(b, "name").isEmpty() || StubServer.str(b, "phone").isEmpty()) {
				return StubServer.fail("2", "请填写姓名和手机号码");
			}
			if (st.find("teacherApplications", "MemberId", StubServer.str(b, "uid")) != null) {
				return StubServer.fail("3", "您已提交过申请，请等待审核");
			}
			JsonObject a = b.deepCopy();
			a.remove("uid");
			a.addProperty("MemberId", StubServer.str(b, "uid"));
			a.addProperty("Status", 0);
			a.addProperty("CreateDate", State.now());
			st.table("teacherApplications").add(a);
			return StubServer.ok("申请已提交，请等待审核", null);
		});

		// {"cid","level" (-1 for all),"page","pagesize"}: the exams of a category and its subcategories.
		s.on("GetExamsByLevel", b -> {
			int level = StubServer.num(b, "level", -1);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject e : st.table("exams")) {
				JsonObject c = st.find("categories", "Id", StubServer.str(e, "ExamCategoryId"));
				if ((StubServer.str(e, "ExamCategoryId").equals(StubServer.str(b, "cid")) || c != null && StubServer.str(c, "ParentId").equals(StubServer.str(b, "cid")))
						&& (level == -1 || StubServer.num(e, "ExamLevel", 0) == level)) {
					list.add(e);
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});

		// {"uid"}: today's sign-in, once a day; the days in a row and the coins it gives.
		s.on("MemberSign", b -> {
			JsonObject u = st.userById(StubServer.str(b, "uid"));
			if (u == null) {
				return StubServer.fail("3", "请先登录");
			}
			String today = State.now().substring(0, 10);
			String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
					.format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
			JsonObject last = null;
			for (JsonObject r : st.table("memberSigns")) {
				if (StubServer.str(r, "MemberId").equals(StubServer.str(u, "Id"))) {
					last = r;
				}
			}
			if (last != null && StubServer.str(last, "SignDate").equals(today)) {
				return StubServer.fail("2", "您今天已经签到过了");
			}
			int days = last != null && StubServer.str(last, "SignDate").equals(yesterday) ? StubServer.num(last, "ContinueCount", 0) + 1 : 1;
			u.addProperty("RemainIntegralCoins", StubServer.num(u, "RemainIntegralCoins", 0) + SIGN_COINS);
			u.addProperty("TotalCoins", StubServer.num(u, "TotalCoins", 0) + SIGN_COINS);
			JsonObject r = new JsonObject();
			r.addProperty("MemberId", StubServer.str(u, "Id"));
			r.addProperty("SignDate", today);
			r.addProperty("ContinueCount", days);
			r.addProperty("Points", SIGN_COINS);
			r.addProperty("SignCoins", SIGN_COINS);
			st.table("memberSigns").add(r);
			JsonObject d = r.deepCopy();
			d.add("User", u);
			JsonArray data = new JsonArray();
			data.add(d);
			return StubServer.ok("签到成功", data);
		});

		// {"date"}: how many 学币 a sum of yuan buys, as [{"Fee","Coins"}].
		s.on("GetFeeRate", b -> {
			JsonArray data = new JsonArray();
			st.table("feeRates").forEach(data::add);
			return StubServer.ok("", data);
		});

		// {"uid","fee" (fen),"tradedesc","tradetype" (1 Alipay, 2 WeChat)}: an order, not yet paid.
		s.on("chargstart", b -> {
			JsonObject u = st.userById(StubServer.str(b, "uid"));
			int fee = StubServer.num(b, "fee", 0);
			int type = StubServer.num(b, "tradetype", 0);
			if (u == null || fee <= 0 || (type != 1 && type != 2)) {
				return StubServer.fail("1", u == null ? "请先登录" : "充值金额或支付方式不正确");
			}
			String no = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
					+ (st.table("chargeOrders").size() + 1);
			JsonObject o = new JsonObject();
			o.addProperty("TradeNo", no);
			o.addProperty("MemberId", StubServer.str(u, "Id"));
			o.addProperty("Fee", fee);
			o.addProperty("TradeDesc", StubServer.str(b, "tradedesc"));
			o.addProperty("TradeType", type);
			o.addProperty("Paid", 0);
			o.addProperty("CreateDate", State.now());
			st.table("chargeOrders").add(o);
			JsonObject p = new JsonObject();
			p.addProperty("out_trade_no", no);
			if (type == 1) {
				p.addProperty("body", StubServer.str(b, "tradedesc"));
				p.addProperty("subject", StubServer.str(b, "tradedesc"));
				p.addProperty("notify_url", "http://127.0.0.1:" + s.port() + "/api?action=ischargsuccess");
				p.addProperty("partner", "stand-in");
				p.addProperty("seller_id", "stand-in");
				p.addProperty("payment_type", "1");
				p.addProperty("service", "mobile.securitypay.pay");
				p.addProperty("total_fee", String.format(Locale.US, "%.2f", fee / 100.0));
				p.addProperty("key", "stand-in");
			} else {
				p.addProperty("appid", "stand-in");
				p.addProperty("partnerid", "stand-in");
				p.addProperty("prepayid", "prepay-" + no);
				p.addProperty("package", "Sign=WXPay");
				p.addProperty("noncestr", State.md5(no));
				p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				p.addProperty("sign", State.md5("prepay-" + no));
			}
			JsonArray data = new JsonArray();
			data.add(p);
			return StubServer.ok("", data);
		});

		// {"tradeno"}: the user with the coins, once the order is paid; "002" while it is not.
		s.on("ischargsuccess", b -> {
			JsonObject o = st.find("chargeOrders", "TradeNo", StubServer.str(b, "tradeno"));
			if (o == null) {
				return StubServer.fail("1", "订单不存在");
			}
			if (StubServer.num(o, "Paid", 0) != 1) {
				return StubServer.fail("002", "订单未支付");
			}
			JsonArray data = new JsonArray();
			data.add(st.userById(StubServer.str(o, "MemberId")));
			return StubServer.ok("", data);
		});

		// {"type"}: the VIP packages on sale.
		s.on("GetVipGoods", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : st.table("vipGoods")) {
				if (StubServer.num(g, "Status", 1) == 1) {
					list.add(g);
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});

		// {"uid","vid","vcode"}: a voucher's coins, once; refused unless the number and code match.
		s.on("vouchertopup", b -> {
			JsonObject u = st.userById(StubServer.str(b, "uid"));
			JsonObject v = st.find("vouchers", "Id", StubServer.str(b, "vid"));
			if (u == null) {
				return StubServer.fail("1", "请先登录");
			}
			if (v == null || !StubServer.str(v, "Code").equals(StubServer.str(b, "vcode"))) {
				return StubServer.fail("2", "兑换券卡号或密码错误");
			}
			if (!StubServer.str(v, "MemberId").isEmpty()) {
				return StubServer.fail("3", "该兑换券已使用");
			}
			v.addProperty("MemberId", StubServer.str(u, "Id"));
			u.addProperty("RemainCoins", StubServer.num(u, "RemainCoins", 0) + StubServer.num(v, "Coins", 0));
			JsonArray data = new JsonArray();
			data.add(u);
			return StubServer.ok("兑换成功", data);
		});
	}

	/** Serves the changed portraits, kept in the "files" table, at /files/<Name>. */
	static void files(StubServer s, HttpServer http) {
		http.createContext("/files/portrait-", ex -> {
			JsonObject f;
			synchronized (s) {
				f = s.state.find("files", "Name", ex.getRequestURI().getPath().substring("/files/".length()));
			}
			byte[] png = f == null ? null : Base64.getDecoder().decode(StubServer.str(f, "Data"));
			StubServer.reply(ex, 200, "image/png", png);
		});
	}

	/** True when uid answered the question. */
	private static boolean answered(State st, JsonObject q, String uid) {
		for (JsonObject a : st.table("answers")) {
			if (StubServer.str(a, "QuestionId").equals(StubServer.str(q, "Id")) && StubServer.str(a, "MemberId").equals(uid)) {
				return true;
			}
		}
		return false;
	}
}
