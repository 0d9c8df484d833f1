/*
 * Resets a lost password in two steps: the code button posts the phone number and starts a
 * 60-second countdown that keeps the button disabled, and submit posts the phone, the SMS code and
 * the hashed new password. Replies are told apart in doMessage by their Action field.
 */
package com.pelvitra.app.wenwen;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.ClearEditText;
import com.renbetor.apps.xlibrary.misc.X;

import org.json.JSONObject;

/**
 * Sets a new password for a lost one: the phone gets an SMS code, and the code with the new
 * password resets it.
 */
public class FindPasswordActivity extends BaseHttpActivity implements View.OnClickListener {
	private ClearEditText etPhone, etCode, etPassword;
	private Button btnCode;

	@Override
	public int setLayoutViewId() {
		return R.layout.activity_find_password;
	}

	@Override
	public void initComponents() {
		etPhone = (ClearEditText) findViewById(R.id.etPhone);
		etCode = (ClearEditText) findViewById(R.id.etCode);
		etPassword = (ClearEditText) findViewById(R.id.etPassword);
		btnCode = (Button) findViewById(R.id.btnCode);
	}

	@Override
	public void initListeners() {
		btnCode.setOnClickListener(this);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phone = etPhone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnCode:
			if (phone.length() < 11) {
				X.Helper.shakeEditText(this, etPhone, R.anim.shake);
				showToast("请输入正确的手机号!");
				return;
			}
			// JSONObject.quote wraps and escapes the phone text, so quotes in it cannot break the
			// hand-built JSON body.
			postMessage(60162, "{\"mobile\":" + JSONObject.quote(phone) + ",\"type\":2}");
			// The button stays disabled until the timer's onFinish, or until a failed reply ends
			// the countdown early.
			btnCode.setEnabled(false);
			mTimer.start();
			break;
		case R.id.btnSubmit:
			String code = etCode.getText().toString();
			String pwd = etPassword.getText().toString();
			if (phone.length() < 11) {
				X.Helper.shakeEditText(this, etPhone, R.anim.shake);
				showToast("请输入正确的手机号!");
			} else if (code.length() < 4) {
				X.Helper.shakeEditText(this, etCode, R.anim.shake);
				showToast("请输入4位验证码数字!");
			} else if (pwd.length() < 6) {
				X.Helper.shakeEditText(this, etPassword, R.anim.shake);
				showToast("请输入6位以上密码");
			} else {
				// Only the upper-cased X.EncryptHelper.md5 of the password is sent; the checks
				// above need at least 11 phone, 4 code and 6 password characters.
				postMessageShwoLoadingDialog(60167, "{\"mobile\":" + JSONObject.quote(phone) + ",\"verifycode\":"
						+ JSONObject.quote(code) + ",\"pwd\":\"" + X.EncryptHelper.md5(pwd).toUpperCase() + "\"}");
			}
			break;
		}
	}

	private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// The button shows whole seconds left, rounded down: with 45,300 ms remaining it reads
			// "45s".
			btnCode.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			btnCode.setText("重新发送验证码");
			btnCode.setEnabled(true);
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling here keeps a running countdown from touching the button after the screen is
		// gone.
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void doMessage(String s) throws Exception {
		super.doMessage(s);
		JSONObject obj = new JSONObject(s);
		String action = obj.optString("Action");
		if (!MethodUtil.checkHttpResult(this, obj)) {
			showToast(obj.optString("Msg"));
			if (action.equalsIgnoreCase("SendSMS")) {
				// cancel alone would leave the button disabled, so onFinish is called directly to
				// restore its text and enable it.
				mTimer.cancel();
				mTimer.onFinish();
			}
		} else if (action.equalsIgnoreCase("SendSMS")) {
			showToast("获取验证码成功!");
		} else if (action.equalsIgnoreCase("ResetPassword")) {
			showToast("密码已重置，请用新密码登录");
			finish();
		}
	}

	@Override
	public void doError(String error) {
		super.doError(error);
		showToast(getString(R.string.error_tip2));
	}
}
