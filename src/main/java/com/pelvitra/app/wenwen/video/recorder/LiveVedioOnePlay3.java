/*
 * Hosts a video screen that either plays a live stream or replays recorded segments, chosen by the
 * "type" extra, with a three-tab pager of chat, intro and interaction fragments under the player.
 * onCreate reads the LiveVideoDetail parcel, builds the tabs and then takes one of two paths. In
 * live mode a worker thread queries the time service and posts message 100, whose handler starts
 * the stream. In replay mode TisMsgImpl returns a list of segment URLs that the completion
 * listener plays in turn. The player view mLLV is shared by every path: tab callback, popup
 * buttons, back key and a delayed task all call toggleScreen, and pause, resume, stop and destroy
 * are forwarded to it.
 */
package com.pelvitra.app.wenwen.video.recorder;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.draremex.tissdk.Controler.TisMsgImpl;
import com.telvatia.videosdk.CustomPolyvVideoView;
import com.easefun.polyvsdk.util.ScreenTool;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.fragment.BtmNaviSwitchAdapter;
import com.pelvitra.app.wenwen.fragment.VideoChatFragment;
import com.pelvitra.app.wenwen.fragment.VideoDetailFragment;
import com.pelvitra.app.wenwen.fragment.VideoWisFragment;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.ITopRightButtonAction;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.util.VideoWisListener;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.network.JsonClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveVedioOnePlay3 extends FragmentActivity implements ITopLeftButtonAction, ITopRightButtonAction {
    /**
     * Player view shared by every playback path; its isLand() state decides what the back key and
     * livebar do.
     */
    CustomPolyvVideoView mLLV;
    ProgressBar mPBar;
    LocalActivityManager mManager;
    IntentFilter mBatteryFilter = null;
    public DataClass.LiveVideoDetail mLVideo;
    public List<String> titleList = new ArrayList<String>();
    /**
     * Built by the worker thread in onCreate from the video URL, the live id and the query text
     * from the time service, so it is written off the main thread.
     */
    String mLiveUrl = "";
    /**
     * Replay segment URLs in server order, filled by the replay callback and walked forward by the
     * completion listener.
     */
    private List<String> lastUrlList = new ArrayList<String>();
    /**
     * Marks that something is ready to play; read once at the end of onCreate to decide whether to
     * schedule the automatic screen toggle.
     */
    private boolean hasDatas = false;

    /**
     * Message 100 is posted by the worker thread in onCreate after its request succeeds, and
     * starts mLVideo's stream URL in the player.
     */
    MyHandler<LiveVedioOnePlay3> mHandler = new MyHandler<LiveVedioOnePlay3>(LiveVedioOnePlay3.this) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                mLLV.playUrl(X.Helper.encryptDecrypt(mLVideo.getStreamUrl()), true);
                Log.e("ddt", "urllll===================" + X.Helper.encryptDecrypt(mLVideo.getStreamUrl()));
            }
            super.handleMessage(msg);
        }
    };

    private TabLayout tableLayout;
    private ViewPager viewPager;//选项卡控件
    private List<Fragment> fragmentList;
    private BtmNaviSwitchAdapter viewPagerAdapter;
    private PopupWindow popupWindow;
    private RelativeLayout.LayoutParams bottombarLayoutParams;
    /**
     * Holds the "type" extra; "seeLastVideo" selects replay mode, anything else live mode.
     */
    private String type;


    /**
     * Titles are matched to fragmentList by position: chat first, then intro, then the
     * interaction board. Both lists are
     * appended to, so a second call would duplicate the tabs.
     */
    public void initTabTitle() {
        fragmentList = new ArrayList<>();

        VideoWisFragment videoWisFragment = VideoWisFragment.newInstance(1, mLVideo);
        fragmentList.add(VideoChatFragment.newInstance(2, mLVideo));

        fragmentList.add(VideoDetailFragment.newInstance(0, mLVideo));

        titleList.add("聊天室");
        titleList.add("介绍");
        fragmentList.add(videoWisFragment);
        titleList.add("互动");
        // The interaction fragment's callback toggles the player whatever isVisible is.
        videoWisFragment.setListener(new VideoWisListener() {
            @Override
            public void setVideoWisListener(boolean isVisible) {
                toggleScreen();
            }
        });
    }


    /**
     * Single entry point for switching screen mode, used by the tab callback, both popup buttons,
     * the back key in landscape and the delayed task in onCreate.
     */
    private void toggleScreen() {
        mLLV.toggle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ww_vedioplayer2);
        // Precondition: the "lvideo" extra must be present, because getId() is called on it right
        // away.
        mLVideo = getIntent().getParcelableExtra("lvideo");
        MyLog.log("=mLVideo=====" + mLVideo.getId());
        mPBar = (ProgressBar) findViewById(R.id.progressView);
        mLLV = (CustomPolyvVideoView) findViewById(R.id.customView);
        tableLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initTabTitle();
        // The adapter pairs fragmentList with titleList by position, so both must be filled by
        // initTabTitle first.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = new BtmNaviSwitchAdapter(getSupportFragmentManager(), fragmentList, titleList);
        }
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 2 keeps both neighbours of the current page alive, so all three tab fragments
        // stay created whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        tableLayout.setupWithViewPager(viewPager);
        tableLayout.setTabMode(TabLayout.MODE_FIXED);
        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Created here but started only in the live branch below. It reads the "Msg" field from
        // the time service, turns it into query text, builds mLiveUrl and then posts message 100;
        // on any exception the trace is printed and no message is sent.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String mOriginUrl = mLVideo.getVideoUrl();
                    String response = JsonClient.getRequest(getString(R.string.live_time_url));
                    JSONObject jObj = new JSONObject(response);
                    String dataRouter = jObj.getString("Msg");
                    String uri = JsonClient.doGetParams(dataRouter, MainApp.getInstance());
                    mLiveUrl = mOriginUrl + "?liveId=" + mLVideo.getId() + uri;
                    MyLog.log("mLiveUrl====" + mOriginUrl);
                    MyLog.log("mLiveUrl====" + mLVideo.getId());
                    MyLog.log("mLiveUrl====" + uri);
                    mHandler.sendEmptyMessage(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // true creates the manager in single mode; dispatchCreate passes the saved state on to it.
        mManager = new LocalActivityManager(this, true);
        mManager.dispatchCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Header header = (Header) findViewById(R.id.frame_header2);
        header.setLeftButton(this);
        header.setRightButton(this);

        mLLV.setShowBitGone();

        mLLV.setOtherViews(header);
        if (mLVideo != null) {
            header.setTitle(mLVideo.getTitle());
            mLLV.setTitle(mLVideo.getTitle());
        }

        // Concatenation turns a missing extra into the text "null", which never matches
        // "seeLastVideo", so such launches take the live branch.
        type = ""+getIntent().getStringExtra("type");
        if (type != null && type.equalsIgnoreCase("seeLastVideo")) {
            try {

                mLLV.initSettings(false, false);
                // Each finished segment advances lastIndex and plays the next URL; after the last
                // entry nothing more is started. lastIndex is reset to 0 when the list is filled.
                mLLV.setOnCompletionListener(new IPolyvOnCompletionListener2() {
                    @Override
                    public void onCompletion() {
                        if (lastIndex + 1 < lastUrlList.size()) {
                            lastIndex += 1;
                            url = lastUrlList.get(lastIndex);
                            mLLV.playUrl(url, true);
                        }
                    }
                });

                // Begin and end times arrive with a T between date and time; replacing it with a
                // space fits the pattern in getTimeByFormat, giving epoch seconds or 0 on a parse
                // failure.
                long s = getTimeByFormat(mLVideo.getBeginTime().replace("T", " "));
                long e = getTimeByFormat(mLVideo.getEndTime().replace("T", " "));
                long[] ss = {s, e};

                // Arrays.toString yields JSON array text, e.g. {1500000000, 1500003600} becomes
                // [1500000000, 1500003600], so uptime is a two-number array of start and end
                // seconds. The id and key are pasted in unescaped, so they must contain no quote
                // characters.
                String json = "{\"access_id\":\"" + mLVideo.getAccessId()
                        + "\",\"access_key\":\"" + mLVideo.getAccessKey() + "\""
                        + ",\"uptime\":" + Arrays.toString(ss) + "}";
                JSONObject j = new JSONObject(json);

                MyLog.log("seeLastVideo====" + s + "===" + e);
                MyLog.log("mLVideo json===" + Arrays.toString(ss));

                TisMsgImpl.getLastLiveVideo(LiveVedioOnePlay3.this, j, new TisMsgImpl.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        MyLog.log("datadata" + data);
                        try {
                            JSONObject obj = new JSONObject(data);
                            // Flag 100 carries a List of objects holding a url; 101 may carry a
                            // FlagString shown as a long toast; any other flag is ignored.
                            if (obj.getInt("Flag") == 100) {

                                JSONArray urlArray = obj.getJSONArray("List");
                                for (int i = 0; i < urlArray.length(); i++) {
                                    lastUrlList.add(urlArray.getJSONObject(i).optString("url"));
                                }
                                // An empty list shows a toast and returns before hasDatas is set
                                // or anything is played.
                                if (lastUrlList.size() == 0) {
                                    Toast.makeText(LiveVedioOnePlay3.this, "亲,没有找到回放视频哟!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                url = lastUrlList.get(0);
                                lastIndex = 0;
                                MyLog.log("urlurlurl hhhhhhh  aaaa=====" + url);
                                hasDatas = true;
                                mLLV.playUrl(url, true);
                            } else if (obj.getInt("Flag") == 101) {
                                if (obj.has("FlagString")) {
                                    Toast.makeText(LiveVedioOnePlay3.this, obj.getString("FlagString"), Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            MyLog.log("ccc" + e.toString());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        MyLog.log("errorMsg==" + errorMsg);
                    }
                });
            } catch (Exception d) {
                MyLog.log("ddd" + d.toString());
            }
        } else {
            mLLV.initSettings(true, false);
            t.start();

            // The popup is built only in live mode, so livebar's landscape path relies on live
            // mode.
            popupWindow = new PopupWindow(this);
            View pop = View.inflate(this, R.layout.view_popupwindow, null);
            popupWindow.setContentView(pop);
            // Not focusable but touchable, so key events such as back keep reaching the activity
            // while the popup's buttons still take taps.
            popupWindow.setFocusable(false);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(android.R.style.Animation);
            // Both popup buttons just toggle the screen mode.
            pop.findViewById(R.id.landscape).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleScreen();
                }
            });
            pop.findViewById(R.id.iv_left_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleScreen();
                }
            });
            hasDatas = true;
        }

        // The live branch sets hasDatas before this check; in replay mode it is set only inside
        // the reply callback.
        if (hasDatas) {
            // After 2.5 s the screen mode is toggled once automatically.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleScreen();
                }
            }, 2500);
        }

    }

    /**
     * Parses in the default time zone. A 13-digit millisecond value such as 1500000000000 becomes
     * 1500000000 seconds; a value of any other length is returned unchanged in milliseconds, and a
     * parse failure returns 0.
     */
    private long getTimeByFormat(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA);
        Date date = null;
        try {
            date = format.parse(strDate);
            long s = date.getTime();
            if (("" + s).length() == 13) {
                return s / 1000;
            } else {
                return s;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            MyLog.log(e.toString() + "=============");
            return 0;
        }
    }

    int mStopPosition = 0;

    /**
     * Message 10100 runs livebar; returning false lets the handler's own handleMessage run as
     * well.
     */
    private Handler mHandler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 10100) {
                livebar();
            }
            return false;
        }
    });

    /**
     * In portrait it flips the bottom bar between visible and invisible, keeping its layout space;
     * in landscape it shows or hides the popup anchored to the player at offset 0,0 with gravity
     * 0.
     */
    private void livebar() {
        if (!mLLV.isLand()) {
            if (findViewById(R.id.bottombar).getVisibility() == View.VISIBLE) {
                findViewById(R.id.bottombar).setVisibility(View.INVISIBLE);
                MyLog.log("mLLV");
            } else {
                findViewById(R.id.bottombar).setVisibility(View.VISIBLE);
                MyLog.log("mLLV//");
            }
        } else {
            MyLog.log("mgggg");
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else
                popupWindow.showAtLocation(mLLV, 0, 0, 0);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restores the status bar through ScreenTool when the activity comes back.
        ScreenTool.reSetStatusBar(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLLV != null)
            mLLV.onPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in portrait closes the screen; in landscape it only returns to portrait. Either way
        // the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mLLV.isLand()) {
                doLeftAction();
            } else {
                toggleScreen();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doLeftAction() {
        finish();
    }

    /**
     * Opens the share screen with a page link built from the video id, using the title as both
     * message and title.
     */
    @Override
    public void doRightAction() {
        Intent intent = new Intent(this, ShareToSocialActivity.class);
        intent.putExtra("url", "http://www.liveservice.example/live/MobileReRoute?id=" + mLVideo.getId());
        intent.putExtra("msg", mLVideo.getTitle());
        intent.putExtra("title", mLVideo.getTitle());
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLLV.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        if (mLLV != null)
            mLLV.onDestroy();
        super.onDestroy();
    }


    /**
     * URL of the replay segment now playing; lastIndex is its position in lastUrlList.
     */
    private String url;
    private int lastIndex;


    @Override
    protected void onResume() {
        super.onResume();
        if (mLLV != null)
            mLLV.onResume();
    }
}
