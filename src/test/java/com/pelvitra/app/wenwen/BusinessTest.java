/*
 * Exercises the enterprise features under Robolectric against a StubServer on port 8086: the
 * business tab of MainActivity, the enterprise detail with its four tabs, store and staff lists
 * for a supervisor, staff management dialogs, a learning chart, and a lesson with its exam.
 * Identity is set by writing a uid and phone into AppConstant before MainActivity is built.
 * enterIntent then opens the business tab and taps enter, and enter builds BusinessDetailActivity
 * from the captured intent. until polls a condition while running the main looper. tab switches
 * the detail's ViewPager and waits for one of its lists to reach a given row count. Some tests
 * change the server's tables through TestTables before the screens load them.
 */
package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;
import com.pelvitra.app.wenwen.business.BusinessFragment;
import com.pelvitra.app.wenwen.business.activity.BusinessDetailActivity;
import com.pelvitra.app.wenwen.business.activity.BusinessListActivity;
import com.pelvitra.app.wenwen.business.activity.BusinessListDetailActivity;
import com.pelvitra.app.wenwen.business.activity.ExamActivity;
import com.pelvitra.app.wenwen.business.activity.StaffLearningDetailActivity;
import com.pelvitra.app.wenwen.business.activity.StaffListActivity;
import com.pelvitra.app.wenwen.business.activity.StaffManagerActivity;
import com.pelvitra.app.wenwen.business.activity.VideoOneActivity;
import com.pelvitra.app.wenwen.business.bean.BusinessBean;
import com.pelvitra.app.wenwen.business.bean.StaffBean;
import com.pelvitra.app.wenwen.business.bean.VideoBean;
import com.pelvitra.app.wenwen.helper.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StubServer;
import server.TestTables;

import static com.pelvitra.app.wenwen.AccountTest.next;
import static com.pelvitra.app.wenwen.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business side: enterprises, their lessons, stores, staff and learning records. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(8086);
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, or 5 s have passed. */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// Returns silently on timeout, so the assertion after it is what fails.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** The business page of the main screen for the user, once it names the user's enterprise. */
	static BusinessFragment businessPage(MainActivity m) throws InterruptedException {
		((TabHost) m.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		// Tab 1 of the tab host is cast to BusinessFragment from mContentViews index 1, so the two
		// indexes must stay in step.
		BusinessFragment page = (BusinessFragment) m.mContentViews.get(1);
		TextView name = (TextView) page.getView().findViewById(R.id.tvBusinessName);
		// A non-empty name means the enterprise reply has arrived, whether it names an enterprise
		// or says the user has not joined one.
		until(() -> name.getText().length() > 0);
		return page;
	}

	/** The intent of the enter button of the user's business page. */
	static Intent enterIntent(String uid, String phone) throws Exception {
		// Both values must be set before MainActivity is built, since the business page loads with
		// them.
		AppConstant.setUID(uid);
		AppConstant.setPhone(phone);
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		businessPage(m).getView().findViewById(R.id.btnEnter).performClick();
		// null if the enter button starts nothing within 5 s.
		return next(m);
	}

	/** The user's enterprise, as the enter button of the business page opens it. */
	static BusinessDetailActivity enter(String uid, String phone) throws Exception {
		return Robolectric.buildActivity(BusinessDetailActivity.class, enterIntent(uid, phone)).setup().get();
	}

	@Test
	public void theBusinessPageOpensTheUsersEnterprise() throws Exception {
		Intent i = enterIntent("10002", "13900000002");
		assertEquals(BusinessDetailActivity.class.getName(), i.getComponent().getClassName());
		// The intent carries the enterprise bean, the user's staff record and the list of videos,
		// here 3 of them.
		assertEquals("1", ((BusinessBean) i.getSerializableExtra("bean")).getEnterprise().getEnterpriseId());
		assertEquals("王芳", ((StaffBean) i.getSerializableExtra("staff")).getStaffName());
		assertEquals(3, i.getParcelableArrayListExtra("videos").size());
	}

	@Test
	public void aUserOnNoStaffIsToldSo() throws Exception {
		// User 10003 is on no enterprise's staff.
		AppConstant.setUID("10003");
		AppConstant.setPhone("15000000003");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		BusinessFragment page = businessPage(m);
		assertEquals("暂未加入企业", ((TextView) page.getView().findViewById(R.id.tvBusinessName)).getText().toString());
		// The enterprises are listed all the same, under the default logo.
		ListView list = (ListView) page.getView().findViewById(R.id.listview);
		// The enterprise list still fills even though the user belongs to none.
		until(() -> list.getAdapter().getCount() > 0);
		assertTrue(list.getAdapter().getCount() > 0);
		// With no staff record, enter shows a toast instead of starting the detail.
		page.getView().findViewById(R.id.btnEnter).performClick();
		assertEquals("您的信息还未被该企业录入，请联系企业管理员", toast());
	}

	@Test
	public void aSupervisorSeesTheStoresAndAStaffMemberDoesNot() throws Exception {
		BusinessDetailActivity d = enter("10001", "13800000001");
		View supervisor = d.findViewById(R.id.btn_supervisor);
		// The supervisor button is hidden at first and becomes visible once the role reply
		// arrives.
		until(() -> supervisor.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_staff).getVisibility());
		supervisor.performClick();
		Intent i = next(d);
		assertEquals(BusinessListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("enterpriseId"));
		d = enter("10002", "13900000002");
		// Buttons staying GONE cannot be waited for, so the second detail gets a fixed 1 s and one
		// idle before the check.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, d.findViewById(R.id.btn_supervisor).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.btn_staff).getVisibility());
	}

	/** The detail's tab at index, shown. */
	static View tab(BusinessDetailActivity d, int index) {
		ViewPager pager = (ViewPager) d.findViewById(R.id.viewpager);
		// setCurrentItem without smooth scrolling, then an idle so the fragment's view exists
		// before getView is read.
		pager.setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	/** The list of the detail's tab at index, once it holds rows. */
	static AdapterView<?> tab(BusinessDetailActivity d, int index, int id, int rows) throws InterruptedException {
		AdapterView<?> list = (AdapterView<?>) tab(d, index).findViewById(id);
		// Waits for exactly rows rows; any other final count waits the full 5 s and the caller's
		// checks fail afterwards.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void theEnterpriseDetailShowsItsTabs() throws Exception {
		BusinessDetailActivity d = enter("10002", "13900000002");
		AdapterView<?> must = tab(d, 0, R.id.listview, 3);
		assertEquals("法式长棍的整形与烘烤", ((VideoBean) must.getAdapter().getItem(0)).getVideoName());
		assertEquals("手冲咖啡入门", ((VideoBean) tab(d, 1, R.id.gridview, 2).getAdapter().getItem(0)).getVideoName());
		// Tab 2 holds a single video whose id is checked rather than its name.
		assertEquals("1001", ((VideoBean) tab(d, 2, R.id.listview, 1).getAdapter().getItem(0)).getVideoId());
		assertEquals(3, tab(d, 3, R.id.listview, 3).getAdapter().getCount());
		View learn = tab(d, 3);
		// Three lessons with none watched yet gives 0 learned and 3 waiting.
		assertEquals("已学习:0", ((TextView) learn.findViewById(R.id.tv_has)).getText().toString());
		assertEquals("待学习:3", ((TextView) learn.findViewById(R.id.tv_wait)).getText().toString());
	}

	@Test
	public void mustLearnLessonsGoInOrder() throws Exception {
		BusinessDetailActivity d = enter("10002", "13900000002");
		ListView left = (ListView) d.findViewById(R.id.left_listview);
		ListView right = (ListView) d.findViewById(R.id.listview);
		// Both the left and the right list must have their 3 rows before the taps, since a tap on
		// a half-loaded list would test nothing.
		until(() -> right.getAdapter() != null && right.getAdapter().getCount() == 3
				&& left.getAdapter() != null && left.getAdapter().getCount() == 3);
		assertEquals(3, left.getAdapter().getCount());
		// The third lesson is refused while the first is unlearned, and the toast names the first
		// unfinished lesson; the first lesson itself opens VideoOneActivity.
		right.performItemClick(null, 2, 0);
		assertEquals("请先学完前面的课程《法式长棍的整形与烘烤》", toast());
		right.performItemClick(null, 0, 0);
		Intent i = next(d);
		assertEquals(VideoOneActivity.class.getName(), i.getComponent().getClassName());
	}

	/** The staff management of the manager 10001, with its list of the store's other staff. */
	StaffManagerActivity staffManager() throws Exception {
		// User 10001 is the manager, and the list shows the 2 other staff members of the store.
		BusinessDetailActivity d = enter("10001", "13800000001");
		d.findViewById(R.id.btn_staff).performClick();
		StaffManagerActivity m = Robolectric.buildActivity(StaffManagerActivity.class, next(d)).setup().get();
		ListView list = (ListView) m.findViewById(R.id.listview);
		until(() -> list.getAdapter().getCount() == 2);
		return m;
	}

	/** Fills the staff form that the add button opens, picks the first position once its own reply has come, and confirms it. */
	static void addStaff(StaffManagerActivity m, String name, String phone) throws InterruptedException {
		m.findViewById(R.id.btn_staff_add).performClick();
		// The add form is a dialog, taken as the latest dialog right after the click.
		Dialog d = ShadowDialog.getLatestDialog();
		Spinner position = (Spinner) d.findViewById(R.id.sp_staff_position);
		// The position spinner fills from its own server reply, so selecting before the wait would
		// act on an empty spinner.
		until(() -> position.getCount() > 0);
		position.setSelection(0);
		((TextView) d.findViewById(R.id.et_staff_name)).setText(name);
		((TextView) d.findViewById(R.id.et_staff_phone)).setText(phone);
		d.findViewById(R.id.btn_staff_sure).performClick();
	}

	@Test
	public void aStaffMemberAddedThenDeleted() throws Exception {
		StaffManagerActivity m = staffManager();
		ListView list = (ListView) m.findViewById(R.id.listview);
		addStaff(m, "张伟", "13700001111");
		assertEquals("添加成功!", toast());
		// The new member appears as a third row at index 2, with the first position's name.
		until(() -> list.getAdapter().getCount() == 3);
		StaffBean added = (StaffBean) list.getAdapter().getItem(2);
		assertEquals("张伟", added.getStaffName());
		assertEquals("烘焙师", added.getStaffPositionName());
		ShadowToast.reset();
		// onDeleteClick is called directly rather than through a row's button, then the
		// confirmation dialog's sure button is tapped.
		m.onDeleteClick(added);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals("删除成功!", toast());
		until(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void editingAMemberWhosePositionIsNotListedKeepsHisPosition() throws Exception {
		JsonObject liu = null;
		// If no staff row has the name being sought, liu stays null and the next line throws.
		for (JsonObject s : TestTables.of(server, "staff")) {
			if (s.get("StaffName").getAsString().equals("刘洋")) {
				liu = s;
			}
		}
		// Blanks that member's position on the server before the screen loads, so it matches no
		// entry in the spinner.
		liu.addProperty("StaffPosition", "");
		StaffManagerActivity m = staffManager();
		ListView list = (ListView) m.findViewById(R.id.listview);
		m.findViewById(R.id.btn_staff_add).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		Spinner position = (Spinner) d.findViewById(R.id.sp_staff_position);
		until(() -> position.getCount() > 0);
		// Moves the shared form's spinner to index 1 before the edit starts.
		position.setSelection(1);
		d.dismiss();
		m.onEditClick((StaffBean) list.getAdapter().getItem(1));
		// The sure button of the same dialog object is tapped, so onEditClick must show its data
		// in that dialog.
		d.findViewById(R.id.btn_staff_sure).performClick();
		assertEquals("修改成功!", toast());
		// The member's position on the server stays empty even though the spinner was moved to
		// index 1.
		assertEquals("", liu.get("StaffPosition").getAsString());
	}

	@Test
	public void aPhoneAlreadyOnTheStaffIsRefused() throws Exception {
		StaffManagerActivity m = staffManager();
		// A phone that is already on the staff is refused, and the list keeps its 2 rows.
		addStaff(m, "王芳", "13900000002");
		assertEquals("该手机号已是员工", toast());
		assertEquals(2, ((ListView) m.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void theStoresLearningChartHasOneBarAMember() throws Exception {
		// Built directly with only a phone extra; the chart gets one entry per member of that
		// store, 3 here.
		Intent i = new Intent(MainApp.getInstance(), BusinessListDetailActivity.class).putExtra("phone", "13800000001");
		BarChart chart = (BarChart) Robolectric.buildActivity(BusinessListDetailActivity.class, i).setup().get().findViewById(R.id.bcChart);
		until(() -> chart.getData() != null);
		assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
	}

	@Test
	public void aSupervisorFollowsAStoresLearning() throws Exception {
		BusinessDetailActivity d = enter("10001", "13800000001");
		View supervisor = d.findViewById(R.id.btn_supervisor);
		until(() -> supervisor.getVisibility() == View.VISIBLE);
		supervisor.performClick();
		BusinessListActivity stores = Robolectric.buildActivity(BusinessListActivity.class, next(d)).setup().get();
		RecyclerView rv = (RecyclerView) stores.findViewById(R.id.recyclerView);
		until(() -> rv.getAdapter().getItemCount() == 2);
		// A RecyclerView makes no view holders until it is measured and laid out, so a 720 by 1280
		// layout is forced before rows are read.
		rv.measure(0, 0);
		rv.layout(0, 0, 720, 1280);
		// The first store's third figure reads 3.
		assertEquals("3", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_Tips3)).getText().toString());
		rv.findViewHolderForAdapterPosition(0).itemView.performClick();
		StaffListActivity staff = Robolectric.buildActivity(StaffListActivity.class, next(stores)).setup().get();
		RecyclerView srv = (RecyclerView) staff.findViewById(R.id.recyclerView);
		until(() -> srv.getAdapter().getItemCount() == 3);
		srv.measure(0, 0);
		srv.layout(0, 0, 720, 1280);
		// The first staff row is numbered from 1, and the second shows its learning as a
		// percentage.
		assertEquals("1.刘洋", ((TextView) srv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTips1)).getText().toString());
		assertEquals("50%", ((TextView) srv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTips3)).getText().toString());
		srv.findViewHolderForAdapterPosition(0).itemView.performClick();
		StaffLearningDetailActivity one = Robolectric.buildActivity(StaffLearningDetailActivity.class, next(staff)).setup().get();
		ListView lessons = (ListView) one.findViewById(R.id.listview);
		until(() -> lessons.getAdapter().getCount() == 2);
		assertEquals(2, lessons.getAdapter().getCount());
	}

	@Test
	public void watchingALessonAndPassingItsExamAreRecorded() throws Exception {
		Launcher.allowLocalActivities();
		BusinessDetailActivity d = enter("10002", "13900000002");
		tab(d, 0, R.id.listview, 3).performItemClick(null, 0, 0);
		VideoOneActivity v = Robolectric.buildActivity(VideoOneActivity.class, next(d)).setup().get();
		TextView exam = (TextView) v.findViewById(R.id.tvExam);
		// Waits until the lesson's exam label shows it has questions before the exam button is
		// tapped.
		until(() -> exam.getText().toString().startsWith("试题:有试题"));
		v.findViewById(R.id.btnExam).performClick();
		ExamActivity e = Robolectric.buildActivity(ExamActivity.class, next(v)).setup().get();
		RecyclerView rv = (RecyclerView) e.findViewById(R.id.recyclerView);
		// One round per question page, picking the answer that starts with B, then A, then C.
		for (String key : new String[] {"B", "A", "C"}) {
			until(() -> rv.getAdapter().getItemCount() > 2);
			rv.measure(0, 0);
			rv.layout(0, 0, 720, 1280);
			// Rows 1 to count-2 are the answer rows; row 0 is skipped and the last row holds the
			// commit button.
			for (int i = 1; i < rv.getAdapter().getItemCount() - 1; i++) {
				TextView answer = (TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvQuestionAnswer);
				if (answer.getText().toString().startsWith(key)) {
					answer.performClick();
				}
			}
			rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.btnCommit).performClick();
		}
		assertEquals("亲,恭喜考试已通过!", toast());
		// The exam screen's result code is 10002 after the pass.
		assertEquals(10002, shadowOf(e).getResultCode());
		// Re-entering the enterprise reloads the learning record, so the learned count goes from 0
		// to 1.
		BusinessDetailActivity again = enter("10002", "13900000002");
		TextView learned = (TextView) tab(again, 3).findViewById(R.id.tv_has);
		until(() -> learned.getText().length() > 0);
		assertEquals("已学习:1", learned.getText().toString());
	}
}
