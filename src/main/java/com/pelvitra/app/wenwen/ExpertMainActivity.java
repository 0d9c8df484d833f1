/*
 * Main screen hosting four tabs (video, live, Q&A, personal) in a FragmentTabHost, each tab built
 * from three parallel arrays read at the same index. The activity stores itself in MainApp and
 * registers a broadcast receiver that forwards two profile-update actions to whatever object is
 * set in mIUpdateMoreFragmentUI. Registration is guarded by isInit so initView and onStart do not
 * register twice, and onDestroy unregisters and clears the flag. The back key needs two presses
 * within 3 seconds to exit the app.
 */
package com.pelvitra.app.wenwen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.expert_live_video.fragment.ExpertLiveVideoFragment;
import com.pelvitra.app.wenwen.expert_more.fragment.ExpertMoreFragment;
import com.pelvitra.app.wenwen.expert_question.fragment.ExpertQuestionFragment;
import com.pelvitra.app.wenwen.expert_video.fragment.ExpertVideoFragment;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;

public class ExpertMainActivity extends FragmentActivity{

	/**
	 * The receiver calls updateUI(true) for the picture action and updateUI(false) for the
	 * nickname action; while null, those broadcasts are ignored.
	 */
	public IUpdateUI mIUpdateMoreFragmentUI=null;
	private FragmentTabHost mTabHost;
	
	private LayoutInflater layoutInflater;
	
	/**
	 * Must match mImageViewArray and mTextviewArray in length and order, since initView indexes
	 * all three with this array's length.
	 */
	private Class[] fragmentArray = new Class[]{ExpertVideoFragment.class,
		ExpertLiveVideoFragment.class,ExpertQuestionFragment.class, ExpertMoreFragment.class
		};
	private int[] mImageViewArray = new int[]{
		R.drawable.expert_tab_btn_video_selector,R.drawable.expert_tab_btn_live_video_selector, R.drawable.expert_tab_btn_question_selector,
		R.drawable.expert_tab_btn_more_selector};
	private String[] mTextviewArray = new String[]{"视频","直播","问答", "个人"};

	/**
	 * Back-press state: whether a first press happened and its time in milliseconds.
	 */
	boolean mIsExit;
	long mClickTicks;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_main);
		initView();

	}



	private void initView() {
		// Both this and onStart register the receiver, so the flag keeps it registered only once.
		if(!isInit){
			registerReceiver();
			isInit=true;
		}
		MainApp.getInstance().mExpertMainAC=this;
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must run before addTab; R.id.realtabcontent is the container the fragments go
		// into.
		mTabHost.setup(this, getSupportFragmentManager(),R.id.realtabcontent);
		int count = fragmentArray.length;	
		for(int i = 0; i < count; i++){	
			// Each tab's tag is its label text.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
	}

	private BroadcastReceiver mReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MyLog.log("onReceive");
			// The two checks are independent; each action matches only one branch.
			if (intent.getAction().compareTo("ACTION_EXPERT_MORE_PICUI") == 0) {
				MyLog.log("tv_expert_more_name");
				if(mIUpdateMoreFragmentUI!=null){
					mIUpdateMoreFragmentUI.updateUI(true);
				}
			}
			if (intent.getAction().compareTo("ACTION_EXPERT_MORE_NICKUI") == 0) {
				MyLog.log("tv_expert_more_name");
				if(mIUpdateMoreFragmentUI!=null){
					mIUpdateMoreFragmentUI.updateUI(false);
				}
			}
		}
	};

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_EXPERT_MORE_NICKUI");
		intentFilter.addAction("ACTION_EXPERT_MORE_PICUI");
		registerReceiver(mReceiver, intentFilter);
	}
	
	private boolean isInit=false;

	private View getTabItemView(int index) {
		// Inflated without a parent because the tab host attaches the indicator itself.
		View view = layoutInflater.inflate(R.layout.expert_tab_item, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.expert_iv_tab);
		imageView.setImageResource(mImageViewArray[index]);
		
		TextView textView = (TextView) view.findViewById(R.id.expert_tv_tab_title);
		textView.setText(mTextviewArray[index]);

		return view;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLog.log("onDestroy");
		// Clearing the flag lets a later onStart register again.
		unregisterReceiver(mReceiver);
		isInit=false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(!isInit){
			registerReceiver();
			isInit=true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Integer division means any gap under 3000 ms counts: a second press 2500 ms later
			// gives 2 and exits, while 3200 ms gives 3, so the toast shows again and the clock
			// restarts.
			if (mIsExit && ((System.currentTimeMillis() - mClickTicks) / 1000 < 3)) {
				MainApp.getInstance().exit();
			}else {
				mIsExit = true;
				mClickTicks = System.currentTimeMillis();
				Toast.makeText(this,"按多一次退出App",Toast.LENGTH_SHORT).show();
			}
			// The back key is consumed, so the activity is not finished by default handling.
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Callback that the receiver uses to tell a tab to refresh its picture (true) or nickname
	 * (false).
	 */
	public interface IUpdateUI{

		void updateUI(boolean isUpdatePic);

	}
}
