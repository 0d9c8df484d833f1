/*
 * Lists the signed-in user's own courses using the general lesson video list. After the parent
 * sets up, it hides both sort buttons, sets the title and message code, and sets mFromMyVideo.
 * Requests carry the user id, the current mPage and a page size of 24, and each one is logged
 * before it is posted.
 */
package com.pelvitra.app.wenwen.person.myvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MoreLessonVideoList;
import com.pelvitra.app.wenwen.widget.Header;

public class PersonLessonVideoList extends MoreLessonVideoList {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((RadioButton) findViewById(R.id.sortbyhot)).setVisibility(View.GONE);
		((RadioButton) findViewById(R.id.sortbytime)).setVisibility(View.GONE);
		Header header = (Header) findViewById(R.id.frame_header);
		header.setTitle("我的课程");
		mMsg = 57395;
		mFromMyVideo = true;
	}

	@Override
	protected String getPostData() {
		// Unlike the activity lists, mPage is read here and not reset, so later pages can be
		// requested; page 3 yields "page":"3".
		String str = "{\"uid\":\"" + AppConstant.getUID() + "\",\"page\":\"" + mPage + "\",\"pagesize\":\"24\"}";
		MyLog.log("AppConstant.GetUserVideos ==" + str);
		return str;
	}

	@Override
	protected void postMessage(String str) { 
		postMessage(57395, str);
	}
}
