/*
 * Robolectric tests that drive the app's "more" section and the screens it leads to, with a
 * StubServer on local port 8086 answering the network calls. Each test gets a fresh server from
 * startServer, and stopServer shuts it down and clears the data-file property that one test
 * overrides. Shared helpers log in and switch to the tab, find views by their exact text, wait for
 * a dialog, and fill in the message-time dialog. Every wait works the same way: the main looper is
 * idled in short real sleeps so that replies arriving on other threads get handled.
 */
package com.pelvitra.app.wenwen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelvitra.app.wenwen.database.TrafficDao;
import com.pelvitra.app.wenwen.database.TrafficManager;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MyWebView;
import com.pelvitra.app.wenwen.jpush.TestActivity;
import com.pelvitra.app.wenwen.more.about.AboutActivity;
import com.pelvitra.app.wenwen.more.faq.FaqListActivity;
import com.pelvitra.app.wenwen.more.feedback.FeedBack;
import com.pelvitra.app.wenwen.more.messagesetting.MessageSettingActivity;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.more.traffic.TrafficStatisticsActivity;
import com.pelvitra.app.wenwen.person.WebViewActivity;
import com.pelvitra.app.wenwen.share.ShareToThirdPart;
import com.renbetor.apps.xlibrary.misc.FileFunc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import server.StubServer;

import static com.pelvitra.app.wenwen.AccountTest.next;
import static com.pelvitra.app.wenwen.AccountTest.toast;
import static com.pelvitra.app.wenwen.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more page and its screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Replaced in aNewerVersionIsOfferedAndDownloaded, so stopServer always stops whichever
	 * instance is current.
	 */
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(8086);
		// Sets the app status to 2 and records the privacy agreement as accepted before any
		// activity is built, so screens set up in the tests don't stop to ask first.
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		AppConstant.putSPDataBoolean("key_privacy_protocol", true);
	}

	@After
	public void stopServer() {
		// Stops the server before the next test's startServer binds the same port again.
		server.stop();
		// Only aNewerVersionIsOfferedAndDownloaded sets this property, but clearing it here makes
		// sure later tests start the server on its default data.
		System.clearProperty("server.data");
	}

	/** Logs user 10001 in with the password and opens the main screen's 更多 tab. */
	MainActivity moreTab() throws Exception {
		// The login screen's click starts MainActivity by way of an intent; next(login) takes that
		// intent so the main screen is built the way the app would open it.
		ExpertLoginActivity login = Robolectric.buildActivity(ExpertLoginActivity.class).setup().get();
		type(login, R.id.et_expert_input_username, "13800000001");
		type(login, R.id.et_expert_input_password, "wenwen123");
		login.findViewById(R.id.btn_expert_login).performClick();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("更多");
		// Idling lets the newly selected tab inflate its content, so the returned activity's entry
		// views can be found and clicked.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the button of the dialog that shows that carries text. */
	static void tapInDialog(String text) {
		// Looks only in the most recently created dialog, so an older dialog that is still showing
		// is never searched.
		View b = byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		// Passing the wanted text as the message means a failure names the button that could not
		// be found.
		assertNotNull(text, b);
		b.performClick();
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose whole text equals
	 * the given string, or null. Buttons are TextViews, so dialog buttons are found too.
	 */
	static View byText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper until a dialog shows, or 5 s have passed. */
	static Dialog dialog() throws InterruptedException {
		// Polls at most 100 times with a 50 ms sleep, which is about 5 s. It can also return a
		// dialog that is not showing, or null, so callers must check what they get back.
		for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		// Each entry id is paired by index with the screen class its click should start, so the
		// two arrays must keep the same order and length.
		MainActivity main = moreTab();
		int[] entries = {R.id.feedbackLLY, R.id.shareLLY, R.id.msgSettingLLY, R.id.trafficStatisticsLLY,
				R.id.faqlistLLY, R.id.aboutLLY, R.id.btn_privacy_protocol};
		Class<?>[] screens = {FeedBack.class, ShareToSocialActivity.class, MessageSettingActivity.class,
				TrafficStatisticsActivity.class, FaqListActivity.class, AboutActivity.class, WebViewActivity.class};
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent started = next(main);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only the privacy entry passes a URL, and it has to be the page served by the local
			// server.
			if (screens[i] == WebViewActivity.class) {
				assertEquals("http://127.0.0.1:8086/app/privacy.htm", started.getStringExtra("url"));
			}
		}
	}

	@Test
	public void logOutClearsTheAccountAndTheNextStartGoesToLogin() throws Exception {
		MainActivity main = moreTab();
		// The user id 10001 comes from the login in moreTab and shows that an account is active
		// before logout.
		assertEquals("10001", AppConstant.getUID());
		TextView button = (TextView) main.findViewById(R.id.logoutIMG);
		assertEquals("注 销", button.getText().toString());
		button.performClick();
		assertEquals(ExpertLoginActivity.class.getName(), next(main).getComponent().getClassName());
		// After logout both the stored user id and the stored account read back as empty strings,
		// not null.
		assertEquals("", AppConstant.getUID());
		assertEquals("", AppConstant.getCurrentAccount());
		assertTrue(main.isFinishing());

		// Writes the running version number under the "version" preference, then builds Splash.
		// With the account cleared, the next start is expected to send the user to the login
		// screen.
		MainApp.getInstance().getSharedPreferences("com.pelvitra.app.wenwen", 0).edit()
				.putString("version", Splash.getVersionNum(MainApp.getInstance())).commit();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(ExpertLoginActivity.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionAndTheIntroduction() {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The version text matches the data exactly, so a change of version name breaks this
		// lookup.
		assertNotNull(byText(a.getWindow().getDecorView(), "连锁大学堂 版本 1.2.4"));
		LinearLayout content = (LinearLayout) a.findViewById(R.id.content_layout);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("连锁大学堂"));
	}

	@Test
	public void faqListsTheQuestionsAndATapOpensTheAnswer() throws Exception {
		FaqListActivity a = Robolectric.buildActivity(FaqListActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.expandableListView);
		// The adapter is set only after the server's reply, so this polls for up to 5 s.
		for (int i = 0; i < 100 && list.getExpandableListAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		assertEquals("如何购买课程？", list.getExpandableListAdapter().getGroup(0));
		// One more idle lets the list lay out its rows; getChildAt(0) is null until that happens.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(list.isGroupExpanded(0));
		// Tapping group 0 expands it, and its first child must hold the answer text.
		assertTrue(list.getExpandableListAdapter().getChild(0, 0).toString().contains("购买"));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneIsNot() throws Exception {
		FeedBack a = Robolectric.buildActivity(FeedBack.class).setup().get();
		// An empty submit must neither show the progress dialog nor produce any toast; toast()
		// returning null proves that nothing was shown.
		a.findViewById(R.id.mSubmitIMG).performClick();
		assertFalse(a.mProgressDialog.isShowing());
		assertNull(toast());

		type(a, R.id.mEt, "希望增加更多直播课程");
		a.findViewById(R.id.mSubmitIMG).performClick();
		assertEquals("提交成功，感谢您的反馈", toast());
	}

	@Test
	public void messageSettingsKeepTheChosenSpan() throws Exception {
		MessageSettingActivity a = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		assertTrue(((android.widget.RadioButton) a.findViewById(R.id.mAllDayRB)).isChecked());
		// The span 8:30 to 17:00 is stored as the digit strings "0830" and "1700", with hour and
		// minute each padded to two digits.
		setSpan(a, 8, 30, 17, 0);
		assertEquals("0830", AppConstant.getMessageStartTime());
		assertEquals("1700", AppConstant.getMessageEndTime());

		// A second instance reads the stored span back, selects the custom option and shows the
		// times as "08:30" and "17:00".
		MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		assertTrue(((android.widget.RadioButton) again.findViewById(R.id.mCustomRB)).isChecked());
		assertEquals("08:30", ((TextView) again.findViewById(R.id.startTimeTV)).getText().toString());
		assertEquals("17:00", ((TextView) again.findViewById(R.id.endTimeTV)).getText().toString());
	}

	@Test
	public void aSpanPastMidnightEndsNextDayAndEqualTimesAreRefused() throws Exception {
		MessageSettingActivity a = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
		// The end time 6:30 is earlier than the start 22:00, so the stored end has 24 added to its
		// hour: 6 + 24 = 30, giving "3030". The label still shows the picker time, "6:30".
		setSpan(a, 22, 0, 6, 30);
		assertEquals("2200", AppConstant.getMessageStartTime());
		assertEquals("3030", AppConstant.getMessageEndTime());
		assertEquals("6:30", ((TextView) a.findViewById(R.id.endTimeTV)).getText().toString());

		// Equal start and end times only raise a toast, and the earlier stored start "2200" is
		// left as it was.
		setSpan(a, 9, 0, 9, 0);
		assertEquals("时间不为相同", toast());
		assertEquals("2200", AppConstant.getMessageStartTime());

		// Choosing all day overwrites the span with the full-day range "0000" to "2359".
		a.findViewById(R.id.mAllDayRB).performClick();
		assertEquals("0000", AppConstant.getMessageStartTime());
		assertEquals("2359", AppConstant.getMessageEndTime());
	}

	/** Picks 自定义时段 and sets the span in its dialog. */
	static void setSpan(MessageSettingActivity a, int startHour, int startMinute, int endHour, int endMinute) {
		// Clicking the custom option opens the dialog that holds both TimePickers. It has to be
		// fetched after the click, as the latest dialog, before its pickers can be set.
		a.findViewById(R.id.mCustomRB).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker start = (TimePicker) d.findViewById(R.id.mStartTP);
		TimePicker end = (TimePicker) d.findViewById(R.id.mEndTP);
		start.setCurrentHour(startHour);
		start.setCurrentMinute(startMinute);
		end.setCurrentHour(endHour);
		end.setCurrentMinute(endMinute);
		// The positive button saves the span; idling afterwards runs whatever work the save posted
		// before the caller reads the preferences.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareHandsTheTextLinkAndPictureToThePlatform() throws Exception {
		ShareToSocialActivity a = Robolectric.buildActivity(ShareToSocialActivity.class,
				new Intent().putExtra("msg", "推荐一个学习连锁经营的应用")).setup().get();
		a.findViewById(R.id.BTNSend).performClick();
		AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 1 of the platform board picks the platform that the log line below names.
		board.getListView().performItemClick(null, 1, 1);
		assertEquals("分享成功", toast());
		// The log line records title, text, link and image as they were handed over, so the
		// assertion checks the whole payload and not only the success toast.
		String logged = ShadowLog.getLogsForTag("UMShare").get(0).msg;
		assertTrue(logged, logged.startsWith("share to WEIXIN: title=连锁大学堂, text=推荐一个学习连锁经营的应用, url=http://127.0.0.1:8086/app/app.htm, media=UMImage["));
		// The text as the user left it in the box goes out.
		type(a, R.id.mEt, "这门课讲得很清楚");
		a.findViewById(R.id.BTNSend).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// Log entries pile up for the whole test, so the second share is entry 1.
		logged = ShadowLog.getLogsForTag("UMShare").get(1).msg;
		assertTrue(logged, logged.contains("text=这门课讲得很清楚,"));
	}

	@Test
	public void aWebPageIsSharedToTheAppPickedOnTheSharePanel() throws Exception {
		AppConstant.setUID("10001");
		MyWebView page = Robolectric.buildActivity(MyWebView.class, new Intent()
				.putExtra("url", "http://127.0.0.1:8086/app/app.htm?id=1").putExtra("title", "连锁大学堂")).setup().get();
		page.doRightAction();
		// The page starts the share panel for a result; the panel is then built from that same
		// intent so it gets the page's extras.
		Intent panel = shadowOf(page).getNextStartedActivityForResult().intent;
		ShareToThirdPart third = Robolectric.buildActivity(ShareToThirdPart.class, panel).setup().get();
		third.findViewById(R.id.wbly).performClick();
		// Robolectric does not pass results between activities by itself, so the panel's result
		// code and intent are handed back to the page by hand.
		shadowOf(page).receiveResult(panel, shadowOf(third).getResultCode(), shadowOf(third).getResultIntent());
		assertEquals("微博分享成功", toast());
		String logged = ShadowLog.getLogsForTag("WeiboShare").get(0).msg;
		// The shared text is the title plus the page link, with query parameters for the chosen
		// platform added after the original "?id=1".
		assertTrue(logged, logged.contains("text=连锁大学堂 http://127.0.0.1:8086/app/app.htm?id=1&sc=weibo&sd="));
	}

	@Test
	public void trafficShowsWhatCameSinceTheSnapshotAndClearingStartsAgain() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// Saves a snapshot 1,500,000 below the current counter. The expected "1.50" is that
		// difference divided by 1,000,000 and shown to two decimals.
		TrafficManager.saveTrafficIntoDB(app, TrafficManager.getCurrentTraffic(app) - 1500000, 0L, new Date());
		TrafficStatisticsActivity a = Robolectric.buildActivity(TrafficStatisticsActivity.class).setup().get();
		assertEquals("1.50", ((TextView) a.findViewById(R.id.TVTotally)).getText().toString());
		a.findViewById(R.id.BTNClearData).performClick();
		// Clearing asks for confirmation first, and only the confirm button resets the total to
		// "0.00".
		tapInDialog("确认清空");
		assertEquals("0.00", ((TextView) a.findViewById(R.id.TVTotally)).getText().toString());
	}

	@Test
	public void shutdownAndTheDailyAlarmSaveTheirSnapshots() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		// The alarm broadcast carries the date of its snapshot in the "date" extra.
		app.sendBroadcast(new Intent("TRAFFICALARM").putExtra("date", "2026-12-17"));
		// Idling delivers both broadcasts to their receivers before the database is queried.
		shadowOf(Looper.getMainLooper()).idle();
		TrafficDao dao = TrafficManager.getTrafficDao(app);
		// Each of the two broadcasts is expected to leave exactly one record, one with type 1 and
		// one with type 2.
		assertEquals(1, dao.queryBuilder().where(TrafficDao.Properties.Type.eq(1L)).count());
		assertEquals(1, dao.queryBuilder().where(TrafficDao.Properties.Type.eq(2L)).count());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		// The server is stopped and started again because its data file can only be swapped at
		// start, through the "server.data" property.
		server.stop();
		String seed = new String(Files.readAllBytes(Paths.get(StubServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
		File newer = new File("target/more-newer-version.json");
		// Raises the version the server reports from 124 to 125, one step above the app's own
		// 1.2.4, so an update is offered.
		Files.write(newer.toPath(), seed.replace("\"version\": \"124\"", "\"version\": \"125\"").getBytes(StandardCharsets.UTF_8));
		System.setProperty("server.data", newer.getPath());
		server = StubServer.start(8086);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog offer = dialog();
		assertNotNull(byText(offer.getWindow().getDecorView(), "连锁大学堂软件更新"));
		tapInDialog("更新");
		// The toast asking for permission to install from unknown sources still comes after the
		// download has been written.
		assertEquals("请授予app未知来源安装的权限!", toast());
		// The download goes into the app's "files" folder, under download.
		File apk = new File(FileFunc.getFolder("files") + "download", "连锁大学堂.apk");
		assertEquals("placeholder package of 连锁大学堂 version 125\n",
				new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		assertNotNull(main);
	}

	@Test
	public void theSameVersionOffersNothing() throws Exception {
		MainActivity main = moreTab();
		// About 1 s of idling lets the automatic version check at startup finish, so its result
		// cannot be mixed up with the manual one.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Resetting toasts means the latest toast can only come from the tap on the update entry.
		ShadowToast.reset();
		main.findViewById(R.id.updateLLY).performClick();
		for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		Dialog d = ShadowDialog.getLatestDialog();
		// Accepts either no dialog at all or one that is no longer showing.
		assertTrue(d == null || !d.isShowing());
	}

	@Test
	public void thePushScreenShowsWhatTheIntentHandsIt() {
		// The push title and alert text come in the extras a push notification delivers; the link
		// inside the alert text is expected to be loaded into the WebView.
		TestActivity a = Robolectric.buildActivity(TestActivity.class, new Intent()
				.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新课上线")
				.putExtra("cn.jpush.android.ALERT", "点击查看 http://127.0.0.1:8086/app/app.htm")).setup().get();
		assertNotNull(byText(a.getWindow().getDecorView(), "新课上线"));
		assertEquals("http://127.0.0.1:8086/app/app.htm",
				shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
		// A push with no title and no link still shows its screen.
		a = Robolectric.buildActivity(TestActivity.class, new Intent()
				.putExtra("cn.jpush.android.ALERT", "今晚八点直播")).setup().get();
		// Without a title extra, the screen must not show the literal text "null".
		assertNull(byText(a.getWindow().getDecorView(), "null"));
	}
}
