/*
 * Shows an expert's remaining coin balance and links to income detail and exchange screens.
 * setContentView comes before super.onCreate, so the layout exists before the base class's setup
 * runs. The request is then posted with the current UID, page 1 and page size 10. Its reply
 * arrives in doMessage, which fills the balance when the Action is getteacherincome in any case
 * and ErrorCode is "0". Each income row opens ExpertMyWealthDetailsActivity with a title and a
 * type of "1", "2" or "3".
 */
package com.pelvitra.app.wenwen.expert_more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;

import org.json.JSONObject;

public class ExpertMyWealthActivity extends BaseActivity implements IRecvSocketData,IRecvSocketError {

	private TextView tv_expert_mywealth_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_expert_mywealth);
		super.onCreate(savedInstanceState);
		String data = "{\"tid\":\""+ AppConstant.getUID()+"\",\"page\":1,\"pagesize\":10}";
		postMessage(57413,data);
    }
	@Override
	public void initComponents() {
		 tv_expert_mywealth_count = (TextView) findViewById(R.id.tv_expert_mywealth_count);

	}
	@Override
	public void initListeners() {
		findViewById(R.id.iv_expert_mywealth_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.ll_expert_mywealth_video).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExpertMyWealthActivity.this,ExpertMyWealthDetailsActivity.class);
				intent.putExtra("title","视频收入");
				intent.putExtra("type","1");
				startActivity(intent);
			}
		});
		findViewById(R.id.ll_expert_mywealth_live).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExpertMyWealthActivity.this,ExpertMyWealthDetailsActivity.class);
				intent.putExtra("title","直播收入");
				intent.putExtra("type","2");
				startActivity(intent);
			}
		});
		findViewById(R.id.ll_expert_mywealth_question).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExpertMyWealthActivity.this,ExpertMyWealthDetailsActivity.class);
				intent.putExtra("title","问答收入");
				intent.putExtra("type","3");
				startActivity(intent);
			}
		});

		findViewById(R.id.btn_expert_mywealth_goto_exchange).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ExpertMyWealthActivity.this,ExpertExchangeWealthActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void doMessage(String text) throws Exception {
		MyLog.log("GetTeacherIncome" + text);
		// getString and getJSONObject throw when a field is missing, and the exception propagates
		// to the caller. getInt renders the balance as a whole number, so 150 shows as "150".
		JSONObject obj = new JSONObject(text);
		String erroCode = obj.getString("ErrorCode");
		String action = obj.getString("Action");
		if(action.toLowerCase().equals("getteacherincome")){
			if(erroCode.equals("0")) {
				JSONObject _competition = obj.getJSONObject("Data");
				String  RemainCoins = ""+_competition.getInt("RemainCoins");
				tv_expert_mywealth_count.setText(RemainCoins);
			}

		}
	}

	@Override
	public void doError(String errorMessage) {

	}
}
