/*
 * Lists the signed-in user's offline activities. It reuses the inherited list screen and swaps in
 * its own request body, message code and header title. Two radio buttons switch mStatus between 1
 * and 2. Each switch clears the loaded rows, shows the progress view and posts a fresh first-page
 * request that carries the new status.
 */
package com.pelvitra.app.wenwen.person.myact;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MoreOffLineActList;
import com.pelvitra.app.wenwen.widget.Header;

import org.json.JSONObject;

public class PersonOffLineActList extends MoreOffLineActList {
	/**
	 * Status field sent in every request body; it starts at 1, matching the signup button.
	 */
	private int mStatus = 1;
	
	protected String getPostData(String strKeyWord) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("type", 2);
			obj.put("uid", AppConstant.getUID());
			obj.put("status", mStatus);
			// The assignment resets mPage as well, so every body built here asks for page 1.
			obj.put("page", mPage = 1);
			obj.put("pagesize", 24);
			return obj.toString();
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Reached only when building the JSON throws, in which case null is posted.
		return null;
	}

	protected void postMessage(String str) { 
		postMessage(57377, str);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Header header = (Header) findViewById(R.id.frame_header);
		header.setTitle("我的活动");
		mMsg = 57377;
		initRadioBtn();
	}

	protected void initRadioBtn() {
		findViewById(R.id.dummy).setVisibility(View.VISIBLE);
		((RadioButton) findViewById(R.id.signupRB)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the tab that is already active returns at once, so no duplicate request
				// is sent and loaded rows are kept.
				if (mStatus == 1 ) return;
				findViewById(R.id.progressView).setVisibility(View.VISIBLE);
				mStatus = 1;
				mPage = 1;
				clearData();
				
				postMessage(getPostData(""));
			}
		});

		((RadioButton) findViewById(R.id.joinRB)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mStatus == 2) return;
				findViewById(R.id.progressView).setVisibility(View.VISIBLE);
				clearData();
				mPage = 1;
				mStatus = 2;
				postMessage(getPostData(""));
			}
		});
	}
}
