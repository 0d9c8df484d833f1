/*
 * Fragment for the personal page that inflates its layout once, keeps it in mDisplayView and hands
 * the same view back on later onCreateView calls. Each menu row gets a MyLoginOnClickListener that
 * calls super.onClick(v) and then opens one screen, but only when the listener's mLogin flag is
 * true. initPersonData fills the header from AppConstant getters: VIP badge, nickname, level,
 * score, coins and portrait. It also registers an IUpdateUI callback on the main activity that
 * repeats the same fill when called. onResume refreshes only the coin count.
 */
package com.pelvitra.app.wenwen.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.MainActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnClickListener;
import com.pelvitra.app.wenwen.person.group.PersonGroupList;
import com.pelvitra.app.wenwen.person.myact.PersonOffLineActList;
import com.pelvitra.app.wenwen.person.myact.PersonOnLinePrivateActList;
import com.pelvitra.app.wenwen.person.mylivevideo.PersonLiveVedioList;
import com.pelvitra.app.wenwen.person.myvideo.PersonLessonVideoList;
import com.pelvitra.app.wenwen.person.personapply.ApplyActivity;
import com.pelvitra.app.wenwen.person.personfavourite.FavouriteActivity;
import com.pelvitra.app.wenwen.person.question.PersonQuestionList;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;
import com.pelvitra.app.wenwen.person.vipgood.VipGoodActivity;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.CircleImageView;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;

public class PersonActivity  extends BaseFragment {

	public static final String ACTION_CLICKGIFT = "ACTION_CLICKGIFT";

	private TextView mTotalCoins, mScoreTV, mLevelTV;
	private TextView mNickTV;
	private CircleImageView mPortraitIMG;
	private ImageView mMsgIMG, mVIPIV;
	/**
	 * Tag passed to every DL.log call in this fragment.
	 */
	private String TAG = "PersonActivity";
	/**
	 * Root view kept for the fragment's lifetime; once it is non-null, onCreateView skips
	 * inflation, listener wiring and initPersonData.
	 */
	private View mDisplayView;

	private ImageView iv_pic_circle_bg;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		if(mDisplayView == null){
			// Inflating with a null root means the layout's own root layout_* attributes are not
			// turned into layout params here.
			mDisplayView = inflater.inflate(R.layout.ww_activity_person, null);
			RelativeLayout mainRLY = (RelativeLayout) mDisplayView.findViewById(R.id.personDetailLLY); 
			mainRLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					// The mLogin field read next belongs to MyLoginOnClickListener, so
					// super.onClick(v) runs first and the row's screen opens only when that flag
					// is true afterward; every row below repeats this pattern.
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), PersonDetailActivity.class);
					startActivity(intent);         		

				}
			});

			LinearLayout personQuestionLLY = (LinearLayout) mDisplayView.findViewById(R.id.questionLLY); 
			personQuestionLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), PersonQuestionList.class);
					startActivity(intent);

				}
			});

			LinearLayout groupLLY = (LinearLayout) mDisplayView.findViewById(R.id.groupLLY); 
			groupLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), PersonGroupList.class);
					startActivity(intent);   
				}
			});   

			LinearLayout videoLLY = (LinearLayout) mDisplayView.findViewById(R.id.videoLLY); 
			videoLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(),PersonLessonVideoList.class);
					startActivity(intent);      		

				}
			});     

			LinearLayout onlineroomLLY = (LinearLayout) mDisplayView.findViewById(R.id.onlineclassroomLLY); 
			onlineroomLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), PersonLiveVedioList.class);
					startActivity(intent);      		

				}
			});

			LinearLayout personActivityLLY = (LinearLayout) mDisplayView.findViewById(R.id.myactsLLY); 
			personActivityLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), PersonOffLineActList.class);
					startActivity(intent);      		

				}
			});

			LinearLayout myonlineactsLLY = (LinearLayout) mDisplayView.findViewById(R.id.myonlineactsLLY); 
			myonlineactsLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), PersonOnLinePrivateActList.class);
					startActivity(intent);      		

				}
			});

			LinearLayout myfavouriteLLY = (LinearLayout) mDisplayView.findViewById(R.id.favouriteLLY); 
			myfavouriteLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), FavouriteActivity.class);
					startActivity(intent);

				}
			});

			LinearLayout myrechargeLLY = (LinearLayout) mDisplayView.findViewById(R.id.rechargeLLY);
			myrechargeLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), RechargeActivity.class);
					startActivity(intent);

				}
			});

			//VIP商品售卖
			LinearLayout vipgoodLLY = (LinearLayout) mDisplayView.findViewById(R.id.vipgoodLLY);
			vipgoodLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), VipGoodActivity.class);
					startActivity(intent);

				}
			});

			//导师申请
			LinearLayout applytutorLLY = (LinearLayout) mDisplayView.findViewById(R.id.applyLLY);
			applytutorLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), ApplyActivity.class);
					startActivity(intent);
				}
			});


			//话题
			LinearLayout topicLLY = (LinearLayout) mDisplayView.findViewById(R.id.topicLLY);
			topicLLY.setOnClickListener(new MyLoginOnClickListener() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if(!mLogin){
						return;
					}

					Intent intent = new Intent(getActivity(), MyTopicsListActivity.class);
					startActivity(intent);
				}
			});
			
			// Runs only on the first creation, so the widget fields and the registered update
			// callback are bound to this one cached view.
			initPersonData(mDisplayView);
			
		}else{
            // A view can have only one parent, and the cached view may still sit in the previous
            // container; adding it again without this removal would throw IllegalStateException.
            if (mDisplayView.getParent() != null)
            	((ViewGroup) mDisplayView.getParent()).removeView(mDisplayView);
        }
		
		return mDisplayView;
	}

	/**
	 * Looks up the header widgets, fills them from AppConstant, then installs the callback that
	 * the main activity uses for later refreshes.
	 */
	private void initPersonData(View view){
		mPortraitIMG = (CircleImageView)view.findViewById(R.id.portraitIMG);
		mNickTV = (TextView) view.findViewById(R.id.nickTV);
		mLevelTV = (TextView) view.findViewById(R.id.levelTV) ;
		mScoreTV = (TextView) view.findViewById(R.id.scoreTV);
		mTotalCoins = (TextView) view.findViewById(R.id.totalCoinsTV);
		mVIPIV = (ImageView)view.findViewById(R.id.iv_vip);

		iv_pic_circle_bg = (ImageView) view.findViewById(R.id.iv_pic_circle_bg);

		DL.log(TAG,"VipStatus = " + AppConstant.getVipStatus());
		// The VIP flag both shows or hides the badge and picks which ring drawable sits behind the
		// portrait.
		if(AppConstant.getVipStatus())   	
		{
			mVIPIV.setVisibility(View.VISIBLE);
			iv_pic_circle_bg.setBackgroundResource(R.drawable.person_vip);
		}else{ 
			mVIPIV.setVisibility(View.GONE);
			iv_pic_circle_bg.setBackgroundResource(R.drawable.person_vip_not);
		}


		// Like the update path, the first fill treats null, empty or the text "null" as missing.
		if(AppConstant.getUserName() != null && AppConstant.getUserName().length() != 0
				&& !AppConstant.getUserName().equals("null"))
			mNickTV.setText(AppConstant.getUserName()); 
		else{
			// Guest label shown whenever no usable nickname is stored.
			mNickTV.setText("游客");
		}
		// The same missing-value rule applies to the level: "3" shows "LV 3", while null, "" or
		// "null" show "LV 0".
		if(AppConstant.getLevel() != null && AppConstant.getLevel().length() != 0
				&& !AppConstant.getLevel().equals("null"))
			mLevelTV.setText("LV " + (AppConstant.getLevel() ));
		else{
			mLevelTV.setText("LV 0");
		}

		// The score is shown exactly as returned, whereas updateUI replaces null, "" or "null"
		// with "0".
		mScoreTV.setText(AppConstant.getScore()); 						
		// Concatenating with "" turns the coin value into text before it reaches setText.
		mTotalCoins.setText(AppConstant.getAllRemainCoins()+"");

		///头像
		String portrait = AppConstant.getPortrait();
		// Target box for decoding: 100dp converted to pixels for this activity, used as both width
		// and height.
		int outputWH = X.Helper.DP2PX(100.0F, getActivity());
		
		if (portrait != null && portrait.length() > 0) {
			// A portrait string without "http" is treated as a local file: its rotation is read,
			// the bitmap is decoded sampled to the target size, then rotated so it displays
			// upright.
			if (portrait.indexOf("http") == -1) {
				DL.log(TAG,"portrait in SD");
				int picDegree = MethodUtil.readPictureDegree(portrait);
				DL.log(TAG,"picDegree = " + picDegree);
				Bitmap bitmap = MethodUtil.decodeSampledBitmap(portrait, outputWH, outputWH);
				Bitmap adjustBitmap = MethodUtil.rotate(bitmap, picDegree);
				mPortraitIMG.setImageBitmap(adjustBitmap);
			}else{
				// For a URL, getBitmap may hand back a bitmap at once; if it returns null the
				// default male image is shown, and the callback later swaps in the loaded one.
				Bitmap bitmap = ImageFunc.getBitmap(AppConstant.getPortrait(), new ImageFunc.IImageCallback() {
					
					@Override
					public void imageLoaded(final Bitmap bitmap) {
						Activity activity = getActivity();
						// No activity means the fragment is detached, so the late image is dropped
						// instead of being posted.
						if (activity == null) {
							return;
						}
						// The callback's thread is not fixed here, so the view update is posted to
						// the UI thread.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mPortraitIMG.setImageBitmap(bitmap);
							}
						});
					}
				} , outputWH, outputWH ,false);
				if(bitmap != null){
					mPortraitIMG.setImageBitmap(bitmap);	
				}else{
					Bitmap defaultBitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.male);
					mPortraitIMG.setImageBitmap(defaultBitmap);
				}	
			}

		}else{
			 // A null or empty portrait falls back to the bundled male image.
			 DL.log(TAG, "R.drawable.male");
			mPortraitIMG.setImageResource(R.drawable.male);
		}

		///更新UI
		MainApp.getInstance().mMainAC.mIUpdatePersonActivityUI = new MainActivity.IUpdateUI() {

			@Override
			public void updateUI(boolean subscribe) {

				// 1.更新头像
				String portrait = AppConstant.getPortrait();
				// Portrait handling below repeats the first-fill logic: local path, URL with
				// callback, or the default image.
				int outputWH = X.Helper.DP2PX(100.0F, getActivity());  
				if(portrait != null && portrait.length() > 0 ){
					if (portrait.indexOf("http") == -1) {
						DL.log(TAG,"portrait in SD");
						int picDegree = MethodUtil.readPictureDegree(portrait);
						DL.log(TAG,"picDegree = " + picDegree);
						Bitmap bitmap = MethodUtil.decodeSampledBitmap(portrait, outputWH, outputWH);
						Bitmap adjustBitmap = MethodUtil.rotate(bitmap, picDegree);
						mPortraitIMG.setImageBitmap(adjustBitmap);
					}else{
						Bitmap bitmap = ImageFunc.getBitmap(AppConstant.getPortrait(), new ImageFunc.IImageCallback() {

							@Override
							public void imageLoaded(final Bitmap bitmap) {
								Activity activity = getActivity();
								if (activity == null) {
									return;
								}
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										mPortraitIMG.setImageBitmap(bitmap);
									}
								});
							}
						} , outputWH, outputWH ,false);
						if(bitmap != null){
							mPortraitIMG.setImageBitmap(bitmap);	
						}else{
							Bitmap defaultBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.male);
							mPortraitIMG.setImageBitmap(defaultBitmap);
						}	
					}
					
				}else{
					DL.log(TAG,"R.drawable.male");
					mPortraitIMG.setImageResource(R.drawable.male);
				}

				// 2.更新昵称
				if(AppConstant.getUserName() == null || AppConstant.getUserName().equals("") || 
						AppConstant.getUserName().equals("null")){
					mNickTV.setText("游客");
				}else{
					mNickTV.setText(AppConstant.getUserName()); 
				}

				if(AppConstant.getLevel() == null || AppConstant.getLevel().equals("") || 
						AppConstant.getLevel().equals("null")){
					mLevelTV.setText("LV 0");
				}else{
					mLevelTV.setText("LV " + (AppConstant.getLevel() ));
				}

				// Score gets a "0" fallback here, e.g. a stored "null" shows as "0".
				if(AppConstant.getScore() == null || AppConstant.getScore().equals("") || 
						AppConstant.getScore().equals("null")){
					mScoreTV.setText("0"); 	
				}else{
					mScoreTV.setText(AppConstant.getScore()); 		
				}

				//我的能量	
				mTotalCoins.setText(AppConstant.getAllRemainCoins()+"");

				///根据VipStatus显示vip标志				
				DL.log(TAG,"VipStatus = " + AppConstant.getVipStatus());
				// The VIP badge and ring background are recomputed so a status change shows
				// without recreating the view.
				if(AppConstant.getVipStatus())   	
				{
					mVIPIV.setVisibility(View.VISIBLE);
					iv_pic_circle_bg.setBackgroundResource(R.drawable.person_vip);
				}else{
					mVIPIV.setVisibility(View.GONE);
					iv_pic_circle_bg.setBackgroundResource(R.drawable.person_vip_not);
				}

			}	
		};            
	}  

	@Override
	public void onResume() {
		super.onResume();
		//金币
		if(mTotalCoins != null){
			mTotalCoins.setText(AppConstant.getAllRemainCoins()+"");
		}
	}
}
