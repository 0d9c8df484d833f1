package com.pelvitra.app.wenwen.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Debug log, toast and the debug switches. The switches stay false in every build: none of them
 * may pass a purchase, VIP or registration check.
 */
public class DL {
	public static boolean DEBUGLOG = false;
	public static boolean DEBUGVERSION = false;
	public static boolean DEBUG_RECHARGE_VERSION = false;
	public static boolean DEBUG_MOREVXTVOICE = false;
	/** Pages that need an account send the user to the login screen first. */
	public static boolean IS_NEED_LOGIN = true;
	public static boolean VipGoodOrderFirstTime = false;

	public static void log(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
