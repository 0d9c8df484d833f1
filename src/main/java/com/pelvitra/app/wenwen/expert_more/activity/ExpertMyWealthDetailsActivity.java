/*
 * Shows an expert's paged income records and total coins, fetched with socket request 57414. The
 * "type" extra picks the request: "4" asks for one video's records by vid, and any other value
 * asks by type. Replies come to doMessage, which turns each record into a TeacherIncomeDetail,
 * adds it to the adapter, advances page, and turns off load-more after a short page. mRefreshData
 * tells the reply and error paths whether to end the pull-to-refresh header or the load-more
 * footer.
 */
package com.pelvitra.app.wenwen.expert_more.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_more.adapter.IncomeDetailAdapter;
import com.pelvitra.app.wenwen.expert_more.bean.TeacherIncomeDetail;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertMyWealthDetailsActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener {
	private TextView tv_expert_mywealth_detail_title;
	private TextView tv_mywealth_allcount;
	private TextView tv_title;
	private XListView listview;
	/**
	 * Next page to request. It starts at 1, goes back to 1 on refresh, and goes up only after a
	 * reply brings a full page.
	 */
	private int page=1;
	private List<TeacherIncomeDetail> datas = new ArrayList<TeacherIncomeDetail>();
	private IncomeDetailAdapter adapter;
	/**
	 * Compared with each reply's record count. The request strings hardcode pagesize 10 on their
	 * own, so both must change together.
	 */
	private static int pageSize = 10;// 每次请求数量
	/**
	 * True while a pull-to-refresh request is waiting. The reply then replaces the list instead of
	 * adding to it, and the refresh header is stopped instead of the footer.
	 */
	private boolean mRefreshData = false;
	/**
	 * Tracks whether the load-more footer is on, so onRefresh turns it back on only after it was
	 * switched off.
	 */
	private boolean isEnableLoadMore=true;
	private String vid;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_expert_mywealth_details);
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		if(type.equals("4")){
			vid = getIntent().getStringExtra("vid");
			// tv_title is used here right after super.onCreate, so the views must already be
			// looked up by then.
			tv_title.setVisibility(View.VISIBLE);
			videotitle="当前视频:"+getIntent().getStringExtra("videotitle");
			tv_title.setText(videotitle);
			postMsgByPage2(page);
		}else{
			postMsgByPage(page);
		}
	}
	private void postMsgByPage(int page) {
		MyLog.log("postMsgByPage");
		// The JSON is built by string joining: page is sent quoted and pagesize as a bare number.
		// With page 1 the message reads "page":"1","pagesize":10.
		String msg="{\"tid\":\""+AppConstant.getUID()+"\",\"type\":\""+type+"\",\"page\":\""+page+"\",\"pagesize\":10}";
		postMessage(57414, msg);
	}
	private String videotitle;
	private void postMsgByPage2(int page) {
		// Same request code and reply action as postMsgByPage, but it filters by vid instead of
		// type.
		String msg="{\"tid\":\""+AppConstant.getUID()+"\",\"vid\":\""+vid+"\",\"page\":\""+page+"\",\"pagesize\":10}";
		MyLog.log(msg);
		postMessage(57414, msg);
	}
	@Override
	public void initComponents() {
		tv_expert_mywealth_detail_title = (TextView) findViewById(R.id.tv_expert_mywealth_detail_title);
		tv_mywealth_allcount = (TextView) findViewById(R.id.tv_mywealth_allcount);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listview = (XListView) findViewById(R.id.listview);
		String title = getIntent().getStringExtra("title");
		tv_expert_mywealth_detail_title.setText(title);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setRefreshTime(AppConstant.getLastUpdateOfXListView());
		// The adapter is built over the datas list. Updates go through adapter.clear and
		// updateData.
		adapter = new IncomeDetailAdapter(this, datas);
		listview.setAdapter(adapter);
		mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");
	}

	@Override
	public void initListeners() {
		findViewById(R.id.iv_expert_mywealth_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void doMessage(String text) throws Exception {
		mProgressDialog.dismiss();
		MyLog.log("ExpertMyWealthDetailsActivity"+text);
		JSONObject jsonObject = new JSONObject(text);
		String String_result = jsonObject.getString("ErrorCode");
		String action = jsonObject.getString("Action");
		if(action.toLowerCase().equals("getteacherincomedetail")){
			if (String_result.equals("0")) {
				JSONObject mJSObj = jsonObject.getJSONObject("Data");
				// The record array sits inside a "Records" object under Data.
				JSONArray mJSObjRecord = mJSObj.getJSONObject("Records").getJSONArray("Records");
				String totalCoinsText = "财富值: " + mJSObj.getInt("TotalCoins");
				tv_mywealth_allcount.setText(totalCoinsText);
				int len = mJSObjRecord.length();
				if (len > 0) {
					List<TeacherIncomeDetail> newData = new ArrayList<TeacherIncomeDetail>();
					for (int i = 0; i < len; i++) {
						TeacherIncomeDetail bean = new TeacherIncomeDetail();
						XJASONParser.toJavaBean(bean, mJSObjRecord.getJSONObject(i));
						newData.add(bean);
					}
					// On refresh the old rows are cleared first, so page 1 replaces the list
					// instead of being appended.
					if (mRefreshData) {
						adapter.clear();
					}
					adapter.updateData(newData);
					// Example: 10 records makes page go from 1 to 2 and keeps load-more on. 7
					// records turns load-more off and leaves page unchanged.
					if (newData.size()<pageSize) {
						listview.setPullLoadEnable(false);
						isEnableLoadMore = false;
						stopListView();
						return;
					}
					page++;
				} else {
					// An empty page means there is nothing more to load.
					listview.setPullLoadEnable(false);
					isEnableLoadMore = false;
					stopListView();
					return;
				}
			} else {
				// A nonzero ErrorCode shows the server's Msg, resets the total to 0 and hides the
				// footer.
				Toast.makeText(this, jsonObject.getString("Msg"), Toast.LENGTH_LONG).show();
				tv_mywealth_allcount.setText("财富值: 0");
				listview.setPullLoadEnable(false);
			}
		}
		// Reached after a full page, after a server error, or for any other action.
		stopListView();
	}

	/**
	 * Ends whichever animation matches the request that was waiting, and clears the refresh flag
	 * so later replies count as load-more.
	 */
	private void stopListView() {
		if (mRefreshData) {
			mRefreshData = false;
			listview.stopRefresh();
		} else {
			listview.stopLoadMore();
		}
	}

	@Override
	public void doError(String msg) {
		mProgressDialog.dismiss();
		MyLog.log("doError"+msg);
		if (mRefreshData) {
			mRefreshData = false;
			listview.stopRefresh();
		} else {
			listview.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// The flag is set before sending, so the reply sees it and clears the old rows.
		mRefreshData = true;
		page = 1;
		if(type.equals("4")){
			postMsgByPage2(page);
		}else{
			postMsgByPage(page);
		}
		if(!isEnableLoadMore){
			listview.setPullLoadEnable(true);
			isEnableLoadMore=true;
		}
		// The refresh time is saved when the request is sent, not when the reply arrives.
		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	@Override
	public void onLoadMore() {
		// page already points at the first unloaded page, so it is sent as is.
		mRefreshData = false;
		if(type.equals("4")){
			postMsgByPage2(page);
		}else{
			postMsgByPage(page);
		}
	}

}
