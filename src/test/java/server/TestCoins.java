package server;

import com.google.gson.JsonObject;

/** Test code alone: gives an account 学币 in the stand-in's state, as a paid recharge would. */
public class TestCoins {
	public static void give(StubServer s, String uid, int coins) {
		JsonObject u = s.state.userById(uid);
		u.addProperty("RemainCoins", StubServer.num(u, "RemainCoins", 0) + coins);
	}
}
