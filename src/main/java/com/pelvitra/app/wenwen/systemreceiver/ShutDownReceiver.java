/*
 * Stores the current traffic figures in the database with kind 1, stamped with the moment the
 * broadcast arrives.
 */
package com.pelvitra.app.wenwen.systemreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvitra.app.wenwen.database.TrafficManager;

import java.util.Date;

public class ShutDownReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		TrafficManager.saveCurrentTrafficIntoDB(context, 1, new Date());
	}
}
