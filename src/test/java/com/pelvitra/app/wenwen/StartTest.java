/*
 * Checks where Splash routes the app: through welcome and then login on a first run, and on later
 * starts to login, the main screen or the expert main screen, according to the stored uid and user
 * type. It also checks that a screen built directly hands over to Splash. No server is started
 * here.
 */
package com.pelvitra.app.wenwen;

import android.content.Intent;
import android.os.Looper;

import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.welcome.WelcomeMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	Intent startSplash() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Idling runs the navigation Splash posts, so the next started activity is there to read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsWelcomeThenLogin() {
		Intent next = startSplash();
		assertEquals(WelcomeMain.class.getName(), next.getComponent().getClassName());
		WelcomeMain welcome = Robolectric.buildActivity(WelcomeMain.class, next).setup().get();
		welcome.findViewById(R.id.btn_welcome_enter).performClick();
		Intent login = shadowOf(welcome).getNextStartedActivity();
		assertEquals(ExpertLoginActivity.class.getName(), login.getComponent().getClassName());
		ExpertLoginActivity a = Robolectric.buildActivity(ExpertLoginActivity.class, login).setup().get();
		// The button's label shows the login screen is in its initial state, with no code sent
		// yet.
		assertEquals("发送验证码", ((android.widget.Button) a.findViewById(R.id.btnCode)).getText().toString());
	}

	@Test
	public void laterRunsGoByAccount() {
		// The first start takes the first-run path and its result is dropped. This call is what
		// makes the next start follow the account route.
		startSplash();
		assertEquals(ExpertLoginActivity.class.getName(), startSplash().getComponent().getClassName());
		// With a uid stored, start goes to the main screen. Adding the user type flag then
		// switches it to the expert main screen.
		AppConstant.setUID("1");
		assertEquals(MainActivity.class.getName(), startSplash().getComponent().getClassName());
		AppConstant.setUserType(true);
		assertEquals(ExpertMainActivity.class.getName(), startSplash().getComponent().getClassName());
	}

	@Test
	public void aScreenRestoredIntoANewProcessStartsOverFromSplash() {
		// Built directly, with no app status set, so the screen starts Splash instead of showing
		// itself.
		RegisterInfo a = Robolectric.buildActivity(RegisterInfo.class).setup().get();
		assertEquals(Splash.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
