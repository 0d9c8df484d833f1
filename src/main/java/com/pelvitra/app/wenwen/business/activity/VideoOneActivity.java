/*
 * Shows one course video in an Android screen, where the user unlocks it with coins if needed,
 * plays it and may be sent to an exam. initComponents sends detail and exam requests, and
 * doMessage branches on each reply's Action field. Those replies set videoId, isCanExam and the
 * exam fields, and decide whether playVideo runs now or after an ownership check or purchase. The
 * player's completion listener compares watch time with duration to choose between the exam, a
 * learning-history post or a closing dialog. The tab pages are separate activities hosted through
 * a LocalActivityManager, which is created before super.onCreate and destroyed in onDestroy.
 */
package com.pelvitra.app.wenwen.business.activity;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvatia.videosdk.CustomPolyvVideoView;
import com.easefun.polyvsdk.util.ScreenTool;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.VideoBean;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MyFragmentPagerAdapter;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;
import com.pelvitra.app.wenwen.video.recorder.VedioOneComment;
import com.pelvitra.app.wenwen.video.recorder.VedioOneIntroduce;
import com.pelvitra.app.wenwen.widget.Header;
import com.pelvitra.app.wenwen.widget.NewDialog;
import com.pelvitra.app.wenwen.widget.TabTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoOneActivity extends BaseHttpActivity implements ITopLeftButtonAction {

    /**
     * Hosts the intro and comment pages as embedded activities; single mode is on, so only one of
     * them is resumed at a time.
     */
    private LocalActivityManager mManager;

    TabTextView mIntro;

    TabTextView mComment;

    ViewPager mPager;

    Header mHeader;

    CustomPolyvVideoView mVideoView;

    /**
     * Video passed in by the caller under "videoBean"; its getVideoId value is the id sent in
     * every request below.
     */
    private VideoBean mVideo;

    Button btnLike;

    ProgressBar mProgressBar;

    RelativeLayout mRLParent;

    RelativeLayout mRL;

    List<String> mData = new ArrayList<String>();

    int mWidth;

    int mHeight;

    boolean mPraise = false;

    boolean mFavoriteStatus = false;

    private Button btnExam;
    private Button btnExam2;
    /**
     * Filled from the first exam in the GetProductExam reply and passed to ExamActivity by toExam.
     */
    private String examTitle;
    private String examId;

    private String staffId;
    private String enterpriseId;
    private String from;
    int mAdjustedHeight = 0;
    float mRatio = 1.3333334f;
    int mStopPosition = 0;
    private boolean isContinueBuy = false; // 点击购买后,判断支付完成后 是否继续播放
    private boolean isReWatch = false; // 是否重新播放
    private boolean isCanExam = false;//有没试题
    private boolean isFinishExam = false;//是否已经完成看书
    private boolean isOnPausePlay = true;//用于标记onPause播放的
    /**
     * Holds the player position saved in onPause.
     */
    private int currentPlayIndex = -1;
    private static int AddJudgeMemberVideosTimesDelayTime = 1000 * 60 * 3;//3分钟
    private TextView tvExam,tvIntroduce,tvBusiness;


    /**
     * Any broadcast with action "toExamtoExam" opens the exam; the receiver is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            toExam();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The embedded-page host must get dispatchCreate with the same saved state before the
        // pages are started in initPagers.
        mManager = new LocalActivityManager(this, true);
        mManager.dispatchCreate(savedInstanceState);
        // initComponents, initListeners and initPagers read mVideo and from, so these extras must
        // be set before anything that calls those methods runs.
        mVideo = getIntent().getParcelableExtra("videoBean");
        staffId = getIntent().getStringExtra("staffId");
        enterpriseId = getIntent().getStringExtra("enterpriseId");
        from = getIntent().getStringExtra("from");

        //必须放在后面
        super.onCreate(savedInstanceState);

        registerReceiver(broadcastReceiver, new IntentFilter("toExamtoExam"));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in portrait closes the page, and in landscape it toggles the player.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back in both orientations, so the base class never handles
            // it.
            if (mVideoView.isPortrait()) {
                doLeftAction();
            } else {
                mVideoView.toggle();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void doLeftAction() {
        finish();
    }

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_business_video_layout;
    }

    @Override
    public void doError(String result) {
        Toast.makeText(this, getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected void onDestroy() {

        //播放的特殊情况处理
        if (!isLearnVideo() && !isCanExam) {
            // If the video is not yet learned and has no exam, the history request is posted here
            // and again in the block below, so it is sent twice.
            AddStaffLearningHistory(); //60945
        }
        try {
            AddStaffLearningHistory();
            // Blocks the calling thread for 300 ms after posting, before teardown goes on.
            Thread.sleep(300);
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onDestroy();
        // Destroys the embedded pages once this activity's own onDestroy has run, passing whether
        // the activity is finishing.
        mManager.dispatchDestroy(isFinishing());

        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        unregisterReceiver(broadcastReceiver);
    }

    private String videoId;

    @Override
    public void doMessage(String result) throws Exception {
        super.doMessage(result);
        JSONObject json = new JSONObject(result);
        String checkError = json.optString("ErrorCode");
        String Action = json.optString("Action");
        if (Action.equalsIgnoreCase("GetUserVideos")) {
            if (checkError.equals("0")) {
                // A zero error code for the user-videos check means the user may already play this
                // video.
                playVideo();
            } else {
                // The user can't play yet, so this compares their total coins with the price. If
                // the price is 0 it plays at once; otherwise it asks to buy, or, if coins are
                // short, offers the recharge screen.
                if (AppConstant.getAllRemainCoins() >= mVideo.getCoins()) {
                    if (mVideo.getCoins() == 0) {
                        playVideo();
                        return;
                    }
                    NewDialog newDialog = new NewDialog(mContext);
                    newDialog.setTitle("信息").setMessage(String.format("花费%s学币购买此视频?", mVideo.getCoins() + ""))
                            .setCallBack(new NewDialog.CallBack() {
                                @Override
                                public void onSureClick() {
                                    OrderProcess();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                } else {
                    NewDialog newDialog = new NewDialog(mContext);
                    newDialog.setTitle("信息").setMessage("当前学币不足以购买此视频,是否前往购买学币?")
                            .setCallBack(new NewDialog.CallBack() {
                                @Override
                                public void onSureClick() {
                                    Intent intent = new Intent(mContext, RechargeActivity.class);
                                    startActivity(intent);
                                    // Makes onResume show the buy dialog again when the user comes
                                    // back from recharging.
                                    isContinueBuy = true;
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                }
            }
        } else if (Action.equalsIgnoreCase("OrderProcess")) {
            if (checkError.equals("0")) {
                showToast("购买成功!");
                // Subtracts the price from the locally cached integral coins so the balance
                // matches without another request; for example, 100 coins and a price of 30 leaves
                // 70.
                AppConstant.setRemainIntegralCoins(
                        AppConstant.getRemainIntegralCoins() - mVideo.getCoins());
                playVideo();
            } else if (checkError.equals("-1")) {
                showToast("余额不足购买!");
            }
        } else if (Action.equalsIgnoreCase("GetVideoDetail")) {
            if (checkError.equals("0")) {
                // Only the first item of Data is used.
                JSONObject dataObj = json.optJSONArray("Data").optJSONObject(0);
                videoId = dataObj.optString("VedioId");
                mylog("================" + videoId);
                // An empty VedioId means an audio item, so the Mp3Id is used as the play id
                // instead.
                if (videoId.length() == 0) {
                    videoId = dataObj.optString("Mp3Id");
                }
                // setMp3(true) is called whatever kind of id was found.
                mVideoView.setMp3(true);
                setOnCompletion();

                try {
                    DataClass.RecordVideo rVideo = new DataClass.RecordVideo();
                    rVideo.setId(dataObj.optString("Id"));
                    rVideo.setCategoryNames(dataObj.optString("CategoryNames"));
                    rVideo.setTeacherName(dataObj.optString("TeacherName"));
                    rVideo.setDuration(dataObj.optString("Duration"));
                    rVideo.setCoins(dataObj.optInt("Coins"));
                    rVideo.setCreateDate(dataObj.optString("CreateDate"));
                    rVideo.setDescription(dataObj.optString("Description"));
                    rVideo.setVedioId(dataObj.optString("VedioId"));
                    tvExam.setText("专家:" + rVideo.getTeacherName());
                    tvIntroduce.setText(rVideo.getDescription()+"");
                    initPagers(rVideo);
                } catch (Exception e) {
                    mylog("eeeeeeeeeee" + e.toString());
                }

                // MustLearnCourseFragment callers always go through the ownership check; other
                // callers play at once if the user is VIP, and otherwise also check ownership.
                if (from.equalsIgnoreCase("MustLearnCourseFragment")) {
                    GetUserVideos();
                } else {
                    if (AppConstant.getVipStatus()) {
                        playVideo();
                    } else {
                        GetUserVideos();
                    }
                }
            }
        } else if (Action.equalsIgnoreCase("GetProductExam")) {
            if (checkError.equals("0")) {
                JSONArray arr = json.optJSONArray("Data");
                // An exam exists only when Data is present and non-empty; a null array leaves
                // examTitle and examId unchanged.
                if (arr == null || arr.length() == 0) {
                    isCanExam = false;
                } else {
                    isCanExam = true;
                }

                JSONObject obj = arr == null ? null : arr.optJSONObject(0);
                if (obj != null) {
                    examTitle = obj.optString("ExamName");
                    examId = obj.optString("Id");
                }
                if (isLearnVideo()){
                    btnExam.setVisibility(View.GONE);
                }
                boolean learnVideo = isLearnVideo();
                // Example: an exam exists and the video is learned, so the text becomes
                // "试题:有试题(已完成)"; with no exam it is just "试题:没试题".
                tvExam.setText("试题:"+(isCanExam?"有试题":"没试题") + (isCanExam?(learnVideo ?"(已完成)":"(未完成)"):""));
                // When the video is learned, btnExam2 becomes a review button; this overrides the
                // disabled price label that initComponents may have set.
                if (learnVideo) {
                    btnExam2.setText("复习试题");
                    btnExam2.setVisibility(View.VISIBLE);
                } else {
                    btnExam2.setVisibility(View.GONE);
                }

                mylog("VedioOneIntroduce" + examId+from+isCanExam+isLearnVideo());

            } else {
                isCanExam = false;
            }
        }
    }

    /**
     * Relies on videoId having been set by the GetVideoDetail reply; the history post records
     * status 0 or 1 from the watch ratio at this moment.
     */
    private void playVideo() {
        isReWatch = true;
        initVideoLayout(videoId);
        mylog("videoId===" + videoId);
        AddStaffLearningHistory();
    }

    private void initVideoLayout(String vid) {
        mVideoView.playId(vid, true);
    }

    /**
     * Request code 10001 is matched in onActivityResult.
     */
    private void toExam() {
        Intent in = new Intent(mContext, ExamActivity.class);
        in.putExtra("title", examTitle);
        in.putExtra("videoBean", mVideo);
        in.putExtra("staffId", staffId);

        in.putExtra("examId", examId);
        startActivityForResult(in, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10002 from the exam marks it done and closes this screen; isFinishExam also makes
        // the completion listener return early.
        if (requestCode == 10001 && resultCode == 10002) {
            isFinishExam = true;
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mVideoView != null) {
            mVideoView.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mVideoView != null) {
            // Saves the position before the player is paused.
            currentPlayIndex = mVideoView.getCurrentPosition();
            mVideoView.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ScreenTool.reSetStatusBar(this);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onResume() {

        // Set only after the user chose recharge, so coming back from that screen asks again
        // whether to buy this video.
        if (isContinueBuy) {
            showBuyDialog();
        }
        if (mVideoView != null) {
            mVideoView.onResume();
        }
        super.onResume();
    }


    /**
     * Shows the same purchase prompt as the GetUserVideos branch; when it is closed while nothing
     * plays, the player's showImage is called.
     */
    private void showBuyDialog() {
        NewDialog newDialog = new NewDialog(mContext);
        NewDialog dialog = newDialog.setTitle("信息").setMessage(String.format("花费%s学币购买此视频?", mVideo.getCoins() + ""))
                .setCallBack(new NewDialog.CallBack() {
                    @Override
                    public void onSureClick() {
                        OrderProcess();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!mVideoView.isPlay()) {
                    mVideoView.showImage();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void initComponents() {
        mHeader = (Header) findViewById(R.id.frame_header);
        mHeader.setLeftButton(this);
        mHeader.setTitle(mVideo.getVideoName());
        mIntro = (TabTextView) findViewById(R.id.title_play_intro);
        mComment = (TabTextView) findViewById(R.id.title_play_comment);
        mPager = (ViewPager) findViewById(R.id.tab_pager);
        mPager.setOnPageChangeListener(new MyPageChangeListener());

        mVideoView = (CustomPolyvVideoView) findViewById(R.id.videoview);
        mVideoView.setOtherViews(mHeader);
        mVideoView.setTitle(mVideo.getVideoName());
        mVideoView.initSettings(false, false);

        // The play button doesn't play directly; it starts the ownership check, whose reply
        // decides whether to play, sell or offer recharge.
        ImageButton btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetUserVideos();
            }
        });

        ImageButton btnFavorite = (ImageButton) findViewById(R.id.btnFavorite);
        // Favorite and like buttons are hidden, but their click handlers are still attached.
        btnFavorite.setVisibility(View.GONE);

        btnFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String param = "{\"uid\":\"" + AppConstant.getUID() + "\",\"itemId\":\""
                        + mVideo.getId() + "\",\"itemType\":\"0\"}";
                postMessage(60169, param);
            }
        });

        btnLike = (Button) findViewById(R.id.btnLike);
        btnLike.setVisibility(View.GONE);

        btnLike.setText("");

        btnLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No like request is sent while mPraise is true.
                if (mPraise)
                    return;
                String param =
                        "{\"uid\":\"" + AppConstant.getUID() + "\",\"vid\":\"" + mVideo.getId()
                                + "\",\"type\":\"0\"}";
                postMessage(57442, param);
            }
        });
        btnExam = (Button) findViewById(R.id.btnExam);
        btnExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toExam();
            }
        });
        tvExam = findViewById(R.id.tvExam);
        btnExam2 = findViewById(R.id.btnExam2);
        tvIntroduce = findViewById(R.id.tvIntroduce);
        tvBusiness = findViewById(R.id.tvBusiness);
        btnExam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toExam();
            }
        });

        // For RecommandVideosFragment callers, btnExam2 becomes a disabled white label showing the
        // coin price divided by ten, so a price of 150 coins shows 15.
        if (from.equalsIgnoreCase("RecommandVideosFragment")) {
            btnExam2.setVisibility(View.VISIBLE);
            btnExam2.setBackgroundColor(getResources().getColor(R.color.white));
            btnExam2.setTextColor(getResources().getColor(R.color.orange_record_bg));
            btnExam2.setEnabled(false);
            btnExam2.setText("价格" + (mVideo.getCoins() / 10 + "元"));
        }


        // Both requests go out together; their replies arrive through doMessage, and the detail
        // reply builds the pages and may start playback.
        GetVideoDetail();
        GetProductExam();
    }

    /**
     * The intro page is always built; the comment page is added only when from is neither
     * MustLearnCourseFragment nor RecommandVideosFragment, so the pager holds one or two views.
     */
    private void initPagers(DataClass.RecordVideo videoData) {

        ArrayList<View> views = new ArrayList<View>();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putParcelable("video", videoData);
        boolean flag1 = from.equalsIgnoreCase("MustLearnCourseFragment");
        boolean flag2 = from.equalsIgnoreCase("RecommandVideosFragment");
        boolean flag = flag1 || flag2;
        bundle.putString("from", from);
        intent.putExtras(bundle);
        intent.setClass(this, VedioOneIntroduce.class);
        // The key "v00" names this page inside mManager; the page's decor view is what the pager
        // shows.
        Window introWindow = mManager.startActivity("v00", intent);
        views.add(introWindow.getDecorView());

        // For other callers this also sends the ownership check, in addition to any sent from the
        // detail reply.
        if (!flag) {
            GetUserVideos();
            // Reuses the same intent and extras, changing only the target class, so the comment
            // page gets the same video bundle.
            intent.setClass(this, VedioOneComment.class);
            Window commentWindow = mManager.startActivity("v01", intent);
            views.add(commentWindow.getDecorView());
        }

        mPager.setAdapter(new MyFragmentPagerAdapter(views));
        mPager.setCurrentItem(0);
        mIntro.setSelected(true);
    }

    @Override
    public void initListeners() {
        mIntro.setOnClickListener(new OnTabTextViewClickListener(0));
        boolean flag1 = from.equalsIgnoreCase("MustLearnCourseFragment");
        boolean flag2 = from.equalsIgnoreCase("RecommandVideosFragment");
        boolean flag = flag1 || flag2;
        // Hides the comment tab for the same two sources that get a single page in initPagers.
        if (flag) {
            mComment.setVisibility(View.GONE);
        } else {
            mComment.setOnClickListener(new OnTabTextViewClickListener(1));
        }
        mHeader.setRightButton1Visibility(View.GONE);
        mHeader.setRightButton2Visibility(View.GONE);

    }

    /**
     * Must be attached before playback ends; the GetVideoDetail branch calls it right before it
     * may start playing.
     */
    private void setOnCompletion() {
        mVideoView.setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                mylog(String.format("WatchTimeDuration=%s,getDuration=%s ,=%s",
                                mVideoView.getWatchTimeDuration() + "",
                                mVideoView.getDuration() + "",
                                mVideoView.getDuration() / (mVideoView.getDuration() / 1000f) + ""
                        )
                );
                // After a finished exam, completion does nothing more.
                if (isFinishExam) {
                    return;//刚完成看书
                }

                // Without an exam, history is posted on every completion, and the steps below may
                // post it again.
                if (!isCanExam) {//没试题,完成点击量
                    AddStaffLearningHistory();
                }


                // Under 80% counted watch time, a dialog warns that seeking means this session
                // won't count, and either button closes the screen.
                if (!isWatchFinish()) {
                    NewDialog newDialog = new NewDialog(mContext);
                    newDialog.setTitle("提示").setMessage("由于您拖动了进度条，本次学习将不计入后台，请认真观看!")
                            .setCallBack(new NewDialog.CallBack() {
                                @Override
                                public void onSureClick() {
                                    finish();
                                }

                                @Override
                                public void onCancelClick() {
                                    finish();
                                }
                            }).show();
                    return;
                }

                // The branches are, in order: exam not yet done goes to the exam; exam already
                // done posts history; no exam shows "观看结束!" and closes.
                if (isCanExam && isWatchFinish() && !isLearnVideo()) {//有试题，且已经观看完，未进行看书
                    toExam();
                } else if (isCanExam && isWatchFinish()) {
                    AddStaffLearningHistory();
                } else {
                    NewDialog newDialog = new NewDialog(mContext);
                    newDialog.setTitle("提示").setMessage("观看结束!")
                            .setCallBack(new NewDialog.CallBack() {
                                @Override
                                public void onSureClick() {
                                    finish();
                                }

                                @Override
                                public void onCancelClick() {
                                    finish();
                                }
                            }).show();
                }
                // These resets are reached only when the watch check passed.
                isReWatch = false;
                mStopPosition = 0;
            }
        });
    }

    /**
     * Tab click handler: it toggles the tapped tab, clears the other and moves the pager to mIndex
     * (0 intro, 1 comments).
     */
    class OnTabTextViewClickListener implements View.OnClickListener {
        public int mIndex;

        public OnTabTextViewClickListener(int mIndex) {
            this.mIndex = mIndex;
        }

        @Override
        public void onClick(View v) {

            TabTextView tv = (TabTextView) v;
            // Toggles, so tapping the tab that is already selected clears its highlight.
            tv.setSelected(!tv.isSelected());

            if (mIndex == 0)
                mComment.setSelected(false);
            else if (mIndex == 1)
                mIntro.setSelected(false);

            mPager.setCurrentItem(mIndex);
        }

    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Keeps the tab highlight in step with swipes: page 0 selects intro, page 1 selects
         * comments, and page 2 clears both.
         */
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                mIntro.setSelected(true);
                mComment.setSelected(false);
            } else if (arg0 == 1) {
                mComment.setSelected(true);
                mIntro.setSelected(false);
            } else if (arg0 == 2) {
                mComment.setSelected(false);
                mIntro.setSelected(false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Asks for the user's videos with this video id as cid, first page of 10.
     */
    private void GetUserVideos() {
        String param = "{\"uid\":\"" + AppConstant.getUID() + "\",\"cid\":\"" + mVideo.getVideoId()
                + "\",\"page\":1,\"pagesize\":10}";
        mylog("GetUserVideos==" + param);
        postMessage(57395, param);
    }

    //拉取视频详情
    private void GetVideoDetail() {
        String param = "{\"vid\":\"" + mVideo.getVideoId() + "\"}";
        mylog("GetVideoDetail==" + param);
        // Sent through the loading-dialog variant, so a loading dialog is shown while the detail
        // is fetched.
        postMessageShwoLoadingDialog(57443, param);
    }

    private void GetProductExam() {
        String param = "{\"pid\":\"" + mVideo.getVideoId() + "\",\"ptype\":1}";
        mylog("GetProductExam==" + param);
        postMessage(59905, param);
    }

    /**
     * The coin price is sent as both point and coin. enterpriseId goes under the key
     * "enterpriseId" for MustLearnCourseFragment callers and under "from" otherwise.
     */
    private void OrderProcess() {
        boolean flag = from.equalsIgnoreCase("MustLearnCourseFragment");
        // The value's closing quote comes from the next literal, so with enterpriseId "E1" the
        // middle reads ,"enterpriseId":"E1","contractor"….
        String param =
                "{\"uid\":\"" + AppConstant.getUID() + "\",\"ptype\":1,\"pid\":\""
                        + mVideo.getVideoId() + "\",\"point\":"
                        + mVideo.getCoins() + ",\"coin\":" + mVideo.getCoins() + (flag ?
                        ",\"enterpriseId\":\"" + enterpriseId : ",\"from\":\"" + enterpriseId)
                        + "\",\"contractor\":\"wenwen\",\"phone\":\"13800000000\"}";
        mylog("continueOrderProcess==" + param);
        postMessage(59528, param);
    }


    /**
     * Status stays 0 when the player view is null.
     */
    private void AddStaffLearningHistory() {
        int status = 0;
        if (mVideoView != null) {
            // Divides the duration by 1000 before comparing; with a duration of 600000 and a watch
            // time of 500, the ratio is 500/600 ≈ 0.83 > 0.8, so status is 1.
            if (mVideoView.getWatchTimeDuration() / (mVideoView.getDuration() / 1000f) > 0.8) {
                status = 1;
            }
        }
        String param =
                "{\"staffId\":\"" + staffId + "\",\"videoId\":\"" + mVideo.getVideoId()
                        + "\",\"status\":\"" + status + "\"}";
        mylog("AddStaffLearningHistory==" + param);
        postMessage(60945, param);
    }

    private boolean isWatchFinish() {

        // Same ratio as the history status. Float division means a zero duration gives NaN (false)
        // when nothing was watched and Infinity (true) otherwise.
        return mVideoView.getWatchTimeDuration() / (mVideoView.getDuration() / 1000f) > 0.8;
    }

    /**
     * Only an isLearn value of exactly 1 counts as learned.
     */
    private boolean isLearnVideo() {
        return mVideo.getIsLearn() == 1;//1看过了
    }
}
