/*
 * Shows one live video course and lets the user enroll, pay with coins, or open the player, moving
 * among three panels (sign-up, submit, pay) tracked by mStep. onCreate loads the course from the
 * intent and the user's stored record for it from mMainAC. It then requests playback details,
 * whose reply fills lvDetail for the play buttons. initComponents adjusts the record's status from
 * the course times and seat counts, and initEnrollUI picks the main button's label and action from
 * coins, status and time. Order replies arrive in doMessage: success updates coins, score and the
 * stored record and finishes with a result, a failed order hands off to RechargeActivity, and
 * other failures go to doError.
 */
package com.pelvitra.app.wenwen.homepage.submit;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.ITopRightButtonAction;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.LoadWebViewHtmlStringUtil;
import com.pelvitra.app.wenwen.video.recorder.LiveVedioOnePlay3;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveVideoSubmitActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError, ITopLeftButtonAction{
	Button mPayButton;
	DataClass.LiveVideo mLiveVideo;
	DataClass.MyLiveVideo mMyLiveVideo;
	/**
	 * Which of the three panels is current, from 1 to 3; doLeftAction steps it down and backFromUI
	 * shows the matching panel.
	 */
	int mStep = 1;
	/**
	 * Position of this course in the caller's list; -1 means none was passed, and then no result
	 * is returned on exit.
	 */
	int mLiveVideoPos = -1;
	/**
	 * Set once the stored record is marked enrolled, so that doLeftAction reports the change back
	 * to the caller.
	 */
	boolean mDataChanged = false;
	/**
	 * Stays null until the getlivevideodetail reply is handled in doMessage.
	 */
	private DataClass.LiveVideoDetail lvDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ww_infosubmit_livevideo);
		// The intent must carry extras with a "livevideo" parcelable; without them this line or
		// the getId call below throws.
		mLiveVideo = getIntent().getExtras().getParcelable("livevideo"); 
		mLiveVideoPos = getIntent().getIntExtra("pos", -1);
		String liveVideoId = mLiveVideo.getId();
		// Every status check, contact field and later update in this screen goes through this one
		// record, so it must exist for the course id.
		mMyLiveVideo = MainApp.getInstance().mMainAC.getLiveVideo(liveVideoId);
		DL.log("LiveVideoSubmitActivity","status = "+mMyLiveVideo.getStatus());
		super.onCreate(savedInstanceState);
		// Coming back from RechargeActivity opens straight on the pay panel at step 3. When that
		// intent's "status" is true, the order is sent again without waiting for a tap.
		if(getIntent().getStringExtra("from")!=null&&getIntent().getStringExtra("from").equals("RechargeActivity")){
			mStep = 3;
			intiPayUI();
			boolean flag = getIntent().getBooleanExtra("status", false);
			if(flag){
				continueOrderProcess();
			}
		}
		// doMessage or doError dismisses this dialog when the reply or failure arrives.
		mProgressDialog.show();
		String sendMsg1 = "{\"vid\":"+quote(mLiveVideo.getId())+"}";
		MyLog.log("GetLiveVideoDetail======"+sendMsg1);
		// The reply fills lvDetail. Every play button passes lvDetail and does nothing until that
		// reply has been handled.
		postMessage(57364, sendMsg1);//获取直播视频所需参数
		MyLog.log(mLiveVideo.getId()+ "title ===" + mLiveVideo.getTitle() + mLiveVideo.getDescription());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it steps through the panels via doLeftAction instead of closing
		// the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//网络通信
	@Override
	public void doMessage(String paramString1) {
		if (mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		String errorCode = "";
		MyLog.log("msg" + paramString1);
		try {
			JSONObject jsonObj = new JSONObject(paramString1);
			errorCode = jsonObj.getString("ErrorCode");
			// Code "0" is success. Each known action below returns, so only an unknown action
			// reaches doError with "0", which shows the generic error toast.
			if (errorCode.compareTo("0") == 0) {
				if (jsonObj.getString("Action").compareTo("orderprocess") == 0) {
					// The local balance follows the order: the course's coins are taken off and
					// its score added, then the person screen is told to refresh through the
					// broadcast.
					AppConstant.substractCoins(mLiveVideo.getCoins());
					AppConstant.addScore(mLiveVideo.getScore());
					// Update user info coins...
					this.sendBroadcast(new Intent(
							"ACTION_PersonActivity_UpdateUI"));
					// Update live video info
					mMyLiveVideo.setStatus(2);//处于报名状态
					mDataChanged = true;
					MainApp.getInstance().mMainAC.updateLiveVideo(mMyLiveVideo);
					Toast t = Toast.makeText(this, "您成功报名支付了:"+mLiveVideo.getTitle()+"课堂,请准时进入观看",Toast.LENGTH_LONG);
					t.show();
					// Resetting to step 1 makes doLeftAction finish at once instead of stepping
					// back a panel, and because mDataChanged is now set, it returns the result.
					mStep = 1;
					doLeftAction();
					return;
				}else if(jsonObj.getString("Action").compareTo("getlivevideodetail") == 0){	
					JSONArray datas = jsonObj.getJSONArray("Data");
			 		// Takes the first entry whose JSON text contains the course id anywhere, not
			 		// only in an id field; if none matches, lvDetail keeps its previous value.
			 		for(int i=0;i<datas.length();i++){
			 			JSONObject obj = datas.getJSONObject(i);
			 			String sobj = obj.toString();
			 			MyLog.log("==cccccccccccc===="+sobj);
			 			if(sobj.contains(mLiveVideo.getId())){
			 				lvDetail = new DataClass.LiveVideoDetail();
			 		        XJASONParser.toJavaBean(lvDetail, datas.getJSONObject(i));
			 		        MyLog.log("==cccccccccccc===="+lvDetail.toString());
			 				break;
			 			}
			 		}
			 		return;
				}
			} else {
				// A failed order opens RechargeActivity with the course and a "from" marker, then
				// closes this screen. onCreate reopens the pay panel when an intent arrives with
				// "from" set to RechargeActivity.
				if(jsonObj.getString("Action").compareTo("orderprocess") == 0){
					Bundle bundle = new Bundle();
					bundle.putParcelable("livevideo", mLiveVideo);
					Intent it = new Intent(LiveVideoSubmitActivity.this,
							RechargeActivity.class);
					it.putExtras(bundle);
					it.putExtra("from", "LiveVideoSubmitActivity");
					startActivity(it);
					LiveVideoSubmitActivity.this.finish();
					return;
				}
			}
		} catch (Exception ex) {
		}
		// Reached for unknown actions, failures of any action other than orderprocess, and any
		// parse failure. errorCode holds what was read before the failure, or stays empty if
		// ErrorCode itself could not be read, which gives the generic toast.
		doError(errorCode);
	}
	
	//继续支付订单
	private void continueOrderProcess(){
		// Builds the same order body as the pay buttons from the current course and contact
		// record; doMessage expects its reply under the orderprocess action.
		String pid = mLiveVideo.getId();
		postMessage(
				59528,
				"{\"uid\":" + quote(AppConstant.getUID())
				+ ",\"ptype\":2,"
				+ "\"pid\":" + quote(pid)
				+ ",\"point\":" + mLiveVideo.getScore()
				+ ",\"coin\":" + mLiveVideo.getCoins()//加入功能中的点所花费的费用
				+ ",\"contractor\":" + quote(mMyLiveVideo.getContractor())
				+ ",\"phone\":" + quote(mMyLiveVideo.getPhone())
				+ ",\"company\":" + quote(mMyLiveVideo.getCompany())
				+ ",\"position\":" + quote(mMyLiveVideo.getPosition())
				+ "}");
	}

	/**
	 * Turns any value into a quoted JSON string, so numbers arrive as strings and a null becomes
	 * the quoted text "null" rather than JSON null; for example, a missing phone is sent as
	 * "null".
	 */
	private static String quote(Object value) {
		return JSONObject.quote(String.valueOf(value));
	}
	@Override
	public void doError(String errorCode) {
		// Besides closing the wait, this lets the user retry the pay button that a pay tap
		// disabled.
		mProgressDialog.dismiss();
		// the pay button only exists once the pay UI was set up
		if (mPayButton != null)
			mPayButton.setEnabled(true);
		// "-4" is treated as already bought: the record is set to enrolled and the screen finishes
		// with a result, just as on a successful order.
		if (errorCode.compareTo("-4") == 0){
			Toast t = Toast.makeText(this, "亲,您已购买了该次在线视频,请准时观看!", Toast.LENGTH_SHORT);
			t.show();
			// Update live video info
			mMyLiveVideo.setStatus(2);
			mDataChanged = true;
			MainApp.getInstance().mMainAC.updateLiveVideo(mMyLiveVideo);
			mStep = 1;
			doLeftAction();
		}else{
			Toast t = Toast.makeText(this, this.getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT);
			t.show();
		}
	}

	//更新UI信息
	private void backFromUI(int i){
		// Exactly one of the three panels is visible for steps 1 to 3; any other value leaves the
		// panels as they were.
		if(i==1){
			findViewById(R.id.signup_lly).setVisibility(View.VISIBLE);
			findViewById(R.id.sumbit_lly).setVisibility(View.GONE);
			findViewById(R.id.pay_lly).setVisibility(View.GONE);
		}else if(i==2){
			findViewById(R.id.signup_lly).setVisibility(View.GONE);
			findViewById(R.id.sumbit_lly).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_lly).setVisibility(View.GONE);
		}else if(i==3){
			findViewById(R.id.signup_lly).setVisibility(View.GONE);
			findViewById(R.id.sumbit_lly).setVisibility(View.GONE);
			findViewById(R.id.pay_lly).setVisibility(View.VISIBLE);
		}
		
	}
	@TargetApi(16)
	private void initEnrollUI(){
		Button mSignupButton = (Button) findViewById(R.id.LiveEnroll);
		ImageView videoImagView = (ImageView) findViewById(R.id.videoimage);
		TextView videoIntroTextView = (TextView) findViewById(R.id.livevideointro);		
		// The text view gets the description unchanged, while the WebView below gets it with the
		// escaped line breaks and asterisks removed.
		String inroText = mLiveVideo.getDescription();
	    videoIntroTextView.setText(inroText);
	    LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent);
       WebView webView = new WebView(this);
       inroText = inroText.replace("&lt;br/&gt;", "");
	    inroText = inroText.replace("*", "");
		LoadWebViewHtmlStringUtil.load(webView, inroText);
		llContent.addView(webView);
		((TextView) findViewById(R.id.liveteachername)).setText(mLiveVideo
				.getTeacherName());
		((TextView) findViewById(R.id.liveteacherlevelname)).setText(mLiveVideo
				.getTeacherLevelName());
		 ((TextView) findViewById(R.id.livevideousers))
			.setText("适用人群:" + mLiveVideo.getUsers());
		 ((TextView) findViewById(R.id.livevideoform))
		.setText("课程形式:" + mLiveVideo.getTeachingForm());
		((TextView) findViewById(R.id.livevideotimerange))
				.setText("课堂时间:" + X.DateTimeHelper.datetime2hourminute(mLiveVideo.getBeginTime(), mLiveVideo.getEndTime()));
		((TextView) findViewById(R.id.livevideocount))
				.setText("班级容量:" + mLiveVideo.getAllCount());
		((TextView) findViewById(R.id.livevidejoincount))
			.setText("已报名人数:" + mLiveVideo.getJoinCount());
		((TextView) findViewById(R.id.livevideofee))
					.setText("课程花费:" + mLiveVideo.getCoins()+"学币");
		//封面
		int w = this.getResources().getDisplayMetrics().widthPixels;
		// Decodes the cover at screen width and 130 dp high. The pixel at (10, 10) colors the
		// frame behind it, so the bitmap must be at least 11 pixels in each direction.
		int h = X.Helper.DP2PX(130, this);
		Bitmap bitmap = ImageFunc.getBitmap2(mLiveVideo.getCover(), w, h, false);
		if (bitmap != null) {
			int typingBackgroundColor = bitmap.getPixel(10, 10);
			videoImagView.setImageBitmap(bitmap);
			findViewById(R.id.rlimage).setBackgroundColor(typingBackgroundColor);
		}
		// Free courses ignore the enrollment status and choose by the isDateTimeBefore checks
		// alone: replay after the end time, live viewing after the begin time, otherwise a
		// disabled waiting button.
		if(mLiveVideo.getCoins() == 0){
			if(!X.DateTimeHelper.isDateTimeBefore( X.DateTimeHelper.getDateTime(),mLiveVideo.getEndTime())){//过期课程可观看
				mSignupButton.setEnabled(true);
				mSignupButton.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_gray));
				mSignupButton.setText("回放");
				mSignupButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							// A tap before the detail reply arrives does nothing. Only the replay
							// buttons add the "seeLastVideo" type for the player.
							if (lvDetail == null) {
								return;
							}
							Intent it = new Intent(LiveVideoSubmitActivity.this,LiveVedioOnePlay3.class);
							Bundle data = new Bundle();
							data.putString("type","seeLastVideo");
							data.putParcelable("lvideo", lvDetail);
							MyLog.log("mLVideo ===" +lvDetail.getId());
				 	        MyLog.log("mLVideo getAccessId===" + lvDetail.getBeginTime());
				 	        MyLog.log("mLVideo getAccessKey===" + lvDetail.getEndTime());
				 	        MyLog.log("title ===" + lvDetail.getTitle() + lvDetail.getDescription());
							it.putExtras(data);
							startActivity(it);
						 
					}
				});
			}else if(!X.DateTimeHelper.isDateTimeBefore( X.DateTimeHelper.getDateTime(),mLiveVideo.getBeginTime())){
				mSignupButton.setText("进入观看");
				mSignupButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							if (lvDetail == null) {
								return;
							}
							Intent it = new Intent(LiveVideoSubmitActivity.this,LiveVedioOnePlay3.class);
							Bundle data = new Bundle();
				        	data.putParcelable("lvideo", lvDetail);
							it.putExtras(data);
							startActivity(it);
						 
					}
				});
			}else{
				mSignupButton.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_gray));
				mSignupButton.setText("还没开始,敬请期待!");
				mSignupButton.setEnabled(false);
			}
		}else if (mMyLiveVideo.getStatus() == -100) {
			mSignupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					if (AppConstant.getUserName().length() > 0) {
						mMyLiveVideo.setContractor(AppConstant.getUserName());
					}
					if (AppConstant.getPhone().length() > 0) {
						mMyLiveVideo.setPhone(AppConstant.getPhone());
					}
					new AlertDialog.Builder(LiveVideoSubmitActivity.this)
					.setTitle("温馨提示")
					.setMessage("参与此课程需要花费 " + mLiveVideo.getCoins() + "学币，是否确认支付？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									//Update user coins
									String pid = mLiveVideo.getId();
									String sendMsg = "{\"uid\":" + quote(AppConstant.getUID())
											+ ",\"ptype\":2," 
											+ "\"pid\":" + quote(pid)
											+ ",\"point\":" + mLiveVideo.getScore()
											+ ",\"coin\":" + mLiveVideo.getCoins()
											+ ",\"contractor\":" + quote(mMyLiveVideo.getContractor())
											+ ",\"phone\":" + quote(mMyLiveVideo.getPhone())
											+ ",\"company\":" + quote(mMyLiveVideo.getCompany())
											+ ",\"position\":" + quote(mMyLiveVideo.getPosition())
											+ "}";
									postMessage(59528, sendMsg);
									mProgressDialog.show();
								}
							})
					.setNegativeButton("否",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									LiveVideoSubmitActivity.this.finish();
								}
							}).show();
				}
			});
		} else if(mMyLiveVideo.getStatus()==-1){//已失效课程
			mSignupButton.setEnabled(true);
	        mSignupButton.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_gray));
	        mSignupButton.setText("回放");
			mSignupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lvDetail == null) {
						return;
					}
					Intent it = new Intent(LiveVideoSubmitActivity.this,LiveVedioOnePlay3.class);
					Bundle data = new Bundle();
					data.putString("type", "seeLastVideo");
					data.putParcelable("lvideo", lvDetail);
					MyLog.log("title ===" + lvDetail.getTitle() + lvDetail.getDescription());
					it.putExtras(data);
					startActivity(it);
				}
			});
		} else if(mMyLiveVideo.getStatus()==-2){//人员已满
			mSignupButton.setText("已满员");
			mSignupButton.setEnabled(false);
		} else{
			// Any other status, such as 2 after paying, opens the player. The button is labelled
			// for viewing once the begin time has passed, and as bought before that.
			if(X.DateTimeHelper.isDateTimeBefore( mLiveVideo.getBeginTime(), X.DateTimeHelper.getDateTime()))//大于开始开课时间只能进入学习
		    {
				mSignupButton.setText("进入观看");
				mSignupButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							if (lvDetail == null) {
								return;
							}
							Intent it = new Intent(LiveVideoSubmitActivity.this,LiveVedioOnePlay3.class);
							Bundle data = new Bundle();
				        	data.putParcelable("lvideo", lvDetail);
							it.putExtras(data);
							startActivity(it);
						 
					}
				});
		    }else{
		    	mSignupButton.setText("已购买");
			if(mLiveVideo.getCoins() == 0){
				mSignupButton.setText("敬请期待");
			}
				
			// It stays clickable before the start too, and the player receives the same lvDetail
			// either way.
			mSignupButton.setEnabled(true);
			mSignupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						if (lvDetail == null) {
							return;
						}
						Intent it = new Intent(LiveVideoSubmitActivity.this,LiveVedioOnePlay3.class);
						Bundle data = new Bundle();
			        	data.putParcelable("lvideo", lvDetail);
						it.putExtras(data);
						startActivity(it);
					 
					}
			});
		 }
		}	
	}
	
	/**
	 * Shows only the pay panel and fills its labels from the account and the contact record;
	 * onCreate calls it when returning from RechargeActivity.
	 */
	private void intiPayUI(){
		findViewById(R.id.signup_lly).setVisibility(View.GONE);
		findViewById(R.id.sumbit_lly).setVisibility(View.GONE);
		findViewById(R.id.pay_lly).setVisibility(View.VISIBLE);
		//填写关注人信息
		TextView mLiveAcount = (TextView) findViewById(R.id.liveAccount);
		TextView mLiveNameEditText = (TextView) findViewById(R.id.liveName1);
		TextView mLivePhoneEditText = (TextView) findViewById(R.id.livePhone1);
		TextView mLivePositionEditText = (TextView) findViewById(R.id.livePosition1);
		TextView mLiveCompanyEditText = (TextView) findViewById(R.id.liveCompanyName1);
		TextView mLivePriceText = (TextView) findViewById(R.id.livePrice);
		//填写用户名
		mLiveAcount.setText("用户名: "+AppConstant.getUserName());
		mLiveNameEditText.setText("您的姓名:"+mMyLiveVideo.getContractor());
		mLivePhoneEditText.setText("您的电话:"+mMyLiveVideo.getPhone());
		mLivePositionEditText.setText("公司职位:"+mMyLiveVideo.getPosition());
		mLiveCompanyEditText.setText("公司名称:"+mMyLiveVideo.getCompany());
		mLivePriceText.setText("参与此课程需要花费 " + mLiveVideo.getCoins() + "学币，是否确认支付？");
		mPayButton = (Button) findViewById(R.id.livePayYes);
		// A tap sends the order and disables the button until doError re-enables it; on success
		// the screen finishes instead.
		mPayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pid = mLiveVideo.getId();
				String sendMsg = "{\"uid\":" + quote(AppConstant.getUID())
						+ ",\"ptype\":2," 
						+ "\"pid\":" + quote(pid)
						+ ",\"point\":" + mLiveVideo.getScore()
						+ ",\"coin\":" + mLiveVideo.getCoins()
						+ ",\"contractor\":" + quote(mMyLiveVideo.getContractor())
						+ ",\"phone\":" + quote(mMyLiveVideo.getPhone())
						+ ",\"company\":" + quote(mMyLiveVideo.getCompany())
						+ ",\"position\":" + quote(mMyLiveVideo.getPosition())
						+ "}";
				postMessage(59528, sendMsg);
				mProgressDialog.show();
				mPayButton.setEnabled(false);
			}
		});
		((Button) findViewById(R.id.livePayNo)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining closes the screen directly, skipping doLeftAction and its result.
				LiveVideoSubmitActivity.this.finish();
			}
		});
	}
	
	//Init components
	@Override
	public void initComponents() {
		// mProgressDialog is created here, and onCreate and the pay paths show it, so it must
		// exist before them.
		mProgressDialog = X.Helper.createProgressDialog(this, "正在提交数据...");
		// Example: a course whose end time is before now is set to -1 whatever its stored status,
		// so an enrolled user's 2 becomes -1. The full check below then cannot apply, because it
		// needs -100.
		if(X.DateTimeHelper.isDateTimeBefore(mLiveVideo.getEndTime(), X.DateTimeHelper.getDateTime())){//当前用户已过期
			mMyLiveVideo.setStatus(-1);//过期状态
		}
		// The counts are compared for equality only, so a join count above the capacity leaves the
		// status at -100.
		if(mLiveVideo.getAllCount()==mLiveVideo.getJoinCount()&&mMyLiveVideo.getStatus()==-100){
			mMyLiveVideo.setStatus(-2);//注册已满员状态
		}
		initEnrollUI();
	}
	@Override
	public void initListeners() {
	  Header header = (Header)findViewById(R.id.frame_header);
	  // The header's left button routes to doLeftAction, like the hardware back key; both right
	  // buttons get empty actions.
	  header.setLeftButton(this);
	  header.setRightButton(new ITopRightButtonAction(){
		@Override
		public void doRightAction() {
		
		}});
	  header.setRightButton2(new ITopRightButtonAction(){
		@Override
		public void doRightAction() {
			
		}});
	}
	@Override
	public void doLeftAction() {
		// Each back press moves one panel back. For example, from step 3 after RechargeActivity it
		// goes to step 2, showing the submit panel, then to step 1; at step 1 the screen finishes.
		if (mStep > 1)
			mStep--;
		else {
			// Result code 101 carries the list position and a join count one above the course's
			// value, which this screen never increments itself.
			if (mDataChanged && mLiveVideoPos > -1) {
				Intent i = new Intent();
				i.putExtra("pos", mLiveVideoPos);
				i.putExtra("joincount", mLiveVideo.getJoinCount() + 1);
				LiveVideoSubmitActivity.this.setResult(101, i);
			}
			finish();
			return;
		}
		backFromUI(mStep);
	}

}
