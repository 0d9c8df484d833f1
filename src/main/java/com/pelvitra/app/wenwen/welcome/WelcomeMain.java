/*
 * Presents the fixed PAGES texts as swipeable pages, one centred TextView per entry, beneath an
 * enter button that opens ExpertLoginActivity and closes this screen.
 */
package com.pelvitra.app.wenwen.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;

/**
 * Shown on the first run of a version: a few pages about the app, then the login screen.
 */
public class WelcomeMain extends Activity {
	private static final String[] PAGES = { "精品课程，随时随地学习", "名师直播，在线互动答疑", "专家问答，解决经营难题" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_main);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_welcome);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key object, so a page
				// matches its key only by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				page.setText(PAGES[position]);
				page.setTextSize(22);
				page.setGravity(Gravity.CENTER);
				// The adapter must add the page to the container here; the pager does not add it
				// from the returned object.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		findViewById(R.id.btn_welcome_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeMain.this, ExpertLoginActivity.class));
				// Finishing takes the welcome screen off the back stack, so Back from the login
				// screen does not return here.
				finish();
			}
		});
	}
}
