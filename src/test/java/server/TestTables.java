package server;

import com.google.gson.JsonObject;

import java.util.List;

/** Test code alone: the stand-in's table of a kind, to give it more items than the seed has. */
public class TestTables {
	public static List<JsonObject> of(StubServer s, String kind) {
		return s.state.table(kind);
	}
}
