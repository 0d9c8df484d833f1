/*
 * Starts BootService for any broadcast it receives, without checking the intent's action.
 */
package com.pelvitra.app.wenwen.systemtips;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, BootService.class));
	}
}
