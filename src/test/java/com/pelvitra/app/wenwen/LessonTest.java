package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.person.personapply.TakeExamActivity;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.telvatia.videosdk.CustomPolyvVideoView;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lesson jobs, from the app's own screens against the server stand-in: watch, buy, comment,
 * praise, favourite, the exam after a lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(8086);
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		// Stored as true before any screen is built, for the screens that read the
		// key_privacy_protocol flag.
		AppConstant.putSPDataBoolean("key_privacy_protocol", true);
		// Turns off the SDK sandbox check, so the lesson screen can host its tab pages through
		// LocalActivityManager; thePlayerKeepsItsState reads that manager back as mManager.
		Launcher.allowLocalActivities();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs the user in on the login screen and opens the main screen it goes to. */
	static MainActivity logIn(String phone, String password) throws Exception {
		ExpertLoginActivity a = Robolectric.buildActivity(ExpertLoginActivity.class).setup().get();
		AccountTest.type(a, R.id.et_expert_input_username, phone);
		AccountTest.type(a, R.id.et_expert_input_password, password);
		// The click starts the next screen; AccountTest.next gives the intent the login screen
		// started, and the main screen is built from it.
		a.findViewById(R.id.btn_expert_login).performClick();
		return Robolectric.buildActivity(MainActivity.class, AccountTest.next(a)).setup().get();
	}

	/** The lesson screen as a lesson card opens it, for the seeded lesson id. */
	static VedioOneActivity lesson(String id) throws Exception {
		return lessonScreen(id).setup().get();
	}

	static ActivityController<VedioOneActivity> lessonScreen(String id) throws Exception {
		// Reads the seed JSON at StubServer.DEFAULT_DATA as UTF-8 and copies the videos entry
		// whose Id equals id into a RecordVideo. The loop doesn't stop at a match, so with several
		// matches the last one wins, and with none the bean stays as newly constructed.
		String seed = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(StubServer.DEFAULT_DATA)), "UTF-8");
		org.json.JSONArray videos = new JSONObject(seed).getJSONArray("videos");
		DataClass.RecordVideo v = new DataClass.RecordVideo();
		for (int i = 0; i < videos.length(); i++) {
			if (videos.getJSONObject(i).getString("Id").equals(id)) {
				XJASONParser.toJavaBean(v, videos.getJSONObject(i));
			}
		}
		// The intent carries the bean as the extra video and position 0. The controller comes back
		// unbuilt, so a caller can drive the lifecycle itself, as thePlayerKeepsItsState does with
		// pause, stop and destroy.
		Intent intent = new Intent(MainApp.getInstance(), VedioOneActivity.class).putExtra("video", v).putExtra("pos", 0);
		return Robolectric.buildActivity(VedioOneActivity.class, intent);
	}

	/** Runs the main looper for about ms of real time, its clock moving as much. */
	static void settle(int ms) throws InterruptedException {
		// ms is cut into whole 50 ms steps, so settle(800) runs 16 steps and settle(30) runs none.
		// Each step moves the looper's clock 50 ms and then sleeps as long, so work on other
		// threads has real time to finish and post back before the next step.
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	static void dump(View v, String indent) {
		// A hidden view is skipped along with its whole subtree; each visible text view prints one
		// line, indented one space deeper per level.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(indent + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
	}

	/** The view with the id on the lesson screen's tab page (0 the introduction, 1 the comments). */
	static View onTab(VedioOneActivity a, int page, int id) {
		// The page is taken by child index in tab_pager, so the order the pages were added decides
		// which is 0 and which is 1; the id is then searched inside that page only.
		return ((ViewGroup) a.findViewById(R.id.tab_pager)).getChildAt(page).findViewById(id);
	}

	/** Runs the main looper until a toast shows; returns its text and forgets it. */
	static String toast() throws InterruptedException {
		// The reset drops this toast, so a later call can't find the same one again as the latest
		// toast.
		String t = AccountTest.toast();
		ShadowToast.reset();
		return t;
	}

	/** Taps the button with the text in the dialog that shows. */
	static void tapInDialog(String text) throws InterruptedException {
		// The latest dialog Robolectric knows of is searched; the click goes to the first text
		// view, depth first, whose text equals text exactly, and nothing is clicked if none does.
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		settle(800);
	}

	/**
	 * Depth-first search that returns performClick's result for a matching view. That result is
	 * false when the view has no click listener, and the search then goes on to the next siblings.
	 */
	static boolean tap(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tap(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The stand-in's record of the user, which only a test changes from outside. */
	JsonObject user(String uid) throws Exception {
		// Both the state field and its userById method are private, so reflection reaches them on
		// this test's server.
		java.lang.reflect.Field f = StubServer.class.getDeclaredField("state");
		f.setAccessible(true);
		java.lang.reflect.Method m = f.getType().getDeclaredMethod("userById", String.class);
		m.setAccessible(true);
		return (JsonObject) m.invoke(f.get(server), uid);
	}

	/** The activity that the screen started, or null. */
	static Intent started(Activity a) throws InterruptedException {
		// Polls up to 40 times with a 50 ms settle between polls, so it gives up after about 2 s
		// and returns null. Each poll removes the intent it returns from the screen's queue of
		// started activities.
		for (int i = 0; i < 40; i++) {
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			settle(50);
		}
		return null;
	}

	@Test
	public void watchABoughtLessonAndItsViewIsCounted() throws Exception {
		logIn("13800000001", "wenwen123");
		settle(800);
		VedioOneActivity a = lesson("1001");
		// Lesson 1001 shows 4 views left for this user; after one counted view, a fresh screen
		// shows 3.
		assertEquals("剩余观看次数: 4", ((TextView) onTab(a, 0, R.id.video_viewcount)).getText().toString().trim());
		a.findViewById(R.id.btnPlay).performClick();
		settle(800);
		assertEquals(View.GONE, a.findViewById(R.id.btnPlay).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl).getVisibility());
		// Three minutes on the screen count as one view.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(3));
		// The extra settle gives the counted view's request time to finish before the screen is
		// closed.
		settle(800);
		a.finish();
		// A new screen is built, so the count is read again instead of from the old screen's
		// views.
		a = lesson("1001");
		assertEquals("剩余观看次数: 3", ((TextView) onTab(a, 0, R.id.video_viewcount)).getText().toString().trim());
	}

	@Test
	public void thePlayerKeepsItsState() throws Exception {
		logIn("13800000001", "wenwen123");
		settle(800);
		// Kept as a controller so that the screen can be paused, stopped and destroyed at the end.
		ActivityController<VedioOneActivity> c = lessonScreen("1001").setup();
		VedioOneActivity a = c.get();
		a.findViewById(R.id.btnPlay).performClick();
		settle(800);
		CustomPolyvVideoView player = a.findViewById(R.id.videoview);
		PolyvVideoView video = player.getVideoView();
		// The media controller's second child is its bar. The asserts below use its children by
		// index: 0 toggles play and pause, 2 is the seek bar, and 3 switches to full screen.
		ViewGroup bar = (ViewGroup) ((ViewGroup) player.findViewById(R.id.polyv_player_media_controller)).getChildAt(1);
		assertTrue(video.isPlaying());
		bar.getChildAt(0).performClick();
		assertFalse(video.isPlaying());
		SeekBar seek = (SeekBar) bar.getChildAt(2);
		seek.setProgress(seek.getMax() / 2);
		// The seek is made by calling the listener's onStopTrackingTouch, as when a drag ends; the
		// player must then be at half the bar's maximum and still paused.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		settle(500);
		assertEquals(seek.getMax() / 2, video.getCurrentPosition());
		assertFalse(video.isPlaying());
		bar.getChildAt(0).performClick();
		assertTrue(video.isPlaying());
		bar.getChildAt(3).performClick();
		assertFalse(player.isPortrait());
		// Back in landscape only leaves full screen.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(player.isPortrait());
		assertFalse(a.isFinishing());
		// Closing the screen closes its two tab pages too.
		Activity tab = ((LocalActivityManager) ReflectionHelpers.getField(a, "mManager")).getActivity("v00");
		a.finish();
		// Under Robolectric, finish only marks the screen as finishing; the controller runs pause,
		// stop and destroy, after which the tab page v00 taken from mManager must be destroyed
		// too.
		c.pause().stop().destroy();
		assertTrue(tab.isDestroyed());
	}

	@Test
	public void aPaidLessonNeedsEnoughCoins() throws Exception {
		logIn("13800000001", "wenwen123");
		settle(800);
		VedioOneActivity a = lesson("1002");
		a.findViewById(R.id.btnPlay).performClick();
		settle(800);
		// The price dialog for lesson 1002 asks for 30 coins. With the user's seeded coins, 购买
		// opens the recharge screen with from set to VedioOneActivity, and the lesson screen
		// finishes.
		assertTrue(dialogText().contains("购买该课程需要花费:30学币"));
		tapInDialog("购买");
		Intent recharge = started(a);
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals("VedioOneActivity", recharge.getStringExtra("from"));
		assertTrue(a.isFinishing());

		// With coins (given here by the test alone) the order spends them and the lesson plays.
		user("10001").addProperty("RemainCoins", 100);
		AppConstant.setRemainCoins(100);
		a = lesson("1002");
		a.findViewById(R.id.btnPlay).performClick();
		settle(800);
		tapInDialog("购买");
		assertEquals(70, user("10001").get("RemainCoins").getAsInt());
		assertEquals(70, AppConstant.getRemainCoins());
		assertEquals(View.GONE, a.findViewById(R.id.btnPlay).getVisibility());
	}

	@Test
	public void praiseFavouriteAndShareALesson() throws Exception {
		logIn("13800000001", "wenwen123");
		VedioOneActivity a = lesson("1001");
		a.findViewById(R.id.btnLike).performClick();
		assertEquals("已赞《法式长棍的整形与烘烤》", toast());
		// The like button's text is the like count, 43 after this praise.
		assertEquals("43", ((TextView) a.findViewById(R.id.btnLike)).getText().toString());
		a.findViewById(R.id.btnFavorite).performClick();
		assertEquals("收藏成功:法式长棍的整形与烘烤", toast());
		// A second tap on favourite undoes the first one, as the two toasts show.
		a.findViewById(R.id.btnFavorite).performClick();
		assertEquals("已取消收藏:法式长棍的整形与烘烤", toast());
		ViewGroup header = a.findViewById(R.id.frame_header);
		// The share button is the header's last child; the intent it starts carries the lesson
		// title and a url ending in ?vid=1001.
		header.getChildAt(header.getChildCount() - 1).performClick();
		Intent share = started(a);
		assertEquals(ShareToSocialActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("法式长棍的整形与烘烤", share.getStringExtra("title"));
		assertTrue(share.getStringExtra("url").endsWith("?vid=1001"));
	}

	/** The comments that the lesson's comment tab lists. */
	static List<String> comments(VedioOneActivity a) {
		ListAdapter l = ((ListView) onTab(a, 1, R.id.listview)).getAdapter();
		List<String> texts = new ArrayList<String>();
		// A null adapter gives an empty list, and rows whose item isn't a DataClass.Comment are
		// left out.
		for (int i = 0; l != null && i < l.getCount(); i++) {
			if (l.getItem(i) instanceof DataClass.Comment) {
				texts.add(((DataClass.Comment) l.getItem(i)).getContent());
			}
		}
		return texts;
	}

	/** Writes the text in the comment tab's pop-up and sends it. */
	static void comment(VedioOneActivity a, String text) throws InterruptedException {
		onTab(a, 1, R.id.comment_write_button).performClick();
		// The write button opens a pop-up; the application's latest PopupWindow holds the edit
		// field and the send button.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((TextView) p.getContentView().findViewById(R.id.comment_share_edit)).setText(text);
		p.getContentView().findViewById(R.id.send_btn).performClick();
		settle(800);
	}

	@Test
	public void commentOnALesson() throws Exception {
		logIn("13800000001", "wenwen123");
		VedioOneActivity a = lesson("1001");
		settle(800);
		// The seed holds two comments for lesson 1001. A sent comment shows at the head of the
		// list at once, and a new screen reads the same order back from the server.
		assertEquals(Arrays.asList("家用烤箱怎么打蒸汽？", "割包的角度讲得很清楚，受益匪浅。"), comments(a));
		comment(a, "每天练习十分钟");
		assertEquals("每天练习十分钟", comments(a).get(0));
		// Another visit reads it back from the server.
		a = lesson("1001");
		settle(800);
		assertEquals(Arrays.asList("每天练习十分钟", "家用烤箱怎么打蒸汽？", "割包的角度讲得很清楚，受益匪浅。"), comments(a));
		// Two comments in a row each keep their own text.
		comment(a, "第一条");
		comment(a, "第二条");
		assertEquals(Arrays.asList("第二条", "第一条"), comments(a).subList(0, 2));
	}

	@Test
	public void anEmptyCommentSendsNothing() throws Exception {
		logIn("13800000001", "wenwen123");
		VedioOneActivity a = lesson("1001");
		settle(800);
		// Three spaces count as empty: a toast asks for content, and a fresh screen still lists
		// only the two seeded comments, so nothing was stored.
		comment(a, "   ");
		assertEquals("请输入评论内容", toast());
		a = lesson("1001");
		settle(800);
		assertEquals(2, comments(a).size());
	}

	/** Opens the exam from the lesson's introduction tab; the screen it goes to, or null. */
	static TakeExamActivity exam(VedioOneActivity a) throws Exception {
		onTab(a, 0, R.id.btnExam).performClick();
		// The application's queue of started activities is polled, not the lesson screen's, for up
		// to 60 rounds of 50 ms (about 3 s).
		for (int i = 0; i < 60; i++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				// The exam screen is built from that intent and settled for 800 ms before its
				// questions are used.
				TakeExamActivity e = Robolectric.buildActivity(TakeExamActivity.class, next).setup().get();
				settle(800);
				return e;
			}
			settle(50);
		}
		return null;
	}

	/** Picks the answer (0 for A) of each question in turn, submits and returns the result shown. */
	static String answer(TakeExamActivity e, int... picks) throws Exception {
		ViewGroup questions = e.findViewById(R.id.LLYQuestion);
		for (int i = 0; i < picks.length; i++) {
			// Each question row's second child holds its choices, and picks[i] indexes into them;
			// for example, picks 1, 0, 2 choose B, A and C for the first three questions.
			ViewGroup choices = (ViewGroup) ((ViewGroup) questions.getChildAt(i)).getChildAt(1);
			choices.getChildAt(picks[i]).performClick();
		}
		e.findViewById(R.id.mSubmitIMG).performClick();
		settle(800);
		return dialogText();
	}

	/** The texts of the dialog that shows. */
	static String dialogText() {
		StringBuilder sb = new StringBuilder();
		// The whole dialog reads as one string, for example title|message|button| for a result
		// dialog.
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		// Every TextView's text is appended followed by |, depth first, whether it is visible or
		// not.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	@Test
	public void takeTheExamAfterALesson() throws Exception {
		logIn("13800000001", "wenwen123");
		VedioOneActivity a = lesson("1001");
		settle(800);
		// Before any attempt, the exam button reads 参加考试.
		assertEquals("参加考试", ((TextView) onTab(a, 0, R.id.btnExam)).getText().toString());
		TakeExamActivity e = exam(a);
		// Answers B, A, C score 100 and pass.
		assertEquals("考试结果|您的得分:100分,恭喜您通过了考试!|确定|", answer(e, 1, 0, 2));
	}

	@Test
	public void aWrongAnswerLowersTheScoreAndAPassedExamIsNotTakenAgain() throws Exception {
		logIn("13800000001", "wenwen123");
		VedioOneActivity a = lesson("1001");
		settle(800);
		// Answers A, A, B score 30 and fail against a pass mark of 60; B, A, B score 70 and pass.
		assertEquals("考试结果|您的得分:30分,未通过考试(及格分60分)|确定|", answer(exam(a), 0, 0, 1));
		assertEquals("考试结果|您的得分:70分,恭喜您通过了考试!|确定|", answer(exam(a), 1, 0, 1));
		// Older toasts are dropped, so the one read next is the exam button's own; after a pass it
		// only toasts.
		ShadowToast.reset();
		onTab(a, 0, R.id.btnExam).performClick();
		assertEquals("您已通过该考试", toast());
	}
}
