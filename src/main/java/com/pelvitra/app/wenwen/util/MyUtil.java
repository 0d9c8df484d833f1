/*
 * Small screen, network and time helpers, each working from the given Context or the clock.
 */
package com.pelvitra.app.wenwen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel. For example, 3dp at density 1.5 is 4.5, and 4.5
		// + 0.5 gives 5, where plain truncation would give 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When there is no connectivity service or no active network, the result is false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The current time in the given format, e.g. "yyyy-MM-dd".
	 */
	public static String getTimeByLong(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}
}
