/*
 * Plays one course item in a screen that holds a video player, a header and two tab pages, each
 * page hosted as a child activity by a LocalActivityManager. Playback is gated: play() either
 * opens the play dialog at once or posts a purchase-record query, and doMessage routes each server
 * reply by its Action field. A reply can chain into a VIP package query, an order dialog, an order
 * request and finally showPlayDlg. After playback starts for a viewer with no group and no VIP
 * status, or in a debug build, a delayed runnable reports one view and raises the local view
 * count. Praise, favorite and exam state are sent through postMessage and applied in doMessage.
 */
package com.pelvitra.app.wenwen.video.recorder;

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
import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.activity.ExamActivity;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.MyFragmentPagerAdapter;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.ITopRightButtonAction;
import com.pelvitra.app.wenwen.more.share.ShareToSocialActivity;
import com.pelvitra.app.wenwen.person.recharge.RechargeActivity;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.widget.Header;
import com.pelvitra.app.wenwen.widget.TabTextView;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.alertdialog.XAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VedioOneActivity extends BaseActivity implements ITopLeftButtonAction, IRecvSocketData, IRecvSocketError {

    CustomPolyvVideoView mVideoView;
    Header mHeader;
    TabTextView mIntro;
    TabTextView mComment;
    ViewPager mPager;
    Button btnLike;
    ProgressBar mProgressBar;
    List<String> mData = new ArrayList<String>();
    DataClass.RecordVideo mVideo = null;
    DataClass.MyVideo mMyVideo = null;
    /**
     * Group id from the "gid" extra; -1 means no group, and both play() and the view-count timer
     * branch on it.
     */
    int mGid = -1;
    /**
     * 是否点过 +1;
     */
    boolean mPraise = false;
    /**
     * 是否收藏
     */
    boolean mFavoriteStatus = false;
    int mStopPosition = 0;
    /**
     * Bound to the looper of the thread that creates the activity; it only schedules the delayed
     * view-count runnable, which onStop removes.
     */
    Handler mHandler = new Handler(Looper.myLooper());
    /**
     * Hosts the intro and comment child activities whose decor views become the pager's pages;
     * onCreate and onDestroy forward lifecycle events to it.
     */
    private LocalActivityManager mManager;
    /**
     * Taken from the "status" extra; together with a "from" of RechargeActivity it makes onCreate
     * resume the order.
     */
    private boolean isState;
    private boolean isCanExam = false;
    private String mFrom;
    private Button btnExam;
    private String examTitle;
    private String examId;
    /**
     * Player position recorded in onPause; stays -1 until the first pause.
     */
    private int currentPlayIndex = -1;

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the same keys that onCreate takes from the intent, though onCreate reads them
        // only from getIntent(), not from this bundle.
        savedInstanceState.putParcelable("video", mVideo);
        savedInstanceState.putInt("gid", mGid);
        savedInstanceState.putInt("pos", mPos);
        savedInstanceState.putBoolean("status", isState);
        if (mFrom != null)
            savedInstanceState.putString("from", mFrom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The manager is created and handed the saved state first, so it exists before
        // initComponents starts the tab activities through it.
        mManager = new LocalActivityManager(this, true);
        mManager.dispatchCreate(savedInstanceState);
        setContentView(R.layout.ww_vediooneactivity);
        mVideo = getIntent().getParcelableExtra("video");
        mFrom = getIntent().getStringExtra("from");
        mGid = getIntent().getIntExtra("gid", -1);
        isState = getIntent().getBooleanExtra("status", false);
        mPos = getIntent().getIntExtra("pos", 0);
        // The base class runs only after the extras are in the fields, so mVideo and the ids are
        // already set.
        super.onCreate(savedInstanceState);

        // Example: coming back from RechargeActivity with status true posts the same order
        // (message 59528) again at once, without showing the purchase dialog a second time.
        if (mFrom != null && mFrom.equals("RechargeActivity"))
            if (isState) {
                continueOrderProcess();
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In portrait, back leaves the screen; in landscape it only toggles the player back.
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
        // Result code 100 carrying pos and the new praise count is set only when a praise
        // succeeded here; otherwise the screen just finishes with no result.
        if (mPraise) {
            Intent intent = new Intent();
            intent.putExtra("pos", mPos);
            intent.putExtra("praise", mVideo.getPraise());
            setResult(100, intent);
        }
        finish();
    }

    @Override
    public void doError(String errorMsg) {
        Toast.makeText(this, getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing() tells the manager whether the child activities are being destroyed for
        // good or only recreated.
        mManager.dispatchDestroy(isFinishing());
        if (mVideoView != null)
            mVideoView.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyLog.log("=======onStart=====");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null)
            mVideoView.onStop();
        // Stopping before the delay ends cancels the view report for this playback; it is posted
        // again only when playback is started again.
        mHandler.removeCallbacks(AddJudgeMemberVideosTimesRunable);
        MyLog.log("=======onStop=====");
    }

    @Override
    public void doMessage(String result) {
        // The progress dialog is hidden for every reply, whatever its Action.
        mProgressDialog.hide();
        // Each reply is JSON with Action and ErrorCode; ErrorCode is compared as a string, "0"
        // meaning success. Any exception while parsing or handling ends the method with no message
        // shown.
        try {
            JSONObject json = new JSONObject(result);
            String action = json.getString("Action");
            String ErrorCode = json.getString("ErrorCode");
            DL.log(TAG, "Action = " + json.getString("Action"));
            if (action.compareToIgnoreCase("addpraise") == 0) {
                if (ErrorCode.compareTo("0") == 0) {
                    int praise = json.optInt("Data");
                    Toast.makeText(
                            this,
                            String.format(getResources().getString(R.string.addpraisesuccess),
                                    mVideo.getTitle()), Toast.LENGTH_SHORT).show();
                    mVideo.setPraise(praise);
                    // The count is also written to the app-wide record for this video, so other
                    // screens see the new praise total.
                    MainApp.getInstance().mMainAC.getVideo(mVideo).setPraise(praise);
                    MainApp.getInstance().mMainAC.updateVideo(mMyVideo);
                    btnLike.setText("" + praise);
                    mPraise = true;
                } else
                    Toast.makeText(this, getResources().getString(R.string.error_tip2),
                            Toast.LENGTH_SHORT).show();
            } else if (action.compareToIgnoreCase("AddUserFavorite") == 0) {
                // "0" marks the item as favorited, "005" only shows the server message, and "00"
                // marks it as not favorited and restores the plain icon.
                if (ErrorCode.compareTo("0") == 0) {
                    Toast.makeText(this, json.optString("Msg") + ":" + mVideo.getTitle(),
                            Toast.LENGTH_SHORT).show();
                    mFavoriteStatus = true;
                    ((Header) findViewById(R.id.frame_header))
                            .setRightButtonImage(R.drawable.favorite_check_green);
                } else if (ErrorCode.compareTo("005") == 0) {
                    Toast.makeText(this, json.optString("Msg") + ":" + mVideo.getTitle(),
                            Toast.LENGTH_SHORT).show();
                } else if (ErrorCode.compareTo("00") == 0) {
                    Toast.makeText(this, json.optString("Msg") + ":" + mVideo.getTitle(),
                            Toast.LENGTH_SHORT).show();
                    mFavoriteStatus = false;
                    mHeader.setRightButtonImage(R.drawable.favourite_green);

                } else
                    Toast.makeText(this, getResources().getString(R.string.error_tip2),
                            Toast.LENGTH_SHORT).show();
            } else if (action.startsWith("getuserfavorites")) {
                if (ErrorCode.compareToIgnoreCase("0") == 0) {
                    mFavoriteStatus = true;
                    DL.log(TAG, "已收藏");
                    mHeader.setRightButtonImage(R.drawable.favorite_check_green);
                } else if (ErrorCode.compareToIgnoreCase("008") == 0) {
                    DL.log(TAG, "未收藏");
                    mFavoriteStatus = false;
                    mHeader.setRightButtonImage(R.drawable.favourite_green);
                }
            } else if (action.compareToIgnoreCase("getuservideos") == 0) {
                // "007" means no purchase record, so the VIP packages decide; on "0" the first
                // record is copied into mMyVideo. Example: ValidTime 5 and ViewTimes 5 leave no
                // plays, so the VIP query runs instead of the dialog.
                if (ErrorCode.compareToIgnoreCase("007") == 0) {
                    GetUserVipPackages();
                } else if (ErrorCode.compareToIgnoreCase("0") == 0) {
                    JSONArray data = new JSONArray(json.getString("Data"));
                    XJASONParser.toJavaBean(mMyVideo, data.getJSONObject(0));
                    MainApp.getInstance().mMainAC.updateVideo(mMyVideo);
                    if (mMyVideo.getValidTime() > mMyVideo.getViewTimes()) {
                        showPlayDlg();
                    } else {
                        GetUserVipPackages();
                    }
                }
            } else if (action.compareTo("orderprocess") == 0) {
                if (ErrorCode.compareToIgnoreCase("0") != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("video", mVideo);
                    Intent intent = new Intent(this, RechargeActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("from", "VedioOneActivity");
                    startActivity(intent);
                    doLeftAction();
                } else {
                    // On success the local record gets 5 allowed views and 0 used, coins are
                    // deducted and score added locally, and a broadcast asks the person screen to
                    // refresh; since 5 > 0, the play dialog always follows.
                    mMyVideo.setViewTimes(0);
                    mMyVideo.setValidTime(5);
                    AppConstant.substractCoins(mVideo.getCoins());
                    AppConstant.addScore(mVideo.getScore());
                    sendBroadcast(new Intent("ACTION_PersonActivity_UpdateUI"));
                    MainApp.getInstance().mMainAC.updateVideo(mMyVideo);
                    if (mMyVideo.getValidTime() > mMyVideo.getViewTimes()) {
                        showPlayDlg();
                    } else {
                        GetUserVipPackages();
                    }
                }
            } else if (action.compareToIgnoreCase("GetUserVipPackages") == 0) {
                // A positive TotalAmount lets the user play; zero, or any error code, offers the
                // purchase dialog instead.
                if (ErrorCode.compareTo("0") == 0) {
                    JSONObject data = json.optJSONObject("Data");
                    int totalAmount = data.optInt("TotalAmount");
                    DL.log(TAG, "totalAmount = " + totalAmount);
                    if (totalAmount > 0) {
                        showPlayDlg();
                    } else {
                        showOrderDlg();
                    }
                } else {
                    showOrderDlg();
                }
            } else if (action.equalsIgnoreCase("GetProductExam")) {
                if (ErrorCode.equals("0")) {
                    JSONArray data = json.optJSONArray("Data");
                    // Empty or missing data means the item has no exam, and the exam button stays
                    // as it is.
                    if (data == null || data.length() == 0) {
                        isCanExam = false;
                        return;
                    }
                    isCanExam = true;
                    JSONObject obj = data.optJSONObject(0);
                    examTitle = obj.optString("ExamName");
                    examId = obj.optString("Id");
                    int examCount = obj.optInt("ExamPassCount", 0);
                    // Title and id are stored whenever an exam exists, but the button is only
                    // shown when ExamPassCount is above 0.
                    if (examCount > 0) {
                        btnExam.setVisibility(View.VISIBLE);
                    }
                } else {
                    isCanExam = false;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // The position is read before the player pauses.
            currentPlayIndex = mVideoView.getCurrentPosition();
            mVideoView.onPause();
        }
    }

    private void GetUserVipPackages() {
        // The uid is joined into the JSON text by string concatenation, not escaped.
        String params = "{\"uid\":\"" + AppConstant.getUID() + "\"}";
        postMessage(60194, params);
    }

    private void continueOrderProcess() {
        // Same order payload as the purchase dialog's Buy button, rebuilt from the current mVideo
        // price and score.
        String orderRes = "{\"uid\":\"" + AppConstant.getUID() + "\",\"ptype\":1,\"pid\":\""
                + mVideo.getId() + "\",\"point\":" + mVideo.getScore() + ",\"coin\":"
                + mVideo.getCoins() + ",\"contractor\":\"wenwen\",\"phone\":\"13800000000\"}";
        postMessage(59528, orderRes);
    }

    private void GetProductExam() {

        String param = "{\"pid\":\"" + mVideo.getId() + "\",\"ptype\":1}";
        MyLog.log("GetProductExam==" + param);
        postMessage(59905, param);
    }

    private void initVideoLayout(String vid) {
        // The id is passed on as a string; the player's own play callback leads back to play().
        mVideoView.playId("" + vid, true);
    }

    @Override
    protected void onResume() {
        // The player resumes before the base class does.
        if (null != mVideoView)
            mVideoView.onResume();
        MyLog.log("=======onResume=====");
        super.onResume();
    }

    private void showOrderDlg() {
        // The message quotes the coin price and five views, matching setValidTime(5) after a
        // successful order; Buy shows the progress dialog and posts the order, Cancel only closes.
        Dialog dialog = new XAlertDialog.Builder(this).setTitle("购买确认")
                .setMessage("购买该课程需要花费:" + mVideo.getCoins() + "学币,学习次数为5次,是否确认购买?")
                .setPositiveButton(Html.fromHtml("购买"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProgressDialog.show();
                        String orderRes = "{\"uid\":\"" + AppConstant.getUID()
                                + "\",\"ptype\":1,\"pid\":\"" + mVideo.getId() + "\",\"point\":"
                                + mVideo.getScore() + ",\"coin\":" + mVideo.getCoins()
                                + ",\"contractor\":\"wenwen\",\"phone\":\"13800000000\"}";
                        postMessage(59528, orderRes);
                    }
                }).setNegativeButton("取消", null).create();
        // However the dialog closes, a player that is not playing goes back to showing its image.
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

    private void showPlayDlg() {
        MyLog.log("---------------showPlayDlg--------------");
        // An id longer than 5 characters counts as present. Both present asks the user to choose;
        // one present plays it directly; neither present does nothing. Example: an empty video id
        // with a long audio id plays the audio.
        if (mVideo.getVedioId().length() > 5 && mVideo.getMp3Id().length() > 5) {
            Dialog dialog = new XAlertDialog.Builder(this).setTitle("选择播放类型")
                    .setPositiveButton(Html.fromHtml("视 频"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            findViewById(R.id.btnPlay).setVisibility(View.GONE);
                            findViewById(R.id.rl).setVisibility(View.VISIBLE);
                            initVideoLayout(mVideo.getVedioId());
                            // The view-count timer is armed only for users with no group and no
                            // VIP status, or in a debug build.
                            if ((mGid == -1 && !AppConstant.getVipStatus()) || DL.DEBUGVERSION)
                                mHandler.postDelayed(AddJudgeMemberVideosTimesRunable,
                                        AddJudgeMemberVideosTimesDelayTime);
                        }
                    })
                    .setNegativeButton("音 频", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            findViewById(R.id.btnPlay).setVisibility(View.GONE);
                            findViewById(R.id.rl).setVisibility(View.VISIBLE);
                            initVideoLayout(mVideo.getMp3Id());
                            if ((mGid == -1 && !AppConstant.getVipStatus()) || DL.DEBUGVERSION)
                                mHandler.postDelayed(AddJudgeMemberVideosTimesRunable,
                                        AddJudgeMemberVideosTimesDelayTime);
                        }
                    }).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!mVideoView.isPlay()) {
                        mVideoView.showImage();
                    }
                }
            });

            dialog.show();
        } else if (mVideo.getVedioId().length() > 5) {
            findViewById(R.id.btnPlay).setVisibility(View.GONE);
            findViewById(R.id.rl).setVisibility(View.VISIBLE);
            initVideoLayout(mVideo.getVedioId());
            if ((mGid == -1 && !AppConstant.getVipStatus()) || DL.DEBUGVERSION)
                mHandler.postDelayed(AddJudgeMemberVideosTimesRunable, AddJudgeMemberVideosTimesDelayTime);
        } else if (mVideo.getMp3Id().length() > 5) {
            findViewById(R.id.btnPlay).setVisibility(View.GONE);
            findViewById(R.id.rl).setVisibility(View.VISIBLE);
            initVideoLayout(mVideo.getMp3Id());
            if ((mGid == -1 && !AppConstant.getVipStatus()) || DL.DEBUGVERSION)
                mHandler.postDelayed(AddJudgeMemberVideosTimesRunable, AddJudgeMemberVideosTimesDelayTime);
        }
    }

    @Override
    public void initComponents() {
        mVideoView = (CustomPolyvVideoView) findViewById(R.id.videoview);
        mVideoView.initSettings(false, false);
        mHeader = (Header) findViewById(R.id.frame_header);
        mHeader.setLeftButton(this);
        mVideoView.setOtherViews(mHeader);

        // The player's own play control goes through the same gate as btnPlay.
        mVideoView.playIdOnCallBack(new CustomPolyvVideoView.OnCallBack() {
            @Override
            public void onPlay() {
                play();
            }
        });

        mVideoView.setTitle(mVideo.getTitle());
        mHeader.setTitle(mVideo.getTitle());

        mIntro = (TabTextView) findViewById(R.id.title_play_intro);
        mComment = (TabTextView) findViewById(R.id.title_play_comment);
        mPager = (ViewPager) findViewById(R.id.tab_pager);
        mPager.setOnPageChangeListener(new MyPageChangeListener());
        // Page order sets the tab indexes: intro is page 0 under key "v00", comments page 1 under
        // "v01"; one intent is reused with its target class switched.
        ArrayList<View> views = new ArrayList<View>();
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putParcelable("video", mVideo);
        intent.putExtras(data);
        intent.setClass(this, VedioOneIntroduce.class);
        views.add(mManager.startActivity("v00", intent).getDecorView());
        intent.setClass(this, VedioOneComment.class);
        views.add(mManager.startActivity("v01", intent).getDecorView());

        ((ImageButton) findViewById(R.id.btnPlay)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                play();
            }
        });
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(views);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0);
        mIntro.setSelected(true);

        ((ImageButton) findViewById(R.id.btnFavorite)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String param = "{\"uid\":\"" + AppConstant.getUID() + "\",\"itemId\":\""
                        + mVideo.getId() + "\",\"itemType\":\"0\"}";
                postMessage(60169, param);
            }
        });
        ((ImageButton) findViewById(R.id.btnRelate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VedioOneActivity.this, getResources().getString(R.string.unsupport),
                        Toast.LENGTH_SHORT).show();
            }
        });
        ((ImageButton) findViewById(R.id.btnShare)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VedioOneActivity.this, getResources().getString(R.string.unsupport),
                        Toast.LENGTH_SHORT).show();
            }
        });
        btnLike = (Button) findViewById(R.id.btnLike);
        // The app-wide record for this video supplies the praise count shown on the button and the
        // view counts play() checks.
        mMyVideo = MainApp.getInstance().mMainAC.getVideo(mVideo);
        btnLike.setText("" + mMyVideo.getPraise());

        btnLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After one successful praise, later taps send nothing.
                if (mPraise)
                    return;
                String param = "{\"uid\":\"" + AppConstant.getUID() + "\",\"vid\":\""
                        + mVideo.getId() + "\",\"type\":\"0\"}";
                postMessage(57442, param);
            }
        });
        mProgressDialog = X.Helper.createProgressDialog(this, "请稍候...");
        // Request for the first page of 10 items for this user and video; it is posted below as
        // message 60176 once the exam button is wired.
        JSONObject json = new JSONObject();
        try {
            json.put("page", 1);
            json.put("pagesize", 10);
            json.put("uid", AppConstant.getUID());
            json.put("itemId", mVideo.getId());
            json.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // btnExam must be assigned before the exam query is posted, because its reply may make the
        // button visible.
        btnExam = (Button) findViewById(R.id.btnExam);
        btnExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toExam();
            }
        });
        String param = json.toString();
        postMessage(60176, param);


        GetProductExam();
    }

    /**
     * 按观看次数决定直接播放, 或先查询购买记录
     */
    private void play() {
        // With a group id, message 59657 is posted and the play dialog opens straight away,
        // without waiting for a reply.
        if (mGid != -1) {
            try {
                JSONObject json = new JSONObject();
                json.put("vid", mVideo.getId());
                json.put("uid", AppConstant.getUID());
                json.put("gid", mGid);
                postMessage(59657, json.toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            showPlayDlg();
        } else {
            mMyVideo = MainApp.getInstance().mMainAC.getVideo(mVideo);
            // Plays are counted as used up when ViewTimes reaches ValidTime; example: 0 and 0, or
            // 5 and 5, both post the purchase-record query, while 2 used of 5 opens the dialog.
            if ((mMyVideo.getValidTime() == 0 && mMyVideo.getViewTimes() == 0)
                    || mMyVideo.getViewTimes() >= mMyVideo.getValidTime()) {
                mProgressDialog.show();
                String param = "{\"uid\":\"" + AppConstant.getUID() + "\",\"cid\":\""
                        + mVideo.getId() + "\",\"page\":1,\"pagesize\":10}";
                postMessage(57395, param);
            } else if (mMyVideo.getValidTime() > mMyVideo.getViewTimes()) {
                showPlayDlg();
            }
        }
    }

    private void toExam() {
        Intent intent = new Intent(this, ExamActivity.class);
        intent.putExtra("title", examTitle);
        intent.putExtra("examId", examId);
        startActivity(intent);
    }

    @Override
    public void initListeners() {
        // The index given to each listener is the pager page that tab selects.
        mIntro.setOnClickListener(new OnTabTextViewClickListener(0));
        mComment.setOnClickListener(new OnTabTextViewClickListener(1));
        mHeader.setRightButton(new ITopRightButtonAction() {
            @Override
            public void doRightAction() {
                // Sends the same favorite request as btnFavorite, so both controls reach the
                // AddUserFavorite branch.
                postMessage(60169,
                        "{\"uid\":\"" + AppConstant.getUID() + "\",\"itemId\":\"" + mVideo.getId()
                                + "\",\"itemType\":\"0\"}");
            }
        });
        mHeader.setRightButton2(new ITopRightButtonAction() {
            @Override
            public void doRightAction() {
                // The share screen receives a page address built from the video id, along with the
                // title and description.
                Intent intent = new Intent(getApplicationContext(), ShareToSocialActivity.class);
                intent.putExtra("url", "http://www.site.example/m/home/mobilevideo?vid=" + mVideo.getId());
                intent.putExtra("title", mVideo.getTitle());
                intent.putExtra("msg", mVideo.getDescription());
                startActivity(intent);
            }
        });
    }

    class OnTabTextViewClickListener implements View.OnClickListener {
        public int mIndex;

        public OnTabTextViewClickListener(int i) {
            mIndex = i;
        }

        @Override
        public void onClick(View v) {
            TabTextView tab = (TabTextView) v;
            // The tapped tab flips its own selection, so tapping an already selected tab clears it
            // while the pager stays on that page.
            tab.setSelected(!tab.isSelected());
            if (mIndex == 0) {
                mComment.setSelected(false);
            } else if (mIndex == 1) {
                mIntro.setSelected(false);
            }
            mPager.setCurrentItem(mIndex);
        }
    }

    /**
     * List position from the caller's intent, sent back with the praise result.
     */
    int mPos = 0;

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlights in step when the user swipes between pages.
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
    }

    /**
     * 180 * 1000 ms, so a view is counted after three minutes of the screen staying started.
     */
    private static int AddJudgeMemberVideosTimesDelayTime = 180 * 1000;
    Runnable AddJudgeMemberVideosTimesRunable = new Runnable() {
        @Override
        public void run() {
            if (DL.DEBUGVERSION)
                DL.toast(VedioOneActivity.this, "DEBUG：视频次数-1");
            String param = "{\"uid\":\"" + AppConstant.getUID() + "\",\"vid\":\"" + mVideo.getId()
                    + "\",\"act\":\"1\"}";
            postMessage(57398, param);
            // The local count goes up at once, without waiting for the server; example: 2 used of
            // 5 becomes 3, leaving 2 plays.
            mMyVideo.setViewTimes(mMyVideo.getViewTimes() + 1);
            MainApp.getInstance().mMainAC.updateVideo(mMyVideo);
        }
    };
}
