/*
 * Fetches pending tips for the signed-in user in the background and saves new ones as unread local
 * messages. Work runs only when an account and a UID are set and the current time falls inside the
 * enabled notify window. The request URL is built in two steps: a first GET yields a "Msg" value,
 * which becomes query parameters appended to a configured interface address, and the UID is then
 * posted there as JSON. When at least one new message was stored, a broadcast tells listeners to
 * refresh their message count.
 */
package com.pelvitra.app.wenwen.systemtips;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.database.Message;
import com.pelvitra.app.wenwen.database.MessageManager;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.renbetor.apps.xlibrary.network.JsonClient;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BootService extends IntentService {

	private String TAG = "xtrace";

	public BootService() {
		super("BootService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DL.log(TAG, " BootService onCreate");
	}

	@Override
	public void onDestroy() {
		DL.log(TAG, " BootService onDestroy");
		super.onDestroy();
	}

	/**
	 * Compares the time of day as an HHmm integer, so 14:05 becomes 1405. With a window of 800 to
	 * 2200 it returns true at 1405 but false at exactly 800 or 2200, as both ends are excluded. If
	 * reading or parsing the stored settings throws, notification is allowed.
	 */
	private boolean messageSettingStatus() {
		String currentAccount = AppConstant.getCurrentAccount();
		if (currentAccount.length() == 0) {
			return false;
		}
		String s = "HHmm";

		int currentTime = Integer.parseInt((new SimpleDateFormat(s))
				.format(new Date(System.currentTimeMillis())));

		int messageStartTime = 0;
		int messageEndTime = 0;
		boolean bMessageNotifyStatus;

		try {
			messageStartTime = Integer.parseInt(AppConstant
					.getMessageStartTime());
			messageEndTime = Integer.parseInt(AppConstant.getMessageEndTime());
			bMessageNotifyStatus = AppConstant.getMessageNotifyStatus();
		} catch (Exception e) {
			return true;
		}

		return (bMessageNotifyStatus
				&& messageStartTime < currentTime && currentTime < messageEndTime);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	protected void onHandleIntent(Intent arg0) {
		if (!messageSettingStatus()) {
			return;
		}

		if (AppConstant.getUID().length() == 0) {
			return;
		}

		try {
			String jsString = JsonClient
					.getRequest(getString(R.string.gettime_url));

			JSONObject jsonObject = new JSONObject(jsString);

			jsString = jsonObject.getString("Msg");

			String url = JsonClient.doGetParams(jsString,
					MainApp.getInstance());
			url = AppConstant.INTERFACE_URL
					.get(60418)+ url;
			jsString = "{\"uid\":\"" + AppConstant.getUID() + "\"}";
			jsString = JsonClient.postRequest(url, jsString, false);
			jsonObject = new JSONObject(jsString);
			MyLog.log("BootService:result====" + jsString);
			if (!MethodUtil.checkHttpResult(this, jsonObject)) {
				return;
			}
			String action = jsonObject.optString("Action");
			if (action.equalsIgnoreCase("GetUserTips")) {
				JSONArray jsonArray = new JSONArray(jsonObject.getString("Data"));
				int iMsgNum = 0;
				for (int j = 0; j < jsonArray.length(); j++) {
					Message message = new Message();
					XJASONParser.toJavaBean(message, jsonArray.getJSONObject(j));
					message.setUserId(AppConstant.getUID());
					message.setStatus("0");
					// A tip counts as new only when no matching stored message is found; it is
					// saved with status "0" and the current UID, and each insert raises the count
					// that decides the broadcast.
					if (MessageManager.query(this,
							message) == null) {
						MessageManager
								.insert(this, message);
						++iMsgNum;
					}
				}
				if (iMsgNum > 0) {
					Intent i2 = new Intent(
							"ACTION_PersonActivity_UpdateMsgCnt");
					sendBroadcast(i2);
				}
			}
		}catch(Exception x){};
	}
}
