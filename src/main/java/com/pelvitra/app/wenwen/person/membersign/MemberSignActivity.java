/*
 * Runs the daily member sign-in screen and shows the user's name, level, coins, credits and
 * portrait from the values cached in AppConstant. After the layout is set, postMessageMemberSign
 * either sends sign-in request 60182 or, if the stored sign date is already today, shows the
 * cached sign-in figures. When the server answers, doMessage writes the new counts and the user
 * fields back into AppConstant, refreshes the labels, and broadcasts
 * ACTION_PersonActivity_UpdateUI so other screens can reload user data. The portrait fades in once
 * the activity has finished creating.
 */
package com.pelvitra.app.wenwen.person.membersign;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.Data;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.CircleImageView;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会员签到
 * 
 */
public class MemberSignActivity extends BaseActivity implements
		IRecvSocketData, IRecvSocketError, ITopLeftButtonAction {

	private TextView mUserName;
	private TextView mUserLevel;
	private TextView mSignDays;
	private TextView mMyCoins;
	private TextView mMySignCoins;
	private TextView mSignCoins;
	private CircleImageView mPortraitIMG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and postMessageMemberSign runs after it,
		// because its cached branch writes to mSignDays and mSignCoins, so those views must
		// already be bound.
		setContentView(R.layout.ww_activity_member_sign);
		super.onCreate(savedInstanceState);
		postMessageMemberSign();
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void onClickHeaderBackBtn(View v) {
		MemberSignActivity.this.finish();
	}

	@Override
	public void doMessage(String msg) {
		try {
			JSONObject jobj = new JSONObject(msg);
			// Only replies whose Action matches MemberSign, ignoring case, are handled; every
			// other message passes through untouched.
			if (jobj.getString("Action").compareToIgnoreCase("MemberSign") == 0) {
				// Error codes "0" and "1" both count as a sign-in result with data to show; any
				// other code leaves the screen and cache as they are.
				if ((jobj.getString("ErrorCode").compareTo("0") == 0)
						|| (jobj.getString("ErrorCode").compareTo("1") == 0)) {
					// Data arrives as a string holding a JSON array, and only its first element is
					// read.
					JSONArray returnDatas = new JSONArray(
							jobj.getString("Data"));
					JSONObject jsonObj = returnDatas.getJSONObject(0);

					// A reply with ContinueCount 5 stores 5 and shows "已签到天数: 5天"; missing numeric
					// fields become 0 through optInt.
					AppConstant.setSignDays(jsonObj.optInt("ContinueCount"));
					AppConstant.setSignCoins(jsonObj.optInt("SignCoins"));

					JSONObject jobject = jsonObj.getJSONObject("User");
					AppConstant.setRemainIntegralCoins(jobject
							.optInt("RemainIntegralCoins"));

					mSignCoins.setText("今天已签到,获得" + AppConstant.getSignCoins()
							+ "学币，明天继续努力哦");
					mSignDays.setText("已签到天数: " + AppConstant.getSignDays()
							+ "天");

					// Recording today's date here makes postMessageMemberSign skip the request for
					// the rest of the day and show these cached figures instead.
					AppConstant.setSignDate(X.DateTimeHelper.getDate());

					Data.UserInfo userInfo = new Data.UserInfo();
					// The nested User object is mapped onto a UserInfo bean so that level, score
					// and remaining coins can be read through its getters.
					XJASONParser.toJavaBean(userInfo, jobject);

					AppConstant.setLevel(userInfo.getLevel());
					AppConstant.setScore(userInfo.getScore());
					mMySignCoins.setText("我的学分: " + AppConstant.getScore());

					AppConstant.setRemainCoins(userInfo.getRemainCoins());
					mMyCoins.setText("我的学币: " + AppConstant.getAllRemainCoins());

					sendBroadcast(new Intent("ACTION_PersonActivity_UpdateUI"));// 消息广播: 更新用户数据
				}
			}
		} catch (Exception e) {
			// A malformed reply or a missing required key is only printed, and the labels keep
			// whatever they showed before.
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Fades from fully transparent to opaque over 3000 ms, and fill-after keeps the portrait
		// opaque when the animation ends.
		Animation animationFadeIn = new AlphaAnimation(0.0f, 1.0f);
		animationFadeIn.setDuration(3000);// 动画显示的时间
		animationFadeIn.setFillAfter(true);// 动画结束后，保持结束状态

		findViewById(R.id.portraitIMG).startAnimation(animationFadeIn);
		animationFadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	
	@Override
	public void initComponents() {
		mUserName = (TextView) findViewById(R.id.tvusername);
		mUserLevel = (TextView) findViewById(R.id.tvUserLevel);
		mSignDays = (TextView) findViewById(R.id.tvSignDays);
		mMyCoins = (TextView) findViewById(R.id.tvMyCoins);
		mSignCoins = (TextView) findViewById(R.id.tvSignTip);
		mMySignCoins = (TextView) findViewById(R.id.tvMySignCoins);
		mPortraitIMG = (CircleImageView) findViewById(R.id.portraitIMG);

		// An empty cached name shows "我" instead.
		mUserName
				.setText(AppConstant.getUserName().length() > 0 ? AppConstant
						.getUserName() : "我");
		// A level of "3" shows "LV3", and an empty level shows "LV0".
		mUserLevel
				.setText(AppConstant.getLevel().length() == 0 ? "LV0" : "LV"
						+ AppConstant.getLevel());
		mMyCoins.setText("我的学币: " + AppConstant.getAllRemainCoins());
		mMySignCoins.setText("我的学分: " + AppConstant.getScore());

		String portraitPath = AppConstant.getPortrait();
		int reqW = X.Helper.DP2PX(100.0F, this);
		int reqH = reqW;
		// With a null or empty path nothing is set, so the view keeps the image from the layout.
		if (portraitPath != null && portraitPath.length() > 0) {
			// A path that does not contain "http" is treated as a local file, decoded at about 100
			// dp square and rotated by the degree that MethodUtil reads from the file.
			if (portraitPath.indexOf("http") == -1) {
				DL.log(TAG, "portrait in SD");
				int picDegree = MethodUtil.readPictureDegree(portraitPath);
				DL.log(TAG, "picDegree = " + picDegree);
				Bitmap bmp = MethodUtil.decodeSampledBitmap(portraitPath, reqW,
						reqH);
				bmp = MethodUtil.rotate(bmp, picDegree);
				mPortraitIMG.setImageBitmap(bmp);
			} else {
				// getBitmap can return an image at once; if it cannot, the callback may deliver
				// one later on another thread, so it posts to the UI thread and falls back to the
				// male drawable when the bitmap is null.
				Bitmap bmp = ImageFunc.getBitmap(AppConstant.getPortrait(),
						new ImageFunc.IImageCallback() {
							@Override
							public void imageLoaded(final Bitmap bitmap) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (bitmap == null) {
											mPortraitIMG
													.setImageResource(R.drawable.male);
										} else {
											mPortraitIMG.setImageBitmap(bitmap);
										}
									}
								});
							}
						}, reqW, reqH, false);
				// Until the callback fires, the male drawable is shown as a placeholder.
				if (bmp != null) {
					mPortraitIMG.setImageBitmap(bmp);
				} else {
					mPortraitIMG.setImageBitmap(BitmapFactory
							.decodeResource(getResources(), R.drawable.male));
				}
			}
		}

		Header header = (Header) findViewById(R.id.frame_header);
		header.setTitle("会员签到");
		header.setLeftButton(this);
	}

	@Override
	public void initListeners() {
		
	}

	/**
	 * 每日签到获取:
	 */
	private void postMessageMemberSign() {
		String signDate = AppConstant.getSignDate();
		String currentDate = X.DateTimeHelper.getDate();
		// The request is sent only when no sign date is stored or the stored date differs from
		// today's date string; the sign-in is meant to happen at most once per day per device.
		if (signDate.length() == 0 || signDate.compareTo(currentDate) != 0) {
			postMessage(60182, "{\"uid\":\"" + AppConstant.getUID() + "\"}");
		} else {
			mSignDays.setText("已签到天数: " + AppConstant.getSignDays() + "天");
			mSignCoins.setText("今天已签到,获得" + AppConstant.getSignCoins()
					+ "学币，明天继续努力哦");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent to the same close action as the header button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doLeftAction() {
		this.finish();
	}

	@Override
	public void doError(String errMsg) {
	}
}
