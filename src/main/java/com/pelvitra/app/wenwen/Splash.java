/*
 * Shows a splash image and then routes the user. If the stored version name differs from the
 * installed one, the welcome screen opens and the new version is saved. Otherwise an empty UID
 * opens login, and a logged-in user goes to the main or the expert main screen depending on the
 * stored user type. Both routes are posted with zero delay, so they run on a later pass of the
 * main looper after onCreate returns. A debug flag skips all of this and opens MoreWXTVoiceList.
 */
package com.pelvitra.app.wenwen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MoreWXTVoiceList;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.welcome.WelcomeMain;
import com.renbetor.apps.xlibrary.misc.ImageFunc;

public class Splash extends BaseHttpActivity{
	/**
	 * Message codes handled by mHandler; every other code goes to the default handling.
	 */
	private static final int SPLASH = 0X110;
	private static final int WELCOME = 0X111;
	private Bitmap mBitmapTemp;
	private ImageView mBackgroundIV;
	private Animation mAnimationEnter;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SPLASH:
				// An empty UID means no account is stored, so login opens and no main screen
				// starts.
				if(AppConstant.getUID().length() == 0){
					Intent intent = new Intent(Splash.this, ExpertLoginActivity.class);
					startActivity(intent);	
					Splash.this.finish();
					return;
				}
				// A false user type opens MainActivity and a true one opens ExpertMainActivity.
				if(!AppConstant.getUserType()){
					startActivity(new Intent(Splash.this, MainActivity.class));	
				}else{
					startActivity(new Intent(Splash.this, ExpertMainActivity.class));	
				}
				Splash.this.finish();
				break;
			case WELCOME:
				startActivity(new Intent(Splash.this, WelcomeMain.class));	
				Splash.this.finish();
				break;
			default:
				super.handleMessage(msg);
			}
		};
	};
	@Override
	public int setLayoutViewId() {
		return R.layout.splash;
	}

	@Override
	public void initComponents() {}

	@Override
	public void initListeners() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MainApp.getInstance().getAppStatusManager()
		.setAppStatus(2);
		super.onCreate(savedInstanceState);
		// 检查是否在调试状态
		boolean debuge = MyLog.isDebug;
		if (DL.DEBUG_MOREVXTVOICE) {
			startActivity(new Intent(this, MoreWXTVoiceList.class));
			finish();
		} else {
			mBackgroundIV = (ImageView) findViewById(R.id.iv_splash);

			mBitmapTemp = AppConstant
					.readBitMap(this, R.drawable.splash2);
			mBackgroundIV.setImageBitmap(mBitmapTemp);

			mAnimationEnter = AnimationUtils.loadAnimation(this, R.anim.enterwindow);
			findViewById(R.id.iv_splash).startAnimation(mAnimationEnter);

			String curVersion = getVersionNum(this);
			String lastVersion = MainApp.getInstance()
					.getSharedPreferences("com.pelvitra.app.wenwen", Context.MODE_PRIVATE)
					.getString("version", "");
			if (!lastVersion.equals(curVersion)) {
				// On a first install the stored version is "", so the welcome screen shows; saving
				// the version at once means it shows only once per version name.
				mHandler.sendEmptyMessageDelayed(WELCOME, 0);
				MainApp.getInstance()
						.getSharedPreferences("com.pelvitra.app.wenwen", Context.MODE_PRIVATE).edit()
						.putString("version", curVersion).commit();
			} 
			else{
				mHandler.sendEmptyMessageDelayed(SPLASH, 0);
			}
			String desktop = MainApp
					.getInstance()
					.getSharedPreferences("com.pelvitra.app.wenwen", Context.MODE_PRIVATE)
					.getString("Image_SplashLogoimage",
							"");
			// A stored image path replaces the bundled splash bitmap, but only if it decodes to a
			// non-null bitmap.
			if (desktop.length() > 0) {
				Bitmap doc = ImageFunc.getBitmap(desktop, null, 0, 0,
						false);
				if (doc != null)
					mBackgroundIV.setImageBitmap(doc);
			}

			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
	}
	@Override
	protected void onDestroy() {
		mBitmapTemp = null;
		super.onDestroy();
	}
	/**
	 * Returns the installed versionName, or an empty string if the lookup throws.
	 */
	public static String getVersionNum(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
		} finally {
		}
		return version;
	}
	
}
