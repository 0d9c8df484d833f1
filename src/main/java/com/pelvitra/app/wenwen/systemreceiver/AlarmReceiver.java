/*
 * Stores the current traffic figures in the database with kind 2, dated by the intent's "date"
 * extra parsed as yyyy-MM-dd. When that text does not parse, the error is printed and nothing is
 * saved.
 */
package com.pelvitra.app.wenwen.systemreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvitra.app.wenwen.database.TrafficManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String service_start_date = intent.getStringExtra("date");
			TrafficManager.saveCurrentTrafficIntoDB(context, 2, new SimpleDateFormat("yyyy-MM-dd")
					.parse(service_start_date));

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
