/*
 * Exercises the group screens as user 10001, whose uid is written to preferences before each test,
 * against a local server on port 8086. openGroup() loads the group list and taps one row,
 * returning the intent that tap started. apply() builds the group detail from that intent and
 * waits for the join button to be ready. The tests then click that button and rebuild the detail
 * screen to read the membership the server kept.
 */
package com.pelvitra.app.wenwen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvitra.app.wenwen.findmore.group.GroupDetailActivity;
import com.pelvitra.app.wenwen.findmore.group.GroupList;
import com.pelvitra.app.wenwen.helper.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static com.pelvitra.app.wenwen.AccountTest.next;
import static com.pelvitra.app.wenwen.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Groups: the list, a group's lessons, joining an open group and one that needs approval. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
	StubServer server;

	@Before
	public void startServer() throws Exception {
		// Started before any activity is built, so their first requests find it listening.
		server = StubServer.start(8086);
		MainApp.getInstance().getAppStatusManager().setAppStatus(2);
		// The uid is stored directly in preferences instead of through a login.
		AppConstant.putSPDataString("uid", "10001");
	}

	@After
	public void stopServer() {
		// Stopping releases port 8086 for the next test's start.
		server.stop();
	}

	/** The group list's item at position opens the group; its lessons and join button show. */
	Intent openGroup(int position) throws Exception {
		GroupList l = Robolectric.buildActivity(GroupList.class).setup().get();
		ListView lv = QuestionTest.list(l, 2);
		// Four adapter items: two groups plus the list's header and footer.
		assertEquals(2 + 2, lv.getAdapter().getCount());
		// Positions 1 and 2 are the two groups, past the header at 0.
		lv.performItemClick(null, position, 0);
		return next(l);
	}

	/** The join button once the user's membership has come. */
	static Button apply(Intent group) throws Exception {
		GroupDetailActivity d = Robolectric.buildActivity(GroupDetailActivity.class, group).setup().get();
		// Checked straight after setup with no waiting, so this list is full once setup returns.
		assertEquals(1 + 1 + 2 + 1, QuestionTest.list(d, 3).getAdapter().getCount());
		Button b = (Button) d.findViewById(R.id.BTNApply);
		// Polls up to 100 times at 50 ms intervals, while the button has no listener and is still
		// clickable; the wait ends as soon as either of those changes.
		for (int i = 0; i < 100 && !b.hasOnClickListeners() && b.isClickable(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Drops the toasts from loading, so the caller's toast() reads only what its own click
		// produces.
		ShadowToast.reset();
		return b;
	}

	@Test
	public void anOpenGroupTakesTheMemberAtOnceAndOnlyOnce() throws Exception {
		Intent g = openGroup(1);
		assertEquals(GroupDetailActivity.class.getName(), g.getComponent().getClassName());
		Button b = apply(g);
		assertEquals("申请加入", b.getText().toString());
		b.performClick();
		assertEquals("加入成功", toast());
		ShadowToast.reset();
		// A second click on the same button gives the already-joined toast instead of a second
		// join.
		b.performClick();
		assertEquals("您已加入此群", toast());
		// A freshly built detail screen shows the joined label.
		assertEquals("已加入此群", apply(g).getText().toString());
	}

	@Test
	public void aGroupThatNeedsApprovalTakesARequestThenTheCode() throws Exception {
		Intent g = openGroup(2);
		// For this group the first click only submits a request.
		apply(g).performClick();
		assertEquals("申请已提交，请等待群主审核", toast());
		Button b = apply(g);
		// Rebuilt after the request, the button now offers code entry.
		assertEquals("入群验证", b.getText().toString());
		b.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edittext)).setText("1234");
		d.findViewById(R.id.BTNLeft).performClick();
		// The code 1234 is refused, and the retry below with 8866 is accepted.
		assertEquals("验证码错误", toast());
		ShadowToast.reset();
		b.performClick();
		d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edittext)).setText("8866");
		d.findViewById(R.id.BTNLeft).performClick();
		assertEquals("入群成功", toast());
		// Once the code is accepted, a rebuilt detail screen shows the joined label.
		assertEquals("已加入此群", apply(g).getText().toString());
	}
}
