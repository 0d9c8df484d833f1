// Stand-in for the Weibo SDK (not served by any registry): logs what is shared and reports it to the activity's response handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class WeiboShareSDK {
	private static final String TAG = "WeiboShare";

	/** The stand-in takes both single and multi messages. */
	private static final int SUPPORT_API = 10351;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInApi(appKey);
	}

	private static class StandInApi implements IWeiboShareAPI {
		private final String mAppKey;

		StandInApi(String appKey) {
			mAppKey = appKey;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return true;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			return SUPPORT_API;
		}

		/**
		 * No Weibo app is reached: the share is written to the log and, where the activity is a
		 * response handler, it hears the result on the main thread.
		 */
		@Override
		public boolean sendRequest(final Activity activity, BaseRequest request) {
			String content = null;
			if (request instanceof SendMultiMessageToWeiboRequest) {
				SendMultiMessageToWeiboRequest multi = (SendMultiMessageToWeiboRequest) request;
				if (multi.multiMessage != null && multi.multiMessage.textObject != null) {
					content = multi.multiMessage.textObject.toString();
				}
			} else if (request instanceof SendMessageToWeiboRequest) {
				SendMessageToWeiboRequest single = (SendMessageToWeiboRequest) request;
				if (single.message != null && single.message.mediaObject != null) {
					content = single.message.mediaObject.toString();
				}
			}
			Log.i(TAG, "share (app " + mAppKey + ", " + request.transaction + "): " + content);

			final BaseResponse response = new BaseResponse();
			response.transaction = request.transaction;
			if (content == null) {
				response.errCode = 2;
				response.errMsg = "nothing to share";
			}
			if (activity instanceof IWeiboHandler.Response) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						((IWeiboHandler.Response) activity).onResponse(response);
					}
				});
			}
			return content != null;
		}
	}
}
