/*
 * Tests the main screen and the home page's lists as user 10001, on a 360x640 dp xhdpi screen,
 * against a local server on port 8086 whose tables TestTables reads and changes. waitFor()
 * advances the main looper with real time and asserts its condition, since replies come from
 * background work. The lists wrap their items in a HeaderViewListAdapter, so items() and count()
 * unwrap it and count only real rows. addLessons() grows the server's videos table before a screen
 * loads, which lets the paging test shape its pages.
 */
package com.pelvitra.app.wenwen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MoreLessonVideoList;
import com.pelvitra.app.wenwen.homepage.MoreLiveVedioList;
import com.pelvitra.app.wenwen.homepage.MoreOffLineActList;
import com.pelvitra.app.wenwen.homepage.MoreOnLinePrivateList;
import com.pelvitra.app.wenwen.homepage.MoreTeachersList;
import com.pelvitra.app.wenwen.homepage.MoreWXTVoiceList;
import com.pelvitra.app.wenwen.homepage.searching.HotTagSearchActivity;
import com.pelvitra.app.wenwen.homepage.submit.LiveVideoSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.OffLineActSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.OnLinePrivateSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.TeacherInviteSubmitActivityP2;
import com.pelvitra.app.wenwen.message.MessageListActivity2;
import com.pelvitra.app.wenwen.question.QuestionMain;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.TestTables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, the home page and its more lists, as user 10001 sees them, against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		// Started before any activity is built, so their first requests find it listening.
		server = StubServer.start(8086);
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		// The user id and account are set directly instead of by logging in.
		AppConstant.setUID("10001");
		AppConstant.setCurrentAccount("13800000001");
	}

	@After
	public void stopServer() {
		// Stopping releases port 8086 for the next test's start.
		server.stop();
	}

	/** Moves the main looper's clock with real time until the condition holds, or 10 s have passed. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds of 100 ms, so 10 s of both real and looper time. Unlike until() in the
		// expert tests, this one asserts instead of returning the result.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static BaseAdapter items(ListView list) {
		// The cast needs the list's adapter to be a HeaderViewListAdapter, or it throws; a null
		// adapter gives null, which count() turns into 0.
		return list.getAdapter() == null ? null : (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static int count(ListView list) {
		return items(list) == null ? 0 : items(list).getCount();
	}

	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Consumes the next started intent, so each call sees a newer start; it returns null when
		// nothing was started.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void mainScreenTabsPagesBadgeAndHeader() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The user's name comes from the server; it is awaited here before the tabs are checked.
		waitFor(() -> "李晓明".equals(AppConstant.getUserName()));
		TabHost host = (TabHost) a.findViewById(android.R.id.tabhost);
		TabWidget tabs = host.getTabWidget();
		assertEquals(4, tabs.getTabCount());
		for (int i = 1; i < 4; i++) {
			// Each tab ends at or before the next one's left edge, so none of the four overlap.
			assertTrue(tabs.getChildTabViewAt(i - 1).getRight() <= tabs.getChildTabViewAt(i).getLeft());
		}
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// Clicking a tab moves the pager, and setting the pager below moves the tab, so the two
		// stay in step both ways.
		tabs.getChildTabViewAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.signLLY).getVisibility());
		pager.setCurrentItem(3);
		assertEquals(3, host.getCurrentTab());
		pager.setCurrentItem(0);
		assertEquals(0, host.getCurrentTab());
		// A login that asks for the person centre shows it.
		a.sendBroadcast(new Intent("ACTION_Login_RBME"));
		// idle() runs the broadcast's receiver, so the tab has switched before the assert.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, host.getCurrentTab());
		host.setCurrentTab(0);

		// The tips for everyone and for this user become two unread messages, once only.
		TextView badge = (TextView) ((ViewGroup) a.findViewById(R.id.msgLLY).getParent()).getChildAt(1);
		waitFor(() -> "2".equals(badge.getText().toString()));
		// Hiding and then re-showing the home page runs its visibility hook again. After real and
		// looper time have passed, the badge must still read 2 and not a doubled count.
		a.mContentViews.get(0).setUserVisibleHint(false);
		a.mContentViews.get(0).setUserVisibleHint(true);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("2", badge.getText().toString());
		a.findViewById(R.id.msgLLY).performClick();
		assertEquals(MessageListActivity2.class.getName(), started(a));
		// Opening the messages screen hides the badge.
		assertEquals(View.GONE, badge.getVisibility());

		a.findViewById(R.id.searchView).performClick();
		assertEquals(HotTagSearchActivity.class.getName(), started(a));
		a.findViewById(R.id.mQuestionLLY).performClick();
		assertEquals(QuestionMain.class.getName(), started(a));

		// 20 s after the start the main screen tells the server where the user signed in from.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		// LastLoginDate appears on the user's server record once that report has been processed.
		waitFor(() -> TestTables.user(server, "10001").has("LastLoginDate"));
	}

	@Test
	public void homePageShowsTheCatalogueAndOpensItsScreens() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Entry 0 of mContentViews is the home page, whose list holds the sections.
		ListView list = (ListView) a.mContentViews.get(0).getView().findViewById(R.id.listview);
		BaseAdapter home = items(list);
		// Each section comes in its own reply.
		waitFor(() -> text(home.getView(3, null, list), R.id.t1name).length() > 0 && text(home.getView(4, null, list), R.id.livecount_labove).length() > 0
				&& text(home.getView(5, null, list), R.id.livestatus_labove).length() > 0 && ((GridView) home.getView(1, null, list).findViewById(R.id.gridview)).getAdapter() != null);
		// Categories of lessons that are on, but the voice lessons' own one.
		assertEquals(9, ((GridView) home.getView(1, null, list).findViewById(R.id.gridview)).getAdapter().getCount());
		// Position 3 is the lessons section: the title and price of its first lesson.
		View lessons = home.getView(3, null, list);
		assertEquals("店长的每日巡店清单", text(lessons, R.id.t1name));
		assertEquals("1元", text(lessons, R.id.labovecoin));
		View live = home.getView(4, null, list);
		assertEquals("已报名50人", text(live, R.id.livecount_labove));
		assertEquals("已满员", text(live, R.id.live_enroll_labove));
		assertEquals("一对一：饮品菜单诊断", text(home.getView(5, null, list), R.id.livestatus_labove));
		// The nested list at position 6 fills later, so it is awaited on its own.
		waitFor(() -> ((ListView) home.getView(6, null, list).findViewById(R.id.information_listview)).getAdapter().getCount() == 2);

		lessons.findViewById(R.id.framelayout2).performClick();
		Intent lesson = shadowOf(a).getNextStartedActivity();
		assertEquals(VedioOneActivity.class.getName(), lesson.getComponent().getClassName());
		// This tile's intent carries pos 1 and the lesson itself as the video extra.
		assertEquals(1, lesson.getIntExtra("pos", -1));
		assertNotNull(lesson.getParcelableExtra("video"));
		// The label_relative of each section opens that section's more list.
		lessons.findViewById(R.id.label_relative).performClick();
		assertEquals(MoreLessonVideoList.class.getName(), started(a));
		live.findViewById(R.id.label_relative).performClick();
		assertEquals(MoreLiveVedioList.class.getName(), started(a));
		home.getView(5, null, list).findViewById(R.id.label_relative).performClick();
		assertEquals(MoreOnLinePrivateList.class.getName(), started(a));
	}

	/** Opens a more list, waits for its items and taps the first; returns the screen it opened. */
	Intent openFirst(Class<? extends Activity> screen, int items) throws Exception {
		// The list is read from the screen's own layout, so screen must have a R.id.listview.
		Activity a = Robolectric.buildActivity(screen).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// count() excludes header and footer, so items is the number of real rows.
		waitFor(() -> count(list) == items);
		// Position 1 is the first item past the header.
		list.performItemClick(null, 1, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The voice list and its category pop-up, which show once the categories have come. */
	static ViewGroup voiceMenu(MoreWXTVoiceList a) throws InterruptedException {
		// The drop-down's third child holds the content; it has no children until the categories
		// arrive.
		ViewGroup menu = (ViewGroup) ((ViewGroup) a.findViewById(R.id.dropDownMenu)).getChildAt(2);
		waitFor(() -> menu.getChildCount() > 0);
		return menu;
	}

	@Test
	public void moreListsShowTheirItemsAndOpenThem() throws Exception {
		List<JsonObject> activities = TestTables.of(server, "activities");
		// Type 2 marks offline activities; the rest are counted toward the online list.
		int offline = (int) activities.stream().filter(o -> o.get("Type").getAsInt() == 2).count();
		Object[][] lists = {
				{MoreLessonVideoList.class, TestTables.of(server, "videos").size(), VedioOneActivity.class, "video"},
				{MoreLiveVedioList.class, TestTables.of(server, "liveVideos").size(), LiveVideoSubmitActivity.class, "livevideo"},
				{MoreOffLineActList.class, offline, OffLineActSubmitActivity.class, "offlineactivity"},
				{MoreOnLinePrivateList.class, activities.size() - offline, OnLinePrivateSubmitActivity.class, "onlineactivity"},
				{MoreTeachersList.class, 2, TeacherInviteSubmitActivityP2.class, "teacher"}};
		// The lists read what the main screen holds of the user's own lessons and bookings.
		Robolectric.buildActivity(MainActivity.class).setup();
		// Each row gives the screen, its expected item count, the screen its first item opens, and
		// the extra name carrying that item; pos must be 0 for the first item.
		for (Object[] l : lists) {
			Intent next = openFirst((Class<? extends Activity>) l[0], (Integer) l[1]);
			assertEquals(((Class<?>) l[2]).getName(), next.getComponent().getClassName());
			assertNotNull(next.getParcelableExtra((String) l[3]));
			assertEquals(0, next.getIntExtra("pos", -1));
		}
	}

	@Test
	public void voiceListFollowsTheCategoryPicked() throws Exception {
		MoreWXTVoiceList a = Robolectric.buildActivity(MoreWXTVoiceList.class).setup().get();
		ViewGroup menu = voiceMenu(a);
		ListView list = (ListView) menu.getChildAt(0);
		waitFor(() -> count(list) == 2);
		// The category list is the third child of the menu's third child.
		ListView categories = (ListView) ((ViewGroup) menu.getChildAt(2)).getChildAt(2);
		// 不限, then the first-level categories of lessons
		assertEquals(5, categories.getAdapter().getCount());
		// Picking position 1 empties the list; picking position 4 brings the two lessons back.
		categories.performItemClick(null, 1, 0);
		waitFor(() -> count(list) == 0);
		categories.performItemClick(null, 4, 0);
		waitFor(() -> count(list) == 2);
		list.performItemClick(null, 1, 0);
		Intent lesson = shadowOf(a).getNextStartedActivity();
		assertEquals(VedioOneActivity.class.getName(), lesson.getComponent().getClassName());
		assertEquals("奶茶店的成本核算（语音）", ((com.pelvitra.app.wenwen.data.DataClass.RecordVideo) lesson.getParcelableExtra("video")).getTitle());
	}

	/** Adds n copies of a seeded lesson, as voice lessons or not. */
	void addLessons(int n, boolean voice) {
		// Changes the list that TestTables returns, which the next screens load from, so it must
		// run before those screens are built.
		List<JsonObject> videos = TestTables.of(server, "videos");
		for (int i = 0; i < n; i++) {
			// Index 5 is copied for voice lessons and index 0 otherwise. The ids 91i and 92i keep
			// the copies distinct, for example 910 to 9122.
			JsonObject v = videos.get(voice ? 5 : 0).deepCopy();
			v.addProperty("Id", (voice ? "92" : "91") + i);
			v.addProperty("Title", "加课 " + i);
			v.addProperty("ClickCount", 1);
			videos.add(v);
		}
	}

	@Test
	public void pagingStopsAtAShortPage() throws Exception {
		addLessons(23, false);
		MoreLessonVideoList a = Robolectric.buildActivity(MoreLessonVideoList.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// 24 and then 6 come in two pages: 12 show, the rest show 6 at a time, and no more after.
		for (int shown : new int[] {12, 18, 24, 30, 30}) {
			// The first round waits for the initial load; each later round asks for the next page.
			if (shown > 12) {
				((IXListViewListener) a).onLoadMore();
			}
			waitFor(() -> count(list) == shown);
			// After each count is reached, more time passes and the count is checked again, so an
			// unexpected extra page would fail the test.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(shown, count(list));
		}

		// Twelve voice copies are added on top of the earlier lessons.
		addLessons(12, true);
		// 12 voice lessons a page: 12, then the 2 of the short second page, then nothing new.
		MoreWXTVoiceList v = Robolectric.buildActivity(MoreWXTVoiceList.class).setup().get();
		ListView voices = (ListView) voiceMenu(v).getChildAt(0);
		waitFor(() -> count(voices) == 12);
		// Two loads: the first brings the short page up to 14, and the second must leave the count
		// at 14.
		for (int i = 0; i < 2; i++) {
			v.onLoadMore();
			waitFor(() -> count(voices) == 14);
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertEquals(14, count(voices));
		}
	}
}
