// Stand-in for the app's server, which can't be had: the data it answers from, seeded from a
// JSON file (stubs/server-data.json) and changed by the requests that write.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class State {
	/** Users and experts as the app reads them (keys like "Id", "Phone", "UserName"). */
	final List<JsonObject> users = new ArrayList<JsonObject>();
	final List<JsonObject> experts = new ArrayList<JsonObject>();
	/** VIP package records, each with the "MemberId" of its user. */
	final List<JsonObject> vipPackages = new ArrayList<JsonObject>();
	/** Password MD5 (hex) by user or expert Id; never sent back. */
	final Map<String, String> passwords = new HashMap<String, String>();
	/** The last SMS code sent to each phone, and when. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, Long> smsTimes = new HashMap<String, Long>();
	/** Ids of the users and experts that are signed in. */
	final Set<String> signedIn = new HashSet<String>();
	String agreement = "";
	/** Every other kind of the seed (lessons, categories, ...), by its key in the data file. */
	final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();

	static State load(String path) throws IOException {
		State s = new State();
		JsonObject root;
		try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(r).getAsJsonObject();
		}
		s.agreement = root.has("agreement") ? root.get("agreement").getAsString() : "";
		s.addAccounts(root.getAsJsonArray("users"), s.users);
		s.addAccounts(root.getAsJsonArray("experts"), s.experts);
		if (root.has("vipPackages")) {
			for (JsonElement e : root.getAsJsonArray("vipPackages")) {
				s.vipPackages.add(e.getAsJsonObject());
			}
		}
		for (Map.Entry<String, JsonElement> kind : root.entrySet()) {
			if (kind.getValue().isJsonArray() && !kind.getKey().matches("users|experts|vipPackages")) {
				for (JsonElement e : kind.getValue().getAsJsonArray()) {
					s.table(kind.getKey()).add(e.getAsJsonObject());
				}
			}
		}
		return s;
	}

	/** The seed gives plain passwords; only their MD5 is kept. */
	private void addAccounts(JsonArray seed, List<JsonObject> into) {
		if (seed == null) {
			return;
		}
		for (JsonElement e : seed) {
			JsonObject a = e.getAsJsonObject();
			JsonElement pwd = a.remove("password");
			if (pwd != null) {
				passwords.put(a.get("Id").getAsString(), md5(pwd.getAsString()));
			}
			into.add(a);
		}
	}

	/** The items of one kind, in the data file's order; an unknown kind starts empty. */
	List<JsonObject> table(String kind) {
		List<JsonObject> t = tables.get(kind);
		if (t == null) {
			tables.put(kind, t = new ArrayList<JsonObject>());
		}
		return t;
	}

	/** The item of the kind whose key has the value, or null. */
	JsonObject find(String kind, String key, String value) {
		return find(table(kind), key, value);
	}

	JsonObject userByPhone(String phone) {
		return find(users, "Phone", phone);
	}

	JsonObject userById(String id) {
		return find(users, "Id", id);
	}

	JsonObject expertByAccount(String account) {
		JsonObject e = find(experts, "UserName", account);
		return e != null ? e : find(experts, "Phone", account);
	}

	JsonObject expertById(String id) {
		return find(experts, "Id", id);
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		for (JsonObject o : list) {
			if (o.has(key) && value.equals(o.get(key).getAsString())) {
				return o;
			}
		}
		return null;
	}

	/** True when md5 (either case) is the stored password's MD5 for the account id. */
	boolean passwordMatches(String id, String md5) {
		String stored = passwords.get(id);
		return stored != null && md5 != null && stored.equalsIgnoreCase(md5);
	}

	/** One past the largest numeric user Id. */
	String nextUserId() {
		long max = 0;
		for (JsonObject u : users) {
			try {
				max = Math.max(max, Long.parseLong(u.get("Id").getAsString()));
			} catch (NumberFormatException e) {
			}
		}
		return String.valueOf(max + 1);
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
