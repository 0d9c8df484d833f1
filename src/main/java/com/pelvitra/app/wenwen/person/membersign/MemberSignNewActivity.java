/*
 * Newer version of the daily sign-in screen, built on BaseHttpActivity, with a seven-column date
 * grid, today's date and the coins from the last sign-in. initListeners starts the sign-in request
 * unless AppConstant already records today as the sign date. doMessage stores the returned counts
 * and user fields in AppConstant, shows the coins, and broadcasts ACTION_PersonActivity_UpdateUI.
 * A reply that cannot be parsed, or an error reported by the base class, shows a failure toast.
 */
package com.pelvitra.app.wenwen.person.membersign;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.DateAdapter;
import com.pelvitra.app.wenwen.data.Data;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.MyUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员签到
 * 
 */
public class MemberSignNewActivity extends BaseHttpActivity {

	private RecyclerView recyclerView;
    private TextView tvDate;
    private TextView tvCoins;
    private TextView tvNum;

    @Override
	public void initComponents() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
	    // Seven columns give one row per week in the date grid.
	    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
	    DateAdapter dateAdapter = new DateAdapter();
	    recyclerView.setAdapter(dateAdapter);

		tvDate = (TextView) findViewById(R.id.tvDate);
		// Shows today's date in the year-month-day pattern passed to MyUtil.
		tvDate.setText("" + MyUtil.getTimeByLong("yyyy-MM-dd"));

		tvCoins = (TextView) findViewById(R.id.tvCoins);
		tvNum = (TextView) findViewById(R.id.tvNum);

		Header header = (Header) findViewById(R.id.frame_header);
		header.setLeftButton(new ITopLeftButtonAction(){
			@Override
			public void doLeftAction() {
				MemberSignNewActivity.this.finish();
			}
		});
	}

	@Override
	public void initListeners() {
		// The request is started here rather than in initComponents, so the views it touches are
		// already bound by this point.
		postMessageMemberSign();
	}

	/**
	 * 每日签到获取:
	 */
	private void postMessageMemberSign() {
		String signDate = AppConstant.getSignDate();
		String currentDate = X.DateTimeHelper.getDate();
		// Same once-per-day rule as the older screen: on a day that has already been signed, only
		// the cached coin count is shown.
		if (signDate.length() == 0 || signDate.compareTo(currentDate) != 0) {
			postMessage(60182, "{\"uid\":\"" + AppConstant.getUID() + "\"}");
		} else {
			tvCoins.setText("" + AppConstant.getSignCoins());
		}
	}

	@Override
	public void doMessage(String msg) throws Exception {
		// The base class sees every message first; only MemberSign replies are handled below.
		super.doMessage(msg);
		try {
			JSONObject jobj = new JSONObject(msg);
			if (jobj.getString("Action").compareToIgnoreCase("MemberSign") == 0) {
				if ((jobj.getString("ErrorCode").compareTo("0") == 0)
						|| (jobj.getString("ErrorCode").compareTo("1") == 0)) {
					// The success toast appears before the data is parsed, so a reply with a bad
					// body shows both the success and the failure toast.
					showToast("签到成功!");
					JSONArray returnDatas = new JSONArray(
							jobj.getString("Data"));
					JSONObject jsonObj = returnDatas.getJSONObject(0);

					AppConstant.setSignDays(jsonObj.optInt("ContinueCount"));
					// This reply's Points field, not SignCoins, is stored as the coins earned for
					// the sign-in.
					AppConstant.setSignCoins(jsonObj.optInt("Points"));

					JSONObject jobject = jsonObj.getJSONObject("User");
					AppConstant.setRemainIntegralCoins(jobject.optInt("RemainIntegralCoins"));

					tvCoins.setText("" + AppConstant.getSignCoins());

					// Storing today's date stops later visits on the same day from sending the
					// request again.
					AppConstant.setSignDate(X.DateTimeHelper.getDate());

					Data.UserInfo userInfo = new Data.UserInfo();
					XJASONParser.toJavaBean(userInfo, jobject);

					AppConstant.setLevel(userInfo.getLevel());
					AppConstant.setScore(userInfo.getScore());

					AppConstant.setRemainCoins(userInfo.getRemainCoins());

					sendBroadcast(new Intent("ACTION_PersonActivity_UpdateUI"));// 消息广播: 更新用户数据
				}
			}
		} catch (Exception e) {
			// Any failure while parsing is logged and reported to the user, and the cached values
			// stay as far as they had been updated.
			mylog(e.toString());
			showToast("签到失败!");
		}
	}

	@Override
	public void doError(String error) {
		super.doError(error);
		showToast("签到失败!");
	}

	@Override
	public int setLayoutViewId() {
		// Supplies the layout for the base class to inflate.
		return R.layout.activity_member_sign_new_layout;
	}
}
