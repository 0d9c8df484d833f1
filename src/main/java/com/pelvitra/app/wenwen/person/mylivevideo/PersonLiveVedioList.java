/*
 * Shows the signed-in user's live lectures by subclassing the general live video list. It
 * overrides the request body, the message code and the title, and sets mFlag to "mylive" after the
 * parent's onCreate has run.
 */
package com.pelvitra.app.wenwen.person.mylivevideo;

import android.os.Bundle;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MoreLiveVedioList;
import com.pelvitra.app.wenwen.widget.Header;

public class PersonLiveVedioList extends MoreLiveVedioList {

	@Override
	protected String getPostData() {
		// Built by string concatenation, so page and pagesize go out as JSON strings; with mPage 2
		// the body holds "page":"2" and "pagesize":"24".
		return "{\"uid\":\"" + AppConstant.getUID() + "\",\"page\":\"" + mPage + "\",\"pagesize\":\"24\"}";
	}

	@Override
	protected void postMessage(String str) { 
		postMessage(57362, str);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Header header = (Header) findViewById(R.id.frame_header);
		header.setTitle("我的直播讲堂");
		mMsg = 57362;
		mFlag = "mylive";
	}
}
