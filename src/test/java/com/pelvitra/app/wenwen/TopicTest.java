/*
 * Covers categories, topics, search, the message store with the unread badge, and web pages with
 * sharing, each against a StubServer on port 8086 and a 360×640 dp xhdpi screen. Before each test
 * the server is started, the app status and the account's uid, account and phone are stored, and
 * the message store's static helper is cleared by reflection. until() spins the main looper,
 * advancing its clock 50 ms per round alongside real sleeps, so both delayed posts and replies
 * from the server thread are delivered. item() builds on it to wait for a RecyclerView row. Most
 * tests follow a flow by taking the intent a click started and building the next activity from it.
 */
package com.pelvitra.app.wenwen;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvitra.app.wenwen.bean.CategoryBean;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.TopicBean;
import com.pelvitra.app.wenwen.database.Message;
import com.pelvitra.app.wenwen.database.MessageManager;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.CategoryLessonVideoList;
import com.pelvitra.app.wenwen.homepage.CategoryNewActivity;
import com.pelvitra.app.wenwen.homepage.MyWebView;
import com.pelvitra.app.wenwen.homepage.TopicCategoryActivity;
import com.pelvitra.app.wenwen.homepage.TopicsDetailActivity;
import com.pelvitra.app.wenwen.homepage.searching.ClassSearchActivity;
import com.pelvitra.app.wenwen.homepage.searching.HotTagSearchActivity;
import com.pelvitra.app.wenwen.message.MessageListActivity2;
import com.pelvitra.app.wenwen.person.WebViewActivity;
import com.pelvitra.app.wenwen.share.ShareToThirdPart;
import com.pelvitra.app.wenwen.systemtips.BootReceiver;
import com.pelvitra.app.wenwen.systemtips.BootService;
import com.telvatia.videosdk.CustomPolyvVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.TestCoins;

import static com.pelvitra.app.wenwen.AccountTest.next;
import static com.pelvitra.app.wenwen.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, search, topics, messages and web pages, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicTest {
	/**
	 * A new stub for each test, started before the stored account values are read by any screen.
	 */
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(8086);
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		// The uid, account and phone are stored before screens are built. The account value also
		// prefixes the search-history key checked in anEmptyKeywordSendsNothing.
		AppConstant.setUID("10001");
		AppConstant.setCurrentAccount("13800000001");
		AppConstant.setPhone("13800000001");
		// The message store keeps its database open in a static: each test opens its own.
		Field store = MessageManager.class.getDeclaredField("sHelper");
		store.setAccessible(true);
		// The field is static, so null is given as the target.
		store.set(null, null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, its clock moving with real time, until the condition holds, or 10 s have passed. */
	static boolean until(BooleanSupplier c) throws InterruptedException {
		// 200 rounds of 50 ms make about 10 s. idleFor moves the looper clock, so postDelayed work
		// falls due. The sleep gives the server and network threads real time.
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		// Checks once more after the loop, so the caller's assertTrue reports a timeout as false.
		return c.getAsBoolean();
	}

	static String text(View v) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// lookup found nothing.
		return ((TextView) v).getText().toString();
	}

	/** The message of the dialog that shows, or null. */
	static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when no dialog was ever shown or the latest one was dismissed. A showing
		// dialog must have a tv_message view.
		return d == null || !d.isShowing() ? null : text(d.findViewById(R.id.tv_message));
	}

	/** Taps item n of a list that has been laid out. */
	static RecyclerView.ViewHolder item(RecyclerView list, int n) throws InterruptedException {
		// A holder exists only once the row is bound and laid out, so this waits for layout and
		// the adapter's data together. A timeout fails the assertion.
		assertTrue(until(() -> list.findViewHolderForAdapterPosition(n) != null));
		return list.findViewHolderForAdapterPosition(n);
	}

	@Test
	public void aCategoryListsItsLessons() throws Exception {
		// RootId 1 picks the root category whose children fill the two lists.
		CategoryNewActivity a = Robolectric.buildActivity(CategoryNewActivity.class, new Intent().putExtra("RootId", 1)).setup().get();
		RecyclerView left = (RecyclerView) a.findViewById(R.id.leftRV);
		RecyclerView right = (RecyclerView) a.findViewById(R.id.rightRV);
		// 微学堂 is left out
		assertTrue(until(() -> left.getAdapter().getItemCount() == 3 && right.getAdapter().getItemCount() == 1));
		// Tapping a left entry reloads the right list. The wait keys on the name of its first
		// entry changing.
		item(left, 1).itemView.performClick();
		assertTrue(until(() -> "饮品".equals(((CategoryBean) ((BaseQuickAdapter) right.getAdapter()).getData().get(0)).getName())));
		// Each right row holds its own nested grid of child categories, reached through the row's
		// view.
		RecyclerView children = (RecyclerView) item(right, 0).itemView.findViewById(R.id.rv_gridview);
		assertEquals("咖啡", text(item(children, 0).itemView.findViewById(R.id.tvTitle)));
		item(children, 0).itemView.performClick();
		Intent i = next(a);
		assertEquals(CategoryLessonVideoList.class.getName(), i.getComponent().getClassName());

		CategoryLessonVideoList l = Robolectric.buildActivity(CategoryLessonVideoList.class, i).setup().get();
		AdapterView<?> lessons = (AdapterView<?>) l.findViewById(R.id.listview);
		// More than two items means the reply has added a lesson between the header and the
		// footer.
		assertTrue(until(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 2));
		assertEquals("手冲咖啡入门", ((DataClass.RecordVideo) lessons.getAdapter().getItem(1)).getTitle());
		assertEquals(3, lessons.getAdapter().getCount());
		// a short page: no more to load
		ViewGroup footer = (ViewGroup) lessons.getAdapter().getView(2, null, (ViewGroup) lessons);
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
	}

	@Test
	public void aTopicCategoryOpensItsTopic() throws Exception {
		TopicCategoryActivity a = Robolectric.buildActivity(TopicCategoryActivity.class, new Intent().putExtra("name", "饮品")).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		// Waits for the screen to select the tab for the name passed in, which the assertion
		// expects at position 1.
		assertTrue(until(() -> pager.getCurrentItem() == 1));
		// Takes the page's fragment from the adapter and reads its view. That view is non-null
		// only once the fragment is shown.
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
		assertEquals("门店饮品经营专题", text(item(list, 0).itemView.findViewById(R.id.tvTitle2)));
		assertEquals("￥5.0", text(item(list, 0).itemView.findViewById(R.id.tvMoney)));
		item(list, 0).itemView.performClick();
		Intent i = next(a);
		assertEquals(TopicsDetailActivity.class.getName(), i.getComponent().getClassName());
		// The tapped topic is passed on whole, as a Serializable under "data".
		assertEquals("7002", ((TopicBean) i.getSerializableExtra("data")).getId());
	}

	@Test
	public void searchAHotWordAndKeepTheTypedOne() throws Exception {
		HotTagSearchActivity h = Robolectric.buildActivity(HotTagSearchActivity.class).setup().get();
		AdapterView<?> hot = (AdapterView<?>) h.findViewById(R.id.search_sort_gv);
		// The hot words arrive from the server, so both the adapter and a count of five are
		// awaited.
		assertTrue(until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 5));
		assertEquals("可颂", hot.getAdapter().getItem(0));
		// Types the keyword into the search box.
		AccountTest.type(h, R.id.search_et, "咖啡");
		h.findViewById(R.id.btnSearch).performClick();
		Intent i = next(h);
		assertEquals("咖啡", i.getStringExtra("tag"));
		// The typed word is expected at the head of the history grid straight after searching,
		// with no looper idle in between.
		assertEquals("咖啡", ((AdapterView<?>) h.findViewById(R.id.history_sort_gv)).getAdapter().getItem(0));

		// Built from the search intent, so the result list is filled from its "tag" extra.
		ClassSearchActivity c = Robolectric.buildActivity(ClassSearchActivity.class, i).setup().get();
		AdapterView<?> found = (AdapterView<?>) c.findViewById(R.id.listView);
		assertTrue(until(() -> found.getAdapter().getCount() == 1));
		assertEquals("手冲咖啡入门", ((DataClass.RecordVideo) found.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void anEmptyKeywordSendsNothing() throws Exception {
		HotTagSearchActivity h = Robolectric.buildActivity(HotTagSearchActivity.class).setup().get();
		h.findViewById(R.id.btnSearch).performClick();
		// next returns null here, so no screen was started.
		assertNull(next(h));
		// The history is stored under the account plus a suffix. An empty value here means the
		// blank search was not recorded.
		assertEquals("", h.getSharedPreferences("com.pelvitra.app.wenwen", 0).getString("13800000001SEARCHINGKEYWORDS", ""));

		// Built without an intent, so it has no tag, and its search box is left blank.
		ClassSearchActivity c = Robolectric.buildActivity(ClassSearchActivity.class).setup().get();
		c.findViewById(R.id.btnSearch).performClick();
		Thread.sleep(300);
		// Waits 300 ms in real time and on the looper clock, so a request or a loading dialog
		// would have shown by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(0, ((AdapterView<?>) c.findViewById(R.id.listView)).getAdapter().getCount());
	}

	TopicsDetailActivity topic(String id, String title) throws Exception {
		TopicBean bean = new TopicBean();
		bean.setId(id);
		TopicsDetailActivity t;
		// As on a phone, the screen is laid out (its pages made) before the server's reply comes.
		synchronized (server) {
			t = Robolectric.buildActivity(TopicsDetailActivity.class, new Intent().putExtra("data", bean)).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The wait is on the view with id 101 showing the expected title, the sign that the reply
		// has been applied.
		assertTrue(until(() -> text(t.findViewById(101)).equals(title)));
		return t;
	}

	@Test
	public void aTopicShowsItsChapters() throws Exception {
		TopicsDetailActivity t = topic("7001", "从零开始学面包");
		assertEquals("0.0元", text(t.findViewById(R.id.tvCoins)));
		assertEquals("立即报名", text(t.findViewById(R.id.btnBuy)));
		RecyclerView chapters = (RecyclerView) t.findViewById(R.id.recyclerView);
		// two chapters, with two lessons and one
		assertEquals(5, chapters.getAdapter().getItemCount());
		assertEquals("酵母的故事（语音）", text(item(chapters, 1).itemView.findViewById(R.id.tvTitle)));
		// a free lesson plays
		item(chapters, 1).itemView.findViewById(R.id.child).performClick();
		CustomPolyvVideoView player = (CustomPolyvVideoView) t.findViewById(R.id.videoview);
		// Waits for the player to report playing after the free lesson's row is tapped.
		assertTrue(until(() -> player.isPlay()));
	}

	@Test
	public void aPaidTopicWithTooFewCoinsOffersTheRecharge() throws Exception {
		TopicsDetailActivity t = topic("7002", "门店饮品经营专题");
		assertEquals("5.0元", text(t.findViewById(R.id.tvCoins)));
		t.findViewById(R.id.btnBuy).performClick();
		// With the default coin balance of user 10001, buying the 5.0 topic offers a recharge
		// instead of a purchase.
		assertEquals("您当前的学币不足，是否前往充值？", dialogMessage());
	}

	@Test
	public void coinsBuyThePaidTopic() throws Exception {
		// Coins are given both on the server and in local storage, so the screen's check and the
		// server's charge agree.
		TestCoins.give(server, "10001", 60);
		AppConstant.setRemainCoins(60);
		TopicsDetailActivity t = topic("7002", "门店饮品经营专题");
		t.findViewById(R.id.btnBuy).performClick();
		assertEquals("亲,是否花费￥5.0购买该专题?", dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertEquals("购买成功", toast());
		assertEquals("已购买", text(t.findViewById(R.id.btnBuy)));
		// The stored balance must change with the purchase: it was set to 60 before, and 10 is
		// expected after.
		assertEquals(10, AppConstant.getRemainCoins());
		// A fresh topic screen shows another label, so the purchase holds on the server and not
		// only on this screen.
		assertEquals("学习中", text(topic("7002", "门店饮品经营专题").findViewById(R.id.btnBuy)));
	}

	static Message message(String id, String uid, String status) {
		// Title, text and date are all built from the id, so rows can be told apart. The status
		// string is stored as given, and unread() queries status "0".
		Message m = new Message();
		m.setId(id);
		m.setTitle("提醒" + id);
		m.setMsg("内容" + id);
		m.setCreateDate("2026-12-1" + id + " 09:00:00");
		m.setUserId(uid);
		m.setStatus(status);
		return m;
	}

	static int unread() {
		// Queries with a template message whose status is "0". In the badge test only the current
		// user's rows count: user 10002's unread row is left out, giving 2 + 2 = 4.
		return MessageManager.queryListByStatus(RuntimeEnvironment.getApplication(), message("", "", "0")).size();
	}

	/** The badge that MainActivity lays over 消息. */
	static TextView badge(MainActivity m) {
		ViewGroup box = (ViewGroup) m.findViewById(R.id.msgLLY).getParent();
		// The badge is taken as the last child of the container that holds msgLLY, so it depends
		// on the badge being added last.
		return (TextView) box.getChildAt(box.getChildCount() - 1);
	}

	@Test
	public void tipsBecomeMessagesThatRaiseTheBadge() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The boot broadcast is delivered by calling onReceive directly. The receiver must start
		// BootService in response.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BootService.class.getName(), started.getComponent().getClassName());
		// handleIntent runs the service's work synchronously, so its rows are stored before the
		// next line.
		Robolectric.buildIntentService(BootService.class, started).create().handleIntent();
		assertEquals(2, unread());
		// The first broadcast sent tells other screens that the message count changed.
		assertEquals("ACTION_PersonActivity_UpdateMsgCnt", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// the same tips again add nothing
		Robolectric.buildIntentService(BootService.class, started).create().handleIntent();
		// After the second run the store still holds two rows, so repeated tips are not inserted
		// again.
		assertEquals(2, MessageManager.getAll(app).size());
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("2", text(badge(m)));
		assertEquals(View.VISIBLE, badge(m).getVisibility());
	}

	@Test
	public void theBadgeCountsTheUsersUnreadMessagesAndTheListReadsAndDeletesThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Three rows for user 10001, two of them unread, plus one unread row for user 10002. That
		// row must not reach this user's badge or list.
		for (Message msg : new Message[] {message("1", "10001", "0"), message("2", "10001", "1"),
				message("3", "10001", "0"), message("4", "10002", "0")}) {
			MessageManager.insert(app, msg);
		}
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the home page's tips come in as two more
		assertTrue(until(() -> unread() == 4));
		assertEquals("4", text(badge(m)));
		// Opening messages hides the badge at once, before the list screen exists.
		m.findViewById(R.id.msgLLY).performClick();
		assertEquals(View.GONE, badge(m).getVisibility());
		Intent i = next(m);
		assertEquals(MessageListActivity2.class.getName(), i.getComponent().getClassName());
		MessageListActivity2 l = Robolectric.buildActivity(MessageListActivity2.class, i).setup().get();
		AdapterView<?> list = (AdapterView<?>) l.findViewById(R.id.goodlistview);
		// Five rows: the user's three plus the two tips. The last position holds the first
		// inserted message.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("提醒1", ((Message) list.getAdapter().getItem(4)).getTitle());
		// Opening the list marks every listed message read.
		assertEquals(0, unread());
		// Removing a row must drop it from the adapter and the store together.
		l.removeItem(4);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(4, MessageManager.getAll(app).size());
	}

	@Test
	public void aWebPageLoadsAndIsShared() throws Exception {
		String url = "http://127.0.0.1:8086/page?id=1";
		MyWebView w = Robolectric.buildActivity(MyWebView.class,
				new Intent().putExtra("url", url).putExtra("title", "潮饮实训学院")).setup().get();
		// The shadow records the URL passed to load, so this checks the intent's url reaches the
		// WebView unchanged.
		assertEquals(url, shadowOf((WebView) w.findViewById(R.id.loginWeb)).getLastLoadedUrl());
		// For each of the three targets, the share screen is opened for a result, the target is
		// tapped, and the share screen's result is fed back to the page.
		for (int target : new int[] {R.id.qqly, R.id.wbly, R.id.wxly}) {
			w.doRightAction();
			ShadowActivity.IntentForResult share = shadowOf(w).getNextStartedActivityForResult();
			ShareToThirdPart s = Robolectric.buildActivity(ShareToThirdPart.class, share.intent).setup().get();
			s.findViewById(target).performClick();
			// Cleared after the tap and before the result is delivered, so the toast checked comes
			// from the page's handling of the result.
			ShadowToast.reset();
			shadowOf(w).receiveResult(share.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
			if (target == R.id.wxly) {
				// The third target shows no toast. Instead its first log under the WXAPI tag must
				// carry the page's url with a source marker.
				assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.contains("url=" + url + "&sc=wechat"));
			} else {
				assertEquals(target == R.id.qqly ? "QQ分享成功" : "微博分享成功", toast());
			}
		}

		// Starts the second web screen through its static launcher. The screen is then built from
		// the intent it started.
		WebViewActivity.launch(w, "隐私政策", false, url);
		WebViewActivity v = Robolectric.buildActivity(WebViewActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
		assertEquals(url, shadowOf((WebView) v.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
