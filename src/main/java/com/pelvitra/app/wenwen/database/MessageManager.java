/*
 * Stores pushed messages in a plain SQLite file, kept apart from the greenDAO database. Every
 * public method opens the database through the lazily created shared helper. Rows are turned into
 * Message objects by read, in COLUMNS order, and written back through toValues. Rows are matched
 * by user id, with NULL treated as an empty string, so that a signed-out user (empty uid) still
 * matches rows whose USER_ID is NULL or empty. insert, update and delete rely on Message.localId,
 * the row's _id.
 */
package com.pelvitra.app.wenwen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelvitra.app.wenwen.helper.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of pushed messages in its own SQLite file. Lists hold the current user's messages,
 * newest stored first.
 */
public class MessageManager {
	private static final String DB_NAME = "wenwen-message.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "MESSAGE";
	/**
	 * The order must match the indexes read uses: _id at 0 through STATUS at 6.
	 */
	private static final String[] COLUMNS = {"_id", "MSG_ID", "USER_ID", "TITLE", "MSG", "CREATE_DATE", "STATUS"};

	/**
	 * A single helper per process, so all callers share one connection.
	 */
	private static DBHelper sHelper;

	private static class DBHelper extends SQLiteOpenHelper {
		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, MSG_ID TEXT, USER_ID TEXT, "
					+ "TITLE TEXT, MSG TEXT, CREATE_DATE TEXT, STATUS TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one helper; the application context
	 * keeps the helper from holding an Activity.
	 */
	private static synchronized SQLiteDatabase getDB(Context context) {
		if (sHelper == null) {
			sHelper = new DBHelper(context.getApplicationContext());
		}
		return sHelper.getWritableDatabase();
	}

	private static String currentUser() {
		String uid = AppConstant.getUID();
		// AppConstant.getString already defaults to "", so this only guards a null that setUID or
		// the preferences might still produce.
		return uid == null ? "" : uid;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private static ContentValues toValues(Message msg) {
		ContentValues values = new ContentValues();
		values.put("MSG_ID", msg.getId());
		values.put("USER_ID", msg.getUserId());
		values.put("TITLE", msg.getTitle());
		values.put("MSG", msg.getMsg());
		values.put("CREATE_DATE", msg.getCreateDate());
		values.put("STATUS", msg.getStatus());
		return values;
	}

	private static List<Message> read(Cursor c) {
		List<Message> list = new ArrayList<Message>();
		try {
			while (c.moveToNext()) {
				Message msg = new Message();
				msg.localId = c.getLong(0);
				msg.setId(c.getString(1));
				msg.setUserId(c.getString(2));
				msg.setTitle(c.getString(3));
				msg.setMsg(c.getString(4));
				msg.setCreateDate(c.getString(5));
				msg.setStatus(c.getString(6));
				list.add(msg);
			}
		} finally {
			// The cursor is closed even when a getter throws, and the caller gets no cursor back.
			c.close();
		}
		return list;
	}

	/**
	 * Returns the stored copy of this message for the same user, or null if it is not stored yet.
	 * It is matched on its server id, or on title and date when it has none.
	 */
	public static Message query(Context context, Message msg) {
		Cursor c;
		// A message with a server id is found by id and user; one with a null or empty id falls
		// back to title, date and user.
		if (msg.getId() != null && msg.getId().length() > 0) {
			c = getDB(context).query(TABLE, COLUMNS, "MSG_ID=? AND IFNULL(USER_ID,'')=?",
					new String[]{msg.getId(), nonNull(msg.getUserId())}, null, null, null);
		} else {
			c = getDB(context).query(TABLE, COLUMNS,
					"IFNULL(TITLE,'')=? AND IFNULL(CREATE_DATE,'')=? AND IFNULL(USER_ID,'')=?",
					new String[]{nonNull(msg.getTitle()), nonNull(msg.getCreateDate()), nonNull(msg.getUserId())},
					null, null, null);
		}
		List<Message> list = read(c);
		// No sort order is given, so when several rows match, which one comes first is up to
		// SQLite.
		return list.size() > 0 ? list.get(0) : null;
	}

	public static long insert(Context context, Message msg) {
		long id = getDB(context).insert(TABLE, null, toValues(msg));
		// SQLite returns -1 when the insert fails; localId then keeps its old value.
		if (id != -1) {
			msg.localId = id;
		}
		return id;
	}

	public static int update(Context context, Message msg) {
		// The row is found by localId, so a Message that was never inserted or read (localId 0)
		// matches no row and this returns 0.
		return getDB(context).update(TABLE, toValues(msg), "_id=?", new String[]{String.valueOf(msg.localId)});
	}

	public static int delete(Context context, Message msg) {
		return getDB(context).delete(TABLE, "_id=?", new String[]{String.valueOf(msg.localId)});
	}

	public static List<Message> getAll(Context context) {
		// Filters on the signed-in user, not on any message's UserId, and lists the most recently
		// inserted rows first.
		Cursor c = getDB(context).query(TABLE, COLUMNS, "IFNULL(USER_ID,'')=?", new String[]{currentUser()},
				null, null, "_id DESC");
		return read(c);
	}

	/**
	 * The current user's messages whose status equals msg's status.
	 */
	public static List<Message> queryListByStatus(Context context, Message msg) {
		Cursor c = getDB(context).query(TABLE, COLUMNS, "IFNULL(STATUS,'')=? AND IFNULL(USER_ID,'')=?",
				new String[]{nonNull(msg.getStatus()), currentUser()}, null, null, "_id DESC");
		return read(c);
	}
}
