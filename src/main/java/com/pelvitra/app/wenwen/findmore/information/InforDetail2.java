/*
 * Shows news articles in a swipeable pager, one page per article, each with a title, a trimmed
 * timestamp and a WebView body. onCreate reads the intent extras, then initPager inflates the page
 * views and hands them to AdvAdapter. The adapter fills each page through initNewsAndComment when
 * the pager instantiates it. With an "info" parcelable extra there is a single page for that
 * article. Without it, the pages mirror the items of the list adapter held by MainApp's current
 * information list, starting at the "position" extra.
 */
package com.pelvitra.app.wenwen.findmore.information;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

import java.util.ArrayList;
import java.util.List;

public class InforDetail2 extends Activity implements ITopLeftButtonAction {
	ViewPager mVP;
	DataClass.News info;
	int mPosition = 0;
	List<View> mContentViews = new ArrayList<View>();

	/**
	 * Uses the article from the "info" extra if there is one, otherwise the item at the same
	 * position in the shared list adapter, so the page count built in initPager must match that
	 * adapter. The time line swaps 'T' for a space and keeps the first 19 characters, so a
	 * timestamp shorter than 19 characters throws here.
	 */
	private void initNewsAndComment(View view, int position) {
		DataClass.News each = null;
		if (info == null)
			each = (DataClass.News) MainApp.getInstance().mInfoList.mAdapter.getItem(position);
		else
			each = info;

		((TextView) view.findViewById(R.id.tvtitle)).setText(each.getTitle());
		((TextView) view.findViewById(R.id.tvtime)).setText("时间:"
				+ each.getCreateDate().replace('T', ' ').substring(0, 19));
		WebView mWebView = (WebView) view.findViewById(R.id.wvcontent);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Returning false lets links clicked inside the page load in this same WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使WebView从该网址加载新的内容,而不跳出浏览器
				return false;
			}
		});

		// setMixedContentMode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= 21) {
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		mWebView.getSettings().setJavaScriptEnabled(true);// 支持Javascript
		mWebView.getSettings().setBlockNetworkImage(false);

		// Link type 1 means the content is a URL to load. Any other type treats the content as an
		// HTML string, rendered in single-column layout with no base URL.
		if (each.getLinkType() == 1) {
			mWebView.loadUrl(each.getContent());
		} else {
			mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			mWebView.loadDataWithBaseURL(null, each.getContent(), "text/html", "utf-8", null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.ww_informationdetail2);
		super.onCreate(savedInstanceState);

		Header mHeader = (Header) findViewById(R.id.frame_header);
		mHeader.setLeftButton(this);

		if (getIntent().getStringExtra("category").compareTo("10014") == 0) {
			mHeader.setTitle("资讯详细");
		} else {
			mHeader.setTitle("日报详细");
		}
		// Defaults to -1 when the extra is missing.
		mPosition = getIntent().getIntExtra("position", -1);
		mVP = (ViewPager) findViewById(R.id.content_pager);
		info = (DataClass.News) getIntent().getParcelableExtra("info");
		initPager();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed here; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doLeftAction() {
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * Pages are the prebuilt views from mContentViews. Each instantiation re-runs
	 * initNewsAndComment, so a page that scrolls back into range reloads its WebView.
	 */
	public final class AdvAdapter extends PagerAdapter {
		private List<View> mViews = null;

		public AdvAdapter(List<View> views) {
			this.mViews = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {

			View each = mViews.get(position);
			initNewsAndComment(each, position);
			((ViewPager) container).addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// instantiateItem returns the view itself, so an identity comparison matches each page
			// to its view.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Inflates one page view per item of the shared list adapter, or a single view when an article
	 * was passed directly. Views are inflated without a parent because the adapter attaches them
	 * to the pager.
	 */
	void initPager() {
		if (info == null) {
			for (int i = 0; i < MainApp.getInstance().mInfoList.mAdapter.getCount(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.ww_informationdetail2_item, null);
				mContentViews.add(view);
			}
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.ww_informationdetail2_item, null);
			mContentViews.add(view);
		}

		mVP.setAdapter(new AdvAdapter(mContentViews));
		mVP.setCurrentItem(mPosition);
	}
}
