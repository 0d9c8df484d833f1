/*
 * Drives the login, registration and password-reset screens under Robolectric against a StubServer
 * that is started on port 8086 before each test and stopped after it. Each test builds the real
 * activity, sets text into its fields with type, and taps buttons. It then waits with next, toast
 * or smsCode, which run the main looper in 50 ms steps for up to 100 rounds so that replies posted
 * back to it get handled. Verification codes are read back from the server by phone number rather
 * than guessed. Outcomes are checked through the next started activity, the latest toast and the
 * values AppConstant holds afterwards.
 */
package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.person.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, from the app's own screens against the server stand-in on the port that the
 * setting server_url names.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		// The app reaches the server through its server_url setting, so the port here must stay
		// the same as that setting's port.
		server = StubServer.start(8086);
		// As after Splash: a screen opened in a process that Splash never ran in restarts the app.
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		// Writes the privacy-protocol flag as true into the app's stored settings before any
		// screen is built in the test.
		AppConstant.putSPDataBoolean("key_privacy_protocol", true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the activity starts another one, or 5 s have passed. */
	static Intent next(Activity a) throws InterruptedException {
		// 100 rounds of an idle plus a 50 ms sleep give the 5 s bound; the sleep lets work from
		// outside the main thread get posted before the next idle.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			// getNextStartedActivity takes the intent off the shadow's queue, so an intent without
			// a component is dropped and polling goes on.
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(50);
		}
		// A null result means no explicit start within 5 s; callers that chain getComponent() then
		// fail with a NullPointerException rather than an assertion message.
		return null;
	}

	/**
	 * Runs the main looper until a toast shows, or 5 s have passed; returns its text. The one that
	 * the login screen's update check may show at any time (当前已是最新版本) counts as none.
	 */
	static String toast() throws InterruptedException {
		// Keeps waiting while there is no toast or while the latest one is the update-check text,
		// so a later real toast replaces it and ends the loop.
		for (int i = 0; i < 100 && (ShadowToast.getLatestToast() == null || LATEST.equals(ShadowToast.getTextOfLatestToast())); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// If only the update-check toast showed, the result is null. Callers reset ShadowToast
		// between checks so an earlier toast is not returned again.
		return LATEST.equals(ShadowToast.getTextOfLatestToast()) ? null : ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Compared by exact text against the latest toast's text.
	 */
	static final String LATEST = "当前已是最新版本";

	/**
	 * setText goes straight to the view, without focus changes or key events; a ClassCastException
	 * follows if id is not a TextView or subclass such as EditText.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	ExpertLoginActivity login() {
		// setup() runs the whole start-up sequence, so the screen's own start-up work, including
		// the update check, has begun before the test types anything.
		return Robolectric.buildActivity(ExpertLoginActivity.class).setup().get();
	}

	/** Taps the send-code button and waits for the stand-in to keep a code for the phone. */
	String smsCode(Activity a, int button, String phone) throws InterruptedException {
		a.findViewById(button).performClick();
		// Waits for both the server keeping a code and the success toast, since only the toast
		// shows that the app has handled the reply.
		for (int i = 0; i < 100 && (server.smsCode(phone) == null || !ShadowToast.showedToast("获取验证码成功!")); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The update check's toast may come after this one.
		assertTrue(ShadowToast.showedToast("获取验证码成功!"));
		// Clears the toasts so later toast() calls see only what comes after the code request.
		ShadowToast.reset();
		return server.smsCode(phone);
	}

	@Test
	public void userLogsInWithSmsCode() throws Exception {
		ExpertLoginActivity a = login();
		type(a, R.id.etUserPhone, "13800000001");
		// The code typed is the one the server kept for this phone, so the test does not depend on
		// how codes are made.
		type(a, R.id.etCode, smsCode(a, R.id.btnCode, "13800000001"));
		a.findViewById(R.id.btnUserLogin).performClick();
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("10001", AppConstant.getUID());
		assertEquals("13800000001", AppConstant.getPhone());
		assertFalse(AppConstant.getVipStatus());
	}

	@Test
	public void userLogsInWithPassword() throws Exception {
		// Password login without switching role, so the stored user type comes out false.
		ExpertLoginActivity a = login();
		type(a, R.id.et_expert_input_username, "13900000002");
		type(a, R.id.et_expert_input_password, "study2026");
		a.findViewById(R.id.btn_expert_login).performClick();
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("10002", AppConstant.getUID());
		assertEquals(false, AppConstant.getUserType());
	}

	@Test
	public void expertLogsIn() throws Exception {
		ExpertLoginActivity a = login();
		// Switching to the expert role first makes the same username and password fields log in as
		// an expert, which leads to ExpertMainActivity and a true user type.
		a.findViewById(R.id.btn_login_select_expert).performClick();
		type(a, R.id.et_expert_input_username, "zhangmingyuan");
		type(a, R.id.et_expert_input_password, "expert001");
		a.findViewById(R.id.btn_expert_login).performClick();
		assertEquals(ExpertMainActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals("20001", AppConstant.getUID());
		assertTrue(AppConstant.getUserType());
	}

	@Test
	public void wrongCodeOrPasswordShowsTheServersMessage() throws Exception {
		ExpertLoginActivity a = login();
		type(a, R.id.etUserPhone, "13800000001");
		String code = smsCode(a, R.id.btnCode, "13800000001");
		// Picks a code that differs from the real one: if the server kept 0000, 1111 is typed,
		// otherwise 0000.
		type(a, R.id.etCode, code.equals("0000") ? "1111" : "0000");
		a.findViewById(R.id.btnUserLogin).performClick();
		assertEquals("验证码错误", toast());
		// Reset so the second toast() sees only the reply to the password login.
		ShadowToast.reset();
		type(a, R.id.et_expert_input_username, "13800000001");
		type(a, R.id.et_expert_input_password, "not-the-password");
		a.findViewById(R.id.btn_expert_login).performClick();
		assertEquals("手机号或密码错误", toast());
		// An empty UID shows that neither failed attempt stored a login.
		assertEquals("", AppConstant.getUID());
		// next waits the full 5 s here and must come back with null.
		assertNull(next(a));
	}

	@Test
	public void noServerShowsTheNetworkError() throws Exception {
		// Stopped before the screen exists, so the login request finds nothing listening on the
		// port.
		server.stop();
		ExpertLoginActivity a = login();
		type(a, R.id.et_expert_input_username, "13800000001");
		type(a, R.id.et_expert_input_password, "wenwen123");
		a.findViewById(R.id.btn_expert_login).performClick();
		assertEquals(a.getString(R.string.error_tip2), toast());
		// Restarted so that stopServer in @After acts on a running server.
		server = StubServer.start(8086);
	}

	@Test
	public void harmlessMistakesSendNothing() throws Exception {
		ExpertLoginActivity a = login();
		// A seven-digit number is refused by the phone check; the later server lookup proves no
		// code request went out.
		type(a, R.id.etUserPhone, "1380000");
		a.findViewById(R.id.btnCode).performClick();
		assertEquals("请输入正确的手机号!", toast());
		type(a, R.id.etUserPhone, "13800000001");
		// A valid phone with the code field still empty is refused by the four-digit code check.
		a.findViewById(R.id.btnUserLogin).performClick();
		assertEquals("请输入4位验证码数字!", toast());
		// Gives any request that had gone out 300 ms to reach the server before checking that no
		// code was kept for either number.
		Thread.sleep(300);
		assertNull(server.smsCode("1380000"));
		assertNull(server.smsCode("13800000001"));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		ExpertLoginActivity l = login();
		l.findViewById(R.id.btn_expert_register).performClick();
		// Building RegisterActivity from the captured intent hands it any extras the login screen
		// put in.
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, next(l)).setup().get();
		type(r, R.id.et_expert_register_input_phone, "13700000007");
		r.findViewById(R.id.btn_expert_register_get_code).performClick();
		// Only polls the server, without idling the looper, since only the kept code is needed
		// before typing.
		for (int i = 0; i < 100 && server.smsCode("13700000007") == null; i++) {
			Thread.sleep(50);
		}
		type(r, R.id.et_expert_register_input_code, server.smsCode("13700000007"));
		type(r, R.id.et_expert_register_input_password, "newpass1");
		type(r, R.id.et_expert_register_input_password2, "newpass1");
		r.findViewById(R.id.iv_expert_register_choose).performClick();
		r.findViewById(R.id.btn_expert_register_finish).performClick();
		// Success is detected by the register screen finishing itself, waited for up to 5 s.
		for (int i = 0; i < 100 && !r.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(r.isFinishing());
		// Registration stores a UID of its own, which the later password login must reproduce.
		String uid = AppConstant.getUID();
		assertTrue(uid.length() > 0);

		// Logs off so that the UID the second login stores is not simply left over from
		// registration.
		AppConstant.logoff();
		ExpertLoginActivity a = login();
		type(a, R.id.et_expert_input_username, "13700000007");
		type(a, R.id.et_expert_input_password, "newpass1");
		a.findViewById(R.id.btn_expert_login).performClick();
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(uid, AppConstant.getUID());
	}

	@Test
	public void theCodeButtonWorksAgainAfterLeavingTheScreen() throws Exception {
		ActivityController<ExpertLoginActivity> screen = Robolectric.buildActivity(ExpertLoginActivity.class).setup();
		ExpertLoginActivity a = screen.get();
		type(a, R.id.etUserPhone, "13800000001");
		smsCode(a, R.id.btnCode, "13800000001");
		// The send button is checked straight after a pause and resume following a code request,
		// without any waiting.
		screen.pause().resume();
		assertTrue(a.findViewById(R.id.btnCode).isEnabled());
	}

	@Test
	public void aCodeCanBeAskedForAgainAnHourAfterTheThird() throws Exception {
		// Back-dates the last send by 90 minutes, that is 5,400,000 ms, and sets the count to 3,
		// so the one-hour wait after a third request is already over when the screen reads them.
		String ago = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - 90 * 60 * 1000L));
		// commit() writes synchronously, so the values are stored before the register screen is
		// built below.
		MainApp.getInstance().getSharedPreferences("com.pelvitra.app.wenwen", 0).edit()
				.putString("SMSSENDTIME", ago).putInt("SMSSENDCOUNT", 3).commit();
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.et_expert_register_input_phone, "13700000008");
		r.findViewById(R.id.btn_expert_register_get_code).performClick();
		for (int i = 0; i < 100 && server.smsCode("13700000008") == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull(server.smsCode("13700000008"));
	}

	@Test
	public void aRegisteredPhoneCannotRegisterAgain() throws Exception {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.et_expert_register_input_phone, "13800000001");
		r.findViewById(R.id.btn_expert_register_get_code).performClick();
		for (int i = 0; i < 100 && server.smsCode("13800000001") == null; i++) {
			Thread.sleep(50);
		}
		type(r, R.id.et_expert_register_input_code, server.smsCode("13800000001"));
		type(r, R.id.et_expert_register_input_password, "newpass1");
		type(r, R.id.et_expert_register_input_password2, "newpass1");
		r.findViewById(R.id.iv_expert_register_choose).performClick();
		// Waits for the toast that answers the code request and discards it, so the next toast()
		// sees only the reply to the register tap.
		toast(); // the reply to the code's request
		ShadowToast.reset();
		r.findViewById(R.id.btn_expert_register_finish).performClick();
		assertEquals("该手机号已注册", toast());
		// A refused registration leaves the UID empty.
		assertEquals("", AppConstant.getUID());
	}

	@Test
	public void findPasswordSetsANewOne() throws Exception {
		ExpertLoginActivity l = login();
		l.findViewById(R.id.btn_expert_forget_password).performClick();
		// The reset screen is built from the intent the forgotten-password button started.
		FindPasswordActivity f = Robolectric.buildActivity(FindPasswordActivity.class, next(l)).setup().get();
		type(f, R.id.etPhone, "15000000003");
		type(f, R.id.etCode, smsCode(f, R.id.btnCode, "15000000003"));
		type(f, R.id.etPassword, "changed99");
		f.findViewById(R.id.btnSubmit).performClick();
		assertEquals("密码已重置，请用新密码登录", toast());
		// Checked straight after the toast, so the screen must already be finishing by the time
		// the success message shows.
		assertTrue(f.isFinishing());

		ExpertLoginActivity a = login();
		type(a, R.id.et_expert_input_username, "15000000003");
		type(a, R.id.et_expert_input_password, "changed99");
		a.findViewById(R.id.btn_expert_login).performClick();
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void privacyLinkOpensTheWebPage() {
		ExpertLoginActivity a = login();
		a.findViewById(R.id.btn_privacy_protocol).performClick();
		// Read without waiting: the privacy link starts the web screen within the click itself,
		// and the title extra carries the page's heading.
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("隐私政策", web.getStringExtra("title"));
	}
}
