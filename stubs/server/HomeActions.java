// Stand-in for the app's server: the actions of the main screen, the home page and its more lists
// (see StubServer). The lists come from the shared catalogue: categories, videos (lessons; voice
// lessons are those with IsTone 1), liveVideos, activities (Type 1 online private lessons, 2
// offline activities), the seeded experts as teachers, news, sliderPics and tips.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static server.StubServer.all;
import static server.StubServer.fail;
import static server.StubServer.num;
import static server.StubServer.ok;
import static server.StubServer.page;
import static server.StubServer.str;

final class HomeActions {
	static void register(StubServer s) {
		State st = s.state;
		// {"type"[,"pid"][,"rid"]}: the categories of the type (0 lessons, 2 questions, 5 topics), with
		// "pid" those under that parent (0: the first level), with "rid" the tree of that root (0: all).
		s.on("GetCategorys", b -> ok("", all(where(st.table("categories"), c -> str(c, "Type").equals(str(b, "type"))
				&& (!b.has("pid") || str(c, "ParentId").equals(str(b, "pid")))
				&& (num(b, "rid", 0) == 0 || str(c, "RootId").equals(str(b, "rid")))))));
		// {"type"}: the slider pictures of that place.
		s.on("GetSliderPics", b -> ok("", all(where(st.table("sliderPics"), p -> str(p, "Type").equals(str(b, "type"))))));
		// {"page","pagesize"[,"wvoice":"1","roleId","tid"]}: lessons (of the expert tid), newest or most watched first.
		s.on("GetLatestVideos", b -> ok("", page(sorted(lessons(st, b), "CreateDate"), b)));
		s.on("GetHotVideos", b -> ok("", page(sorted(lessons(st, b), "ClickCount"), b)));
		// {"page","pagesize"[,"roleId"]}: voice lessons, newest first.
		s.on("getweivoice", b -> {
			b.addProperty("wvoice", "1");
			return ok("", page(sorted(lessons(st, b), "CreateDate"), b));
		});
		// {"page","pagesize"[,"tid"]}: live classes (of the expert tid), the latest start first.
		s.on("GetLastestLiveVideos", b -> ok("", page(sorted(where(st.table("liveVideos"), l -> byTeacher(l, b)), "BeginTime"), b)));
		// {"keyword","type","page","pagesize"}: activities of the type whose title holds the keyword.
		s.on("GetLastestActivities", b -> ok("", page(sorted(where(st.table("activities"),
				a -> str(a, "Type").equals(str(b, "type")) && str(a, "Title").contains(str(b, "keyword"))), "StartDate"), b)));
		// {"keyword","page","pagesize"}: teachers whose name, specialty or categories hold the keyword.
		s.on("GetTeacherByKeyword", b -> ok("", page(where(st.experts, t -> (str(t, "Name") + " " + str(t, "Nick") + " "
				+ str(t, "Specialty") + " " + str(t, "CategoryNames")).contains(str(b, "keyword"))), b)));
		// {"cid","page","pagesize"}: teachers of the category.
		s.on("GetTeacherByCategory", b -> ok("", page(where(st.experts,
				t -> ("," + str(t, "CategoryIds") + ",").contains("," + str(b, "cid") + ",")), b)));
		// {"uid"}: the user's role, which picks the categories of the voice lessons; 0 is none.
		s.on("GetUserRoleId", b -> {
			JsonObject u = st.userById(str(b, "uid"));
			return ok("", new JsonPrimitive(u == null ? 0 : num(u, "RoleId", 0)));
		});
		// {"category","page","pagesize"}: news of the category, newest first.
		s.on("GetNewsByCategory", b -> ok("", page(sorted(where(st.table("news"),
				n -> str(n, "Category").equals(str(b, "category"))), "CreateDate"), b)));
		// {"uid"}: the tips for everyone (no MemberId) and those for the user.
		s.on("GetUserTips", b -> ok("", all(where(st.table("tips"),
				t -> str(t, "MemberId").isEmpty() || str(t, "MemberId").equals(str(b, "uid"))))));
		// {"uid","ip"}: keeps where and when the user last signed in.
		s.on("UpdateUserLoginIp", b -> {
			JsonObject u = st.userById(str(b, "uid"));
			if (u == null) {
				return fail("1", "用户不存在");
			}
			u.addProperty("LoginIP", str(b, "ip"));
			u.addProperty("LastLoginDate", State.now());
			return ok("", null);
		});
	}

	/** Lessons; with "wvoice" "1" the voice lessons, of the category "roleId" (0 or none: all). */
	private static List<JsonObject> lessons(State st, JsonObject b) {
		boolean voice = "1".equals(str(b, "wvoice"));
		String cid = str(b, "roleId");
		return where(st.table("videos"), v -> (!voice || num(v, "IsTone", 0) == 1) && (cid.isEmpty() || cid.equals("0")
				|| inCategory(st, str(v, "CategoryId"), cid)) && byTeacher(v, b));
	}

	/** True when the request names no expert ("tid") or the item is his. */
	private static boolean byTeacher(JsonObject item, JsonObject b) {
		return str(b, "tid").isEmpty() || str(item, "TeacherId").equals(str(b, "tid"));
	}

	/** True when the category id or one of its parents is cid. */
	private static boolean inCategory(State st, String id, String cid) {
		for (JsonObject c = st.find("categories", "Id", id); c != null; c = st.find("categories", "Id", str(c, "ParentId"))) {
			if (str(c, "Id").equals(cid)) {
				return true;
			}
		}
		return false;
	}

	private static List<JsonObject> where(List<JsonObject> list, Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : list) {
			if (p.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	/** The items by key, the largest (a date, a count) first. */
	private static List<JsonObject> sorted(List<JsonObject> list, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>(list);
		Comparator<JsonObject> c = key.endsWith("Count") ? Comparator.comparingInt(o -> num(o, key, 0))
				: Comparator.comparing(o -> str(o, key));
		out.sort(c.reversed());
		return out;
	}

}
