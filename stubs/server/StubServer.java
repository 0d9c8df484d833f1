// Stand-in for the app's server, which can't be had: answers the app's requests
// (POST /api?action=<Action>&d=..&s=..&t=..&v=.. with a JSON body) from its own state, seeded from
// a data file; what a request writes changes that state. It sends no text messages: it prints the
// code it would send. The signature "s" is not checked.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class StubServer {
	/** The data file when the system property server.data names none. */
	public static final String DEFAULT_DATA = "stubs/server-data.json";
	/** The pictures' folder. */
	private static final String FILES = "stubs/files";
	/** How long an SMS code stays good. */
	private static final long SMS_VALID_MS = 10 * 60 * 1000;

	interface Action {
		JsonObject run(JsonObject body);
	}

	private final HttpServer http;
	final State state;
	private final Map<String, String> names = new HashMap<String, String>();
	private final Map<String, Action> actions = new HashMap<String, Action>();
	private final Random random = new Random();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private StubServer(int port, State state) throws IOException {
		this.state = state;
		on("SendSMS", this::sendSms);
		on("Login", this::login);
		on("Register", this::register);
		on("ResetPassword", this::resetPassword);
		on("changepassword", this::changePassword);
		on("CleanUserLoginStatus", this::cleanUserLoginStatus);
		on("GetUserInfo", this::getUserInfo);
		on("GetUserVipPackages", this::getUserVipPackages);
		on("GetAgreement", this::getAgreement);
		// Each area of the app has its actions in a file of its own.
		OrderActions.register(this);
		HomeActions.register(this);
		TopicActions.register(this);
		LessonActions.register(this);
		BookingActions.register(this);
		PersonActions.register(this);
		MoreActions.register(this);
		BusinessActions.register(this);
		ExpertActions.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/api", this::serve);
		http.createContext("/files", this::file);
		LessonActions.rooms(this, http);
		PersonActions.files(this, http);
		http.createContext("/app", ex -> MoreActions.serveApp(this, ex));
	}

	/** The reply carries the action's name as the app's code spells it. */
	void on(String name, Action a) {
		names.put(name.toLowerCase(), name);
		actions.put(name.toLowerCase(), a);
	}

	/**
	 * Starts serving on 127.0.0.1:port (0 picks a free port) with fresh state from the data file,
	 * and returns at once.
	 */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer(port, State.load(System.getProperty("server.data", DEFAULT_DATA)));
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The code that the last SMS to phone carried, as the phone would show it. */
	public synchronized String smsCode(String phone) {
		return state.smsCodes.get(phone);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
		System.out.println("Server stand-in listening on http://127.0.0.1:" + s.port() + "/api");
	}

	private void serve(HttpExchange ex) throws IOException {
		// BootService's gettime is a GET of /api/member?action=action=gettime: its action is after the last "=".
		boolean member = "/api/member".equals(ex.getRequestURI().getPath());
		if (!member && (!"POST".equalsIgnoreCase(ex.getRequestMethod()) || !"/api".equals(ex.getRequestURI().getPath()))) {
			reply(ex, 404, null, null);
			return;
		}
		String action = query(ex.getRequestURI().getRawQuery()).get("action");
		action = member && action != null ? action.substring(action.lastIndexOf('=') + 1) : action;
		String body = read(ex.getRequestBody());
		byte[] out = gson.toJson(answer(action == null ? "" : action, body)).getBytes(StandardCharsets.UTF_8);
		reply(ex, 200, "application/json; charset=utf-8", out);
	}

	/**
	 * The pictures that the data names (/files/<kind>-<id>.png): stubs/files holds a plain
	 * placeholder for each kind (lesson.png, slider.png, ...), given for every item of the kind.
	 */
	private void file(HttpExchange ex) throws IOException {
		String name = Paths.get(ex.getRequestURI().getPath()).getFileName().toString();
		Path p = Paths.get(FILES, name);
		p = Files.isRegularFile(p) || !name.endsWith(".png") ? p : Paths.get(FILES, name.replaceFirst("-.*", "") + ".png");
		reply(ex, 200, "image/png", Files.isRegularFile(p) ? Files.readAllBytes(p) : null);
	}

	/** The reply to one request: {"Action", "ErrorCode" ("0" is success), "Msg", "Data"}. */
	synchronized JsonObject answer(String action, String body) {
		String key = action.toLowerCase();
		JsonObject reply = new JsonObject();
		reply.addProperty("Action", names.containsKey(key) ? names.get(key) : action);
		JsonObject result;
		if (!actions.containsKey(key)) {
			result = fail("404", "未知的接口: " + action);
		} else {
			JsonObject json = null;
			try {
				JsonElement e = body.trim().length() == 0 ? new JsonObject() : JsonParser.parseString(body);
				json = e.isJsonObject() ? e.getAsJsonObject() : null;
			} catch (RuntimeException e) {
			}
			result = json == null ? fail("400", "请求数据格式错误") : actions.get(key).run(json);
		}
		for (Map.Entry<String, JsonElement> e : result.entrySet()) {
			reply.add(e.getKey(), e.getValue());
		}
		return reply;
	}

	// ---- actions ----

	/** {"mobile","type"}: type 1 registers or logs in, type 2 finds a lost password. */
	private JsonObject sendSms(JsonObject b) {
		String mobile = str(b, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			return fail("1", "请输入正确的手机号");
		}
		if ("2".equals(str(b, "type")) && state.userByPhone(mobile) == null) {
			return fail("2", "该手机号未注册");
		}
		String code = String.format("%04d", random.nextInt(10000));
		state.smsCodes.put(mobile, code);
		state.smsTimes.put(mobile, System.currentTimeMillis());
		System.out.println("SMS code for " + mobile + ": " + code);
		return ok("验证码已发送", null);
	}

	/**
	 * An expert ("utype" 1) by account ("mobile") and password MD5; a user by phone and SMS code
	 * ("verifycode"), or by phone and password MD5 ("pwd"). Data is a one-item array.
	 */
	private JsonObject login(JsonObject b) {
		String mobile = str(b, "mobile");
		if ("1".equals(str(b, "utype"))) {
			JsonObject e = state.expertByAccount(mobile);
			if (e == null || !state.passwordMatches(str(e, "Id"), str(b, "pwd"))) {
				return fail("1", "账号或密码错误");
			}
			return signIn(e);
		}
		JsonObject u = state.userByPhone(mobile);
		if (b.has("verifycode")) {
			if (u == null) {
				return fail("2", "该手机号未注册");
			}
			String error = useCode(mobile, str(b, "verifycode"));
			return error != null ? fail("3", error) : signIn(u);
		}
		if (u == null || !state.passwordMatches(str(u, "Id"), str(b, "pwd"))) {
			return fail("1", "手机号或密码错误");
		}
		return signIn(u);
	}

	/** {"mobile","pwd" (MD5),"verifycode","registerip",..}: a new user, signed in. */
	private JsonObject register(JsonObject b) {
		String mobile = str(b, "mobile");
		if (!mobile.matches("1\\d{10}")) {
			return fail("1", "请输入正确的手机号");
		}
		if (state.userByPhone(mobile) != null) {
			return fail("2", "该手机号已注册");
		}
		if (str(b, "pwd").length() == 0) {
			return fail("4", "请输入密码");
		}
		String error = useCode(mobile, str(b, "verifycode"));
		if (error != null) {
			return fail("3", error);
		}
		JsonObject u = new JsonObject();
		u.addProperty("Id", state.nextUserId());
		u.addProperty("Phone", mobile);
		u.addProperty("UserName", mobile);
		u.addProperty("Level", "1");
		u.addProperty("Score", "0");
		u.addProperty("Portrait", "");
		u.addProperty("RemainCoins", 0);
		u.addProperty("RemainIntegralCoins", 0);
		u.addProperty("TotalCoins", 0);
		u.addProperty("RegisterIP", str(b, "registerip"));
		u.addProperty("CreateDate", State.now());
		state.users.add(u);
		state.passwords.put(str(u, "Id"), str(b, "pwd"));
		JsonObject reply = signIn(u);
		reply.addProperty("Msg", "注册成功");
		return reply;
	}

	/** {"mobile","verifycode","pwd" (MD5)}: a user's new password. */
	private JsonObject resetPassword(JsonObject b) {
		String mobile = str(b, "mobile");
		JsonObject u = state.userByPhone(mobile);
		if (u == null) {
			return fail("2", "该手机号未注册");
		}
		if (str(b, "pwd").length() == 0) {
			return fail("4", "请输入新密码");
		}
		String error = useCode(mobile, str(b, "verifycode"));
		if (error != null) {
			return fail("3", error);
		}
		state.passwords.put(str(u, "Id"), str(b, "pwd"));
		return ok("密码已重置", null);
	}

	/** {"tid","pwd","newpwd"} (MD5s): an expert's new password. */
	private JsonObject changePassword(JsonObject b) {
		String tid = str(b, "tid");
		if (state.expertById(tid) == null || !state.passwordMatches(tid, str(b, "pwd"))) {
			return fail("1", "原密码错误");
		}
		if (str(b, "newpwd").length() == 0) {
			return fail("4", "请输入新密码");
		}
		state.passwords.put(tid, str(b, "newpwd"));
		return ok("修改密码成功", null);
	}

	/** {"uid"}: signs the user or expert out. */
	private JsonObject cleanUserLoginStatus(JsonObject b) {
		state.signedIn.remove(str(b, "uid"));
		return ok("注销成功", null);
	}

	/** {"uid"}: the user, as a one-item array. */
	private JsonObject getUserInfo(JsonObject b) {
		JsonObject u = state.userById(str(b, "uid"));
		if (u == null) {
			return fail("1", "用户不存在");
		}
		JsonArray data = new JsonArray();
		data.add(u);
		return ok("", data);
	}

	/** {"uid"}: the user's VIP packages that have not ended, as {"TotalAmount","Records"}. */
	private JsonObject getUserVipPackages(JsonObject b) {
		String uid = str(b, "uid");
		String now = State.now();
		JsonArray records = new JsonArray();
		for (JsonObject r : state.vipPackages) {
			if (uid.equals(str(r, "MemberId")) && str(r, "EndDate").compareTo(now) > 0) {
				records.add(r);
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("TotalAmount", records.size());
		data.add("Records", records);
		return ok("", data);
	}

	/** The registration agreement, as [{"Answer": text}]. */
	private JsonObject getAgreement(JsonObject b) {
		JsonObject item = new JsonObject();
		item.addProperty("Answer", state.agreement);
		JsonArray data = new JsonArray();
		data.add(item);
		return ok("", data);
	}

	// ---- helpers ----

	/** Checks the code sent to mobile and uses it up; null when good, else the message to show. */
	private String useCode(String mobile, String code) {
		String sent = state.smsCodes.get(mobile);
		if (sent == null || code.length() == 0) {
			return "请先获取验证码";
		}
		if (System.currentTimeMillis() - state.smsTimes.get(mobile) > SMS_VALID_MS) {
			state.smsCodes.remove(mobile);
			return "验证码已过期，请重新获取";
		}
		if (!sent.equals(code)) {
			return "验证码错误";
		}
		state.smsCodes.remove(mobile);
		return null;
	}

	private JsonObject signIn(JsonObject account) {
		state.signedIn.add(str(account, "Id"));
		JsonArray data = new JsonArray();
		data.add(account);
		return ok("登录成功", data);
	}

	static JsonObject ok(String msg, JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("ErrorCode", "0");
		r.addProperty("Msg", msg);
		if (data != null) {
			r.add("Data", data);
		}
		return r;
	}

	static JsonObject fail(String code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("ErrorCode", code);
		r.addProperty("Msg", msg);
		return r;
	}

	/** The value of key as text ("" when absent or null); numbers give their digits. */
	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The number under key, or def when absent or not a number. */
	static int num(JsonObject o, String key, int def) {
		try {
			return Integer.parseInt(str(o, key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The page of list that the request's "page" (from 1) and "pagesize" ask for. */
	static JsonArray page(java.util.List<JsonObject> list, JsonObject b) {
		int size = Math.max(1, num(b, "pagesize", 10));
		int from = (Math.max(1, num(b, "page", 1)) - 1) * size;
		JsonArray a = new JsonArray();
		for (int i = from; i < list.size() && i < from + size; i++) {
			a.add(list.get(i));
		}
		return a;
	}

	/** Sends body as type with the status; a null body answers 404 with none. */
	static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** The whole list, as a JSON array. */
	static JsonArray all(java.util.List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return q;
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}
}
