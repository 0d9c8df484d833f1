/*
 * Fills JSON with random test records shaped after a class's fields. filterRType keeps each
 * instance field that is not final and strips the first character from its name. traitJson then
 * builds perDepth objects for each level from 1 to dataDepth. For each field it picks a value by
 * the field's type and by words in its name. Int "id" values made at levels 1 and 2 are kept, so
 * the "parent" fields of the next level can point at them. The records go under "Data", next to
 * "Action" and "ErrorCode".
 */
package com.renbetor.apps.xlibrary.misc;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebugDaemon {
	final static String ABC = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	final static String abc = "abcdefghijklmnopqrstuvwxyz";

	/**
	 * Returns null for static or final fields. Otherwise it keeps the type and the name minus its
	 * first character, so a field "mName" becomes "Name".
	 */
	private static RType filterRType(Field f) {
		RType rt = null;
		String text = Modifier.toString(f.getModifiers());
		if (text.indexOf("static") > -1 || text.indexOf("final") > -1) {
			return null;
		}

		Class<?> t = f.getType();
		String name = f.getName().substring(1);
		rt = new RType();
		rt.mType = t;
		rt.mName = name;
		return rt;
	}

	/**
	 * Returns size random letters, upper or lower case, each drawn on its own; any size of zero or
	 * less gives "".
	 */
	private static String traitString(boolean upper, int size) {
		String s = "";
		if (size <= 0) {
			return "";
		}

		String seed = upper ? ABC : abc;
		for (int i = 0; i < size; i++) {
			int index = new Random().nextInt(seed.length());
			s += seed.substring(index, index + 1);
		}

		return s;
	}

	private static int getRandoInt() {
		return new Random().nextInt(100);
	}

	private static String getUUID() {
		return UUID.randomUUID().toString();
	}

	private static int getID() {
		// Yields a value from 12521257 to 25042513 inclusive, because nextInt returns 0 up to one
		// less than its bound.
		return 12521257+new Random().nextInt(12521257);
	}

	private static String getTime() {
		return X.DateTimeHelper.getDateTime1();
	}

	/**
	 * Builds random test data as JSON from the non-static, non-final fields
	 * of the given class, with up to three levels linked by parent ids.
	 */
	public static String traitJson(Class<?> clsName, int dataDepth, String exeType, int perDepth) {
		List<RType> rts = new ArrayList<RType>();
		JSONObject pJson = new JSONObject();
		JSONArray jsons = new JSONArray();
		// Slot "times" holds the id of the times-th record at that level, so each array is filled
		// in full before the next level reads it.
		int[] parent1Ids = new int[perDepth];
		int[] parent2Ids = new int[perDepth];

		// This check runs before the try block and returns a plain message, not JSON.
		if (dataDepth > 3) {
			return "only support max depth of three!";
		}

		try {
			if (dataDepth < 1) {
				dataDepth = 1;
			}

			Field[] fs = clsName.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				RType rt = filterRType(fs[i]);
				if (rt != null) {
					rts.add(rt);
				}
			}

			for (int depth = 1; depth <= dataDepth; depth++) {
				for (int times = 0; times < perDepth; times++) {
					JSONObject json = new JSONObject();
					for (RType rt : rts) {
						// Types are matched by their toString form, so only String and primitive
						// int are handled; Integer and other types reach the trace branch.
						if (rt.mType.toString().compareTo("class java.lang.String") == 0) {
							// "id" is tested before "time", so a String field named "TimeId" gets
							// a UUID.
							if (rt.mName.toLowerCase().indexOf("id") > -1) {
								json.put(rt.mName, getUUID());
							} else if (rt.mName.toLowerCase().indexOf("time") > -1) {
								json.put(rt.mName, X.DateTimeHelper.getDateTime3());
							} else {
								// Level-1 records get 5 uppercase letters, deeper levels get 8
								// lowercase ones.
								if (depth == 1) {
									json.put(rt.mName, traitString(true, 5));
								} else {
									json.put(rt.mName, traitString(false, 8));
								}
							}
						} else if (rt.mType.toString().compareTo("int") == 0) {
							// "parent" is tested before "id", so "ParentId" takes an id from the
							// level above instead of a new one. If the class has no other int id
							// field, the arrays stay at 0.
							if (rt.mName.toLowerCase().indexOf("parent") > -1) {
								if (depth == 1) {
									json.put(rt.mName, 0);
								} else if (depth == 2) {
									json.put(rt.mName, parent1Ids[new Random().nextInt(perDepth)]);
								} else if (depth == 3) {
									json.put(rt.mName, parent2Ids[new Random().nextInt(perDepth)]);
								}
							} else if (rt.mName.toLowerCase().indexOf("id") > -1) {
								int id = getID();
								json.put(rt.mName, id);
								// Level-3 ids are not stored, because no fourth level reads them.
								if (depth == 1) {
									parent1Ids[times] = id;
								} else if (depth == 2) {
									parent2Ids[times] = id;
								}
							} else if (rt.mName.toLowerCase().indexOf("depth") > -1) {
								json.put(rt.mName, depth);
							} else {
								json.put(rt.mName, getRandoInt());
							}
						} else {
							X.trace("traitJson", "unsupported reflection type!");
						}
					}

					jsons.put(json);
				}
			}

			pJson.put("Data", jsons);
			pJson.put("Action", exeType);
			pJson.put("ErrorCode", "0");
		} catch (Exception e) {
		}

		return pJson.toString();
	}

	private static class RType {
		public Type mType = null;
		public String mName = "";

		public RType() {
		}
	}
}
