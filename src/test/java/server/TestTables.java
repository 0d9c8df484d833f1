package server;

import com.google.gson.JsonObject;

import java.util.List;

/** Test code alone: the stand-in's items of a kind (to give it more than the seed has) and users. */
public class TestTables {
	public static List<JsonObject> of(StubServer s, String kind) {
		return s.state.table(kind);
	}

	public static JsonObject user(StubServer s, String id) {
		return s.state.userById(id);
	}
}
