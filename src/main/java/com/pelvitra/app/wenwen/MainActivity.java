/*
 * Runs the app's main screen: four tabs in a FragmentTabHost kept in step with a ViewPager, a
 * full-screen splash overlay removed after two seconds, and a press-back-twice rule for leaving
 * the app. When an account is present and a network exists, it posts a set of user-data requests.
 * Otherwise handler message 100 re-checks once per second until both hold. doMessage takes the
 * server replies, refills three in-memory caches (activities, live videos, videos) and stores user
 * and VIP fields in AppConstant. Other screens read and add to those caches through the get and
 * update methods. A broadcast receiver relays named actions to the IUpdateUI callbacks that other
 * screens register here.
 */
package com.pelvitra.app.wenwen;

import android.app.AlarmManager;
import android.app.LocalActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pelvitra.app.wenwen.business.BusinessFragment;
import com.pelvitra.app.wenwen.data.Data.UserInfo;
import com.pelvitra.app.wenwen.data.DataClass.MyActivity;
import com.pelvitra.app.wenwen.data.DataClass.MyLiveVideo;
import com.pelvitra.app.wenwen.data.DataClass.MyVideo;
import com.pelvitra.app.wenwen.data.DataClass.OffLineActivity;
import com.pelvitra.app.wenwen.data.DataClass.OnLinePrivateActivity;
import com.pelvitra.app.wenwen.data.DataClass.RecordVideo;
import com.pelvitra.app.wenwen.data.DataClass.UserVipPackages;
import com.pelvitra.app.wenwen.data.DataClass.UserVipPackages.Records;
import com.pelvitra.app.wenwen.database.Message;
import com.pelvitra.app.wenwen.database.MessageManager;
import com.pelvitra.app.wenwen.database.TrafficManager;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.homepage.HomePageMainActivity3;
import com.pelvitra.app.wenwen.homepage.searching.HotTagSearchActivity;
import com.pelvitra.app.wenwen.interfaces.IOnTabActivityResult;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnClickListener;
import com.pelvitra.app.wenwen.message.MessageListActivity2;
import com.pelvitra.app.wenwen.more.MoreActivity;
import com.pelvitra.app.wenwen.person.PersonActivity;
import com.pelvitra.app.wenwen.person.membersign.MemberSignNewActivity;
import com.pelvitra.app.wenwen.question.QuestionMain;
import com.pelvitra.app.wenwen.update.UpdateManager;
import com.pelvitra.app.wenwen.util.DL;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.BadgeView;
import com.renbetor.apps.xlibrary.widget.alertdialog.XAlertDialog.Builder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseHttpActivity implements IRecvSocketData, OnTabChangeListener {
	
	/**
	 * Runs the message-100 refresh loop and the delayed splash and request runnables. It is
	 * created in onCreate, so clearCache, exit and onDestroy depend on onCreate having run first.
	 */
	MyHandler<MainActivity> mHandler;
	LocalActivityManager mManager;
	private LinearLayout mMsgLLY;
	private BadgeView badgeView;
	private View headerRLY;
	/**
	 * Receives results for request codes 100 and 101 in onActivityResult. While it is null, those
	 * results are dropped.
	 */
	public IOnTabActivityResult mHomePageOnTabActivityResult;
	
	/**
	 * Callback that the broadcast receiver invokes. It always passes true, except to the
	 * login-button callback, which gets whether a UID is stored.
	 */
	public interface IUpdateUI{
		void updateUI(boolean bUpdate);
	}
	ViewPager mVP;
	/**
	 * Each of these three callbacks is null-checked before every use, so a screen that never
	 * registers one is skipped. mIUpdatePersonActivityMsgCnt is assigned in initComponents.
	 */
	public IUpdateUI mIUpdatePersonActivityUI = null;
	public IUpdateUI mIUpdatePersonActivityMsgCnt = null;
	public IUpdateUI mIUpdateLoginBtnTitle = null;
    /**
     * Reports only whether an active network exists. It is refreshed in onCreate and on every
     * retry of message 100.
     */
    public boolean mNetworkAvailable;
	
    /**
     * Back-press state. mIsExit marks that one press has been seen, and mClickTicks holds the time
     * of that press in milliseconds.
     */
    boolean mIsExit;
    long mClickTicks;
    String TAG = "MainActivity";
    
    private TextView mTVCountDown;
    private ImageView mIVFirstShow;
    private FrameLayout mRLLYFirstShow;
    private LinearLayout mLy_vp;
    
	IntentFilter mFilter = new IntentFilter();
	int PENDINTENTCODE = 201510;
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * Drops every cached item and queues one refresh. The hasMessages check stops a second 100
	 * from being queued while one is already pending, for example from the retry loop.
	 */
	public void clearCache(){
		mMyActivityCache.clear();
		mMyLiveVideoCache.clear();
		mMyVideoCache.clear();	
    	if (!mHandler.hasMessages(100))
    		mHandler.sendEmptyMessage(100); //更新服务端数据
	}
	
	/**
	 * Linear search by class id. On a miss it creates a placeholder and adds it to the cache, so
	 * calling getLiveVideo("7") twice returns the same instance.
	 */
	public MyLiveVideo getLiveVideo(String lvid) {
		for (MyLiveVideo lv : mMyLiveVideoCache) {
			if (lv.getClassId().compareTo(lvid)==0)
				return lv;
		}
		MyLiveVideo lv = new MyLiveVideo(lvid);
		mMyLiveVideoCache.add(lv);
		return lv;
	}
	
	
	/**
	 * Replaces the first entry with the same class id. Unlike getLiveVideo, it adds nothing when
	 * there is no match and returns false.
	 */
	public boolean updateLiveVideo(MyLiveVideo lv) {
		for (int i=0; i<mMyLiveVideoCache.size(); i++) {
			if (lv.getClassId().compareTo(mMyLiveVideoCache.get(i).getClassId())==0) {
				mMyLiveVideoCache.set(i, lv);
				return true;
			}
		}
		return false;
	}
	
    /**
     * Matches a cached entry whose id equals either the argument's id or its activity id. A new
     * entry is keyed by getId().
     */
    public MyActivity getActivity(OffLineActivity a) {
    	for (MyActivity ma : mMyActivityCache) {
    		if (ma.getActivityId()==a.getId() || ma.getActivityId()==a.getActivityId() )
    			return ma;
    	}
    	MyActivity ma = new  MyActivity(a.getId());
    	mMyActivityCache.add(ma);
    	return ma;
	}
    
    /**
     * Same lookup as the offline overload, using the same two-id match and the same getId() key
     * for a new entry.
     */
    public MyActivity getActivity(OnLinePrivateActivity a) {
    	for (MyActivity ma : mMyActivityCache) {
    		if (ma.getActivityId()==a.getId() || ma.getActivityId()==a.getActivityId() )
    			return ma;
    	}
    	MyActivity ma = new  MyActivity(a.getId());
    	mMyActivityCache.add(ma);
    	return ma;
	}

	/**
	 * Replaces the entry with the same activity id in place. It returns false without adding when
	 * there is no match.
	 */
	public boolean updateActivity(MyActivity ma) {
		for (int i=0; i<mMyActivityCache.size(); i++) {
			if (ma.getActivityId()==mMyActivityCache.get(i).getActivityId()) {
				mMyActivityCache.set(i, ma);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches on either the record's id or its video id. On a miss it creates an entry seeded with
	 * the record's praise count and caches it, so later lookups share it.
	 */
	public MyVideo getVideo(RecordVideo rv) {
		if (mMyVideoCache==null) {
			MyLog.log("mMyVideoCache==null");
			return null;
		}
		
		for (MyVideo v : mMyVideoCache) {
			if (v.getVideoId().compareTo(rv.getId())==0||
					v.getVideoId().compareTo(rv.getVideoId())==0) {
				DL.log("MainActivity", "title = " + v.getTitle());
				DL.log("MainActivity", "praise = " + v.getPraise());
				return v;
			}
		}
		
		String vid = rv.getId();
		// Falls back to the video id when the record id is empty. For example, id "" with videoId
		// "v9" yields new MyVideo("v9").
		if (vid.length()==0)
			vid = rv.getVideoId();
		
		MyVideo vv = new MyVideo(vid);
		vv.setPraise(rv.getPraise());
		mMyVideoCache.add(vv);
		
		return vv;
	}

	/**
	 * Replaces the entry with the same video id in place. It returns false without adding when
	 * there is no match.
	 */
	public boolean updateVideo(MyVideo v) {
		for (int i=0; i<mMyVideoCache.size(); i++) {
			if (v.getVideoId().compareTo(mMyVideoCache.get(i).getVideoId())==0) {
				mMyVideoCache.set(i, v);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stops receiving broadcasts and cancels any pending refresh before handing the app-wide exit
	 * to MainApp.
	 */
	public void exit() {
		unregisterReceiver(mReceiver);
		mHandler.removeMessages(100);
		MainApp.getInstance().exit();
	}
	
	/**
	 * Finishes this screen and clears the app's reference to it, which initComponents set.
	 */
	public void exit2() {
		finish();
		MainApp.getInstance().mMainAC = null;
	}
	
	/**
	 * 分发处理按键事件 <br>
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back-key ACTION_DOWN with no repeat goes to onKeyDown. Held-key repeats
		// and key-up events take the default dispatch.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK && 
				event.getAction()==KeyEvent.ACTION_DOWN && event.getRepeatCount()==0) 
			return this.onKeyDown(event.getKeyCode(), event);
		else
			return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK){
			// Integer seconds, so the app exits only when the gap is under 3000 ms. At 2500 ms, 2
			// < 3 and the app exits. At 3200 ms, 3 < 3 fails, so the toast shows again and the
			// window restarts.
			if (mIsExit && (System.currentTimeMillis() - mClickTicks) / 1000 < 3 ){
				exit();
			}else{
				mIsExit = true;
				mClickTicks = System.currentTimeMillis();
				Toast.makeText(this, "按多一次退出App", Toast.LENGTH_SHORT).show();						
			}
			// Consuming the back key keeps the default handling from finishing the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The local activity manager is created and given the saved state before super.onCreate
		// runs.
		mManager = new LocalActivityManager(this, false);
		mManager.dispatchCreate(savedInstanceState);
		super.onCreate(savedInstanceState);

		MainApp.getInstance().init();
        
        // MyLoginOnClickListener.onClick runs first and supplies mLogin. When mLogin is false the
        // click stops there. Otherwise the unread badge is zeroed before the message list opens.
        findViewById(R.id.msgLLY).setOnClickListener(new MyLoginOnClickListener() {
			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (!mLogin)
					return;
				badgeView.setBadgeCount(0);
				Intent intent = new Intent(MainActivity.this, MessageListActivity2.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);			
			}
		});

        findViewById(R.id.searchView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, HotTagSearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				
			}
		});

        findViewById(R.id.signLLY).setOnClickListener(new MyLoginOnClickListener() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (!mLogin)
					return;
				Intent intent = new Intent(MainActivity.this, MemberSignNewActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				
			}

        });

        findViewById(R.id.mQuestionLLY).setOnClickListener(new MyLoginOnClickListener() {
            
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if(!mLogin){
                    return;
                }
                Intent intent =  new Intent(MainActivity.this, QuestionMain.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                
            }
            
        });

		// Message 100 posts four requests when an account and a network are present. Otherwise it
		// re-queues itself after one second and re-checks the network, so the loop runs until both
		// hold. Request 60194 is sent only from onCreate, never from here.
		mHandler = new MyHandler<MainActivity>(this) {
        	public void handleMessage(android.os.Message msg) {
        		switch(msg.what) {
        		case 100: {
        			if (AppConstant.getCurrentAccount().length()>0 && mNetworkAvailable) {
    					String s = "{ \"page\":1,\"pagesize\":100,\"uid\":\""+AppConstant.getUID()+"\"}";
        				postMessage(57362, s);
        				postMessage(57395, s);
        				postMessage(57377, s);
        				postMessage(60164, "{\"uid\":\""+AppConstant.getUID()+"\"}");
        			} else {
        				mHandler.sendEmptyMessageDelayed(100, 1000);  
        				mNetworkAvailable = networkAvailable();
        			}
    			}
        		}
        		super.handleMessage(msg);
        	}
        };
        
        // The first pass sends all five requests at once. The handler loop is started only when
        // this check fails.
        mNetworkAvailable = networkAvailable();        
        if (AppConstant.getCurrentAccount().length()>0 && mNetworkAvailable) {
			String s = "{ \"page\":1,\"pagesize\":100,\"uid\":\""+AppConstant.getUID()+"\"}";
			postMessage(57362, s);
			postMessage(57395, s);
			postMessage(57377, s);
			postMessage(60164, "{\"uid\":\""+AppConstant.getUID()+"\"}");
			postMessage(60194, "{\"uid\":\""+AppConstant.getUID()+"\"}");
		} else {
			// The dialog appears only when there is no network. A logged-out user with a network
			// gets no dialog, but both cases start the message-100 loop below.
			if (!mNetworkAvailable) {
				Builder builder = new Builder( this ) ;
				builder.setTitle("网络提示信息" ).setMessage( "网络不可用,如需继续,请先设置网络" ) ; 
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 跳转到系统的网络设置界面
						Intent intent = new Intent();
						// 高版本的手机
						if (Build.VERSION.SDK_INT > 10)
							intent = new Intent( android.provider .Settings.ACTION_WIFI_SETTINGS);
						else {
							 ComponentName comp = new ComponentName( "com.android.settings" ,
							"com.android.settings.WirelessSettings" );
							 intent.setComponent(comp);
							 intent.setAction("android.intent.action.VIEW" );
						}

						startActivity(intent);
					}
				});
				builder.create();
				builder.show();
			}
    		mHandler.sendEmptyMessage(100); 
		}

        //广播监听在initListeners中注册
            
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//20秒后发送请求
				if(AppConstant.getUID().length()>0){
					String cmd = "{\"uid\":\""+AppConstant.getUID()+"\",\"ip\":\"\"}";	
					postMessage(57472, cmd);		
				}
				
			}
		}, 20000);
		
		//检测升级
        MainApp.getInstance().triggerUpdate(this, false);

		//保存当前流量统计
		TrafficManager.saveCurrentTrafficIntoDB(this, 3, new Date());
		
		//全屏显示闪屏
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Full-screen and no-limits flags make the splash cover the status bar. The two-second
		// runnable below clears both flags.
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        
        mTVCountDown = (TextView) findViewById(R.id.tv_countdown);
        mIVFirstShow = (ImageView) findViewById(R.id.first_show);
        mRLLYFirstShow = (FrameLayout) findViewById(R.id.first_show_lly);
        mLy_vp = (LinearLayout) findViewById(R.id.ly_vp);
        
        mRLLYFirstShow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(DL.DEBUGLOG){
					DL.toast(MainActivity.this, "亲，不要再点我了，痒-痒-痒-痒-痒");
				}
			}
		});
        // Held in a field so the splash bitmap can be dropped once the overlay is hidden.
        bitmapTemp = AppConstant.readBitMap(this, R.drawable.splash2);
        mIVFirstShow.setImageBitmap(bitmapTemp);
        
        //延时2秒
        mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mLy_vp.setVisibility(View.VISIBLE);
				mLy_vp.requestFocus();
				
				mRLLYFirstShow.setVisibility(View.GONE);
				mIVFirstShow.setVisibility(View.GONE);
				//释放bitmap
				mIVFirstShow.setImageBitmap(null);
				bitmapTemp=null;
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags &= ~ WindowManager.LayoutParams.FLAG_FULLSCREEN;
		        getWindow().setAttributes(attrs);
		        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}


		}, 2000);
	}
	
	private Bitmap bitmapTemp;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Codes 100 and 101 go to the home page only when an intent came back and a listener is
		// registered. UpdateManager.REQUEST_CODE installs the pending update. super runs for
		// every code.
		switch (requestCode) {
		case 100:
		case 101:
			if (intent!=null) {
				if (mHomePageOnTabActivityResult!=null)
					mHomePageOnTabActivityResult.onTabActivityResult(requestCode, resultCode, intent);
			}
			break;
		case UpdateManager.REQUEST_CODE:
			// Installs the pending update whatever resultCode the update screen returned.
			MainApp.getInstance().getmUpdate().install();
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}

	
	//再启动一台定时器，统计当日流量
	private void setTrafficAlarm() {
		// 启动定时器，触发类型为RTC_WAKEUP
		Date date = new Date();
		String yyyymmdd;
		try {
			yyyymmdd = new SimpleDateFormat("yyyy-MM-dd").format(date);

			String appendStr = " 23:59:00";
			String isoTime = yyyymmdd + appendStr;

			SimpleDateFormat szdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			date = szdf.parse(isoTime);

			Intent intent = new Intent("TRAFFICALARM");

			DL.log(TAG, "setTrafficAlarm yyyymmdd = " + yyyymmdd);
			intent.putExtra("date", yyyymmdd);

			PendingIntent p = PendingIntent.getBroadcast(this, PENDINTENTCODE, intent, 0);

			long l = date.getTime();
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, l,
					86400000L, p);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void initComponents() {
		// The badge starts at the number of stored messages with status "0". setHideOnNull hides
		// it when that count is zero.
		mMsgLLY = (LinearLayout) findViewById(R.id.msgLLY);
		headerRLY = findViewById(R.id.header_RLY);
		badgeView = new BadgeView(this);
		badgeView.setTargetView(mMsgLLY);
		badgeView.setHideOnNull(true);
		
		Message msg = new Message();
		msg.setStatus("0");
		List<Message> list = MessageManager.queryListByStatus(getApplicationContext(), msg);
		DL.log(TAG, "unread size = " + list.size());
		if(list!=null){
			badgeView.setBadgeCount(list.size());
		}
		
		// Repeats the same status-"0" query on each ACTION_PersonActivity_UpdateMsgCnt broadcast.
		// The bUpdate argument is ignored.
		mIUpdatePersonActivityMsgCnt = new IUpdateUI() {
			@Override
			public void updateUI(boolean bUpdate) {
				badgeView.setTargetView(mMsgLLY);
				badgeView.setHideOnNull(true);
				
				Message msg = new Message();
				msg.setStatus("0");
				List<Message> list = MessageManager.queryListByStatus(getApplicationContext(), msg);
				DL.log(TAG, "unread size = " + list.size());
				if(list!=null){
					badgeView.setBadgeCount(list.size());
				}
			}
		};
        mVP = (ViewPager) findViewById(R.id.pager);
        
		// Registers this screen with the app. exit2 clears this reference.
		MainApp.getInstance().mMainAC = this;

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.flContent);
        mTabHost.setOnTabChangedListener(this);
        
        // mFragmentArray, mTabStringList and mTabImageList are read by the same index, so they
        // must stay the same length and order. Each tab's tag is its label string.
        for(int i = 0; i < mFragmentArray.length; i++){
        	TabSpec tabSpec = mTabHost.newTabSpec(
        			getResources().getString(mTabStringList[i])).setIndicator(
        					getTabItemView(i));
        	mTabHost.addTab(tabSpec, mFragmentArray[i], null);
        	mTabHost.setTag(Integer.valueOf(i));
        }
        initPager();
	}

	//加载各页面
	private void initPager() {
        // Page order matches the tab order in mFragmentArray, because onTabChanged and
        // onPageSelected map a tab index directly to a page index.
        mContentViews.add(new HomePageMainActivity3());
        mContentViews.add(new BusinessFragment());
        mContentViews.add(new PersonActivity());
        mContentViews.add(new MoreActivity());
        
        mVP.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mContentViews));
	}

	/**
	 * Serves the fragment instances built in initPager rather than creating new ones. getCount
	 * follows the size of that list.
	 */
	public final class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mViews = null;
        
        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> views) {
            super(fm);
            this.mViews = views;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
        @Override
        public Fragment getItem(int position) {
            return mViews.get(position);
        }
        @Override
        public int getCount() {
            return mViews.size();
        }
    }

	/**
	 * Filled by initPager and handed to the pager adapter.
	 */
	public List<Fragment> mContentViews = new ArrayList<Fragment>();
        
    @Override
	protected void onDestroy() {
		// Stops the refresh loop and unregisters the receiver when the screen is destroyed.
		super.onDestroy();
		mHandler.removeMessages(100);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Tab fragment classes in display order: index 0 home, 1 business, 2 person, 3 more.
	 */
	private Class[] mFragmentArray = {HomePageMainActivity3.class, BusinessFragment.class, 
			PersonActivity.class, MoreActivity.class};  
	
	private int[] mTabImageList = {R.drawable.tab_homepage_selector, 
								R.drawable.tab_findmore_selector,
								R.drawable.tab_me_selector, R.drawable.tab_more_selector};
					
	private int[] mTabStringList = {R.string.tab_homepage, R.string.tab_business,
			R.string.tab_me, R.string.tab_more};
				
	private FragmentTabHost mTabHost;
	
	/**
	 * Builds one tab indicator. Its label and top drawable come from the parallel arrays at the
	 * same index.
	 */
	private View getTabItemView(int index) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.ww_main_tab_content, null);
		RadioButton rBtnTab = (RadioButton) view.findViewById(R.id.rbtn_main_tab);
		rBtnTab.setText(mTabStringList[index]);
		rBtnTab.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(mTabImageList[index]), null, null);
		return view;
	}

	/**
	 * Compares each action with the exact string that initListeners registers. Every callback is
	 * null-checked, so an action whose target screen has not registered does nothing.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().compareTo("ACTION_PersonActivity_UpdateUI")==0) {
				if (mIUpdatePersonActivityUI != null)
					mIUpdatePersonActivityUI.updateUI(true);
				
			}
			else if (intent.getAction().compareTo("ACTION_PersonActivity_UpdateMsgCnt")==0) {
				if (mIUpdatePersonActivityMsgCnt != null)
					mIUpdatePersonActivityMsgCnt.updateUI(true);
				
			} else if (intent.getAction().compareTo("ACTION_Info_UpdateLoginBtn")==0) {
				if (mIUpdateLoginBtnTitle != null)
					mIUpdateLoginBtnTitle.updateUI(AppConstant.getUID().length()>0);
				if (mIUpdatePersonActivityUI != null)
					mIUpdatePersonActivityUI.updateUI(true);
				
			} else if (intent.getAction().compareTo("ACTION_Login_RBFindMore")==0) {
				mTabHost.setCurrentTabByTag(getResources().getString(R.string.tab_findmore));
				if (mIUpdatePersonActivityUI != null)
					mIUpdatePersonActivityUI.updateUI(true);
				
			} else if (intent.getAction().compareTo("ACTION_Login_RBME")==0) {
				// The tab_me label is the tag of the third tab, so this selects the person page.
				mTabHost.setCurrentTabByTag(getResources().getString(R.string.tab_me));
				if (mIUpdatePersonActivityUI != null)
					mIUpdatePersonActivityUI.updateUI(true);
				
			} else if (intent.getAction().compareTo("ACTION_Logined_Registered")==0) {
				if (mIUpdatePersonActivityUI != null)
					mIUpdatePersonActivityUI.updateUI(true);
				
			}
			
		}};
	
	/**
	 * Registers the receiver for exactly the six actions it handles, and keeps the tab host in
	 * step when the user swipes the pager.
	 */
	@Override
	public void initListeners() {
    	mFilter.addAction("ACTION_Info_UpdateLoginBtn");
    	mFilter.addAction("ACTION_PersonActivity_UpdateUI");
    	mFilter.addAction("ACTION_PersonActivity_UpdateMsgCnt");
    	mFilter.addAction("ACTION_Login_RBFindMore");
    	mFilter.addAction("ACTION_Login_RBME");
    	mFilter.addAction("ACTION_Logined_Registered");
		registerReceiver(mReceiver, mFilter);
        
        
		mVP.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
				TabWidget tw = mTabHost.getTabWidget();
				int saveFocus = tw.getDescendantFocusability();
				// Descendant focus is blocked while the tab changes, so the tab widget does not
				// take focus from the pager, and is then restored. onTabChanged then sets the
				// pager to the page it already shows.
				tw.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
				mTabHost.setCurrentTab(position);
				tw.setDescendantFocusability(saveFocus);
			}
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
        
	}

	/**
	 * Shared by doMessage, which replaces their contents on each matching reply, and by the get
	 * and update methods above.
	 */
	List<MyActivity> mMyActivityCache = new ArrayList<MyActivity>();
	List<MyLiveVideo> mMyLiveVideoCache = new ArrayList<MyLiveVideo>();
	List<MyVideo> mMyVideoCache = new ArrayList<MyVideo>();
	
	@Override
	public void doMessage(String s) {
		try {
	        JSONObject js = new JSONObject(s);        
	        if(js.getString("Action").equalsIgnoreCase("GetUserLives")){
	        	// Each cache branch clears its list, then builds a fresh bean for every element of
	        	// the Data array and fills it through XJASONParser.
	        	mMyLiveVideoCache.clear();
	        	JSONArray arr = new JSONArray(js.getString("Data"));
	        	for (int i=0; i<arr.length(); i++) {
					MyLiveVideo lv = new MyLiveVideo("");
					JSONObject oo = arr.getJSONObject(i);
					XJASONParser.toJavaBean(lv, arr.getJSONObject(i));
					mMyLiveVideoCache.add(lv);
	        	}
	        } else if(js.getString("Action").equalsIgnoreCase("GetUserVideos")){
	        	mMyVideoCache.clear();
	        	JSONArray arr = new JSONArray(js.getString("Data"));
	        	for (int i=0; i<arr.length(); i++) {
					MyVideo lv = new MyVideo("");
					XJASONParser.toJavaBean(lv, arr.getJSONObject(i));
					
					DL.log("MainActivity", "title = "+lv.getTitle());
					DL.log("MainActivity", "Praise = "+lv.getPraise());
					mMyVideoCache.add(lv);
	        	}
	        } else if(js.getString("Action").equalsIgnoreCase("GetUserActivities")){
	        	mMyActivityCache.clear();
	        	JSONArray arr = new JSONArray(js.getString("Data"));
	        	for (int i=0; i<arr.length(); i++) {
					MyActivity ma = new MyActivity(0);
					JSONObject oo = arr.getJSONObject(i);
					XJASONParser.toJavaBean(ma, arr.getJSONObject(i));
					mMyActivityCache.add(ma);
	        	}
	        }
	        
	        //用户信息查询
	        if(js.getString("Action").equalsIgnoreCase("GetUserInfo")){
	        	JSONArray arr = new JSONArray(js.getString("Data"));
	        	UserInfo info = new UserInfo();
	        	XJASONParser.toJavaBean(info, arr.getJSONObject(0));
	        	AppConstant.setCurrentAccount(info.getPhone());
	        	AppConstant.setUID(info.getId());
	        	if(info.getUserName()!=null&&!info.getUserName().equals("")&&!info.getUserName().equals("null"))
	        		AppConstant.setUserName(info.getUserName());
	        	if(info.getPhone()!=null&&!info.getPhone().equals("")&&!info.getPhone().equals("null"))
	        		AppConstant.setPhone(info.getPhone());
	        	if(info.getLevel()!=null&&!info.getLevel().equals("")&&!info.getLevel().equals("null"))
	        		AppConstant.setLevel(info.getLevel());
	        	if(info.getScore()!=null&&!info.getScore().equals("")&&!info.getScore().equals("null"))
	        		AppConstant.setScore(info.getScore());
	        	if(info.getPortrait()!=null&&!info.getPortrait().equals("")&&!info.getPortrait().equals("null"))
	        		AppConstant.setPortrait(info.getPortrait());    				
	        	AppConstant.setRemainCoins(info.getRemainCoins());
	        	AppConstant.setRemainIntegralCoins(info.getRemainIntegralCoins());
	        	
	        } else if (js.getString("Action").equalsIgnoreCase("GetUserVipPackages")){
				//获取用户VIP信息 
				if(js.getString("ErrorCode").compareTo("0") == 0){
					JSONObject dataObject = js.optJSONObject("Data");
					UserVipPackages userVipPackages = new UserVipPackages();
					userVipPackages = JSON.parseObject(dataObject.toString(), UserVipPackages.class);	
					AppConstant.setVipStatus(false);
					AppConstant.setVipEndDate("");
					List<Records> recordsList = userVipPackages.getRecords();
					for (Records records : recordsList) {
						if(records.getType()==1){
							//Type为1表示VIP
							AppConstant.setVipStatus(true);
							//只保留日期部分 yyyy-MM-dd
							AppConstant.setVipEndDate(records.getEndDate().substring(0, 10));
						}
					}
					
				}else{
					// On any other error code, VIP is switched off and the stored end date is left
					// as it was.
					AppConstant.setVipStatus(false);
				}
				DL.log(TAG, "VipStatus = "+AppConstant.getVipStatus());
				DL.log(TAG, "VipEndDate = "+AppConstant.getVipEndDate());
	        	
	        }
        } catch (Exception e) {
			X.trace("ooxx", e.getMessage());
		}
	}

	/**
	 * True whenever an active network is reported, without checking whether it is connected.
	 */
	boolean networkAvailable() {
		NetworkInfo info = ((ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null;
	}

	@Override
	public void onTabChanged(String tabId) {
		if ( mTabHost.getCurrentTab()==0) {
			findViewById(R.id.searchView).setVisibility(View.VISIBLE);
			findViewById(R.id.mQuestionLLY).setVisibility(View.VISIBLE);
			findViewById(R.id.signLLY).setVisibility(View.GONE);
        } else if (mTabHost.getCurrentTab()==1) {
			findViewById(R.id.searchView).setVisibility(View.VISIBLE);
			findViewById(R.id.mQuestionLLY).setVisibility(View.VISIBLE);
			findViewById(R.id.signLLY).setVisibility(View.GONE);
        } else if (mTabHost.getCurrentTab()==2) {
        	findViewById(R.id.searchView).setVisibility(View.GONE);
        	findViewById(R.id.signLLY).setVisibility(View.VISIBLE);
			findViewById(R.id.mQuestionLLY).setVisibility(View.GONE);
		} else if (mTabHost.getCurrentTab()==3) {
			findViewById(R.id.searchView).setVisibility(View.GONE);
			findViewById(R.id.mQuestionLLY).setVisibility(View.GONE);
			findViewById(R.id.signLLY).setVisibility(View.GONE);
		}

		headerRLY.setVisibility(mTabHost.getCurrentTab()==1?View.GONE:View.VISIBLE);
		mVP.setCurrentItem(mTabHost.getCurrentTab());
		
	}

	@Override
	public int setLayoutViewId() {
		return R.layout.ww_main2;
	}
	

 }
