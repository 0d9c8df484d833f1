/*
 * getInstance creates one shared handler holding a user, a package name and two URLs. init stores
 * the context and installs the handler as the process default, keeping the previous default. On an
 * uncaught exception, handleEx builds a JSON report with the user, package, version code, SDK
 * level and stack traces. It then starts a looper thread that, two seconds later, fetches a
 * timestamp, turns it into a URL suffix, posts the report, and ends the process. The previous
 * handler runs only for a null throwable.
 */
package com.renbetor.apps.xlibrary.misc;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renbetor.apps.xlibrary.network.JsonClient;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * Catches uncaught exceptions and posts the stack trace to the record url.
 * Obtain it with getInstance(...) and call init(context) to install it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private static CrashHandler mInstance = null;

	private Context mContext;

	private String mTimeStampUrl = "";

	private String mRecordUrl = "";

	private String mPackage = "";

	private String mUser = "";

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		if (!handleEx(e)) {
			// Reached only when handleEx returns false, which happens just for a null throwable.
			mDefaultHandler.uncaughtException(thread, e);

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private CrashHandler(String user, String package1, String timestampUrl, String recordUrl) {
		mTimeStampUrl = timestampUrl;
		mRecordUrl = recordUrl;
		mPackage = package1;
		mUser = user;
	}

	/**
	 * Only the first call's arguments are used; later calls return the existing instance and
	 * ignore theirs.
	 */
	public synchronized static CrashHandler getInstance(String user, String package1, String timestampUrl, String recordUrl) {
		if (mInstance == null) {
			mInstance = new CrashHandler(user, package1, timestampUrl, recordUrl);
		}

		return mInstance;
	}

	public void init(Context ctx) {
		mContext = ctx;
		// The previous default is saved before it is replaced so that uncaughtException can still
		// hand off to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private boolean handleEx(Throwable e) {
		if (e == null) {
			return false;
		}

		final JSONObject json = new JSONObject();
		try {
			json.put("user", mUser);
			json.put("package", mPackage);
			json.put("version", X.Helper.getVersionCode(mContext, mPackage));
			json.put("osversion", Build.VERSION.SDK_INT);

			StringWriter wr = new StringWriter();
			PrintWriter p = new PrintWriter(wr);
			e.printStackTrace(p);

			// The cause's trace is appended to the same writer, so "msg" holds both traces one
			// after the other.
			if (e.getCause() != null) {
				e.getCause().printStackTrace(p);
			}

			String msg = wr.toString();
			json.put("msg", msg);

			Log.e("TAG22", msg);
			wr.close();
			p.close();
		} catch (Exception x) {
		}

		// report on a separate looper thread, then kill the process
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// The 2000 ms delay runs on this thread's own looper, which Looper.prepare set up;
				// Looper.loop below keeps the thread alive until the quit call.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						try {

							String timeStampRaw = JsonClient.getRequest(mTimeStampUrl + "v=TT");
							if (timeStampRaw != null) {
								String url = JsonClient.doGetParamsEx(timeStampRaw, mContext);
								String rs = JsonClient.postRequest(mRecordUrl + url, json.toString(), false);
								Log.e("TAG22", rs);
							}
						} catch (Exception e) {
						}

						// The process is ended whether or not the report succeeded, because every
						// exception above is swallowed.
						Looper.myLooper().quit();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(1);
					}
				}, 2000);
				Looper.loop();
			}
		}.start();

		// Returning true skips the previous handler; the worker thread ends the process instead.
		return true;
	}
}
