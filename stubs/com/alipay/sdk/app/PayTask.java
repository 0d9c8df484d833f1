// Stand-in for the Alipay SDK (not served by any registry): answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	private static final String TAG = "PayTask";

	/** Alipay's "user cancelled" status: the order stays unpaid. */
	private static final String STATUS_CANCELLED = "6001";

	public PayTask(Activity activity) {
	}

	/**
	 * Takes the order and pays nothing: the result is always the cancelled status.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Log.i(TAG, "not paid (stand-in): " + orderInfo);
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", STATUS_CANCELLED);
		result.put("memo", "not paid");
		result.put("result", "");
		return result;
	}
}
