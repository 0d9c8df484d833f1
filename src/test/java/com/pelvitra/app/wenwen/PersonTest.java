/*
 * Robolectric tests of the person centre screens, each run against a StubServer on port 8086 that
 * keeps account data in memory between requests within one test. Most tests log in through the
 * real login screen first, open a screen, and then poll with until, which idles the main looper
 * and advances its clock until a server reply has changed the views. Tests that check what the
 * server kept log off and log in again, so the values read come from the new login reply and not
 * from local state. Helpers find views by text, count list rows without the header and footer, and
 * reach the fragments behind the favourites tabs.
 */
package com.pelvitra.app.wenwen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.person.PersonDetailActivity;
import com.pelvitra.app.wenwen.person.coupon.CouponActivity;
import com.pelvitra.app.wenwen.person.group.GroupManagerActivity;
import com.pelvitra.app.wenwen.person.group.PersonGroupList;
import com.pelvitra.app.wenwen.person.membersign.MemberSignNewActivity;
import com.pelvitra.app.wenwen.person.myact.PersonOffLineActList;
import com.pelvitra.app.wenwen.person.myact.PersonOnLinePrivateActList;
import com.pelvitra.app.wenwen.person.mylivevideo.PersonLiveVedioList;
import com.pelvitra.app.wenwen.person.myvideo.PersonLessonVideoList;
import com.pelvitra.app.wenwen.person.personapply.ApplyActivity;
import com.pelvitra.app.wenwen.person.personapply.TakeExamActivity;
import com.pelvitra.app.wenwen.person.personfavourite.FavouriteActivity;
import com.pelvitra.app.wenwen.person.question.PersonQuestionList;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;
import com.pelvitra.app.wenwen.person.vipgood.VipGoodActivity;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.TestCoins;

import static com.pelvitra.app.wenwen.AccountTest.next;
import static com.pelvitra.app.wenwen.AccountTest.toast;
import static com.pelvitra.app.wenwen.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person centre's jobs, from the app's own screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
	/**
	 * Created fresh for each test, so coins, names and group state changed by one test do not
	 * carry into another.
	 */
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(8086);
		// Marks the app state and privacy agreement before any screen is built, as in the other
		// test classes.
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		AppConstant.putSPDataBoolean("key_privacy_protocol", true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in with phone and password as the login screen does; returns the screen it opens. */
	static Intent logIn(String phone, String password) throws Exception {
		// Typing into the fields and clicking runs the app's own login request, which stores the
		// account locally. The intent it starts is returned so callers can open that screen.
		ExpertLoginActivity a = Robolectric.buildActivity(ExpertLoginActivity.class).setup().get();
		type(a, R.id.et_expert_input_username, phone);
		type(a, R.id.et_expert_input_password, password);
		a.findViewById(R.id.btn_expert_login).performClick();
		return next(a);
	}

	/** Runs the main looper, its clock moving on fivefold, until the condition holds or 10 s have passed. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// Each pass advances the looper's clock by 250 ms but sleeps only 50 ms of real time, so
		// 200 passes cover 50 s of scheduled work in about 10 s. It returns silently on timeout,
		// so callers assert afterwards.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			Thread.sleep(50);
		}
	}

	/**
	 * Assumes the id belongs to a TextView in that activity.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The view under root that shows text, or null. */
	static View byText(View root, String text) {
		// Matches the whole text exactly, searching depth-first in child order, and returns the
		// first match.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = byText(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Waits for a dialog that shows text and taps its button named button. */
	static void tapInDialog(String text, String button) throws InterruptedException {
		// Waits until the latest dialog is showing and contains the text, so a dialog opened
		// earlier in the test is not the one that gets tapped.
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		byText(d.getWindow().getDecorView(), button).performClick();
	}

	/** The items that a list shows, without its header and footer. */
	static int items(ListView list) {
		// Gives 0 while the list or its adapter is missing, so until can poll a screen that has
		// not loaded yet. Tests read the first row at position 1 because row 0 is a header.
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static <T extends Activity> T open(Class<T> screen, Intent from) {
		// A null intent builds the screen with a default intent, as the tests do for screens they
		// open directly.
		return Robolectric.buildActivity(screen, from).setup().get();
	}

	/** The screen, once it has handled its own load's reply that broadcasts (the profile's account, the VIP check). */
	static <T extends Activity> T loaded(Class<T> screen) throws InterruptedException {
		T a = open(screen, null);
		// Waits for any broadcast to have been sent in the application; the list is app-wide, so a
		// broadcast from an earlier step also satisfies it.
		until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		return a;
	}

	@Test
	public void personCentreShowsTheAccount() throws Exception {
		// Tab index 2 of the main screen is the person centre.
		MainActivity m = open(MainActivity.class, logIn("13800000001", "wenwen123"));
		((TabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("李晓明", text(m, R.id.nickTV));
		assertEquals("LV 2", text(m, R.id.levelTV));
		assertEquals("320", text(m, R.id.scoreTV));
		// A new login starts with 0 coins and no VIP, so the VIP icon is GONE.
		assertEquals("0", text(m, R.id.totalCoinsTV));
		assertEquals(View.GONE, m.findViewById(R.id.iv_vip).getVisibility());
		m.findViewById(R.id.personDetailLLY).performClick();
		assertEquals(PersonDetailActivity.class.getName(), next(m).getComponent().getClassName());
	}

	@Test
	public void aNewNameIsKeptForTheNextLogin() throws Exception {
		logIn("13800000001", "wenwen123");
		PersonDetailActivity p = loaded(PersonDetailActivity.class);
		// The first click shows the name field and the second sends it; the same view does both.
		p.findViewById(R.id.editNickTV).performClick();
		type(p, R.id.editNickET, "小明同学");
		p.findViewById(R.id.editNickTV).performClick();
		assertEquals("修改成功", toast());
		assertEquals("小明同学", text(p, R.id.nickTV));
		// Logging off and in again shows that the name was saved on the server, not only on
		// screen.
		AppConstant.logoff();
		logIn("13800000001", "wenwen123");
		assertEquals("小明同学", AppConstant.getUserName());
	}

	@Test
	public void anEmptyNameIsNotSent() throws Exception {
		logIn("13800000001", "wenwen123");
		PersonDetailActivity p = loaded(PersonDetailActivity.class);
		p.findViewById(R.id.editNickTV).performClick();
		// An empty name keeps the field open, sends nothing and leaves the old name on the server.
		type(p, R.id.editNickET, "");
		p.findViewById(R.id.editNickTV).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.editNickET).getVisibility());
		assertNull(toast());
		AppConstant.logoff();
		logIn("13800000001", "wenwen123");
		assertEquals("李晓明", AppConstant.getUserName());
	}

	@Test
	public void aPortraitFromTheAlbumIsKept() throws Exception {
		logIn("13800000001", "wenwen123");
		// The portrait upload needs storage permission, which is granted here before the screen
		// opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File png = File.createTempFile("portrait", ".png");
		try (FileOutputStream o = new FileOutputStream(png)) {
			// An 80×80 blank PNG is enough to go through the pick, upload and save steps.
			Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		PersonDetailActivity p = open(PersonDetailActivity.class, null);
		p.findViewById(R.id.editPortraitTV).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker is answered with RESULT_OK and a file URI, as the album would return it.
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		assertEquals("头像修改成功", toast());
		AppConstant.logoff();
		logIn("13800000001", "wenwen123");
		// The server names the stored picture after the user id, so only the prefix is checked.
		assertTrue(AppConstant.getPortrait().startsWith("http://127.0.0.1:8086/files/portrait-10001"));
	}

	@Test
	public void myListsShowWhatTheAccountHolds() throws Exception {
		logIn("13800000001", "wenwen123");
		PersonLessonVideoList l = open(PersonLessonVideoList.class, null);
		until(() -> items(l.findViewById(R.id.listview)) > 0);
		assertEquals("法式长棍的整形与烘烤", ((DataClass.RecordVideo) ((ListView) l.findViewById(R.id.listview)).getItemAtPosition(1)).getTitle());
		AppConstant.logoff();
		// The second account is expected to hold exactly one item in each of the three lists
		// below.
		logIn("13900000002", "study2026");
		for (Class<? extends Activity> screen : Arrays.asList(PersonLiveVedioList.class, PersonOffLineActList.class, PersonOnLinePrivateActList.class)) {
			Activity a = open(screen, null);
			// The lambda captures this pass's activity, so each screen is polled on its own list.
			until(() -> items(a.findViewById(R.id.listview)) > 0);
			assertEquals(screen.getName(), 1, items(a.findViewById(R.id.listview)));
		}
	}

	@Test
	public void myQuestionsAndMyAnswers() throws Exception {
		logIn("13800000001", "wenwen123");
		PersonQuestionList q = open(PersonQuestionList.class, null);
		ListView list = q.findViewById(R.id.listview);
		until(() -> items(list) > 0);
		assertEquals(1, items(list));
		assertEquals("手冲咖啡总是偏酸，应该怎么调整研磨和水温？", ((DataClass.Question) list.getItemAtPosition(1)).getQuestionDescrtiption());
		// Switching to the joined tab reloads the same ListView with the answers list.
		q.findViewById(R.id.joinRB).performClick();
		until(() -> items(list) > 0);
		assertEquals("面包二次发酵后一进烤箱就塌，是什么原因？", ((DataClass.Question) list.getItemAtPosition(1)).getQuestionDescrtiption());
	}

	@Test
	public void aGroupOwnerLetsAMemberIn() throws Exception {
		logIn("15000000003", "pass8888");
		PersonGroupList g = open(PersonGroupList.class, null);
		// The detail button becomes visible only after the group list has loaded for this owner
		// account.
		until(() -> g.findViewById(R.id.BTNDetail) != null && g.findViewById(R.id.BTNDetail).getVisibility() == View.VISIBLE);
		g.findViewById(R.id.BTNDetail).performClick();
		GroupManagerActivity m = open(GroupManagerActivity.class, next(g));
		ListView list = m.findViewById(R.id.listview);
		// Waits for three members; the member at position 3 is the one still waiting, with status
		// 0.
		until(() -> items(list) == 3);
		DataClass.GroupMember waiting = (DataClass.GroupMember) list.getItemAtPosition(3);
		assertEquals("王芳", waiting.getUserName());
		assertEquals(0, waiting.getStatus());
		list.performItemClick(null, 3, 0);
		// Tapping the member opens a choice dialog, and the approve button in it sends the
		// approval.
		tapInDialog("请选择操作类型", "批准入群");
		assertEquals("审核通过", toast());
		// The list reloads after approval, so this waits until the same row shows status 1.
		until(() -> items(list) == 3 && ((DataClass.GroupMember) list.getItemAtPosition(3)).getStatus() == 1);
		assertEquals(1, ((DataClass.GroupMember) list.getItemAtPosition(3)).getStatus());
	}

	@Test
	public void applyingAsATeacher() throws Exception {
		logIn("13800000001", "wenwen123");
		ApplyActivity a = open(ApplyActivity.class, null);
		until(() -> a.findViewById(R.id.BTNOk) != null);
		a.findViewById(R.id.BTNOk).performClick();
		// With every field empty, the first check to fail is the name.
		assertEquals("请输入姓名", toast());
		type(a, R.id.ETUserName, "李晓明");
		type(a, R.id.ETMobile, "13800000001");
		type(a, R.id.ETCompang, "晓明烘焙坊");
		type(a, R.id.ETJob, "烘焙");
		type(a, R.id.ETJobDate, "5");
		// Clears the earlier warning toast, so toast() returns the reply to the full submit.
		ShadowToast.reset();
		a.findViewById(R.id.BTNOk).performClick();
		assertEquals("申请已提交，请等待审核", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void applyingForAnExamOpensIt() throws Exception {
		logIn("13800000001", "wenwen123");
		ApplyActivity a = open(ApplyActivity.class, null);
		until(() -> a.findViewById(R.id.BTNOk) != null);
		a.findViewById(R.id.BTNExam).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing a category loads its exams into both columns; the wait is on the second column
		// because the first already has content when the wait ends.
		byText(a.findViewById(R.id.LLYcategory), "烘焙").performClick();
		until(() -> byText(a.findViewById(R.id.lv1content), "可颂开酥 课后测试") != null);
		byText(a.findViewById(R.id.lv0content), "法式长棍 课后测试").performClick();
		Intent exam = next(a);
		assertEquals(TakeExamActivity.class.getName(), exam.getComponent().getClassName());
		// The exam screen gets the chosen exam's id through the "examId" extra.
		assertEquals(301, exam.getIntExtra("examId", 0));
	}

	@Test
	public void favouritesInTheirThreeTabs() throws Exception {
		logIn("13800000001", "wenwen123");
		FavouriteActivity f = open(FavouriteActivity.class, null);
		// Tab 0's fragment exists from the start; the middle and right tabs get theirs only after
		// their buttons are clicked, and until then list returns null.
		until(() -> items(list(f, 0)) > 0);
		assertEquals("可颂的开酥技巧", ((DataClass.RecordVideo) list(f, 0).getItemAtPosition(1)).getTitle());
		f.findViewById(R.id.RBMid).performClick();
		until(() -> items(list(f, 1)) > 0);
		assertEquals(1, ((DataClass.Question) list(f, 1).getItemAtPosition(1)).getId());
		f.findViewById(R.id.RBRight).performClick();
		until(() -> items(list(f, 2)) > 0);
		assertEquals("张明远", ((DataClass.Teacher) list(f, 2).getItemAtPosition(1)).getName());
	}

	/** The list of the favourites' tab n, once it has been opened. */
	static ListView list(FavouriteActivity f, int n) {
		// Uses the fragment manager's list order as the tab order, so index n matches the order in
		// which tabs were opened.
		java.util.List<android.support.v4.app.Fragment> tabs = f.getSupportFragmentManager().getFragments();
		return tabs.size() <= n ? null : (ListView) tabs.get(n).getView().findViewById(R.id.listview);
	}

	@Test
	public void dailySignInMarksTheDayAndGivesCoins() throws Exception {
		MainActivity m = open(MainActivity.class, logIn("13800000001", "wenwen123"));
		((TabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		m.findViewById(R.id.signLLY).performClick();
		MemberSignNewActivity s = open(MemberSignNewActivity.class, next(m));
		// Opening the sign-in screen signs in at once; a successful sign-in gives 2 coins.
		assertEquals("签到成功!", toast());
		assertEquals("2", text(s, R.id.tvCoins));
		// Today's day of the month, two digits, is the text of today's cell in the calendar grid.
		String today = new java.text.SimpleDateFormat("dd").format(new java.util.Date());
		assertTrue(byText(s.findViewById(R.id.recyclerView), today).isSelected());
		// The main screen's coin count refreshes after the sign-in, so this waits for it to read
		// "2".
		until(() -> text(m, R.id.totalCoinsTV).equals("2"));
		assertEquals("2", text(m, R.id.totalCoinsTV));
	}

	@Test
	public void aSecondSignInOnOneDayIsRefused() throws Exception {
		logIn("13800000001", "wenwen123");
		open(MemberSignNewActivity.class, null);
		assertEquals("签到成功!", toast());
		// As on another phone: the app has no note of today's sign-in.
		AppConstant.setSignDate("");
		ShadowToast.reset();
		MemberSignNewActivity again = open(MemberSignNewActivity.class, null);
		// Gives the request a second of real time before idling, since a refusal shows no toast to
		// wait for.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
		AppConstant.logoff();
		logIn("13800000001", "wenwen123");
		// The refused second sign-in leaves the total at the 2 coins from the first.
		assertEquals(2, AppConstant.getAllRemainCoins());
	}

	/** The recharge screen with the fee rate shown and 100 yuan chosen. */
	RechargeActivity recharge(ActivityController<RechargeActivity> c) throws Exception {
		RechargeActivity r = c.setup().get();
		// The price label fills in once the server's rate has arrived.
		until(() -> text(r, R.id.tv100).length() > 0);
		// 100 yuan buys 1000 coins, a rate of 10 coins for each yuan.
		assertEquals("1000学币", text(r, R.id.tv100));
		r.findViewById(R.id.rb100).performClick();
		assertEquals("100", text(r, R.id.feeTV));
		return r;
	}

	@Test
	public void aRechargeIsNotPaid() throws Exception {
		logIn("13800000001", "wenwen123");
		RechargeActivity r = recharge(Robolectric.buildActivity(RechargeActivity.class));
		// This pay button ends in a failure toast, and the coin count stays at 0.
		r.findViewById(R.id.btn_alipay).performClick();
		assertEquals("支付失败", toast());
		assertEquals("0", text(r, R.id.remainCoinsTV));
		assertEquals(0, AppConstant.getAllRemainCoins());
	}

	@Test
	public void anUnpaidOrderLeavesTheCoins() throws Exception {
		logIn("13800000001", "wenwen123");
		ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class);
		RechargeActivity r = recharge(c);
		r.findViewById(R.id.btn_wxpay).performClick();
		// Lets the order request finish before the return from the payment app is simulated.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// Back from the payment app: the app asks the server whether the order is paid.
		c.newIntent(new Intent().putExtra("errcode", 0));
		until(() -> "加值未成功，请稍后查询或电话联系客服".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("加值未成功，请稍后查询或电话联系客服", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AppConstant.getAllRemainCoins());
	}

	@Test
	public void aVipPackageNeedsCoins() throws Exception {
		logIn("13800000001", "wenwen123");
		VipGoodActivity v = open(VipGoodActivity.class, null);
		ListView list = v.findViewById(R.id.listview);
		// Waits for the three packages; the labels checked below belong to the package shown
		// first.
		until(() -> items(list) == 3);
		assertEquals("月度VIP会员", text(v, R.id.tv_GoodName));
		assertEquals("300", text(v, R.id.tv_cost));
		assertEquals("购买会员到期时间：", text(v, R.id.tv_enddate));
		v.findViewById(R.id.btn_confirm).performClick();
		// With 0 coins against a cost of 300, confirming goes to recharge and sends "from" so that
		// screen knows who opened it.
		Intent next = next(v);
		assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("VipGoodActivity", next.getStringExtra("from"));
		assertFalse(AppConstant.getVipStatus());
	}

	@Test
	public void aVipPackageBoughtWithCoinsGivenByTheTest() throws Exception {
		// Gives 500 coins before login so the login reply already holds them.
		TestCoins.give(server, "10001", 500);
		logIn("13800000001", "wenwen123");
		VipGoodActivity v = loaded(VipGoodActivity.class);
		until(() -> items(v.findViewById(R.id.listview)) == 3);
		v.findViewById(R.id.btn_confirm).performClick();
		until(() -> AppConstant.getVipStatus());
		assertTrue(AppConstant.getVipStatus());
		// 500 coins minus the package price of 300 leaves 200.
		assertEquals(200, AppConstant.getAllRemainCoins());
		AppConstant.logoff();
		logIn("13800000001", "wenwen123");
		// After logging in again the coins and VIP come from the server, which shows the purchase
		// was kept there.
		assertEquals(200, AppConstant.getAllRemainCoins());
		assertTrue(AppConstant.getVipStatus());
	}

	@Test
	public void aVoucherIsRefused() throws Exception {
		logIn("13800000001", "wenwen123");
		CouponActivity c = open(CouponActivity.class, null);
		c.findViewById(R.id.btn_submit).performClick();
		// An empty submit starts an animation on the card number field instead of sending a
		// request.
		assertFalse(c.findViewById(R.id.et_id).getAnimation() == null);
		type(c, R.id.et_id, "A1001");
		type(c, R.id.et_pwd, "123456");
		c.findViewById(R.id.btn_submit).performClick();
		// A card number and password the server does not accept bring up a dialog that has to be
		// confirmed.
		tapInDialog("兑换券卡号或密码错误", "确认");
		assertFalse(c.isFinishing());
		// The refused voucher adds no coins and keeps the screen open.
		assertEquals(0, AppConstant.getAllRemainCoins());
	}
}
