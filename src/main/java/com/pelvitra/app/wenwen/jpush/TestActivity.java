/*
 * Shows a push notification's content in a WebView. onCreate reads the title and alert text from
 * the launching intent's extras, trims the alert so it starts at its first "http", loads that as
 * the URL and puts the title in the header. Links tapped inside the page open in the same WebView,
 * and the header's left button closes the screen.
 */
package com.pelvitra.app.wenwen.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

public class TestActivity extends Activity implements ITopLeftButtonAction {
	
	private Header mHeader;
	
	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jpush_web);
		mHeader = (Header) findViewById(R.id.frame_header);
		mHeader.setLeftButton(this);

		web_view = (WebView) findViewById(R.id.web_view);
		/** 获取intent 中的bundle 信息 */
		String content = null, title = null;
		
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();

			if (null != bundle) {
				title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
				content = bundle.getString("cn.jpush.android.ALERT");
			}
			
			MyLog.log("content=====" + content);
			if (content != null && content.indexOf("http") >= 0) {
				content = content.substring(content.indexOf("http"), content.length());
			}
			// A missing title shows an empty header rather than the text "null".
			mHeader.setTitle(title == null ? "" : title);
			web_view.loadUrl(content);
		}
		
		
		web_view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web_view.getSettings().setJavaScriptEnabled(true);

		web_view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Loading the URL here and returning true keeps every followed link inside this WebView
		// instead of handing it to another app.
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}

	/**
	 * Called by the Header, which received this activity through setLeftButton.
	 */
	@Override
	public void doLeftAction() {
		finish();
	}
}
