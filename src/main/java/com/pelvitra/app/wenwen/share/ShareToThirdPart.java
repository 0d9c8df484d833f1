/*
 * Presents a screen of share targets, hands the tapped choice back to the activity that started it
 * for a result, then closes. Each target and the cancel view report their view id under the "type"
 * extra, with result code 100. It also takes socket callbacks: an error string is shown as a
 * toast. A JSON reply that fails the HTTP result check has its "msg" field toasted.
 */
package com.pelvitra.app.wenwen.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;

import org.json.JSONObject;

public class ShareToThirdPart extends BaseActivity implements
		IRecvSocketData, IRecvSocketError, View.OnClickListener {
	private String TAG = "ShareToThirdPart";

	public static final String ACTION_CLICKGIFT = "ACTION_CLICKGIFT";

	/**
	 * 会员资料一
	 */
	RelativeLayout info;
	/**
	 * 会员资料二
	 */
	RelativeLayout AcctSecure;
	/**
	 * 财富中心
	 */

	RelativeLayout mywelth;
	/**
	 * 检测更新
	 */
	RelativeLayout update;

	RelativeLayout logout;

	MyHandler<ShareToThirdPart> mHandler = new MyHandler<ShareToThirdPart>(this) {
	};

	@Override
	public void onCreate(Bundle saved) {
		DL.log(TAG, "onCreate");
		setContentView(R.layout.share_to_third);
		super.onCreate(saved);
		findViewById(R.id.cancelTV).setOnClickListener(this);
		findViewById(R.id.wbly).setOnClickListener(this);
		findViewById(R.id.wxcircle).setOnClickListener(this);
		findViewById(R.id.wxly).setOnClickListener(this);
		findViewById(R.id.qqly).setOnClickListener(this);
	}

	@Override
	public void initComponents() {
	}

	@Override
	public void initListeners() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doError(String errString) {
		Toast.makeText(this, errString, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doMessage(String json) {
		DL.log(TAG, "doMessage");
		try {
			JSONObject result = new JSONObject(json);
			if (!MethodUtil.checkHttpResult(this, result)) {
				DL.toast(getApplicationContext(), result.optString("msg"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();

		switch (v.getId()) {
		case R.id.cancelTV:
			i.putExtra("type", R.id.cancelTV);
			break;
		case R.id.wbly:
			i.putExtra("type", R.id.wbly);
			break;
		case R.id.wxly:
			i.putExtra("type", R.id.wxly);
			break;
		case R.id.wxcircle:
			i.putExtra("type", R.id.wxcircle);
			break;
		case R.id.qqly:
			i.putExtra("type", R.id.qqly);
			break;
		default:
			i.putExtra("type", 0);
			setResult(100, i);
			break;
		}
		setResult(100, i);
		finish();
	}
}
