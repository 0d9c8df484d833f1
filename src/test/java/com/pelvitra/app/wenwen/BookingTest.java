/*
 * Books items from the home page's "more" lists under Robolectric against a StubServer on port
 * 8086, acting as user 10001. Each test first builds MainActivity through main(), so that the
 * user's bookings are loaded. book() then opens a list screen, clicks a row, checks which submit
 * screen the row started and builds that screen from the captured intent. Taps walk each submit
 * screen's steps: enroll, the contact form, next and confirm. Results are read from toasts, the
 * next started activity, the screen's result, or the server's own tables and coin balance through
 * TestTables and TestCoins.
 */
package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MoreLiveVedioList;
import com.pelvitra.app.wenwen.homepage.MoreOffLineActList;
import com.pelvitra.app.wenwen.homepage.MoreOnLinePrivateList;
import com.pelvitra.app.wenwen.homepage.MoreTeachersList;
import com.pelvitra.app.wenwen.homepage.submit.LiveVideoSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.OffLineActSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.OnLinePrivateSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.TeacherInviteSubmitActivityP2;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import server.TestCoins;
import server.TestTables;

import static com.pelvitra.app.wenwen.AccountTest.next;
import static com.pelvitra.app.wenwen.AccountTest.toast;
import static com.pelvitra.app.wenwen.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bookings from the home page's "more" lists: live classes, online private lessons, offline
 * activities and teacher invitations. The seeded user holds no coins.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(8086);
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		// Writes the uid straight into stored settings instead of logging in, so the screens built
		// afterwards act as user 10001.
		AppConstant.putSPDataString("uid", "10001");
		// Runs once per test after the uid is set, so the bookings are loaded before any booking
		// screen opens.
		main();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The main screen, which keeps what the user has booked (the booking screens read it). */
	static void main() throws Exception {
		// The built activity is not kept; only the bookings it loads and keeps for the booking
		// screens matter here.
		Robolectric.buildActivity(MainActivity.class).setup();
		// A fixed 30 rounds of idle plus 50 ms sleep, about 1.5 s, with no early stop, so the
		// bookings' reply has to arrive within that time.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Opens the "more" list and taps its item at position; the booking screen it opens. */
	static <T extends Activity> T book(Class<? extends Activity> more, int position, Class<T> screen) throws Exception {
		// QuestionTest.list is given the position before the row at that position is clicked.
		Activity l = Robolectric.buildActivity(more).setup().get();
		ListView lv = QuestionTest.list(l, position);
		// A null view and id 0 still run the list's item-click listener for that position, as a
		// tap would.
		lv.performItemClick(null, position, 0);
		Intent i = next(l);
		// Fails if the row starts a different screen from the one the caller expects.
		assertEquals(screen.getName(), i.getComponent().getClassName());
		// Building from the captured intent passes the row's extras on to the booking screen.
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	static boolean shows(Activity a, int id) {
		return shows(a.getWindow().getDecorView(), id);
	}

	static boolean shows(View v, int id) {
		// Searches only under v; an id missing from that view gives a NullPointerException rather
		// than false.
		return v.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aFreeActivityIsKeptAndThenShowsAsBooked() throws Exception {
		OffLineActSubmitActivity a = book(MoreOffLineActList.class, 2, OffLineActSubmitActivity.class);
		// Enroll, contact form, Next and confirm, in the order the screen shows its steps.
		a.findViewById(R.id.SubmitFeeButton).performClick();
		type(a, R.id.onlineActName, "李晓明");
		type(a, R.id.onlineActPhone, "13800000001");
		a.findViewById(R.id.SubmitFeeButtonNext).performClick();
		a.findViewById(R.id.SubmitFeeButtonYES).performClick();
		assertEquals("您已成功报名该活动,请留意客服通知!", toast());
		// Rebuilds the main screen so the new booking is loaded, then reopens the same activity to
		// see its status label change.
		main();
		a = book(MoreOffLineActList.class, 2, OffLineActSubmitActivity.class);
		assertEquals("已报名", ((TextView) a.findViewById(R.id.BTNstatus)).getText().toString());
	}

	@Test
	public void anEmptyOrMalformedContactSendsNothing() throws Exception {
		OffLineActSubmitActivity a = book(MoreOffLineActList.class, 2, OffLineActSubmitActivity.class);
		a.findViewById(R.id.SubmitFeeButton).performClick();
		type(a, R.id.onlineActName, "李晓明");
		// A seven-digit phone is refused at Next; after that, a valid phone with an empty name is
		// refused as well.
		type(a, R.id.onlineActPhone, "1380000");
		a.findViewById(R.id.SubmitFeeButtonNext).performClick();
		type(a, R.id.onlineActPhone, "13800000001");
		type(a, R.id.onlineActName, "");
		a.findViewById(R.id.SubmitFeeButtonNext).performClick();
		// Both refusals leave the form section shown and the pay section hidden, so nothing went
		// on to payment.
		assertEquals(true, shows(a, R.id.sumbit_lly1));
		assertEquals(false, shows(a, R.id.pay_lly1));
	}

	@Test
	public void aPaidLiveClassWithTooFewCoinsGoesToRecharge() throws Exception {
		// The live class at position 3 costs coins and the seeded user has none.
		LiveVideoSubmitActivity a = book(MoreLiveVedioList.class, 3, LiveVideoSubmitActivity.class);
		a.findViewById(R.id.LiveEnroll).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog's positive button after enrolling sends the user to recharge.
		assertEquals(RechargeActivity.class.getName(), next(a).getComponent().getClassName());
	}

	/** Enrolls in the private lesson with a question, and confirms paying for it. */
	static void askAndPay(OnLinePrivateSubmitActivity a) {
		// A question makes the enrollment a paid one, so the confirm step checks the coin balance.
		a.findViewById(R.id.SubmitPutQuestionButton).performClick();
		type(a, R.id.onlineActName, "李晓明");
		type(a, R.id.onlineActPhone, "13800000001");
		type(a, R.id.onlineActQuestionMsg, "新品饮品怎么定价？");
		a.findViewById(R.id.SubmitFeeButtonNext).performClick();
		a.findViewById(R.id.SubmitFeeButtonYES).performClick();
	}

	@Test
	public void aPrivateLessonListensFreeButAQuestionNeedsCoins() throws Exception {
		OnLinePrivateSubmitActivity a = book(MoreOnLinePrivateList.class, 1, OnLinePrivateSubmitActivity.class);
		askAndPay(a);
		// With no coins, the question is refused and the user is sent to recharge; enrolling again
		// without a question then goes through for free.
		assertEquals("学币不足，请先充值！", toast());
		assertEquals(RechargeActivity.class.getName(), next(a).getComponent().getClassName());
		ShadowToast.reset();
		a = book(MoreOnLinePrivateList.class, 1, OnLinePrivateSubmitActivity.class);
		a.findViewById(R.id.SubmitFeeButton).performClick();
		type(a, R.id.onlineActName, "李晓明");
		type(a, R.id.onlineActPhone, "13800000001");
		a.findViewById(R.id.SubmitFeeButtonNext).performClick();
		a.findViewById(R.id.SubmitFeeButtonYES).performClick();
		assertEquals("您已成功报名该私董会,请留意示例书院客服通知!", toast());
		// The list that opened it gets the lesson's new count of people.
		assertEquals(102, shadowOf(a).getResultCode());
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("joincount", 0));
	}

	@Test
	public void aPaidQuestionGoesWithTheEnrollment() throws Exception {
		// Grants 100 coins to user 10001 on the server before the screen loads, so the paid
		// question goes through.
		TestCoins.give(server, "10001", 100);
		OnLinePrivateSubmitActivity a = book(MoreOnLinePrivateList.class, 1, OnLinePrivateSubmitActivity.class);
		askAndPay(a);
		assertEquals("您已成功报名该私董会,请留意示例书院客服通知!", toast());
		// The first userActivities row on the server holds the typed question, so the question is
		// sent with the enrollment.
		assertEquals("新品饮品怎么定价？", TestTables.of(server, "userActivities").get(0).get("Question").getAsString());
	}

	@Test
	public void inviteATeacher() throws Exception {
		TeacherInviteSubmitActivityP2 a = book(MoreTeachersList.class, 1, TeacherInviteSubmitActivityP2.class);
		// Lets the teacher screen's list load before the invite form is used.
		QuestionTest.list(a, 2);
		a.findViewById(R.id.teacherinvite).performClick();
		type(a, R.id.TeacherInviteName, "李晓明");
		type(a, R.id.TeacherInvitePhone, "13800000001");
		type(a, R.id.TeacherInvitePosition, "店长");
		type(a, R.id.TeacherInviteCompanyNmae, "晓明面包坊");
		a.findViewById(R.id.TeacherInviteSubmitEnroll).performClick();
		assertEquals("邀请老师:张明远成功!", toast());
	}

	@Test
	public void theSecondTeachersPageListsTheirLessonsAndBackLeavesItsForm() throws Exception {
		TeacherInviteSubmitActivityP2 a = book(MoreTeachersList.class, 1, TeacherInviteSubmitActivityP2.class);
		QuestionTest.list(a, 2);
		ViewPager pager = (ViewPager) a.findViewById(R.id.content_pager);
		pager.setCurrentItem(1, true);
		// Idling after the page switch lets the second page's fragment create its view before
		// getView is read.
		shadowOf(Looper.getMainLooper()).idle();
		View second = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		List<String> titles = new ArrayList<String>();
		// Rescans the adapter each round because the lessons arrive later; titles may collect
		// duplicates, which contains does not mind.
		for (int i = 0; i < 100 && !titles.contains("手冲咖啡入门"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			ListAdapter l = ((ListView) second.findViewById(R.id.listview)).getAdapter();
			for (int j = 0; l != null && j < l.getCount(); j++) {
				// Only RecordVideo items are taken; other kinds of row in the adapter are skipped.
				if (l.getItem(j) instanceof DataClass.RecordVideo) {
					titles.add(((DataClass.RecordVideo) l.getItem(j)).getTitle());
				}
			}
		}
		// On failure the message lists every title seen.
		assertTrue(titles.toString(), titles.contains("手冲咖啡入门"));
		second.findViewById(R.id.teacherinvite).performClick();
		// After the back action, the page's sign-up section shows again in place of the form the
		// invite tap opened.
		a.doLeftAction();
		assertTrue(shows(second, R.id.signup_lly));
	}
}
