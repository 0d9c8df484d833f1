package com.pelvitra.app.wenwen;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draremex.wislib.view.WISView;
import com.pelvitra.app.wenwen.bean.TISMessage;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.util.DisplayRules;
import com.pelvitra.app.wenwen.homepage.submit.LiveVideoSubmitActivity;
import com.pelvitra.app.wenwen.video.recorder.LiveVedioOnePlay3;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.telvatia.videosdk.CustomPolyvVideoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live class jobs, from the app's own screens against the server stand-in: the live room
 * with its player, chat and interaction board.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(8086);
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		AppConstant.putSPDataBoolean("key_privacy_protocol", true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The live room as the live class's page opens it for the seeded live class. */
	static LiveVedioOnePlay3 room(String id) throws Exception {
		LessonTest.logIn("13800000001", "wenwen123");
		// The same lookup as the lesson seed: the liveVideos entry whose Id equals id is copied,
		// the last match wins, and no match leaves an empty bean.
		String seed = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(StubServer.DEFAULT_DATA)), "UTF-8");
		JSONArray lives = new JSONObject(seed).getJSONArray("liveVideos");
		DataClass.LiveVideo v = new DataClass.LiveVideo();
		for (int i = 0; i < lives.length(); i++) {
			if (lives.getJSONObject(i).getString("Id").equals(id)) {
				XJASONParser.toJavaBean(v, lives.getJSONObject(i));
			}
		}
		Intent intent = new Intent(MainApp.getInstance(), LiveVideoSubmitActivity.class).putExtra("livevideo", v).putExtra("pos", 0);
		LiveVideoSubmitActivity s = Robolectric.buildActivity(LiveVideoSubmitActivity.class, intent).setup().get();
		LessonTest.settle(800);
		s.findViewById(R.id.LiveEnroll).performClick();
		// The room's intent is taken from the page's started activities within about 2 s of
		// polling.
		Intent next = LessonTest.started(s);
		LiveVedioOnePlay3 r = Robolectric.buildActivity(LiveVedioOnePlay3.class, next).setup().get();
		LessonTest.settle(1500);
		return r;
	}

	/** The texts of the chat tab's rows. */
	static List<String> chat(LiveVedioOnePlay3 r) {
		ListAdapter l = ((ListView) r.findViewById(R.id.chat_listview)).getAdapter();
		List<String> texts = new ArrayList<String>();
		// Each row is read as the sender's name, a colon and the content, and every item is cast
		// to TISMessage.
		for (int i = 0; i < l.getCount(); i++) {
			texts.add(((TISMessage) l.getItem(i)).getFromUserName() + ":" + ((TISMessage) l.getItem(i)).getContent());
		}
		return texts;
	}

	/** Waits for the chat tab to show n rows. */
	static List<String> chat(LiveVedioOnePlay3 r, int n) throws InterruptedException {
		// Polls up to 60 rounds of 50 ms (about 3 s) until at least n rows show, then returns what
		// is there, which may be fewer rows.
		for (int i = 0; i < 60 && chat(r).size() < n; i++) {
			LessonTest.settle(50);
		}
		return chat(r);
	}

	@Test
	public void enterALiveClass() throws Exception {
		LiveVedioOnePlay3 r = room("3004");
		TabLayout tabs = r.findViewById(R.id.sliding_tabs);
		// The three tab titles joined by single spaces: chat room, introduction, interaction.
		assertEquals("聊天室 介绍 互动", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
		assertEquals(Arrays.asList("王芳:老师好，奶油霜用什么黄油比较好？", "赵强:期待圣诞蛋糕！"), chat(r, 2));
		// The stream starts once the time check has answered and the player has loaded it.
		LessonTest.settle(2500);
		assertTrue(((CustomPolyvVideoView) r.findViewById(R.id.customView)).getVideoView().isPlaying());
	}

	@Test
	public void aChatMessageReachesEveryoneInTheRoom() throws Exception {
		LiveVedioOnePlay3 r = room("3004");
		chat(r, 2);
		// Older toasts are dropped, so the toast read after sending belongs to the send.
		ShadowToast.reset();
		r.findViewById(R.id.btn_emoji).performClick();
		LessonTest.settle(200);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.send_edit)).setText("可颂要冷藏多久？");
		// The face pager's first page is a grid. Tapping its item 0 adds the first entry of
		// DisplayRules.getAllByType to the typed text, which is why the expected text ends with
		// that value.
		GridView faces = (GridView) ((ViewGroup) d.findViewById(R.id.frag_pager_face)).getChildAt(0);
		faces.performItemClick(null, 0, 0);
		String text = "可颂要冷藏多久？" + DisplayRules.getAllByType().get(0).getValue();
		d.findViewById(R.id.bt_send).performClick();
		assertEquals("发送消息成功", AccountTest.toast());
		// Sent, then delivered back through the room's channel like any member's message.
		assertEquals(Arrays.asList("李晓明:" + text, "李晓明:" + text), chat(r, 4).subList(2, 4));

		// Another member (a second client) says something: it arrives here.
		String msg = new JSONObject().put("type", 1).put("from", "other").put("name", URLEncoder.encode("王芳", "UTF-8"))
				.put("body", URLEncoder.encode("至少三十分钟", "UTF-8")).put("image", "").put("time", System.currentTimeMillis()).toString();
		// The posted body wraps the client message under content with a time in seconds. The inner
		// message has type 1, a sender id, a URL-encoded name and body, an empty image and a time
		// in milliseconds. It goes to channel tis3004's endpoint.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8086/v1/tis/words/tis3004/auto").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(new JSONObject().put("time", System.currentTimeMillis() / 1000).put("content", msg).toString().getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		// The other member's message is row five, after the two seeded rows and the sent message's
		// two rows.
		assertEquals("王芳:至少三十分钟", chat(r, 5).get(4));
	}

	@Test
	public void theInteractionBoardLoadsAndReportsItsEvents() throws Exception {
		LiveVedioOnePlay3 r = room("3004");
		((ViewPager) r.findViewById(R.id.view_pager)).setCurrentItem(2);
		// Page 2 is the interaction tab, and the settle lets it load the board.
		LessonTest.settle(500);
		WISView board = r.findViewById(R.id.webview);
		String url = shadowOf(board).getLastLoadedUrl();
		assertEquals("http://127.0.0.1:8086/v1/wis/boards/wis3004", url);
		// Only the start of the Authorization header is checked: the wis scheme and the key
		// ak3004.
		assertTrue(shadowOf(board).getLastAdditionalHttpHeaders().get("Authorization").startsWith("wis ak3004:"));
		// What the web engine would fetch: the board page of the live class.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertTrue(new String(readAll(c.getInputStream()), "UTF-8").contains("门店答疑直播间 · 互动白板"));
		// The page's ready event reaches the fragment's callback, which lays the board out again.
		shadowOf(board).getWebViewClient().onPageFinished(board, url);
		// After 100 ms the board is 0 high. After another second it holds a different LayoutParams
		// object, so the layout was set again rather than the old one being changed.
		LessonTest.settle(100);
		ViewGroup.LayoutParams shrunk = board.getLayoutParams();
		assertEquals(0, shrunk.height);
		LessonTest.settle(1000);
		assertNotSame(shrunk, board.getLayoutParams());
	}

	static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads in 4 KB chunks until read returns -1; with a non-empty buffer, a blocking read
		// never returns 0.
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}
}
