/*
 * Plays one expert video or its audio track and hosts two tabbed sub-screens, an introduction and
 * comments, as embedded activities shown in a ViewPager. initComponents reads the VideoModel from
 * the intent extra "video" and copies its fields into a RecordVideo, which is passed to both
 * sub-screens. Playback starts through showPlayDlg, reached from the play button or the video
 * view's first-play callback. showPlayDlg treats an id longer than five characters as present and
 * asks the user to choose only when both the video id and the audio id qualify. Lifecycle calls
 * are forwarded to the video view and the embedded-activity manager, and the tab highlight is kept
 * in step with the pager.
 */
package com.pelvitra.app.wenwen.expert_video.activity;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.telvatia.videosdk.CustomPolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_video.bean.VideoModel;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.homepage.MyFragmentPagerAdapter;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.ITopRightButtonAction;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.video.recorder.VedioOneComment;
import com.pelvitra.app.wenwen.video.recorder.VedioOneIntroduce;
import com.pelvitra.app.wenwen.widget.Header;
import com.pelvitra.app.wenwen.widget.TabTextView;
import com.renbetor.apps.xlibrary.widget.alertdialog.XAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放主页
 */
public class ExpertVedioOneActivity extends BaseActivity implements
        ITopLeftButtonAction, IRecvSocketData, IRecvSocketError {

    /**
     * Runs the two embedded sub-screens. It is created and restored in onCreate and released in
     * onDestroy.
     */
    private LocalActivityManager mManager;

    CustomPolyvVideoView mVideoView;

    TabTextView mIntro, mComment;
    ViewPager mPager;

    List<String> mData = new ArrayList<String>();

    Button btnLike;

    VideoModel mVideo = null;

    Header mHeader;

    int mGid = -1;

    ProgressBar mProgressBar;
    boolean mPraise = false;
    boolean mFavoriteStatus = false;
    int mStopPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The second argument puts the manager in single-activity mode. dispatchCreate restores
        // the embedded activities' saved state from the bundle.
        mManager = new LocalActivityManager(this, true);
        mManager.dispatchCreate(savedInstanceState);
        setContentView(R.layout.ww_vediooneactivity2);
        // setContentView runs before super.onCreate here, so the layout already exists when the
        // base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mVideoView.isPortrait()) {
                doLeftAction();
            } else {
                mVideoView.toggle();
            }
            return true;
        }
        // Only back is consumed: it finishes the screen in portrait and leaves full screen
        // otherwise. Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doLeftAction() {
        finish();
    }

    @Override
    public void doError(String msg) {
        Toast.makeText(this, getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        // The video view is resumed before super.onResume, the reverse of onPause, where the base
        // class goes first.
        if (mVideoView != null) {
            mVideoView.onResume();
        }
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoView.onStop();

    }

    @Override
    public void doMessage(String msg) {
        MyLog.log("mmmmmmm" + msg);
        mProgressDialog.hide();
    }

    /**
     * The same method serves both video and audio ids. When playback completes, the video view
     * goes back to showing its image.
     */
    private void initVideoLayout(String playId) {
        mVideoView.playId(playId,true);
        mVideoView.setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                mVideoView.showImage();
            }
        });
    }

    private void showPlayDlg() {
        // An id counts as present only when it is longer than five characters. Example: a
        // 32-character video id with a 3-character audio id skips the dialog and plays the video
        // directly. If neither id qualifies, nothing plays.
        if (mVideo.getVedioId().length() > 5 && mVideo.getMp3Id().length() > 5) {
            Dialog dialog = new XAlertDialog.Builder(this).setTitle("选择播放类型")
                    .setPositiveButton(Html.fromHtml("视 频"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) { //选择视频
                                    initVideoLayout(mVideo.getVedioId());
                                }
                            })
                    .setNegativeButton("音 频",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {  //选择音频
                                    initVideoLayout(mVideo.getMp3Id());
                                }
                            }).create();
            // Runs after any dismissal, whether from a choice or a cancel. If nothing is playing,
            // the image is shown again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!mVideoView.isPlay()) {
                        mVideoView.showImage();
                    }
                }
            });
            dialog.show();
        } else { //只有视频或音频的 选择视频或音频
            if (mVideo.getVedioId().length() > 5) {
                initVideoLayout(mVideo.getVedioId());
            } else if (mVideo.getMp3Id().length() > 5) {
                initVideoLayout(mVideo.getMp3Id());
            }
        }


    }

    @Override
    public void initComponents() {


        mVideoView = (CustomPolyvVideoView) findViewById(R.id.videoview);
        mVideoView.initSettings(false,false);

        mHeader = (Header) findViewById(R.id.frame_header);
        mVideoView.setOtherViews(mHeader);

        mVideoView.initSettings(false,false);

        mHeader.setLeftButton(this);
        // The launching intent must carry a VideoModel under "video", because the next line
        // dereferences it.
        mVideo = (VideoModel) getIntent().getParcelableExtra("video");
        mHeader.setTitle(mVideo.getTitle());

        mVideoView.setTitle(mVideo.getTitle());

        mIntro = (TabTextView) findViewById(R.id.title_play_intro);
        mComment = (TabTextView) findViewById(R.id.title_play_comment);


        mPager = (ViewPager) findViewById(R.id.tab_pager);
        mPager.setOnPageChangeListener(new MyPageChangeListener());
        ArrayList<View> mListViews = new ArrayList<View>(); // 界面列表
        // One intent is reused for both sub-screens with the same extras ("expert" true and the
        // RecordVideo). Only its target class changes before each start.
        Intent i = new Intent();

        Bundle b = new Bundle();
        b.putBoolean("expert", true);


        //专家简介和专家评论模块需要传入RecordVideo对象
        DataClass.RecordVideo order = new DataClass.RecordVideo();
        order.setId(mVideo.getId());
        order.setCategoryNames(mVideo.getCategoryNames());
        order.setTeacherName(mVideo.getTeacherName());
        order.setDuration(mVideo.getDuration());
        order.setScore(mVideo.getScore());
        order.setCreateDate(mVideo.getCreateDate());
        order.setDescription(mVideo.getDescription());

        order.setVedioId(mVideo.getVedioId());
        b.putParcelable("video", order);


        i.putExtras(b);
        i.setClass(this, VedioOneIntroduce.class);
        // The distinct ids "v00" and "v01" let the manager keep both activities. Their decor views
        // become pager pages 0 and 1.
        mListViews.add(mManager.startActivity("v00", i).getDecorView());

        i.setClass(this, VedioOneComment.class);
        mListViews.add(mManager.startActivity("v01", i).getDecorView());

        MyLog.log("mvideo" + mVideo.getId());

        //点击播放图片时选择播放
        ImageButton btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlayDlg();
            }
        });

        // The pager opens on page 0, so the intro tab is marked selected to match.
        mPager.setAdapter(new MyFragmentPagerAdapter(mListViews));
        mPager.setCurrentItem(0);
        mIntro.setSelected(true);
        findViewById(R.id.space_layout).setVisibility(View.GONE);

        //首次进入的默认播放
        mVideoView.playIdOnCallBack(new CustomPolyvVideoView.OnCallBack() {
            @Override
            public void onPlay() {
                showPlayDlg();
            }
        });

    }

    @Override
    public void initListeners() {
        mIntro.setOnClickListener(new OnTabTextViewClickListener(0));
        mComment.setOnClickListener(new OnTabTextViewClickListener(1));

        mHeader.setRightButton(new ITopRightButtonAction() {
            @Override
            public void doRightAction() {

                Intent intent = new Intent(getApplicationContext(), ShareToSocialActivity.class);
                // The share link is the string resource followed by the video id, and the message
                // is the video's description.
                intent.putExtra("url", getString(R.string.expert_video_share_url) + mVideo.getId());
                intent.putExtra("msg", mVideo.getDescription());

                startActivity(intent);


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells the embedded activities whether the host is going away for good or
        // only being recreated.
        mManager.dispatchDestroy(isFinishing());
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
    }

    /**
     * Toggles the tapped tab, clears the other one and moves the pager to this listener's index.
     * That move can then trigger MyPageChangeListener, which sets the highlight again.
     */
    class OnTabTextViewClickListener implements View.OnClickListener {

        public int mIndex;

        public OnTabTextViewClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            TabTextView b = (TabTextView) v;
            if (b.isSelected()) {
                b.setSelected(false);
            } else {
                b.setSelected(true);
            }

            if (mIndex == 0) {
                mComment.setSelected(false);
            } else if (mIndex == 1) {
                mIntro.setSelected(false);
            }
            mPager.setCurrentItem(mIndex);
        }
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {

            // Keeps the tab highlight matching the current page, whether the page was reached by a
            // swipe or a tab tap.
            if (position == 0) {
                mIntro.setSelected(true);
                mComment.setSelected(false);
            } else if (position == 1) {
                mComment.setSelected(true);
                mIntro.setSelected(false);
            } else if (position == 2) {
                mComment.setSelected(false);
                mIntro.setSelected(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    private static int AddJudgeMemberVideosTimesDelayTime = 3 * 60 * 1000;//延迟3分钟
    /**
     * Bound to the looper of the thread that constructs the activity, which for an activity is the
     * main thread.
     */
    Handler mHandler = new Handler(Looper.myLooper());

    int mRotateFlag = 0;


}
