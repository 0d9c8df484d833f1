/*
 * Drives the expert's screens under Robolectric against a local HTTP server that each test starts
 * on port 8086 and stops afterwards. Each test logs the expert in through the login screen with
 * expert(), which returns the main screen on a chosen tab. It then moves from screen to screen
 * with open(), which checks the intent the current screen started and builds that activity from
 * it. Replies arrive off the main thread, so every wait goes through until(), which advances the
 * main looper's clock in step with wall time. chat() calls the live chat endpoints directly,
 * either to seed a room's questions before a screen loads them or to read a reply back afterwards.
 */
package com.pelvitra.app.wenwen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelvitra.app.wenwen.expert_live_video.activity.ExpertQuestionActivity;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertChangeMsgActivity;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertChangePasswordActivity;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertExchangeWealthActivity;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertMyWealthActivity;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertMyWealthDetailsActivity;
import com.pelvitra.app.wenwen.expert_video.activity.ExpertVedioOneActivity;
import com.pelvitra.app.wenwen.expert_video.bean.VideoModel;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.question.QuestionDetails;
import com.telvatia.videosdk.CustomPolyvVideoView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static com.pelvitra.app.wenwen.AccountTest.next;
import static com.pelvitra.app.wenwen.AccountTest.toast;
import static com.pelvitra.app.wenwen.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The expert side, from the expert's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExpertTest {
	/**
	 * Replaced for each test; its port 8086 is also the host that chat() calls and that the share
	 * URL in the last test must carry.
	 */
	StubServer server;

	@Before
	public void startServer() throws Exception {
		// Started before any activity is built, so the first requests those activities make
		// already find it listening.
		server = StubServer.start(8086);
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		AppConstant.putSPDataBoolean("key_privacy_protocol", true);
		Launcher.allowLocalActivities();
	}

	@After
	public void stopServer() {
		// Stopping releases port 8086, so the next test's start() can bind it again.
		server.stop();
	}

	/** Runs the main looper, its clock moving with real time, until done holds or 5 s have passed. */
	static boolean until(BooleanSupplier done) throws InterruptedException {
		// Runs at most 50 rounds of 100 ms. idleFor runs the main-looper tasks that fall due in
		// that simulated span, and the sleep gives background threads real time to deliver replies
		// that post back to the looper.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		// The condition is checked once more, so one that turned true during the final round still
		// counts. For example, a reply that lands after 320 ms is seen on the fourth check; the
		// caller asserts on the result.
		return done.getAsBoolean();
	}

	static String text(Activity a, int id) {
		// The view is cast to TextView, so id must name a TextView, or a subclass, in a's current
		// layout, or the call throws.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The activity that a starts next, as it shows. */
	static <T extends Activity> T open(Activity a, Class<T> c) throws InterruptedException {
		// The whole intent that a started is reused, so its extras reach the new activity; a start
		// of a different class fails the test here.
		Intent i = next(a);
		assertEquals(c.getName(), i.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and visible, so the returned activity is
		// laid out and has begun its loads.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The rows of a list, without its header and footer. */
	static int rows(ListView list) {
		// A null adapter counts as zero rows, so until() can poll before the list is filled.
		// Worked example: 2 items plus one header and one footer give 4 - 1 - 1 = 2.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Talks to the live chat's host as the live room does: a message posted, or the history (GET). */
	static String chat(String tisId, String message) throws Exception {
		// A null message selects the first 50 history entries; any other value goes to /auto.
		String path = message == null ? "/history?skip=0&num=50" : "/auto";
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8086/v1/tis/words/" + tisId + path).openConnection();
		if (message != null) {
			// The name and body are URL-encoded inside the JSON, so history read back holds
			// encoded text. The live-room test therefore looks for the encoded reply.
			JSONObject msg = new JSONObject().put("type", 1).put("from", "android_tis_viewer").put("name", URLEncoder.encode("学员", "UTF-8"))
					.put("body", URLEncoder.encode(message, "UTF-8")).put("image", "").put("time", System.currentTimeMillis());
			// setDoOutput makes HttpURLConnection send a POST; without it the request stays a GET.
			c.setDoOutput(true);
			// The outer wrapper's time is in seconds, while the inner message's time is in
			// milliseconds.
			c.getOutputStream().write(new JSONObject().put("time", System.currentTimeMillis() / 1000).put("content", msg.toString())
					.toString().getBytes("UTF-8"));
		}
		// Reading the input stream sends the request and waits for the reply. The \A delimiter
		// makes next() return the whole body as one token; an empty body makes next() throw
		// NoSuchElementException.
		try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/** Logs the expert in with the password from the login screen; his main screen on the tab. */
	static ExpertMainActivity expert(String password, int tab) throws InterruptedException {
		// Each call builds a fresh login screen, so a second call within the same test logs in
		// again from scratch with the password given.
		ExpertLoginActivity a = Robolectric.buildActivity(ExpertLoginActivity.class).setup().get();
		a.findViewById(R.id.btn_login_select_expert).performClick();
		type(a, R.id.et_expert_input_username, "zhangmingyuan");
		type(a, R.id.et_expert_input_password, password);
		a.findViewById(R.id.btn_expert_login).performClick();
		// The login must lead to ExpertMainActivity, so a refused password fails the test here
		// rather than later.
		ExpertMainActivity m = open(a, ExpertMainActivity.class);
		((TabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
		// idle() runs the work the tab switch posted, so the chosen tab's views exist before the
		// caller looks them up.
		shadowOf(Looper.getMainLooper()).idle();
		return m;
	}

	@Test
	public void moreTabShowsTheProfileAndLogsOff() throws Exception {
		ExpertMainActivity m = expert("expert001", 3);
		// The profile comes over the network, so only the name is polled; once it shows, the other
		// fields are read without waiting.
		assertTrue(until(() -> text(m, R.id.tv_expert_more_name).equals("张明远")));
		assertEquals("高级讲师", text(m, R.id.tv_expert_more_sp));
		assertEquals("视频:4", text(m, R.id.tv_expert_more_videos));
		assertEquals("直播:2", text(m, R.id.tv_expert_more_lives));
		assertEquals("问答:1", text(m, R.id.tv_expert_more_questions));
		// Logging off must open the login screen and leave the stored uid empty.
		m.findViewById(R.id.btn_expert_logoff).performClick();
		assertEquals(ExpertLoginActivity.class.getName(), next(m).getComponent().getClassName());
		assertEquals("", AppConstant.getUID());
	}

	@Test
	public void profileChangesTheNickAndThePortrait() throws Exception {
		ExpertMainActivity m = expert("expert001", 3);
		m.findViewById(R.id.ll_expert_changemsg).performClick();
		ExpertChangeMsgActivity c = open(m, ExpertChangeMsgActivity.class);
		// The same button is clicked once before typing and once after; the second click submits
		// the typed nick.
		c.findViewById(R.id.tv_change_nick_btn).performClick();
		type(c, R.id.et_change_nick, "张老师");
		c.findViewById(R.id.tv_change_nick_btn).performClick();
		assertEquals("修改昵称成功", toast());
		// The main screen m is still alive behind the edit screen, and it must show the new nick
		// without being rebuilt.
		assertTrue(until(() -> text(m, R.id.tv_expert_more_name).equals("张老师")));

		// Clears the nick toast, so the toast() below reads only the portrait's message.
		ShadowToast.reset();
		// The storage permission is granted in advance, so the click goes straight to the photo
		// menu in the latest popup.
		shadowOf(c.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		c.findViewById(R.id.tv_change_head).performClick();
		PopupWindow menu = shadowOf(c.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
		// The picker is only recorded and never run; the test answers the request itself below.
		ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// An 8x8 ARGB PNG written to the cache dir serves as the chosen photo.
		File png = new File(c.getCacheDir(), "me.png");
		try (FileOutputStream o = new FileOutputStream(png)) {
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
		}
		// Delivers RESULT_OK with the file's URI to the same request. The stored portrait path
		// must then equal the file's path.
		shadowOf(c).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals("头像修改成功", toast());
		assertEquals(png.getPath(), AppConstant.getPortrait());
	}

	@Test
	public void aBlankNickIsRefusedAndTheWaitEnds() throws Exception {
		ExpertMainActivity m = expert("expert001", 3);
		m.findViewById(R.id.ll_expert_changemsg).performClick();
		ExpertChangeMsgActivity c = open(m, ExpertChangeMsgActivity.class);
		c.findViewById(R.id.tv_change_nick_btn).performClick();
		type(c, R.id.et_change_nick, "  ");
		c.findViewById(R.id.tv_change_nick_btn).performClick();
		assertEquals("请输入昵称", toast());
		// A nick of two spaces counts as blank, and the refusal must also close the progress
		// dialog, not only show a toast.
		assertFalse(c.mProgressDialog.isShowing());
	}

	@Test
	public void passwordChangesAndTheNewOneLogsIn() throws Exception {
		ExpertMainActivity m = expert("expert001", 3);
		m.findViewById(R.id.ll_expert_changepw).performClick();
		ExpertChangePasswordActivity p = open(m, ExpertChangePasswordActivity.class);
		// The fields are the old password, the new one and its repeat; the new one has 8
		// characters.
		type(p, R.id.et_expert_pw1, "expert001");
		type(p, R.id.et_expert_pw2, "newpass1");
		type(p, R.id.et_expert_pw3, "newpass1");
		p.findViewById(R.id.btn_expert_changepw_finsh).performClick();
		assertEquals("修改密码成功!", toast());
		// A successful change finishes the screen.
		assertTrue(p.isFinishing());
		// A fresh login with the new password must reach the main screen; open() inside expert()
		// asserts that.
		expert("newpass1", 0);
		assertEquals("20001", AppConstant.getUID());
	}

	@Test
	public void aWrongOldOrAShortOrMismatchedNewPasswordIsRefused() throws Exception {
		expert("expert001", 3);
		// Built directly, after the login above, instead of through the more tab.
		ExpertChangePasswordActivity p = Robolectric.buildActivity(ExpertChangePasswordActivity.class).setup().get();
		// Each row holds the old, new and repeat values and the expected toast: a wrong old
		// password, a 5-character new one, and two new ones that differ.
		String[][] tries = {{"wrong1", "newpass1", "newpass1", "原密码错误"}, {"expert001", "12345", "12345", "请输入6位以上密码"},
				{"expert001", "newpass1", "newpass2", "两次输入密码不一致"}};
		for (String[] t : tries) {
			// Reset each round, so toast() reads that round's message and not an earlier one.
			ShadowToast.reset();
			type(p, R.id.et_expert_pw1, t[0]);
			type(p, R.id.et_expert_pw2, t[1]);
			type(p, R.id.et_expert_pw3, t[2]);
			p.findViewById(R.id.btn_expert_changepw_finsh).performClick();
			assertEquals(t[3], toast());
		}
		// Logging in again with the original password shows that none of the refused tries changed
		// it.
		expert("expert001", 0);
		assertEquals("20001", AppConstant.getUID());
	}

	@Test
	public void wealthShowsTheIncomeByTypeAndExchangesItIntoCoins() throws Exception {
		ExpertMainActivity m = expert("expert001", 3);
		m.findViewById(R.id.ll_expert_mywealth).performClick();
		ExpertMyWealthActivity w = open(m, ExpertMyWealthActivity.class);
		// The summary's total is 420; the live-income detail opened below shows 210 across two
		// rows.
		assertTrue(until(() -> text(w, R.id.tv_expert_mywealth_count).equals("420")));
		w.findViewById(R.id.ll_expert_mywealth_live).performClick();
		ExpertMyWealthDetailsActivity d = open(w, ExpertMyWealthDetailsActivity.class);
		assertTrue(until(() -> text(d, R.id.tv_mywealth_allcount).equals("财富值: 210")));
		ListView list = d.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// The exchange screen is opened from the summary w, which is still usable after d was
		// built.
		w.findViewById(R.id.btn_expert_mywealth_goto_exchange).performClick();
		ExpertExchangeWealthActivity x = open(w, ExpertExchangeWealthActivity.class);
		assertTrue(until(() -> text(x, R.id.tv_coins_count).equals("420")));
		type(x, R.id.et_input_nums, "20");
		x.findViewById(R.id.btn_exchange).performClick();
		assertEquals("兑换成功,获得20学币", toast());
		// Built fresh so the total is reloaded from the server: 420 - 20 leaves 400.
		ExpertMyWealthActivity after = Robolectric.buildActivity(ExpertMyWealthActivity.class).setup().get();
		assertTrue(until(() -> text(after, R.id.tv_expert_mywealth_count).equals("400")));
	}

	@Test
	public void anExchangeAboveTheIncomeHeldOrOfNothingIsRefused() throws Exception {
		expert("expert001", 3);
		ExpertExchangeWealthActivity x = Robolectric.buildActivity(ExpertExchangeWealthActivity.class).setup().get();
		assertTrue(until(() -> text(x, R.id.tv_coins_count).equals("420")));
		// An empty field is refused with the same toast as a non-number such as 1-2.
		x.findViewById(R.id.btn_exchange).performClick();
		assertEquals("请输入兑换数字!", toast());
		ShadowToast.reset();
		type(x, R.id.et_input_nums, "1-2");
		x.findViewById(R.id.btn_exchange).performClick();
		assertEquals("请输入兑换数字!", toast());
		ShadowToast.reset();
		// 421 is one more than the 420 held, the smallest value out of range.
		type(x, R.id.et_input_nums, "421");
		x.findViewById(R.id.btn_exchange).performClick();
		assertEquals("不可兑换超过范围的数量!", toast());
		// A rebuilt summary must still show 420 after all three refusals.
		ExpertMyWealthActivity w = Robolectric.buildActivity(ExpertMyWealthActivity.class).setup().get();
		assertTrue(until(() -> text(w, R.id.tv_expert_mywealth_count).equals("420")));
	}

	@Test
	public void questionsTabAnswersThroughTheQuestionsDetails() throws Exception {
		ExpertMainActivity m = expert("expert001", 2);
		ListView list = m.findViewById(R.id.listview);
		// Two questions plus the list's header and footer make 4 adapter items.
		assertTrue(until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 2));
		// Position 1 is the first question, just past the header at 0.
		list.performItemClick(null, 1, 0);
		QuestionDetails d = open(m, QuestionDetails.class);
		ListView answers = QuestionTest.list(d, 0);
		int rows = answers.getAdapter().getCount();
		// The details' own list loads with no answers, and that load shows the empty-data toast
		// before any answer is posted.
		assertEquals("亲,暂无相关数据!", toast());
		ShadowToast.reset();
		QuestionTest.answer(d, "开业前先定好原料的安全库存。");
		assertEquals("回答成功", toast());
		// The posted answer adds exactly one row to the count taken before posting.
		assertTrue(until(() -> answers.getAdapter().getCount() == rows + 1));
		// Among the expert's answered questions now.
		m.findViewById(R.id.joinRB).performClick();
		// After switching to the answered filter, the list again holds 2 questions plus header and
		// footer.
		assertTrue(until(() -> list.getAdapter().getCount() == 2 + 2));
	}

	@Test
	public void liveTabOpensTheRoomsQuestionsAndTheReplyReachesItsViewers() throws Exception {
		// Seeded through the chat host before login, so the room's question list contains it on
		// its first load.
		chat("tis3001", "奶油霜总是化，怎么办？");
		ExpertMainActivity m = expert("expert001", 1);
		ListView lives = m.findViewById(R.id.lv_expert_live_video);
		assertTrue(until(() -> rows(lives) == 2));
		// Position 1 is the first live room after the header; it must carry cid room3001, the room
		// behind chat id tis3001.
		lives.performItemClick(null, 1, 0);
		ExpertQuestionActivity q = open(m, ExpertQuestionActivity.class);
		assertEquals("room3001", q.getIntent().getStringExtra("cid"));
		ListView list = q.findViewById(R.id.listview);
		// Three rows. The row right after the header, the first one, is the question seeded above.
		assertTrue(until(() -> rows(list) == 3));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("奶油霜总是化，怎么办？", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
		// The row's reply control opens a popup whose edit box and send button are used next.
		row.findViewById(R.id.tv_commit).performClick();
		PopupWindow p = shadowOf(q.getApplication()).getLatestPopupWindow();
		((EditText) p.getContentView().findViewById(R.id.comment_share_edit)).setText("室温低一点再打发。");
		p.getContentView().findViewById(R.id.send_btn).performClick();
		assertEquals("回复成功", toast());
		// The viewer-side history must hold the reply, URL-encoded in the same way chat() encodes
		// bodies.
		assertTrue(chat("tis3001", null).contains(URLEncoder.encode("室温低一点再打发。", "UTF-8")));
	}

	@Test
	public void theRoomsQuestionsComeTwelveAPage() throws Exception {
		// Posts 13 questions in order, 问题1 first and 问题13 last.
		for (int i = 1; i <= 13; i++) {
			chat("tis3003", "问题" + i);
		}
		expert("expert001", 1);
		ExpertQuestionActivity q = Robolectric.buildActivity(ExpertQuestionActivity.class,
				new Intent().putExtra("cid", "room3003").putExtra("title", "面包店开业筹备分享")).setup().get();
		ListView list = q.findViewById(R.id.listview);
		// The first page holds 12 rows; onLoadMore brings in the 13th.
		assertTrue(until(() -> rows(list) == 12));
		q.onLoadMore();
		assertTrue(until(() -> rows(list) == 13));
		// Index 12 past the header is the 13th row. Because the list runs newest first, the first
		// question posted, 问题1, sits there.
		View last = list.getAdapter().getView(list.getHeaderViewsCount() + 12, null, list);
		assertEquals("问题1", ((TextView) last.findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void videosTabListsTheExpertsLessonsThatPlayAndShare() throws Exception {
		ExpertMainActivity m = expert("expert001", 0);
		ListView list = m.findViewById(R.id.lv_expert_video);
		// Four lessons, the same number as the more tab's video count.
		assertTrue(until(() -> rows(list) == 4));
		list.performItemClick(null, 0, 0);
		// The controller is kept so the same activity can be driven through lifecycle steps
		// further down.
		ActivityController<ExpertVedioOneActivity> c = Robolectric.buildActivity(ExpertVedioOneActivity.class, next(m)).setup();
		ExpertVedioOneActivity v = c.get();
		// The clicked row's lesson travels as the parcelable extra video; teacher id 20001 is the
		// uid the expert login stores.
		VideoModel video = v.getIntent().getParcelableExtra("video");
		assertEquals("20001", video.getTeacherId());
		v.findViewById(R.id.btnPlay).performClick();
		CustomPolyvVideoView player = v.findViewById(R.id.videoview);
		assertTrue(until(() -> player.getVideoView().isPlaying()));
		// Left and opened again, it plays on only if it was playing.
		c.pause().stop().restart().start().resume();
		assertTrue(until(() -> player.getVideoView().isPlaying()));
		((ViewGroup) ((ViewGroup) player.findViewById(R.id.polyv_player_media_controller)).getChildAt(1)).getChildAt(0).performClick();
		c.pause().stop().restart().start().resume();
		LessonTest.settle(800);
		assertFalse(player.getVideoView().isPlaying());
		v.findViewById(200).performClick(); // the header's share button
		Intent share = next(v);
		assertEquals(ShareToSocialActivity.class.getName(), share.getComponent().getClassName());
		// The share URL is built from the server host and the video's id.
		assertEquals("http://127.0.0.1:8086/m/home/mobilevideo?vid=" + video.getId(), share.getStringExtra("url"));
	}
}
