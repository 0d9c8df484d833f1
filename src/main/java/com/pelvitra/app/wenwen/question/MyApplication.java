/*
 * Application subclass whose startup only runs the platform's default onCreate.
 */
package com.pelvitra.app.wenwen.question;

import android.app.Application;

public class MyApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
