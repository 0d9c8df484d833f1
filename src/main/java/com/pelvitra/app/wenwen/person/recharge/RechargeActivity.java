/*
 * Runs the recharge screen: the user picks or types an amount, asks the server for a payment
 * order, pays through Alipay or WeChat Pay, and then polls the server until the charge is
 * confirmed. After a one-second delay, startup posts request 60421; when the GetFeeRate reply
 * passes its check, it sets the fee-to-coin ratio and posts 60164 for user info. clickedAlipay and
 * clickedWxpay call postChargeStart, which posts the order request; the chargstart reply launches
 * the chosen payment SDK. The Alipay result comes back through mHandler and the WeChat result
 * through onNewIntent, and both lead to checkIsChargSuccess. On confirmed success the screen
 * returns to the activity named in mFrom with a status flag.
 */
package com.pelvitra.app.wenwen.person.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.Data;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.submit.LiveVideoSubmitActivity;
import com.pelvitra.app.wenwen.homepage.submit.OnLinePrivateSubmitActivity;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.person.recharge.alipay.AlipayHelper;
import com.pelvitra.app.wenwen.person.recharge.alipay.PayResult;
import com.pelvitra.app.wenwen.person.recharge.wxpay.WxPayHelper;
import com.pelvitra.app.wenwen.person.vipgood.VipGoodActivity;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.pelvitra.app.wenwen.widget.Header;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction {

	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay result map from the payment
	 * thread, and SDK_CHECK_FLAG shows its obj in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	/**
	 * Sent as "tradetype" in the order request and kept in mTradetype, so the chargstart reply
	 * knows which SDK to launch.
	 */
	private static final int ALIPAY = 1;
	private static final int WEIXIN = 2;
	
	private TextView mFeeRateTV, mAllRemainCoinsTV, mNoteTV;
	private RadioButton mRb50,mRb100,mRb200,mRb500, mRb800,mRb1000,mRb1500,mRb2000, mRb3000;
	private RadioGroup mRadioGroup1, mRadioGroup2, mRadioGroup3;
	private EditText mFeeET;
	/**
	 * Amount chosen or typed by the user; postChargeStart scales it into the "fee" field it sends.
	 */
	private int mFee = 0;
	
	/**
	 * The WeChat API object is built while the activity is constructed, with the activity as its
	 * context; sendPayReq and the chargstart branch register the app id on it before use.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ww_activity_recharge);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * mRate_fee and mRate_coins hold the ratio from the GetFeeRate reply (mRate_fee units buy
	 * mRate_coins coins). Both stay 0 until that reply is parsed, and the integer divisions that
	 * use them need mRate_fee to be nonzero. mTradetype remembers the payment type of the last
	 * order request.
	 */
	private int mRate_fee, mRate_coins,mTradetype;
	/**
	 * Built from the WeChat order fields in the chargstart reply; it must be set before sendPayReq
	 * runs.
	 */
	private PayReq req;
	Map<String,String> resultunifiedorder;
	
	/**
	 * Items passed in by the caller; each is handed back unchanged when the screen returns to that
	 * caller.
	 */
	DataClass.RecordVideo mVideo = null;
	DataClass.LiveVideo mLiveVideo = null;
	DataClass.OnLinePrivateActivity mOnLineActivity = null;
	DataClass.VipGood mVipGood = null;
	/**
	 * getStringExtra returns null when the extra is absent, so the "none" default is replaced by
	 * null, and every comparison on mFrom checks for null first.
	 */
	String mFrom = "none";
	/**
	 * mPostJson and mPtype are only passed back to OnLinePrivateSubmitActivity.
	 */
	String mPostJson = "";
	int mPtype = -1;
	@Override
	public void initComponents() {
		((Header) findViewById(R.id.frame_header)).setLeftButton(this);
		
		mFeeET = (EditText) findViewById(R.id.feeTV);
		mNoteTV = (TextView) findViewById(R.id.noteTV);
		mFeeRateTV = (TextView) findViewById(R.id.feeRateTV);
		mAllRemainCoinsTV = (TextView) findViewById(R.id.remainCoinsTV);
		
		mRb50 = (RadioButton) findViewById(R.id.rb50);
		mRb100 = (RadioButton) findViewById(R.id.rb100);
		mRb200 = (RadioButton) findViewById(R.id.rb200);
		mRb500 = (RadioButton) findViewById(R.id.rb500);
		mRb800 = (RadioButton) findViewById(R.id.rb800);
		mRb1000 = (RadioButton) findViewById(R.id.rb1000);
		mRb1500 = (RadioButton) findViewById(R.id.rb1500);
		mRb2000 = (RadioButton) findViewById(R.id.rb2000);
		mRb3000 = (RadioButton) findViewById(R.id.rb3000);
		
		mRadioGroup1 = (RadioGroup) findViewById(R.id.rg1);
		mRadioGroup2 = (RadioGroup) findViewById(R.id.rg2);
		mRadioGroup3 = (RadioGroup) findViewById(R.id.rg3);
		
		// Any of these extras may be absent, leaving the field null; mVipGood is used later only
		// when it is non-null.
		mVideo = getIntent().getParcelableExtra("video");
		mLiveVideo = getIntent().getParcelableExtra("livevideo");
		mOnLineActivity = getIntent().getParcelableExtra("onlineactivity");
		mVipGood = getIntent().getParcelableExtra("vipgood");
		mFrom = getIntent().getStringExtra("from");			
		mPostJson = getIntent().getStringExtra("postJson");
		mPtype = getIntent().getIntExtra("ptype", -1);
		
		mAllRemainCoinsTV.setText("" + AppConstant.getAllRemainCoins());
		// The dialog stays up until the first reply reaches doMessage, which dismisses it.
		mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");
		mProgressDialog.show();
		// The first server request is delayed one second and carries today's date as yyyy-MM-dd;
		// the fee-rate and user-info steps follow from its reply.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				postMessage(60421, "{\"date\":\"" + date + "\"}");
			}
		}, 1000);
		// Prefills the amount from a coin count using integer division, so coin 250 gives 25 and
		// coin 255 also gives 25.
		if (mFrom != null && mFrom.equalsIgnoreCase("TopicsListActivity")) {
			mFeeET.setText("" + getIntent().getIntExtra("coin", 0)/10);
		}
	}

	/**
	 * All nine amount buttons follow one pattern. The button's tag string is parsed as the amount,
	 * so each tag must be a plain integer. The amount is copied into the text field, which
	 * postChargeStart reads back. The three RadioGroups each keep their own check, so checking a
	 * button clears the other two groups; this keeps a single amount selected across all nine.
	 */
	@Override
	public void initListeners() {

		mRb50.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFee = Integer.parseInt((String)mRb50.getTag());
					mFeeET.setText("" + mFee);
					mRadioGroup2.clearCheck();
					mRadioGroup3.clearCheck();
				}
			}
		});
		mRb100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFee = Integer.parseInt((String)mRb100.getTag());
					mFeeET.setText("" + mFee);
					mRadioGroup2.clearCheck();
					mRadioGroup3.clearCheck();
				}
			}
		});
		mRb200.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFee = Integer.parseInt((String)mRb200.getTag());
					mFeeET.setText("" + mFee);
					mRadioGroup2.clearCheck();
					mRadioGroup3.clearCheck();
				}
			}
		});
		mRb500.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFee = Integer.parseInt((String)mRb500.getTag());
					mFeeET.setText("" + mFee);
					mRadioGroup1.clearCheck();
					mRadioGroup3.clearCheck();
				}
			}
		});
		mRb800.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFee = Integer.parseInt((String)mRb800.getTag());
					mFeeET.setText("" + mFee);
					mRadioGroup1.clearCheck();
					mRadioGroup3.clearCheck();
				}
			}
		});
		mRb1000.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFee = Integer.parseInt((String)mRb1000.getTag());
					mFeeET.setText("" + mFee);
					mRadioGroup1.clearCheck();
					mRadioGroup3.clearCheck();
				}
			}
		});
		mRb1500.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFee = Integer.parseInt((String)mRb1500.getTag());
					mFeeET.setText("" + mFee);
					mRadioGroup1.clearCheck();
					mRadioGroup2.clearCheck();
				}
			}
		});
		mRb2000.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFee = Integer.parseInt((String)mRb2000.getTag());
					mFeeET.setText("" + mFee);
					mRadioGroup1.clearCheck();
					mRadioGroup2.clearCheck();
				}
			}
		});
		mRb3000.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mFee = Integer.parseInt((String)mRb3000.getTag());
					mFeeET.setText("" + mFee);
					mRadioGroup1.clearCheck();
					mRadioGroup2.clearCheck();
				}
			}
		});

	}

	/**
	 * The list-refresh callbacks from IXListViewListener have no work on this screen.
	 */
	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {

	}
	
	/**
	 * Socket errors trigger no action here.
	 */
	@Override
	public void doError(String s) {
	}
	
	/**
	 * Each backTo method reopens its caller with the original parcel, from="RechargeActivity" and
	 * a status flag (true only after a confirmed charge), then finishes this screen.
	 */
	private void backToVedioActivity(boolean status) {
		Bundle b = new Bundle();
		b.putParcelable("video", mVideo);
		Intent i = new Intent(getApplicationContext(), VedioOneActivity.class);
		i.putExtras(b);
		i.putExtra("from", "RechargeActivity");
		i.putExtra("status", status);
		startActivity(i);
		finish();
	}
	
	private void backToLiveVideoSubmitActivity(boolean status) {
		Bundle b = new Bundle();
		b.putParcelable("livevideo", mLiveVideo);
		Intent i = new Intent(getApplicationContext(), LiveVideoSubmitActivity.class);
		i.putExtras(b);
		i.putExtra("from", "RechargeActivity");
		i.putExtra("status", status);
		startActivity(i);
		finish();
	}
	
	private void backToOnLinePrivateSubmitActivity(boolean status) {
		Bundle b = new Bundle();
		b.putParcelable("onlineactivity", mOnLineActivity);
		Intent i = new Intent(getApplicationContext(), OnLinePrivateSubmitActivity.class);
		i.putExtras(b);
		i.putExtra("from", "RechargeActivity");
		i.putExtra("postJson", mPostJson);
		i.putExtra("ptype", mPtype);
		i.putExtra("status", status);
		startActivity(i);
		finish();
	}
	
	private void backToVipGoodActivity(boolean status) {
		Bundle b = new Bundle();
		b.putParcelable("vipgood", mVipGood);
		Intent i = new Intent(getApplicationContext(), VipGoodActivity.class);
		i.putExtras(b);
		i.putExtra("from", "RechargeActivity");
		i.putExtra("status", status);
		startActivity(i);
		finish();
	}
	
	/**
	 * 支付宝支付
	 */
	public void clickedAlipay(View v) {
		postChargeStart(ALIPAY);
	}
	
	/**
	 * 微信支付
	 */
	public void clickedWxpay(View v) {
		postChargeStart(WEIXIN);
	}
	
	/**
	 * Builds the order request. If the text field does not parse, the exception is swallowed and
	 * mFee keeps its last value from a radio button or an earlier parse. A value of 0 stops here
	 * with a toast. Normally "fee" is mFee*100, so 50 is sent as "5000". The coin count in
	 * tradedesc is mFee/mRate_fee*mRate_coins in integer math: with a ratio of 3 to 10, 50 gives
	 * 16*10 = 160.
	 */
	private void postChargeStart(int type) {
		mProgressDialog.show();
		try {
			mFee = Integer.parseInt(mFeeET.getText().toString());
			mylog("mFee = " + mFee);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mFee == 0) {
			DL.toast(getApplicationContext(), "请先选择充值金额");
			mProgressDialog.dismiss();
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("uid", AppConstant.getUID());
			// In the debug branch the raw amount is sent as the fee and the description divides by
			// 100 first, so 50 gives 0 coins in tradedesc.
			if (MyLog.isDebug) {
				DL.toast(getApplicationContext(), "测试：1元为1分");
				json.put("fee", "" + mFee);
				if (type == WEIXIN) {
					json.put("tradedesc", "微信充值" + mFee/100/mRate_fee*mRate_coins + "学币");
				} else if (type == ALIPAY) {
					json.put("tradedesc", "支付宝充值" + mFee/100/mRate_fee*mRate_coins + "学币");
				}
			} else {
				json.put("fee", "" + mFee * 100);
				if (type == WEIXIN) {
					json.put("tradedesc", "微信充值" + mFee/mRate_fee*mRate_coins + "学币");
				} else if (type == ALIPAY) {
					json.put("tradedesc", "支付宝充值" + mFee/mRate_fee*mRate_coins + "学币");
				}
			}
			json.put("tradetype", type);
			mTradetype = type;
			// The server's order data for this request is consumed in the chargstart branch of
			// doMessage.
			postMessage(60185, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handler bound to the thread that builds the activity; it runs the delayed requests and
	 * receives the Alipay result from the payment thread, so toasts and navigation happen on that
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 同步返回的结果必须放置到服务端进行验证，建议商户依赖异步通知
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					mylog("9000 支付成功");
					Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					mIsChargSuccessRetryCount = 0;	// reset
					checkIsChargSuccess();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					mylog("8000 支付结果确认中");
					Toast.makeText(RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					mylog("支付失败");
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					
					// This nested chain works out to the following: when DL.DEBUG_RECHARGE_VERSION
					// is set, a failed payment returns to the matching caller with status false,
					// or polls the server if no caller matches. When the flag is not set, only the
					// toast is shown.
					if (DL.DEBUG_RECHARGE_VERSION) {
						if (mFrom != null && mFrom.equals("VedioOneActivity")) {
							backToVedioActivity(false);
						}  else if (DL.DEBUG_RECHARGE_VERSION) {
							if (mFrom != null && mFrom.equals("LiveVideoSubmitActivity")) {
								backToLiveVideoSubmitActivity(false);
							} else if (DL.DEBUG_RECHARGE_VERSION) {
								if (mFrom != null && mFrom.equals("OnLinePrivateSubmitActivity")) {
									backToOnLinePrivateSubmitActivity(false);
								} else if (DL.DEBUG_RECHARGE_VERSION) {
									if (mFrom != null && mFrom.equals("VipGoodActivity")) {
										backToVipGoodActivity(false);
									} else if (DL.DEBUG_RECHARGE_VERSION) {
										mIsChargSuccessRetryCount = 0;	// reset
										checkIsChargSuccess();
									}
								}
							}
						}
					}
					
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(RechargeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	
	/**
	 * Registers the app id again and then hands req to WeChat; the boolean result is only logged,
	 * and the payment outcome arrives later through onNewIntent.
	 */
	private void sendPayReq(String appid) {
		mylog("sendPayReq ");
        msgApi.registerApp(appid);
        boolean res;
        res = msgApi.sendReq(req);
        mylog("sendpayreq = " + res);
	}
	
	
	/**
	 * Marker for charge-status replies: doMessage treats any reply containing this text as an
	 * ischargsuccess answer, whatever its own Action field says.
	 */
	private static String ISCHARGSUCCESS = "ISCHARGSUCCESS2019";
	/**
	 * out_trade_no from the last order reply; it stays empty until one arrives and is what
	 * checkIsChargSuccess asks the server about.
	 */
	String tradeno = "";
	@Override
	public void doMessage(String s) {
		mylog("doMessage=" + s);
		mProgressDialog.dismiss();
		try {
			boolean isCheckChargSucess = false;
			String checkStr = "ischargsuccess";
			// The marker is removed before parsing so that only the JSON text reaches JSONObject.
			if (s.contains(ISCHARGSUCCESS)) {
				s = s.replace(ISCHARGSUCCESS, "");
				isCheckChargSucess = true;
			}
			JSONObject json = new JSONObject(s);
			String Action = json.optString("Action");
			if (isCheckChargSucess) {
				Action = checkStr;
			}
			// The user-info request is posted before the rates are parsed. Each entry in Data
			// overwrites the ratio, so the last entry wins. The labels use integer math: with Fee
			// 1 and Coins 10, the 50 label reads 500; with Fee 3, 50/3 = 16 gives 160.
			if (Action.equalsIgnoreCase("GetFeeRate")) {
				if (!MethodUtil.checkHttpResult(getApplicationContext(), json)) {
					DL.toast(getApplicationContext(), json.optString("Msg"));
					return;
				}
				mProgressDialog.show();
				postMessage(60164, "{\"uid\":\"" + AppConstant.getUID() + "\"}");
				JSONArray ja_Data = new JSONArray(json.getString("Data"));
				for (int i = 0; i < ja_Data.length(); i++) {
					mRate_fee = ja_Data.getJSONObject(i).optInt("Fee");
					mRate_coins = ja_Data.getJSONObject(i).optInt("Coins");
					
					((TextView)findViewById(R.id.tv50)).setText((50/mRate_fee*mRate_coins) + "学币");
					((TextView)findViewById(R.id.tv100)).setText((100/mRate_fee*mRate_coins) + "学币");
					((TextView)findViewById(R.id.tv200)).setText((200/mRate_fee*mRate_coins) + "学币");
					((TextView)findViewById(R.id.tv500)).setText((500/mRate_fee*mRate_coins) + "学币");
					((TextView)findViewById(R.id.tv800)).setText((800/mRate_fee*mRate_coins) + "学币");
					((TextView)findViewById(R.id.tv1000)).setText((1000/mRate_fee*mRate_coins) + "学币");
					((TextView)findViewById(R.id.tv1500)).setText((1500/mRate_fee*mRate_coins) + "学币");
					((TextView)findViewById(R.id.tv2000)).setText((2000/mRate_fee*mRate_coins) + "学币");
					((TextView)findViewById(R.id.tv3000)).setText((3000/mRate_fee*mRate_coins) + "学币");
					
					// R.string.fee_rate takes the fee and coin figures as two string arguments.
					String strDu = String.format(getResources().getString(R.string.fee_rate), ""+mRate_fee, ""+mRate_coins);
					mFeeRateTV.setText(strDu);
					mFeeRateTV.setVisibility(View.VISIBLE);
					mNoteTV.setVisibility(View.VISIBLE);
				}
			} else if (Action.equalsIgnoreCase("GetUserInfo")) {
				// Only the first Data element is read. Profile fields are stored only when they
				// are not null, not empty and not the literal "null", so blank values never
				// overwrite saved ones; coin balances are always stored.
				JSONArray ja_Data = new JSONArray(json.getString("Data"));
				Data.UserInfo userinfo = new Data.UserInfo();
				XJASONParser.toJavaBean(userinfo, ja_Data.getJSONObject(0));
				AppConstant.setCurrentAccount(userinfo.getPhone());
				AppConstant.setUID(userinfo.getId());
				if (userinfo.getUserName() != null
						&& !userinfo.getUserName().equals("")
						&& !userinfo.getUserName().equals("null")) {
					AppConstant.setUserName(userinfo.getUserName());
				}
				if (userinfo.getPhone() != null
						&& !userinfo.getPhone().equals("")
						&& !userinfo.getPhone().equals("null")) {
					AppConstant.setPhone(userinfo.getPhone());
				}
				if (userinfo.getLevel() != null
						&& !userinfo.getLevel().equals("")
						&& !userinfo.getLevel().equals("null")) {
					AppConstant.setLevel(userinfo.getLevel());
				}
				if (userinfo.getScore() != null
						&& !userinfo.getScore().equals("")
						&& !userinfo.getScore().equals("null")) {
					AppConstant.setScore(userinfo.getScore());
				}
				if ((userinfo.getPortrait() != null
						&& !userinfo.getPortrait().equals(""))
						&& !userinfo.getPortrait().equals("null")) {
					AppConstant.setPortrait(userinfo.getPortrait());
				}

				AppConstant.setRemainCoins(userinfo.getRemainCoins());
				AppConstant.setRemainIntegralCoins(userinfo.getRemainIntegralCoins());

				// Broadcasts ACTION_PersonActivity_UpdateUI so receivers of that action can
				// refresh the user's details.
				sendBroadcast(new Intent("ACTION_PersonActivity_UpdateUI"));
				mAllRemainCoinsTV.setText("" + AppConstant.getAllRemainCoins());
				// Prefills the money needed for a VIP item: the missing coins are divided by
				// mRate_coins, rounded up, then multiplied by mRate_fee. For a price of 1005, a
				// balance of 250 and a ratio of 1 to 10, 755/10 = 75.5 rounds to 76. A balance at
				// or above the price gives zero or a negative value.
				if (mVipGood != null && mVipGood.getPrice() > 0) {
					mFeeET.setText("" + ((int)Math.ceil((float)(mVipGood.getPrice() - AppConstant.getAllRemainCoins())/mRate_coins))*mRate_fee);
					mylog(" coins = " + (int)Math.ceil((float)(mVipGood.getPrice() - AppConstant.getAllRemainCoins())/mRate_coins) + " mRate_fee = " + mRate_fee);
				}
			} else if (Action.equalsIgnoreCase("chargstart")) {
				mylog("json = " + json.toString());
				if (!MethodUtil.checkHttpResult(getApplicationContext(), json)) {
					DL.toast(getApplicationContext(), json.optString("Msg"));
					return;
				}
				JSONArray ja_Data = new JSONArray(json.getString("Data"));
				// mTradetype, set by postChargeStart, decides which SDK each Data entry goes to.
				for (int i = 0; i < ja_Data.length(); i++) {
					mylog("mTradetype = " + mTradetype);
					if (mTradetype == ALIPAY) {
						// Builds the Alipay order string from the server's fields and keeps
						// out_trade_no for later polling.
						String orderInfo = AlipayHelper.getOrderInfo(ja_Data.getJSONObject(i).optString("body"), 
								ja_Data.getJSONObject(i).optString("notify_url"),
								ja_Data.getJSONObject(i).optString("out_trade_no"),
								ja_Data.getJSONObject(i).optString("partner"),
								ja_Data.getJSONObject(i).optString("payment_type"),
								ja_Data.getJSONObject(i).optString("seller_id"),
								ja_Data.getJSONObject(i).optString("service"),
								ja_Data.getJSONObject(i).optString("subject"),
								ja_Data.getJSONObject(i).optString("total_fee"));
						tradeno = ja_Data.getJSONObject(i).optString("out_trade_no");
						if (orderInfo.length() == 0 || orderInfo.equals("")) {
							DL.toast(getApplicationContext(), "支付数据不正确");
						}
						
						// The order string is signed with the "key" field to form the final
						// payInfo that payV2 takes.
						final String payInfo = AlipayHelper.getAlipayPayInfo(orderInfo, ja_Data.getJSONObject(i).optString("key"));
						mylog("orderInfo=======" + orderInfo);
						mylog("orderInfo=======" + payInfo);
						// payV2 blocks until the Alipay flow ends, so it runs on a new thread and
						// posts its result map back to mHandler as SDK_PAY_FLAG.
						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								PayTask alipay = new PayTask(RechargeActivity.this);
								Map<String, String> result = alipay.payV2(payInfo, true);

								Message msg = new Message();
								msg.what = SDK_PAY_FLAG;
								msg.obj = result;
								mHandler.sendMessage(msg);
							}
						};
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					} else if (mTradetype == WEIXIN) {
						// The WeChat request is built from the server-signed fields; its outcome
						// arrives through onNewIntent.
						msgApi.registerApp(ja_Data.getJSONObject(i).optString("appid"));
						req = WxPayHelper.genPayReq(
								ja_Data.getJSONObject(i).optString("appid"), 
								ja_Data.getJSONObject(i).optString("partnerid"), 
								ja_Data.getJSONObject(i).optString("prepayid"), 
								ja_Data.getJSONObject(i).optString("package"),
								ja_Data.getJSONObject(i).optString("noncestr"),
								ja_Data.getJSONObject(i).optString("timestamp"),
								ja_Data.getJSONObject(i).optString("sign"));
						tradeno = ja_Data.getJSONObject(i).optString("out_trade_no");
						mylog(" wxpay tradeno = " + tradeno);
						sendPayReq(ja_Data.getJSONObject(i).optString("appid"));
					}
				}
			} else if (Action.equalsIgnoreCase("ischargsuccess")) {
				if (json.optString("ErrorCode").equals("0")) {
					DL.toast(getApplicationContext(), "学币购买成功");
					JSONArray ja_Data = new JSONArray(json.getString("Data"));
					Data.UserInfo userinfo = new Data.UserInfo();
					XJASONParser.toJavaBean(userinfo, ja_Data.getJSONObject(0));
					if (userinfo.getUserName() != null
							&& !userinfo.getUserName().equals("")
							&& !userinfo.getUserName().equals("null")) {
						AppConstant.setUserName(userinfo.getUserName());
					}
					if (userinfo.getPhone() != null
							&& !userinfo.getPhone().equals("")
							&& !userinfo.getPhone().equals("null")) {
						AppConstant.setPhone(userinfo.getPhone());
					}
					if (userinfo.getLevel() != null
							&& !userinfo.getLevel().equals("")
							&& !userinfo.getLevel().equals("null")) {
						AppConstant.setLevel(userinfo.getLevel());
					}
					if (userinfo.getScore() != null
							&& !userinfo.getScore().equals("")
							&& !userinfo.getScore().equals("null")) {
						AppConstant.setScore(userinfo.getScore());
					}
					if ((userinfo.getPortrait() != null
							&& !userinfo.getPortrait().equals(""))
							&& !userinfo.getPortrait().equals("null")) {
						AppConstant.setPortrait(userinfo.getPortrait());
					}
					
					AppConstant.setRemainCoins(userinfo.getRemainCoins());
					AppConstant.setRemainIntegralCoins(userinfo.getRemainIntegralCoins());
					mAllRemainCoinsTV.setText("" + AppConstant.getAllRemainCoins());
					
					sendBroadcast(new Intent("ACTION_PersonActivity_UpdateUI"));
					
					if (mFrom != null && mFrom.equals("VedioOneActivity")) {
						backToVedioActivity(true);
					} else if (mFrom != null && mFrom.equals("LiveVideoSubmitActivity")) {
						backToLiveVideoSubmitActivity(true);
					} else if (mFrom != null && mFrom.equals("OnLinePrivateSubmitActivity")) {
						backToOnLinePrivateSubmitActivity(true);
					} else if (mFrom != null && mFrom.equals("VipGoodActivity")) {
						backToVipGoodActivity(true);
					}
				} else if(json.optString("ErrorCode").equals("002")){
					checkIsChargSuccess();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * super.onBackPressed runs first. The matching caller is then reopened with status false;
	 * VipGoodActivity and unknown callers fall through to finish().
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mFrom != null && mFrom.equals("VedioOneActivity")) {
			backToVedioActivity(false);
		} else if (mFrom != null && mFrom.equals("LiveVideoSubmitActivity")) {
			backToLiveVideoSubmitActivity(false);
		} else if (mFrom != null && mFrom.equals("OnLinePrivateSubmitActivity")) {
			backToOnLinePrivateSubmitActivity(false);
		} else {
			finish();
		}
	}
	
	/**
	 * The payment result is read from the "errcode" extra, which defaults to 0, so an intent
	 * without that extra is treated as success and starts polling.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		mylog("onNewIntent");
		super.onNewIntent(intent);
		int wxErrCode = intent.getIntExtra("errcode", 0);
		mylog("wxErrCode = " + wxErrCode);
		if (wxErrCode == 0) {
			mIsChargSuccessRetryCount = 0;	// reset
			checkIsChargSuccess();
		} else {
			// A non-zero code goes back to the matching caller with status false only while
			// DL.DEBUG_RECHARGE_VERSION is set, or polls if no caller matches. With the flag
			// unset, nothing else happens.
			if (DL.DEBUG_RECHARGE_VERSION) {
				if (mFrom != null && mFrom.equals("VedioOneActivity")) {
					backToVedioActivity(false);
					return;
				} 
			}
			if (DL.DEBUG_RECHARGE_VERSION) {
				if (mFrom != null && mFrom.equals("LiveVideoSubmitActivity")) {
					backToLiveVideoSubmitActivity(false);
					return;
				}
			}
			if (DL.DEBUG_RECHARGE_VERSION) {
				if (mFrom != null && mFrom.equals("OnLinePrivateSubmitActivity")) {
					backToOnLinePrivateSubmitActivity(false);
					return;
				} 
			}
			if (DL.DEBUG_RECHARGE_VERSION) {
				if (mFrom != null && mFrom.equals("VipGoodActivity")) {
					backToVipGoodActivity(false);
					return;
				} 
			}
			
			if (DL.DEBUG_RECHARGE_VERSION) {
				mIsChargSuccessRetryCount = 0;	// reset
				checkIsChargSuccess();
			}
		}
	}
	
	/**
	 * Counts status polls for the current payment; it is reset to 0 before the first poll after
	 * each payment result.
	 */
	int mIsChargSuccessRetryCount = 0;
	/**
	 * Each call waits 5 seconds and then asks the server about tradeno, sending the marker that
	 * routes the reply back to the ischargsuccess branch. For example, calls with the count at 1,
	 * 2 and 3 each send a request; a fourth "002" raises it to 4, so no request is sent and the
	 * "try later" toast is shown instead.
	 */
	private void checkIsChargSuccess() {
		mIsChargSuccessRetryCount++;
		if (DL.DEBUG_RECHARGE_VERSION) {
			mylog("mIsChargSuccessRetryCount = " + mIsChargSuccessRetryCount);
			DL.toast(getApplicationContext(), "DEBUGLOG: mIsChargSuccessRetryCount = " + mIsChargSuccessRetryCount);
		}
		if (mIsChargSuccessRetryCount <= 3) {
			mProgressDialog.show();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					String json = "{\"tradeno\":\"" + tradeno + "\"}";
					postMessage(60192, ISCHARGSUCCESS, json);
				}
			}, 5000);
		} else {
			DL.toast(getApplicationContext(), "加值未成功，请稍后查询或电话联系客服");
		}
	}

	/**
	 * The header's back button only finishes the screen, without the caller navigation done in
	 * onBackPressed.
	 */
	@Override
	public void doLeftAction() {
		finish();
	}
}
