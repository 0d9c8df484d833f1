// Stand-in for the Polyv video SDK (not served by any registry): status bar handling for the player screens.
package com.easefun.polyvsdk.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

public class ScreenTool {
	/**
	 * The status bar is hidden while the screen is in landscape (full-screen video) and shown
	 * again in portrait.
	 */
	public static void reSetStatusBar(Activity activity) {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
