// Stand-in for the app's server: the actions of the more page: feedback, FAQ, settings, the update check (see StubServer).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

final class MoreActions {
	static final String PRIVACY = "src/main/assets/privacy_protocol.html";

	static void register(StubServer s) {
		// {"feedback", "uid" or "tid"}: kept in the table "feedback".
		s.on("AddFeedBack", b -> {
			if (StubServer.str(b, "feedback").trim().length() == 0) {
				return StubServer.fail("1", "请输入反馈内容");
			}
			JsonObject f = new JsonObject();
			f.addProperty("Id", String.valueOf(s.state.table("feedback").size() + 1));
			f.addProperty("MemberId", StubServer.str(b, "uid"));
			f.addProperty("TeacherId", StubServer.str(b, "tid"));
			f.addProperty("Content", StubServer.str(b, "feedback"));
			f.addProperty("CreateDate", State.now());
			s.state.table("feedback").add(f);
			return StubServer.ok("提交成功，感谢您的反馈", null);
		});
		// {"page","pagesize"}: the questions and answers of the table "faq".
		s.on("getfaqlist", b -> StubServer.ok("", StubServer.page(s.state.table("faq"), b)));
	}

	/**
	 * GET /app/...: update.xml, built from the table "update" (its one item's version, name and
	 * msg), the package that it names for download, the page that the app shares, and the privacy
	 * policy (the app's own page).
	 */
	static void serveApp(StubServer s, HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String base = "http://127.0.0.1:" + s.port() + "/app/";
		String type = "text/html; charset=utf-8";
		String body;
		synchronized (s) {
			JsonObject u = s.state.table("update").isEmpty() ? new JsonObject() : s.state.table("update").get(0);
			String version = StubServer.str(u, "version");
			String apk = "wenwen-" + version + ".apk";
			if (path.endsWith("/update.xml")) {
				type = "text/xml; charset=utf-8";
				body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n<version>" + version + "</version>\n<name>"
						+ StubServer.str(u, "name") + "</name>\n<url>" + base + apk + "</url>\n<msg>" + StubServer.str(u, "msg")
						+ "</msg>\n</info>\n";
			} else if (path.endsWith("/" + apk)) {
				type = "application/vnd.android.package-archive";
				body = "placeholder package of " + StubServer.str(u, "name") + " version " + version + "\n";
			} else if (path.endsWith("/privacy.htm")) {
				body = new String(Files.readAllBytes(Paths.get(PRIVACY)), StandardCharsets.UTF_8);
			} else if (path.endsWith("/app.htm")) {
				body = "<html><body><h3>" + StubServer.str(u, "name") + "</h3><a href=\"" + apk + "\">下载</a></body></html>";
			} else {
				body = null;
			}
		}
		StubServer.reply(ex, 200, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
	}
}
