/*
 * Shows the signed-in user's online private sessions on top of the general private list. Requests
 * use type 1 plus the user id, current status, page 1 and page size 24, all posted under one fixed
 * message code. Two radio buttons toggle mStatus between 1 and 2. Each toggle clears the list,
 * shows the progress view and sends a new first-page request for the chosen status.
 */
package com.pelvitra.app.wenwen.person.myact;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MoreOnLinePrivateList;
import com.pelvitra.app.wenwen.widget.Header;

import org.json.JSONObject;

public class PersonOnLinePrivateActList extends MoreOnLinePrivateList {
	/**
	 * Status sent to the server; starts at 1, the same as the signup tab's value.
	 */
	private int mStatus = 1;

	@Override
	protected String getPostData(String strKeyWord) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("type", 1);
			obj.put("uid", AppConstant.getUID());
			obj.put("status", mStatus);
			// Writing mPage = 1 here means each request is for the first page, whatever mPage held
			// before.
			obj.put("page", mPage = 1);
			obj.put("pagesize", 24);
			return obj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void postMessage(String str) { 
		postMessage(57377, str);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Header header = (Header) findViewById(R.id.frame_header);
		header.setTitle("我的商学院课堂");
		mMsg = 57377;
		initRadioBtn();
	}

	protected void initRadioBtn() {
		findViewById(R.id.dummy).setVisibility(View.VISIBLE);
		((RadioButton) findViewById(R.id.signupRB)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps on the tab already selected, so its data is not cleared and fetched
				// again.
				if (mStatus == 1) return;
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
				// Same guard for status 2; the order of clear, page reset and status change does
				// not matter because the body is built afterwards.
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
