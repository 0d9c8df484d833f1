/*
 * Writes messages to the Android error log under TAG only while isDebug is true, splitting long
 * text into chunks of 2001 minus TAG length characters.
 */
package com.pelvitra.app.wenwen.expert_video.other;

import android.util.Log;

public class MyLog {
	public static boolean isDebug = false;
	public static String TAG = "ddt";
	
	public static void log(String msg){
		if(msg == null){
			return;
		}
		if (isDebug) {
			final int max_str_length = 2001 - TAG.length();
			// 超过单条长度时分段输出
			while (msg.length() > max_str_length) {
				Log.e(TAG, msg.substring(0, max_str_length));
				msg = msg.substring(max_str_length);
			}
			// 剩余部分
			Log.e(TAG, msg);
		}
	}
}
