// Stand-in for the WeChat SDK (not served by any registry): hands out the stand-in API below.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(appId);
	}

	/**
	 * Shares are taken and logged. A payment is never made: a PayReq is logged and refused, so
	 * nothing is paid.
	 */
	private static class StandInApi implements IWXAPI {
		private String mAppId;

		StandInApi(String appId) {
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			// Always true in this stub, unlike the WeChat SDK, which checks whether the WeChat app
			// is installed on the device.
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req instanceof PayReq) {
				PayReq pay = (PayReq) req;
				Log.i(TAG, "pay request not paid (stand-in): app=" + mAppId + ", prepayId=" + pay.prepayId
						+ ", partnerId=" + pay.partnerId);
				return false;
			}
			if (req instanceof SendMessageToWX.Req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				WXMediaMessage msg = send.message;
				StringBuilder sb = new StringBuilder("share (scene " + send.scene + ", " + send.transaction + ")");
				if (msg != null) {
					sb.append(": title=").append(msg.title).append(", description=").append(msg.description);
					if (msg.mediaObject instanceof WXWebpageObject) {
						sb.append(", url=").append(((WXWebpageObject) msg.mediaObject).webpageUrl);
					}
					sb.append(", thumb=").append(msg.thumbData == null ? 0 : msg.thumbData.length).append(" bytes");
				}
				Log.i(TAG, sb.toString());
				// True here only means the share was logged; unlike the WeChat SDK, no request
				// reaches the WeChat app.
				return true;
			}
			Log.i(TAG, "request not handled: " + req);
			return false;
		}
	}
}
