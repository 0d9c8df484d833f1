// Stand-in for the QQ SDK (not served by any registry): logs what is shared and reports it to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final String TAG = "Tencent";

	private final String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * No QQ app is reached: the share is written to the log and the listener hears on the main
	 * thread what was taken.
	 */
	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		final JSONObject shared = new JSONObject();
		try {
			for (String key : params.keySet()) {
				shared.put(key, String.valueOf(params.get(key)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "shareToQQ (app " + mAppId + "): " + shared);
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shared.length() == 0) {
					listener.onError(new UiError(-1, "nothing to share", "no share parameters"));
				} else {
					listener.onComplete(shared);
				}
			}
		});
	}
}
