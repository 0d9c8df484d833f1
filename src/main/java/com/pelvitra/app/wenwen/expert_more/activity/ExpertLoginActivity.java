/*
 * Signs in ordinary users and experts, either by phone plus SMS code or by account name plus an
 * MD5-hashed password. Each request is posted as a JSON string, and every reply comes back through
 * doMessage. The isChooseUser flag is set by the selector buttons or by setContentVisibility. It
 * decides which request shape is built and how a Login reply is read, so it must stay unchanged
 * between sending and the reply. A user login stores profile fields and then sends a uid request,
 * and the screen only finishes once a GetUserVipPackages reply records VIP status. An expert login
 * stores its fields and opens ExpertMainActivity directly.
 */
package com.pelvitra.app.wenwen.expert_more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.ExpertMainActivity;
import com.pelvitra.app.wenwen.FindPasswordActivity;
import com.pelvitra.app.wenwen.MainActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.RegisterActivity;
import com.pelvitra.app.wenwen.data.Data;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.person.WebViewActivity;
import com.pelvitra.app.wenwen.update.UpdateManager;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.util.MyUtil;
import com.pelvitra.app.wenwen.widget.ClearEditText;
import com.pelvitra.app.wenwen.widget.PrivacyProtocolDialog;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertLoginActivity extends BaseHttpActivity implements View.OnClickListener
{
	private TextView tvTitle;
	
	private LinearLayout llUser, llExpert;
	private ClearEditText etUserPhone, etCode, etExpertName, etExpertPassword;
	private Button btnCode, btnUserLogin;
	private TextView btnGotoExpert;
	private Button btnExpertLogin;
	
	/**
	 * Taken from the launching intent's "action" extra. It is passed on to the register and
	 * password-recovery screens and, after a user login, broadcast as an intent action.
	 * getStringExtra can return null, which is why the broadcast check tests for null as well as
	 * length.
	 */
	String mAction = "";
	
	/**
	 * True builds the user request shape (uppercased MD5 plus device code, utype "0") and parses a
	 * Login reply as UserInfo; false builds the expert shape (utype 1) and parses ExpertInfo.
	 */
	private boolean isChooseUser = true;
	/**
	 * True while the password panel llExpert is showing; btnBack then returns to the quick-login
	 * panel instead of finishing.
	 */
	private boolean isShowllExpert = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the stored privacy flag is true, the app-wide update check runs now; otherwise only
		// the privacy dialog is shown and no update check starts here.
		if (AppConstant.getSPDataBoolean("key_privacy_protocol")){
			MainApp.getInstance().triggerUpdate(this,true);
		} else {
			new PrivacyProtocolDialog(this).show();
		}
	}
	
	@Override
	public int setLayoutViewId()
	{
		return R.layout.activity_expert_login;
	}
	@Override
	public void initComponents()
	{
		mAction = getIntent().getStringExtra("action");

		btn_login_select_user = findViewById(R.id.btn_login_select_user);
		btn_login_select_expert = findViewById(R.id.btn_login_select_expert);
		btn_expert_register = findViewById(R.id.btn_expert_register);
		btn_expert_forget_password = findViewById(R.id.btn_expert_forget_password);
		btn_expert_login = findViewById(R.id.btn_expert_login);
		et_expert_input_username = findViewById(R.id.et_expert_input_username);
		et_expert_input_password = findViewById(R.id.et_expert_input_password);

		// The selector starts on the user option, matching the initial true of isChooseUser.
		btn_login_select_user.setSelected(true);
		btn_login_select_expert.setSelected(false);


		tvTitle = (TextView)findViewById(R.id.tvTitle);
		llUser = (LinearLayout)findViewById(R.id.llUser);
		llExpert = (LinearLayout)findViewById(R.id.llExpert);
		etUserPhone = (ClearEditText)findViewById(R.id.etUserPhone);
		etCode = (ClearEditText)findViewById(R.id.etCode);
		etExpertName = (ClearEditText)findViewById(R.id.etExpertName);
		etExpertPassword = (ClearEditText)findViewById(R.id.etExpertPassword);
		
		btnCode = (Button)findViewById(R.id.btnCode);
		btnUserLogin = (Button)findViewById(R.id.btnUserLogin);
		btnGotoExpert = (TextView) findViewById(R.id.btnGotoExpert);
		btnExpertLogin = (Button)findViewById(R.id.btnExpertLogin);
		
		etUserPhone.setPhoneType(etUserPhone);
		
		btnCode.setOnClickListener(this);
		btnUserLogin.setOnClickListener(this);
		btnGotoExpert.setOnClickListener(this);
		btnExpertLogin.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnGotoPassWord).setOnClickListener(this);
		findViewById(R.id.btnLLBack).setOnClickListener(this);
		findViewById(R.id.btn_privacy_protocol).setOnClickListener(this);

		if(MyLog.isDebug)
		{
			etUserPhone.setText("138 0000 0000");
			etExpertName.setText("张明远");
			etExpertPassword.setText("EXPERT_PASSWORD");
		}
	}


	@Override
	public void initListeners() {
		btn_login_select_user.setOnClickListener(this);
		btn_login_select_expert.setOnClickListener(this);
		btn_expert_register.setOnClickListener(this);
		btn_expert_forget_password.setOnClickListener(this);
		btn_expert_login.setOnClickListener(this);
		// The progress dialog is created here; the btn_expert_login path and the follow-up after a
		// user login show it, and doError dismisses it.
		mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");

		findViewById(R.id.findpwdTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExpertLoginActivity.this, FindPasswordActivity.class);
				intent.putExtra("action", mAction);
				startActivity(intent);
			}
		});
	}


	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Later getIntent calls see the newest intent, but mAction was read in initComponents and
		// is not refreshed here.
		setIntent(intent);		
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		// setContentVisibility(true, false) shows the password panel in expert mode, (true, true)
		// shows it in user mode, and (false, true) returns to the quick-login panel with user mode
		// restored.
		case R.id.btnGotoExpert:
			setContentVisibility(true, false);
			break;
		case R.id.btnGotoPassWord:
			setContentVisibility(true, true);
			break;
		case R.id.btnLLBack:
			setContentVisibility(false, true);
			break;
		case R.id.btnBack:

			if(isShowllExpert)
			{
				setContentVisibility(false, true);
			}
			else
			{
				finish();
			}
			
			break;
		case R.id.btnCode:
			{
				String phone = etUserPhone.getTextString();
				
				if (MyUtil.isNetworkAvailable(MainApp.getInstance().getApplicationContext())) 
				{
					// Only the length is checked: "1380000000" (10 characters) is rejected, and
					// any text of 11 or more characters passes.
					if (phone.length() < 11) 
					{
						X.Helper.shakeEditText(this, etUserPhone, R.anim.shake);
						showToast("请输入正确的手机号!");
					}
					else 
					{
						// JSONObject.quote escapes the phone and wraps it in quotes, so the body
						// stays valid JSON whatever the text holds. The button stays disabled
						// until the timer finishes, a failed sendsms reply arrives, or onPause
						// resets it.
						String data = "{\"mobile\":" + JSONObject.quote(phone) + ",\"type\":1}";
						mylog("SendSMS ==" + data);
						postMessage(60162, data);
						SMSCountDownTimer.start();
						btnCode.setEnabled(false);
					}
				} 
				else 
				{
					showToast("网络故障!");
				}				
			}
			break;
		case R.id.btnUserLogin:
			{
				String phone = etUserPhone.getTextString();
				String code = etCode.getText().toString();
				
				// Codes shorter than 4 characters are rejected; longer codes pass unchanged.
				if (phone.length() < 11) 
				{
					X.Helper.shakeEditText(this, etUserPhone, R.anim.shake);
					showToast("请输入正确的手机号!");
				}
				else if (code.length() < 4) 
				{
					X.Helper.shakeEditText(this, etCode, R.anim.shake);
					showToast("请输入4位验证码数字!");
				}
				else 
				{
					String data = "{\"mobile\":" + JSONObject.quote(phone) + ",\"utype\":\"0\"," +
							"\"verifycode\":" + JSONObject.quote(code) + "}";
					mylog("Login ==" + phone);
					// Whichever reply arrives, doMessage first dismisses the loading dialog.
					postMessageShwoLoadingDialog(60163, data);
				} 
			}
			break;
		case R.id.btnExpertLogin:
		{
			// 根据是否选择普通用户登录，来确定方式
			if(isChooseUser)
			{
				String data = "{\"mobile\":" + JSONObject.quote(etExpertName.getText().toString()) + "," +
						"\"pwd\":\"" + X.EncryptHelper.md5(etExpertPassword.getText().toString()).toUpperCase() + ""
						+ "\",\"method\":\"password\",\"utype\":\"0\",\"mcode\":\""
						+ X.Helper.getIMEI(MainApp.getInstance()) + "\"}";
				mylog("Login data =" + etExpertName.getText().toString());
				postMessageShwoLoadingDialog(60163, data);
			}
			else
			{
				String accnoutName = etExpertName.getTextString();

				String data = "{\"mobile\":" + JSONObject.quote(accnoutName) + ",\"utype\":\"1\",\"pwd\":\""
						+ X.EncryptHelper.md5(etExpertPassword.getText().toString()) + "\"}";
				mylog("btnExpertLogin ==" + accnoutName);
				postMessageShwoLoadingDialog(60163, data);
			}
			break;
		}
		case R.id.btn_login_select_user:
			btn_login_select_user.setSelected(true);
			btn_login_select_expert.setSelected(false);
			isChooseUser = true;
			break;
		case R.id.btn_login_select_expert:
			btn_login_select_user.setSelected(false);
			btn_login_select_expert.setSelected(true);
			isChooseUser = false;
			break;
		// Registration replaces this screen (finish), while password recovery leaves it on the
		// back stack.
		case R.id.btn_expert_register:
		{
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("action",mAction);
			startActivity(intent);
			finish();
		}
			break;
		case R.id.btn_expert_forget_password:
		{
			Intent intent = new Intent(this, FindPasswordActivity.class);
			intent.putExtra("action",mAction);
			startActivity(intent);
		}
			break;
		case R.id.btn_expert_login:
			// An empty username, or a password under 6 characters (e.g. "12345"), returns before
			// any request is sent or the dialog is shown.
			if (et_expert_input_username.getText().toString().length() == 0){
				X.Helper.shakeEditText(this,et_expert_input_username, R.anim.shake);
				return;
			}
			if (et_expert_input_password.getText().toString().length() < 6){
				X.Helper.shakeEditText(this,et_expert_input_password, R.anim.shake);
				DL.toast(getApplicationContext(),"请输入6位以上密码");
				return;
			}
			// This user request carries only mobile, the uppercased digest and mcode, and goes
			// straight through MainApp with mCallback's tag.
			if (isChooseUser){
				String data = "{\"mobile\":" + JSONObject.quote(et_expert_input_username.getText().toString()) + "," +
						"\"pwd\":\"" + X.EncryptHelper.md5(et_expert_input_password.getText().toString()).toUpperCase() + "\"," +
						"\"mcode\":\"" + X.Helper.getIMEI(MainApp.getInstance()) + "\"}";
				mylog("Login data =" + et_expert_input_username.getText().toString());
				try {
					MainApp.getInstance().postMessage(60163, data, mCallback.getTag());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Building with JSONObject escapes the values; utype is the number 1 here, not the
				// string used by btnExpertLogin.
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("mobile",et_expert_input_username.getText().toString());
					jsonObject.put("pwd", X.EncryptHelper.md5(et_expert_input_password.getText().toString()));
					jsonObject.put("utype", 1);
					MainApp.getInstance().postMessage(60163,jsonObject.toString(),mCallback.getTag());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mProgressDialog.show();
			break;
		case R.id.btn_privacy_protocol:
			WebViewActivity.launch(mContext,"隐私政策",false,"http://www.privacy-app.example/appPrivacy/index.html");
			break;
		}
	}


	/**
	 * isVisible true shows llExpert and hides llUser; isUser is copied into isChooseUser. The
	 * title reads user login or expert login when the panel is visible, and quick login when it is
	 * hidden.
	 */
	private void setContentVisibility(boolean isVisible, boolean isUser)
	{
		isChooseUser = isUser;
		isShowllExpert = isVisible;
		
		llUser.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
		llExpert.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
		
		tvTitle.setText(isVisible ? (isUser ? "用户登录" : "专家端登录") : "快速登录");

		// The sample field values below are set only in debug builds.
		if (!MyLog.isDebug){
			return;
		}
		if (isUser && isVisible){
			etExpertName.setText("13800000000");
			etExpertPassword.setText("USER_PASSWORD");
		} else if (!isUser && isVisible){
			etExpertName.setText("张明远");
			etExpertPassword.setText("EXPERT_PASSWORD");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling and resetting the button means a code can be requested again after the screen
		// returns to the foreground.
		SMSCountDownTimer.cancel();
		btnCode.setText("发送验证码");
		btnCode.setEnabled(true);
	}
	
	/**
	 * Counts down 60 s in 1 s ticks. Integer division shows whole seconds, so 59400 ms left
	 * displays "59s".
	 */
	private CountDownTimer SMSCountDownTimer = new CountDownTimer(60000, 1000) 
	{
		@Override
		public void onTick(long millisUntilFinished) 
		{
			btnCode.setText(millisUntilFinished / 1000 + "s");
		}
		@Override
		public void onFinish()
		{
			btnCode.setText("重新发送验证码");
			btnCode.setEnabled(true);
		}
	};
	
	@Override
	public void doMessage(String text) throws Exception 
	{
		// The loading dialog is dismissed before parsing, so it closes even when the reply is
		// malformed. getString throws if ErrorCode is missing; the catch below only logs it, so
		// nothing else happens.
		dismissLoadingDialog();
		try {
			MyLog.log("doMessage=========\n" + text);
			JSONObject obj = new JSONObject(text);
			String action = obj.optString("Action");
			String erroCode = obj.getString("ErrorCode");
			
			// Action names are matched ignoring case.
			if(action.equalsIgnoreCase("CleanUserLoginStatus")) 
			{
				// nothing to do for this action
			}
			else if(action.equalsIgnoreCase("GetUserVipPackages")) 
			{
				if (erroCode.compareTo("0")==0) 
				{
					JSONObject jObj = obj.optJSONObject("Data");
					DataClass.UserVipPackages uvp = new DataClass.UserVipPackages();
					uvp = JSON.parseObject(jObj.toString(), DataClass.UserVipPackages.class);
					// VIP status is reset first. Then each record of type 1 sets it true and
					// stores the first ten characters of its end date, so with several such
					// records the last one wins. An end date shorter than ten characters throws
					// into the catch below, and the screen is not finished.
					AppConstant.setVipStatus(false);
					AppConstant.setVipEndDate("");
					
					for(DataClass.UserVipPackages.Records r : uvp.getRecords())
					{
						if(r.getType() == 1)
						{
							AppConstant.setVipStatus( true );
							AppConstant.setVipEndDate(r.getEndDate().substring(0, 10));
						}
					}
				} 
				else 
				{
					AppConstant.setVipStatus(false);
				}
				
				DL.log(TAG, "VipStatus = "+AppConstant.getVipStatus());
				DL.log(TAG, "getVipEndDate = "+AppConstant.getVipEndDate());
				
				// Without a main activity held by MainApp, MainActivity is started. Otherwise
				// ACTION_Logined_Registered is broadcast for the running one. Either way this
				// screen finishes.
				if(MainApp.getInstance().mMainAC == null)
				{
					Intent intent = new Intent(this, com.pelvitra.app.wenwen.MainActivity.class);
					startActivity(intent);
					finish();
				}
				else
				{
					sendBroadcast(new Intent("ACTION_Logined_Registered"));
					finish();
				}
			}
			else if(action.equalsIgnoreCase("Login"))
			{
				// When checkHttpResult rejects the reply, the server's Msg is shown as a toast
				// instead.
				if (MethodUtil.checkHttpResult( this, obj ))
				{
					if (!isChooseUser)
					{
						// Data holds a JSON array as a string; only its first element is read.
						// Nick and portrait are stored only when not null, empty or the literal
						// "null". The account is the category ids followed by "ddt".
						JSONArray jsonArr = new JSONArray(obj.getString("Data"));
						Data.ExpertInfo expertInfo = new Data.ExpertInfo();
						XJASONParser.toJavaBean(expertInfo, jsonArr.getJSONObject(0));
			
						AppConstant.setCurrentAccount(expertInfo.getCategoryIds()+"ddt");
						AppConstant.setUID(expertInfo.getId());
						if(expertInfo.getNick() != null&&!expertInfo.getNick().equals("")&&!expertInfo.getNick().equals("null")){
							AppConstant.setUserName(expertInfo.getNick());
						}

						if(expertInfo.getPortrait() != null&&!expertInfo.getPortrait().equals("")&&!expertInfo.getPortrait().equals("null")){
							AppConstant.setPortrait(expertInfo.getPortrait());
						}
						AppConstant.setUserType(true);
						Intent intent = new Intent(this, ExpertMainActivity.class);
						startActivity(intent);
						finish();
						if (MainApp.getInstance().mMainAC != null)
						{
							// The existing main activity is told to exit2 after the expert screen
							// starts.
							MainApp.getInstance().mMainAC.exit2();
						}
					}
					else
					{
						if (MainApp.getInstance().mMainAC != null) 
						{
							// The cached state of the running main activity is cleared before the
							// new user's fields are stored.
							MainApp.getInstance().mMainAC.clearCache();
						}

						JSONArray jsonArr = new JSONArray(obj.getString("Data"));
						Data.UserInfo userInfo = new Data.UserInfo();
						XJASONParser.toJavaBean(userInfo, jsonArr.getJSONObject(0));
						
						AppConstant.setCurrentAccount(userInfo.getPhone());
						AppConstant.setUID(userInfo.getId());
						if(userInfo.getUserName() != null&&!userInfo.getUserName().equals("")&&!userInfo.getUserName().equals("null")){ //用户名
							AppConstant.setUserName(userInfo.getUserName());
						}
						if(userInfo.getPhone() != null&&!userInfo.getPhone().equals("")&&!userInfo.getPhone().equals("null")){ //用户电话
							AppConstant.setPhone(userInfo.getPhone());
						}
						if(userInfo.getLevel() != null&&!userInfo.getLevel().equals("")&&!userInfo.getLevel().equals("null")){
							AppConstant.setLevel(userInfo.getLevel());
						}
						if(userInfo.getScore() != null&&!userInfo.getScore().equals("")&&!userInfo.getScore().equals("null")){
							AppConstant.setScore(userInfo.getScore());
						}
						if(userInfo.getPortrait() != null&&!userInfo.getPortrait().equals("")&&!userInfo.getPortrait().equals("null")){
							AppConstant.setPortrait(userInfo.getPortrait());
						}
						// Coin balances are stored unconditionally, unlike the filtered text
						// fields above.
						AppConstant.setRemainCoins(userInfo.getRemainCoins());
						AppConstant.setUserType( false );

						AppConstant.setRemainIntegralCoins(userInfo.getRemainIntegralCoins());

						// Both broadcasts are sent only when mAction is non-empty and a main
						// activity exists.
						if(mAction != null && mAction.length() > 0 && MainApp.getInstance().mMainAC != null)
						{
							sendBroadcast(new Intent(mAction));
							sendBroadcast(new Intent("ACTION_Logined_Registered"));
						}


						// The screen stays open here; it finishes only when the GetUserVipPackages
						// branch above handles a reply.
						mProgressDialog.show();
						String msg = "{\"uid\":\""+AppConstant.getUID()+"\"}";
						postMessage(60194, msg);
					}
				}
				else 
				{
					DL.toast(getApplicationContext(),obj.optString("Msg"));
				}
			}
			else if(action.equalsIgnoreCase("sendsms"))
			{
				// On failure the button is re-enabled right away rather than waiting for the
				// countdown to end.
				if(!erroCode.equals("0"))
				{
					btnCode.setEnabled(true);
					btnCode.setText("重新发送验证码");
					showToast("获取验证码失败!");
				}
				else
				{
					showToast("获取验证码成功!");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mylog("Exception====" + e.toString());
		}
	}

	@Override
	public void doError(String errorMessage) 
	{
		MyLog.log("doError" + errorMessage);
		mProgressDialog.dismiss();
		Toast.makeText(this, getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// When no main activity exists, MainActivity is started so leaving login lands on the main
		// screen. The key is still passed to super for its default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && MainApp.getInstance().mMainAC == null)
		{
			startActivity(new Intent(this, MainActivity.class));
			MyLog.log("KEYCODE_BACK");
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds 124 until getVersion's background thread replaces it with UpdateManager's result.
	 */
	private int version = 124;
	/**
	 * Runs isUpdate and then reads the version on a new thread, so the field is written off the UI
	 * thread.
	 */
	private void getVersion(){
		final UpdateManager updateManager = new UpdateManager(mContext);

		new Thread(new Runnable() {
			@Override
			public void run() {
				updateManager.isUpdate();
				version = updateManager.getVersion();
				mylog("ExpertLoginActivity.this.version  ====" + ExpertLoginActivity.this.version);

			}
		}).start();
	}

	/**
	 * Views for the newer selector-based layout: the user/expert selector, register,
	 * forgot-password, the login button and the two inputs. All are bound in initComponents and
	 * wired in initListeners.
	 */
	private Button btn_login_select_user;
	private Button btn_login_select_expert;
	private Button btn_expert_register;
	private Button btn_expert_forget_password;
	private Button btn_expert_login;
	private EditText et_expert_input_username;
	private EditText et_expert_input_password;

}
