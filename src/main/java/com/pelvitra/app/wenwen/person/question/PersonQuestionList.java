/*
 * Narrows the question list to the current user's questions, with two radio buttons that switch
 * the match between the uid key and the auid key. Every body asks for page 1 with a page size of
 * 1000 and goes out with code 59152.
 */
package com.pelvitra.app.wenwen.person.question;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.widget.Header;

import org.json.JSONObject;

public class PersonQuestionList extends QuestionList {
	/**
	 * 1 puts the uid under "uid", 2 puts it under "auid".
	 */
	private int mStatus = 1;

	@Override
	protected String getPostData() {				
		try {
		JSONObject jObj = new JSONObject();

		if(mStatus == 1) {
			jObj.put("uid",AppConstant.getUID());
		} else if(mStatus == 2) {
			jObj.put("auid", AppConstant.getUID());
		}
		
		jObj.put("page", 1);
		jObj.put("pagesize", 1000);
		
		return jObj.toString();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void postMessage(String pPostData) {
		postMessage(59152, pPostData);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        ((Header)findViewById(R.id.frame_header)).setTitle("我的问答");
        
		// Replaces the code the parent read from the intent, so refreshes send the same code as
		// other requests.
		mMsg = 59152;
		initRadioBtn();
	}
	
	protected void initRadioBtn() {
		findViewById(R.id.dummy).setVisibility(View.VISIBLE);
		
		((RadioButton)findViewById(R.id.signupRB)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Re-selecting the active tab does nothing; otherwise the list is cleared and
				// reloaded from page 1.
				if(mStatus != 1) {
					findViewById(R.id.progressView).setVisibility(View.VISIBLE);
					
					mStatus = 1;
					mPage = 1;
					
					clearData();
					
					String data = getPostData();
					postMessage(data);					
				}
			}
		});

		((RadioButton)findViewById(R.id.joinRB)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				if(mStatus != 2) {
					findViewById(R.id.progressView).setVisibility(View.VISIBLE);
					
					clearData();
					
					mPage = 1;
					mStatus = 2;
					
					String data = getPostData();
					postMessage(data);
				}
			}
		});
	}
}
