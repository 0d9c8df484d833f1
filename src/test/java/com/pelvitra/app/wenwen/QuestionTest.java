/*
 * Drives the question screens under Robolectric against a StubServer that each test starts on port
 * 8086 and stops afterwards, with the app status and a uid preference stored before any screen is
 * built. Server replies arrive from another thread, so each check that follows a request first
 * spins the main looper with real sleeps in between. The helpers wait for a list to fill, open a
 * question from the ask screen's list, send text through the answer popup and turn the ask
 * screen's pager. The tests cover posting a question with a picture, the refusals for a missing
 * category or too large a reward, answering, and a blank answer.
 */
package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvitra.app.wenwen.data.DataClass;

import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.question.QuestionDetails;
import com.pelvitra.app.wenwen.question.QuestionMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

import static com.pelvitra.app.wenwen.AccountTest.next;
import static com.pelvitra.app.wenwen.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question, and the questions with their answers, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {
	/**
	 * A new stub for each test. The stop in the after-method frees the port for the next start.
	 */
	StubServer server;

	@Before
	public void startServer() throws Exception {
		// Started before any activity is built, so the first requests a screen makes at setup find
		// it listening.
		server = StubServer.start(8086);
		// Set before each screen is built. In StartTest a screen built without this status starts
		// Splash instead of showing itself.
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		AppConstant.putSPDataString("uid", "10001");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the list holds more than rows (header and footer count), or 5 s have passed. */
	static ListView list(Activity a, int rows) throws InterruptedException {
		ListView lv = (ListView) a.findViewById(R.id.listview);
		// Each round idles the looper and then sleeps 50 ms, so a reply posted from the network
		// thread can land before the next check. 100 rounds give about 5 s. On timeout the view is
		// still returned, and the caller's count assertion fails. With a header and a footer, rows
		// = 2 waits for at least one real row.
		for (int i = 0; i < 100 && (lv.getAdapter() == null || lv.getAdapter().getCount() <= rows); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return lv;
	}

	/** The question list of the ask screen opens a question's answers. */
	QuestionDetails openFirstQuestion() throws Exception {
		// Built with setup(), so create, start and resume have all run before the list is polled.
		QuestionMain m = Robolectric.buildActivity(QuestionMain.class).setup().get();
		ListView lv = list(m, 2);
		// Three seeded questions plus the header and footer. Position 3 below is therefore the
		// last of the three data rows.
		assertEquals(3 + 2, lv.getAdapter().getCount());
		lv.performItemClick(null, 3, 0);
		// Takes the intent that the click started. The detail screen is then built from that
		// intent, so it receives whatever extras the list put in.
		Intent i = next(m);
		assertEquals(QuestionDetails.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(QuestionDetails.class, i).setup().get();
	}

	/** Types text into the answer box that the answer button opens, and sends it. */
	static PopupWindow answer(QuestionDetails d, String text) {
		d.findViewById(R.id.answer_write_button).performClick();
		// The popup is taken as the application's latest one, so it must be the window the button
		// just opened.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) p.getContentView().findViewById(R.id.comment_share_edit)).setText(text);
		p.getContentView().findViewById(R.id.send_btn).performClick();
		// Returned so that callers can check whether the popup stayed open after sending.
		return p;
	}

	/** Moves the ask screen's pager to page n, as a swipe does. */
	static void page(QuestionMain m, int n) {
		((ViewPager) m.findViewById(R.id.pager)).setCurrentItem(n);
		// Idling lets the page change and any work it posts run before the caller looks up views
		// on the new page.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void askAQuestionWithAPicture() throws Exception {
		// Granted before the screen is built, so picking from the album goes straight to the
		// picker instead of asking for permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.perssions);
		QuestionMain m = Robolectric.buildActivity(QuestionMain.class).setup().get();
		ListView lv = list(m, 2);
		GridView categories = (GridView) m.findViewById(R.id.pager).findViewById(R.id.gridview);
		// The category grid is filled by a separate reply, so it gets its own wait with the same
		// 100 × 50 ms limit.
		for (int i = 0; i < 100 && categories.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(3, categories.getAdapter().getCount());
		categories.performItemClick(null, 0, 0);
		page(m, 1);
		((EditText) m.findViewById(R.id.textQuestion)).setText("烤好的面包第二天就变硬，怎么保存？");
		page(m, 2);
		m.findViewById(R.id.txtFromAlbum).performClick();
		// A real 40×30 PNG in the cache directory stands for the picked image. Its file URI comes
		// back as the picker's result data with RESULT_OK.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bread.png");
		try (FileOutputStream o = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// Answers the request that the album click started, using that same intent.
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		page(m, 3);
		m.findViewById(R.id.tcoin0).performClick();
		// The submit button is checked on page 0, so the pager is turned back first.
		page(m, 0);
		m.findViewById(R.id.submitQuestion).performClick();
		assertEquals("问题发布成功", toast());
		// Waits for four questions plus the header and footer, that is six items, once the list
		// reloads after posting.
		for (int i = 0; i < 100 && lv.getAdapter().getCount() < 4 + 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Position 1 is the first row after the header, and the new question is expected there.
		DataClass.Question q = (DataClass.Question) lv.getAdapter().getItem(1);
		assertEquals("烤好的面包第二天就变硬，怎么保存？", q.getQuestionDescrtiption());
		assertEquals("烘焙问题", q.getQuestionCategory());
		assertTrue(q.getQuestionPicture().length() > 0);
	}

	@Test
	public void noCategoryOrARewardAboveTheCoinsHeldIsRefused() throws Exception {
		QuestionMain m = Robolectric.buildActivity(QuestionMain.class).setup().get();
		((EditText) m.findViewById(R.id.textQuestion)).setText("怎样判断面团揉好了？");
		m.findViewById(R.id.submitQuestion).performClick();
		// The missing category is checked first, with text already typed.
		assertEquals("请选择问题类型!", toast());
		// Cleared so that the next toast read can only come from the next action.
		ShadowToast.reset();
		page(m, 3);
		// A fixed 50-coin reward is refused against the coins this user holds.
		m.findViewById(R.id.tcoin50).performClick();
		assertEquals("悬赏学币不能大于剩余学币", toast());
		ShadowToast.reset();
		m.findViewById(R.id.tcoin).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("99999999999");
		// Finds the open dialog by its title and taps the button labelled by the second argument.
		PersonTest.tapInDialog("输入悬赏学币数", "确定");
		assertEquals("悬赏学币不能大于剩余学币", toast());
	}

	@Test
	public void answerAQuestion() throws Exception {
		QuestionDetails d = openFirstQuestion();
		// Waits for more than three items. With one answer added, the count goes from five to six,
		// as the two assertions show.
		ListView lv = list(d, 3);
		assertEquals(1 + 2 + 2, lv.getAdapter().getCount());
		answer(d, "面粉筋度不够也会塌，换高筋粉试试。");
		assertEquals("回答成功", toast());
		// The answer list reloads after the success toast, so the count is polled up to six.
		for (int i = 0; i < 100 && lv.getAdapter().getCount() < 6; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(1 + 3 + 2, lv.getAdapter().getCount());
	}

	@Test
	public void anEmptyAnswerSendsNothing() throws Exception {
		QuestionDetails d = openFirstQuestion();
		ListView lv = list(d, 3);
		// Cleared so that the toast checked next must come from this send.
		ShadowToast.reset();
		// A blank answer of three spaces keeps the popup open.
		assertTrue(answer(d, "   ").isShowing());
		assertEquals("请输入评论内容", toast());
		// Waits half a second and idles, so any late reply would have landed. The latest toast and
		// the item count must both be unchanged, which shows nothing was sent.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertEquals(1 + 2 + 2, lv.getAdapter().getCount());
	}
}
