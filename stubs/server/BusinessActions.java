// Stand-in for the app's server: the actions of the business side: enterprises, staff and learning records (see StubServer).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class BusinessActions {
	/** The shared catalogue's lessons, which position and recommended lessons name by "VideoId". */
	static final String LESSONS = "videos";

	static void register(StubServer s) {
		State st = s.state;
		// {"uid","page","pagesize"}: every enterprise, and the user's own one with the staff record
		// and the lessons of the staff's position when the user's phone is on a staff.
		s.on("getenterprises", b -> {
			JsonObject data = new JsonObject();
			JsonObject u = st.userById(StubServer.str(b, "uid"));
			JsonObject staff = u == null ? null : st.find("staff", "StaffPhone", StubServer.str(u, "Phone"));
			if (staff != null) {
				data.add("Enterprise", st.find("enterprises", "Id", StubServer.str(staff, "EnterpriseId")));
				data.add("Staff", staff);
				data.add("Videos", StubServer.all(positionLessons(st, staff, StubServer.str(staff, "StaffPosition"))));
			}
			data.add("List", StubServer.page(st.table("enterprises"), b));
			return StubServer.ok("", data);
		});
		// {"staffId"}: the enterprise's positions as categories of depth 2 (the staff's own first)
		// and the lessons of the staff's position.
		s.on("getenterprisedetail", b -> {
			JsonObject staff = st.find("staff", "Id", StubServer.str(b, "staffId"));
			if (staff == null) {
				return StubServer.fail("002", "您已不是该企业的员工");
			}
			List<JsonObject> categorys = new ArrayList<JsonObject>();
			for (JsonObject p : positions(st, StubServer.str(staff, "EnterpriseId"))) {
				JsonObject c = new JsonObject();
				c.addProperty("Id", StubServer.str(p, "Id"));
				c.addProperty("Name", StubServer.str(p, "Position"));
				c.addProperty("EnterpriseId", StubServer.str(p, "EnterpriseId"));
				c.addProperty("Depth", "2");
				if (StubServer.str(p, "Id").equals(StubServer.str(staff, "StaffPosition"))) {
					categorys.add(0, c);
				} else {
					categorys.add(c);
				}
			}
			JsonObject data = new JsonObject();
			data.add("Categorys", StubServer.all(categorys));
			data.add("Videos", StubServer.all(positionLessons(st, staff, StubServer.str(staff, "StaffPosition"))));
			return StubServer.ok("", data);
		});
		// {"categoryId","staffId","page","pagesize"}: the lessons of a position, in their order.
		s.on("getpositionvideos", b -> {
			JsonObject staff = st.find("staff", "Id", StubServer.str(b, "staffId"));
			return StubServer.ok("", records(StubServer.page(positionLessons(st, staff, StubServer.str(b, "categoryId")), b)));
		});
		// {"enterpriseId","page","pagesize"}: the lessons the enterprise recommends.
		s.on("getenterpriserecommandvideos", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject r : st.table("recommendVideos")) {
				if (StubServer.str(r, "EnterpriseId").equals(StubServer.str(b, "enterpriseId"))) {
					list.add(lessonRow(st, r, null));
				}
			}
			return StubServer.ok("", records(StubServer.page(list, b)));
		});
		// {"staffId","videoId"}: refused while an earlier lesson of the position is not learned.
		s.on("CheckPositionVideoSeq", b -> {
			JsonObject staff = st.find("staff", "Id", StubServer.str(b, "staffId"));
			if (staff == null) {
				return StubServer.fail("1", "您不是该企业的员工");
			}
			String videoId = StubServer.str(b, "videoId");
			// The staff's own position, or else the first position that has the lesson.
			String position = StubServer.str(staff, "StaffPosition");
			JsonObject pv = st.find("positionVideos", "VideoId", videoId);
			if (pv != null && withVideo(st.table("positionVideos"), "PositionId", position, videoId) == null) {
				position = StubServer.str(pv, "PositionId");
			}
			for (JsonObject row : positionLessons(st, staff, position)) {
				if (StubServer.str(row, "VideoId").equals(videoId)) {
					return StubServer.ok("", null);
				}
				if (StubServer.num(row, "IsLearn", 0) != 1) {
					return StubServer.fail("2", "请先学完前面的课程《" + StubServer.str(row, "Title") + "》");
				}
			}
			return StubServer.fail("3", "该课程不在岗位课程中");
		});
		// {"phone"}: the staff record of that phone.
		s.on("getstaffbyPhone", b -> {
			JsonObject staff = st.find("staff", "StaffPhone", StubServer.str(b, "phone"));
			return staff == null ? StubServer.fail("1", "该手机号不是企业员工") : StubServer.ok("", staff);
		});
		// {"phone"}: the supervisor record of that phone, or refused.
		s.on("IsSupervisor", b -> {
			JsonObject sup = st.find("supervisors", "Phone", StubServer.str(b, "phone"));
			return sup == null ? StubServer.fail("1", "不是督导") : StubServer.ok("", sup);
		});
		// {"supervisorId","enterpriseId","page","pagesize"}: the stores, each with its staff count.
		s.on("GetStoresByEnterpriseId", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject store : st.table("stores")) {
				if (StubServer.str(store, "EnterpriseId").equals(StubServer.str(b, "enterpriseId"))) {
					JsonObject row = store.deepCopy();
					row.addProperty("StaffCount", sameStore(st, StubServer.str(store, "Id")).size());
					list.add(row);
				}
			}
			return StubServer.ok("", StubServer.page(list, b));
		});
		// {"enterpriseId"}: the enterprise's positions.
		s.on("GetEnterprisePosition", b -> {
			JsonObject list = new JsonObject();
			list.add("Records", StubServer.all(positions(st, StubServer.str(b, "enterpriseId"))));
			JsonObject data = new JsonObject();
			data.add("List", list);
			return StubServer.ok("", data);
		});
		// {"enterpriseId","staffId","phone","page","pagesize"}: the staff of the manager's store.
		s.on("getstafflist", b -> {
			JsonObject manager = st.find("staff", "Id", StubServer.str(b, "staffId"));
			JsonObject list = new JsonObject();
			list.add("Records", StubServer.page(manager == null ? new ArrayList<JsonObject>()
					: sameStore(st, StubServer.str(manager, "StoreId")), b));
			JsonObject data = new JsonObject();
			data.add("List", list);
			return StubServer.ok("", data);
		});
		// {"enterpriseId","storeId","staffName","staffPhone","position"}: a new staff member.
		s.on("addstaff", b -> {
			String error = checkStaff(st, b, null);
			if (error != null) {
				return StubServer.fail("2", error);
			}
			JsonObject staff = new JsonObject();
			staff.addProperty("Id", nextId(st.table("staff")));
			staff.addProperty("EnterpriseId", StubServer.str(b, "enterpriseId"));
			staff.addProperty("StoreId", StubServer.str(b, "storeId"));
			staff.addProperty("IsManager", 0);
			staff.addProperty("Status", "1");
			staff.addProperty("CreateDate", State.now());
			setStaff(st, staff, b);
			st.table("staff").add(staff);
			return StubServer.ok("添加成功", staff);
		});
		// {"enterpriseId","staffId","staffName","staffPhone","phone","position"}: a changed member.
		s.on("updatestaff", b -> {
			JsonObject staff = st.find("staff", "Id", StubServer.str(b, "staffId"));
			if (staff == null) {
				return StubServer.fail("1", "该员工不存在");
			}
			String error = checkStaff(st, b, staff);
			if (error != null) {
				return StubServer.fail("2", error);
			}
			setStaff(st, staff, b);
			return StubServer.ok("修改成功", staff);
		});
		// {"phone","staffId"}: removes the member.
		s.on("DeleteStaff", b -> {
			JsonObject staff = st.find("staff", "Id", StubServer.str(b, "staffId"));
			if (staff == null) {
				return StubServer.fail("1", "该员工不存在");
			}
			st.table("staff").remove(staff);
			return StubServer.ok("删除成功", null);
		});
		// {"staffId","videoId","status"}: one more view of the lesson; status "1" marks it learned.
		s.on("AddStaffLearningHistory", b -> {
			JsonObject staff = st.find("staff", "Id", StubServer.str(b, "staffId"));
			String videoId = StubServer.str(b, "videoId");
			if (staff == null || st.find(LESSONS, "Id", videoId) == null) {
				return StubServer.fail("1", "记录失败");
			}
			JsonObject rec = withVideo(st.table("learningHistory"), "StaffId", StubServer.str(staff, "Id"), videoId);
			if (rec == null) {
				rec = new JsonObject();
				rec.addProperty("Id", nextId(st.table("learningHistory")));
				rec.addProperty("StaffId", StubServer.str(staff, "Id"));
				rec.addProperty("EnterpriseId", StubServer.str(staff, "EnterpriseId"));
				rec.addProperty("VideoId", videoId);
				rec.addProperty("Status", "0");
				rec.addProperty("Times", 0);
				rec.addProperty("CreateDate", State.now());
				st.table("learningHistory").add(rec);
			}
			rec.addProperty("Times", StubServer.num(rec, "Times", 0) + 1);
			if ("1".equals(StubServer.str(b, "status"))) {
				rec.addProperty("Status", "1");
				// The lesson's exam is passed with every question right, as the exam screen asks.
				for (JsonObject e : st.table("exams")) {
					if (StubServer.str(e, "ItemId").equals(videoId) && StubServer.num(e, "ItemType", 0) == 1) {
						rec.addProperty("ExamName", StubServer.str(e, "ExamName"));
						rec.addProperty("ExamQuestionCount", StubServer.num(e, "ExamQuestionCount", 0));
						rec.addProperty("ExamScore", StubServer.num(e, "ExamQuestionCount", 0));
					}
				}
			}
			rec.addProperty("UpdateDate", State.now());
			return StubServer.ok("", null);
		});
		// {"enterpriseId","staffId","page","pagesize"}: the staff's records, latest first.
		s.on("getStaffLearningHistory", b -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject rec : st.table("learningHistory")) {
				if (StubServer.str(rec, "StaffId").equals(StubServer.str(b, "staffId"))) {
					JsonObject row = lessonRow(st, rec, null);
					row.addProperty("VideoFrom", st.find("positionVideos", "VideoId", StubServer.str(rec, "VideoId")) != null ? "1" : "2");
					list.add(row);
				}
			}
			list.sort((x, y) -> StubServer.str(y, "UpdateDate").compareTo(StubServer.str(x, "UpdateDate")));
			JsonObject data = new JsonObject();
			data.add("List", StubServer.page(list, b));
			return StubServer.ok("", data);
		});
		// {"staffId"}: each member of that staff's store with the lessons learned of the position's.
		s.on("GetStaffLearningTotal", b -> {
			JsonObject staff = st.find("staff", "Id", StubServer.str(b, "staffId"));
			if (staff == null) {
				return StubServer.fail("1", "该员工不存在");
			}
			JsonArray data = new JsonArray();
			for (JsonObject m : sameStore(st, StubServer.str(staff, "StoreId"))) {
				int learned = 0;
				List<JsonObject> lessons = positionLessons(st, m, StubServer.str(m, "StaffPosition"));
				for (JsonObject row : lessons) {
					learned += StubServer.num(row, "IsLearn", 0) == 1 ? 1 : 0;
				}
				JsonObject row = m.deepCopy();
				row.addProperty("LearningCount", learned);
				row.addProperty("TotalCount", lessons.size());
				data.add(row);
			}
			return StubServer.ok("", data);
		});
	}

	private static boolean isOf(JsonObject positionVideo, String position) {
		return StubServer.str(positionVideo, "PositionId").equals(position);
	}

	/** The lessons of a position in their "Sort" order, each with IsLearn for the staff member. */
	private static List<JsonObject> positionLessons(State st, JsonObject staff, String position) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject pv : st.table("positionVideos")) {
			if (isOf(pv, position)) {
				list.add(lessonRow(st, pv, staff));
			}
		}
		list.sort((x, y) -> StubServer.num(x, "Sort", 0) - StubServer.num(y, "Sort", 0));
		return list;
	}

	/** A copy of row with the title, picture and price of its lesson and the staff's record. */
	private static JsonObject lessonRow(State st, JsonObject row, JsonObject staff) {
		JsonObject r = row.deepCopy();
		JsonObject lesson = st.find(LESSONS, "Id", StubServer.str(row, "VideoId"));
		if (lesson != null) {
			r.addProperty("Title", StubServer.str(lesson, "Title"));
			r.addProperty("FirstImage", StubServer.str(lesson, "FirstImage"));
			r.addProperty("Coins", StubServer.num(lesson, "Coins", 0));
		}
		JsonObject rec = staff == null ? null : withVideo(st.table("learningHistory"), "StaffId", StubServer.str(staff, "Id"), StubServer.str(row, "VideoId"));
		if (staff != null) {
			r.addProperty("IsLearn", rec != null && "1".equals(StubServer.str(rec, "Status")) ? 1 : 0);
		}
		return r;
	}

	/** The item of table whose key has the value and whose "VideoId" is videoId, or null. */
	private static JsonObject withVideo(List<JsonObject> table, String key, String value, String videoId) {
		for (JsonObject o : table) {
			if (StubServer.str(o, key).equals(value) && StubServer.str(o, "VideoId").equals(videoId)) {
				return o;
			}
		}
		return null;
	}

	/** The enterprise's positions, each with its name as "Position" and its code as "StaffPosition". */
	private static List<JsonObject> positions(State st, String enterpriseId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : st.table("positions")) {
			if (StubServer.str(p, "EnterpriseId").equals(enterpriseId)) {
				list.add(p);
			}
		}
		return list;
	}

	private static List<JsonObject> sameStore(State st, String storeId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : st.table("staff")) {
			if (StubServer.str(m, "StoreId").equals(storeId)) {
				list.add(m);
			}
		}
		return list;
	}

	/** Null when the request's name, phone and position are good for staff (null: a new member). */
	private static String checkStaff(State st, JsonObject b, JsonObject staff) {
		if (StubServer.str(b, "staffName").trim().length() == 0) {
			return "请输入姓名";
		}
		if (!StubServer.str(b, "staffPhone").matches("1\\d{10}")) {
			return "请输入正确的手机号";
		}
		JsonObject other = st.find("staff", "StaffPhone", StubServer.str(b, "staffPhone"));
		if (other != null && other != staff) {
			return "该手机号已是员工";
		}
		if (st.find("positions", "Id", StubServer.str(b, "position")) == null && staff == null) {
			return "请选择岗位";
		}
		return null;
	}

	private static void setStaff(State st, JsonObject staff, JsonObject b) {
		staff.addProperty("StaffName", StubServer.str(b, "staffName").trim());
		staff.addProperty("StaffPhone", StubServer.str(b, "staffPhone"));
		JsonObject p = st.find("positions", "Id", StubServer.str(b, "position"));
		if (p != null) {
			staff.addProperty("StaffPosition", StubServer.str(p, "Id"));
			staff.addProperty("Position", StubServer.str(p, "Position"));
		}
		staff.addProperty("UpdateDate", State.now());
	}

	private static JsonObject records(JsonArray page) {
		JsonObject videos = new JsonObject();
		videos.add("Records", page);
		JsonObject data = new JsonObject();
		data.add("Videos", videos);
		return data;
	}


	private static String nextId(List<JsonObject> table) {
		long max = 0;
		for (JsonObject o : table) {
			max = Math.max(max, StubServer.num(o, "Id", 0));
		}
		return String.valueOf(max + 1);
	}
}
