/*
 * Builds the news list for category 10015 against a StubServer on port 8086, which is started
 * fresh before each test and stopped after it. The test taps one row and takes the intent the list
 * started. It opens the detail screen from that intent and checks the row count, the detail's page
 * count and which news the current page shows.
 */
package com.pelvitra.app.wenwen;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.findmore.information.InforDetail2;
import com.pelvitra.app.wenwen.findmore.information.InformationList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static com.pelvitra.app.wenwen.AccountTest.next;
import static org.junit.Assert.assertEquals;

/** The news of a category, as the home page's "more" opens them, and one item's detail. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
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

	@Test
	public void aCategorysNewsOpenTheirDetail() throws Exception {
		InformationList l = Robolectric.buildActivity(InformationList.class,
				new Intent().putExtra("category", "10015")).setup().get();
		ListView lv = QuestionTest.list(l, 2);
		// The adapter must hold four rows in all for this category, written as 2 + 2.
		assertEquals(2 + 2, lv.getAdapter().getCount());
		// Row position 1 is clicked with no view and id 0, so the click alone has to make the list
		// start the detail screen.
		lv.performItemClick(null, 1, 0);
		Intent i = next(l);
		assertEquals(InforDetail2.class.getName(), i.getComponent().getClassName());
		// The detail is built from the very intent the list started, so the extras the list put in
		// it are the ones the detail reads.
		InforDetail2 d = Robolectric.buildActivity(InforDetail2.class, i).setup().get();
		ViewPager pages = (ViewPager) d.findViewById(R.id.content_pager);
		assertEquals(2, pages.getAdapter().getCount());
		// The pager's current index is looked up in the list's adapter, so this passes only when
		// the detail opens on the item of that same position, whose title is the weekly price
		// report.
		assertEquals("烘焙原料价格周报", ((DataClass.News) l.mAdapter.getItem(pages.getCurrentItem())).getTitle());
	}
}
