/*
 * Registers a new account from a mobile number, an SMS code and a password entered twice, and
 * shows the agreement the user must accept first. The fields are checked locally in order, then
 * posted through MainApp with the password sent as an upper-cased MD5 string. A separate button
 * asks for an SMS code, limited by canSendSMSCode through counters kept in shared preferences, and
 * then starts a 60-second countdown that MyHandler runs by parsing and rewriting the button's own
 * text. Replies reach doMessage, which branches on the reply's Action: SendSMS shows its message,
 * GetAgreement stores the agreement text, and any other successful reply is read as the new user,
 * saved to AppConstant, broadcast, and closes the screen. initListeners uses the views that
 * initComponents looks up, so it relies on being called after it.
 */
package com.pelvitra.app.wenwen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.data.Data;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements IRecvSocketData,IRecvSocketError{
	private String TAG = "RegisterActivity";
	/**
	 * Taken from the launching intent's "action" extra; when it is non-empty it is broadcast on
	 * success in place of "ACTION_Logined_Registered".
	 */
	String mAction = "";
	EditText mETMobile ;
	EditText mETSmsCode ; 
	EditText mETLoginPassword ;
	EditText mETLoginPassword2 ;
	Button   mBTRegister ;
	Button   mBtnSmsCode ;
	/**
	 * The handler holds the activity only through a weak reference, so pending countdown messages
	 * do not keep a strong reference to it.
	 */
	MyHandler mHandler = new MyHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DL.log(TAG, "RegisterActivity");
		setContentView(R.layout.activity_expert_register);
		super.onCreate(savedInstanceState);
		mAction = getIntent().getStringExtra("action");
	}
	
	public void onClickHeaderBackBtn(View btn) {
		finish();
	}

	@Override
	public void initComponents() {
		mETMobile			= (EditText) findViewById(R.id.et_expert_register_input_phone);
		mETSmsCode  	    = (EditText) findViewById(R.id.et_expert_register_input_code);
		mETLoginPassword	= (EditText) findViewById(R.id.et_expert_register_input_password);
		mETLoginPassword2	= (EditText) findViewById(R.id.et_expert_register_input_password2);
		mBTRegister			= (Button)   findViewById(R.id.btn_expert_register_finish);
		mBtnSmsCode			= (Button)   findViewById(R.id.btn_expert_register_get_code);
		iv_expert_register_choose = (ImageView) findViewById(R.id.iv_expert_register_choose);
	}

	private ImageView iv_expert_register_choose;
	private boolean isAgreeProtocol=false;//标志是否同意协议
	@Override
	public void initListeners() {
		iv_expert_register_choose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the flag; the check image shows only while it is true, and the
				// register button refuses to proceed until it is.
				isAgreeProtocol=!isAgreeProtocol;
				if(isAgreeProtocol){
					iv_expert_register_choose.setImageResource(R.drawable.expert_register_choose);
				}else{
					iv_expert_register_choose.setImageDrawable(null);
				}
			}
		});
		findViewById(R.id.tv_expert_register_protocol).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mAgreement stays empty until a GetAgreement reply has arrived, so an early tap
				// opens an empty page.
				Intent it = new Intent(RegisterActivity.this, RegisterInfo.class);
				it.putExtra("text", mAgreement);
				startActivity(it);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
		mBTRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isAgreeProtocol){
					DL.toast(getApplicationContext(), "请先阅读并同意协议");
					return;
				}
				// Checks run in order and stop at the first failure: exactly 11 characters (not
				// trimmed here, unlike the SMS button), a non-empty code, a password of at least 6
				// characters, and two identical passwords.
				if (mETMobile.getText().toString().length() != 11) {
					X.Helper.shakeEditText(RegisterActivity.this, mETMobile, R.anim.shake);
					DL.toast(getApplicationContext(), "请输入正确手机号");
					return;
				}
				if (mETSmsCode.getText().toString().length() == 0) {
					X.Helper.shakeEditText(RegisterActivity.this, mETSmsCode, R.anim.shake);
					return;
				}
				if (mETLoginPassword.getText().toString().length() < 6) {
					X.Helper.shakeEditText(RegisterActivity.this, mETLoginPassword, R.anim.shake);
					DL.toast(getApplicationContext(), "请输入6位以上密码");
					return;
				}
				if (mETLoginPassword.getText().toString()
						.compareTo(mETLoginPassword2.getText().toString()) != 0) {
					X.Helper.shakeEditText(RegisterActivity.this, mETLoginPassword2, R.anim.shake);
					return;
				}
				// The dialog is dismissed again by doMessage or doError.
				mProgressDialog.show();
				postMessageRegister();
			}
		});
		// Created here, before any click can fire, so both register paths find mProgressDialog
		// set.
		mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");
		mBtnSmsCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DL.log(TAG, "mBtnSmsCode onClick");

				if (mETMobile.getText().toString().trim().length() != 11) {
					X.Helper.shakeEditText(RegisterActivity.this, mETMobile, R.anim.shake);
					DL.toast(getApplicationContext(), "请输入正确手机号");
					return;
				}
				// The first two digits must be 13, 14, 15, 17 or 18; for example a number starting
				// with 16 only shakes the field, with no toast.
				String bb = mETMobile.getText().toString().substring(0, 2);
				if (bb.compareTo("13") == 0 || bb.compareTo("14") == 0
						|| bb.compareTo("15") == 0 || bb.compareTo("17") == 0
						|| bb.compareTo("18") == 0) {
					// The button shows its idle label only when no countdown is running, so taps
					// during the countdown are ignored.
					if (mBtnSmsCode.getText().toString().compareTo("获取验证码") != 0) {
						return;
					}
					// canSendSMSCode also records the send, so it is asked only after the number
					// has passed its checks.
					if(!canSendSMSCode()){
						Toast.makeText(RegisterActivity.this, "1小时内只能下发3次短信随机码", Toast.LENGTH_SHORT)
							.show();
							return;
					}
					try {
						JSONObject json = new JSONObject();
						json.put("mobile", mETMobile.getText().toString());
						json.put("type", 1);
						json.put("mcode", X.Helper.getIMEI(MainApp
								.getInstance()));

						MainApp.getInstance().postMessage(60162,
								json.toString(), mCallback.getTag());

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The countdown starts even if building the request threw; MyHandler lowers it
					// every 999 ms.
					mBtnSmsCode.setText(String.format("%d 秒", 60));
					mHandler.sendEmptyMessageDelayed(100, 999);
				} else {
					X.Helper.shakeEditText(RegisterActivity.this, mETMobile, R.anim.shake);
					return;
				}
			}
		});
		postMessage(57473, "");
	}

	@Override
	public void doError(String msg) {
		mProgressDialog.dismiss();
		Toast.makeText(this, "亲,出错了,请稍候再试!", Toast.LENGTH_SHORT).show();
	}

	String mAgreement = "";
	@Override
	public void doMessage(String msg) {
		mProgressDialog.dismiss();
		try {
			JSONObject result = new JSONObject(msg);
			// On a failed result, a countdown still showing is set to "0 秒"; the next tick parses
			// 0, gets -1, and restores the idle label so a new code can be asked for.
			if (!MethodUtil.checkHttpResult(this, result)) {
				if(result.optString("Msg")!=null){
					Toast.makeText(this, result.optString("Msg"), Toast.LENGTH_SHORT).show();
				}
				if(mBtnSmsCode.getText().toString().indexOf("秒") > 0){
					mBtnSmsCode.setText("0 秒");
				}
				return;
			}
			if (result.optString("Action").equalsIgnoreCase("SendSMS")) {
				String sMsg = result.optString("Msg");
				// The literal text "null" counts as empty here, as in the user fields below.
				if(sMsg != null && sMsg.length() > 0 && !sMsg.equals("null")){
					DL.toast(getApplicationContext(), sMsg);
				}
				return;
			}
			if (result.optString("Action").equalsIgnoreCase("GetAgreement")) {
				// The agreement is the Answer field of the first element of Data.
				JSONArray cookArr = result.getJSONArray("Data");
				JSONObject temp = cookArr.getJSONObject(0);
				mAgreement = temp.optString("Answer");
				return;
			}
			// Here Data is read as a string and parsed again as a JSON array.
			JSONArray cookArr = new JSONArray(result.getString("Data"));
			JSONObject temp = cookArr.getJSONObject(0);

			Data.UserInfo value = new Data.UserInfo();
			XJASONParser.toJavaBean(value, temp);
			// Account and UID are always overwritten; the other fields only when non-empty and not
			// "null", so earlier stored values are kept otherwise.
			AppConstant.setCurrentAccount(value.getPhone());
			AppConstant.setUID(value.getId());
			if(value.getUserName()!=null && !value.getUserName().equals("")&&!value.getUserName().equals("null")){
				AppConstant.setUserName(value.getUserName());
			}
			if(value.getPhone()!=null && !value.getPhone().equals("")&&!value.getPhone().equals("null")){
				AppConstant.setPhone(value.getPhone());
			}
			if(value.getLevel()!=null && !value.getLevel().equals("")&&!value.getLevel().equals("null")){
				AppConstant.setLevel(value.getLevel());
			}
			if(value.getScore()!=null && !value.getScore().equals("")&&!value.getScore().equals("null")){
				AppConstant.setScore(value.getScore());
			}
			if(value.getPortrait()!=null && !value.getPortrait().equals("")&&!value.getPortrait().equals("null")){
				AppConstant.setPortrait(value.getPortrait());
			}
			if(mAction != null && mAction.length() > 0){
				Intent intent = new Intent(mAction);
				sendBroadcast(intent);
			}else{
				Intent intent = new Intent("ACTION_Logined_Registered");
				sendBroadcast(intent);
			}
			AppConstant.setRemainCoins(value.getRemainCoins());
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void postMessageRegister(){
		try {
			JSONObject json = new JSONObject();
			json.put("mobile", mETMobile.getText().toString());
			json.put("pwd", X.EncryptHelper.md5(mETLoginPassword.getText().toString()).toUpperCase());
			json.put("verifycode", mETSmsCode.getText().toString());
			json.put("registerip", AppConstant.getAppIP(this));
			json.put("v",X.Helper.getVersionCode(this, this.getPackageName()));
			json.put("mcode", X.Helper.getIMEI(this));
			MyLog.log("postMessageRegister ===");
			MainApp.getInstance().postMessage(60161,
					json.toString(), this.mCallback.getTag());
		} catch (Exception e) {
			e.printStackTrace();
			// Failing to build the request goes through doError, so the dialog shown by the caller
			// is dismissed.
			doError(e.getMessage());
		}
	}
	/**
	 * 判断一小时之内是否发送3个了验证码
	 */
	private boolean canSendSMSCode(){
		// Debug builds always allow sending and record nothing.
		if(DL.DEBUGVERSION){
			return true;
		}
		SharedPreferences.Editor prefs = getSharedPreferences("com.pelvitra.app.wenwen", Context.MODE_PRIVATE)
				.edit();
		Date date = new Date();
		String value = getSharedPreferences("com.pelvitra.app.wenwen",Context.MODE_PRIVATE).getString("SMSSENDTIME", "");
		int count = getSharedPreferences("com.pelvitra.app.wenwen",Context.MODE_PRIVATE).getInt("SMSSENDCOUNT", 0);
		// With no stored time or count, a new one-hour window starts at now with a count of 1.
		if(value == "" || count == 0){
			prefs.putString("SMSSENDTIME", new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			prefs.putInt("SMSSENDCOUNT", 1);
			prefs.commit();
			return true;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA);
			Date sDate = format.parse(value);
			// Whole hours since the window started: 59 minutes gives 0, still inside the window;
			// 61 minutes gives 1, which starts a new window.
			long eTime = date.getTime() - sDate.getTime();
			long aa=1000*60*60;
			long xTime = eTime / aa;
			if(xTime  >= 1) {
				prefs.putString("SMSSENDTIME", new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
				prefs.putInt("SMSSENDCOUNT", 1);
				prefs.commit();
				return true;
			} else {
				// The window begins at its first send rather than sliding: sends 1 to 3 give
				// counts 1, 2 and 3, and a fourth within the hour finds 3 and is refused.
				if(count < 3){
					prefs.putInt("SMSSENDCOUNT", count + 1);
					prefs.commit();
					return true;
				}
				return false;
			}
		} catch (Exception e) {
			// A stored time that cannot be parsed starts the count again at 1 and allows the send.
			prefs.putString("SMSSENDTIME", new SimpleDateFormat(
					"yyyy-MM-dd", Locale.CHINA).format(new Date()));
			prefs.putInt("SMSSENDCOUNT", 1);
			prefs.commit();
			return true;
		}
	}
	/**
	 * Each tick reads the number before the space on the button, for example "60 秒" gives 59, and
	 * schedules the next tick; once it reaches 0 it restores the idle label. Any exception, such
	 * as non-numeric text, silently ends the countdown.
	 */
	static class MyHandler extends Handler{
		WeakReference<RegisterActivity> mActivity;
		
		MyHandler(RegisterActivity activity) {
			mActivity = new WeakReference<RegisterActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			RegisterActivity theActivity = mActivity.get();
			if(msg.what == 100){
				try {
					int xTime = Integer.parseInt(theActivity.mBtnSmsCode.getText().toString().split(" ")[0]) - 1;
					if(xTime > 0){
						theActivity.mBtnSmsCode.setText(String.format("%d 秒", xTime));
						sendEmptyMessageDelayed(100, 999);
					}else{
						theActivity.mBtnSmsCode.setText("获取验证码");
					}
				} catch (Exception e) {
				}
			}
			super.handleMessage(msg);
		}
	}
}
