/*
 * Shows the details of one recorded or live video, passed as the "video" extra, and handles the
 * exam entry for recorded videos. onCreate fills the views from whichever type arrived. For a
 * recorded video it returns early when opened as expert or from VideoOneActivity; otherwise it
 * posts an exam query. Every path that does not return early registers a receiver for exam status.
 * doMessage enables the exam button from the exam list reply and opens TakeExamActivity when the
 * attendance check reply arrives.
 */
package com.pelvitra.app.wenwen.video.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.Exam;
import com.pelvitra.app.wenwen.data.DataClass.LiveVideo;
import com.pelvitra.app.wenwen.data.DataClass.MyVideo;
import com.pelvitra.app.wenwen.data.DataClass.RecordVideo;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.person.personapply.TakeExamActivity;
import com.pelvitra.app.wenwen.util.LoadWebViewHtmlStringUtil;
import com.pelvitra.app.wenwen.util.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频介绍页，考试/推荐/视频/直播
 */
public class VedioOneIntroduce extends BaseActivity implements IRecvSocketData {
    TextView mCategory, mTeacher, mVideoLength, mType, mScore, mTime, mDesc, mViewCount;
    WebView tvIntroduce2;
    Button mBTNExam;
    long mTicks;
    private RecordVideo mVideo = null;
    private LiveVideo mLVideo = null;
    boolean mIsExit = false;
    private String from; //跳转从哪里来 RecommandVideosFragment，MustLearnCourseFragment =必修课
    private boolean mReceiverRegistered = false;

    private TextView tvExam, tvIntroduce, tvBusiness;
    private Button btnExam2;

    /**
     * Exams from every GetProductExam reply are appended here, and both the exam button and the
     * attendance reply use the first one.
     */
    List<Exam> mExamList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ww_vediooneintroduce);
        super.onCreate(savedInstanceState);

        // Only a RecordVideo or a LiveVideo is taken. Any other extra leaves both null, so the
        // detail views keep their layout text.
        Parcelable p = getIntent().getParcelableExtra("video");
        if (p instanceof RecordVideo)
            mVideo = (RecordVideo) p;
        else if (p instanceof LiveVideo)
            mLVideo = (LiveVideo) p;

        mCategory = (TextView) findViewById(R.id.video_category);
        mTeacher = (TextView) findViewById(R.id.video_teacher);
        mVideoLength = (TextView) findViewById(R.id.video_length);
        mScore = (TextView) findViewById(R.id.scores_text);
        mTime = (TextView) findViewById(R.id.time_text);
        mDesc = (TextView) findViewById(R.id.description);
        tvIntroduce2 = (WebView) findViewById(R.id.tvIntroduce2);
        mViewCount = (TextView) findViewById(R.id.video_viewcount);
        mBTNExam = (Button) findViewById(R.id.btnExam);

        tvExam = (TextView) findViewById(R.id.tvExam);
        btnExam2 = (Button) findViewById(R.id.btnExam2);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);
        tvBusiness = (TextView) findViewById(R.id.tvBusiness);
        btnExam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toExam();
            }
        });


        Intent intent = getIntent(); //判断是否为专家视频
        boolean isExpert = intent.getBooleanExtra("expert", false);
        // Appending "" turns a missing extra into the string "null", so the equals checks below
        // never meet a null.
        from = intent.getStringExtra("from") + "";

        if (mVideo != null) {
            // Each label keeps its layout text and appends the value, or the unknown placeholder
            // when the name is empty.
            mCategory.setText(" " + mCategory.getText() + " " + (mVideo.getCategoryNames().length() > 0 ? mVideo.getCategoryNames() : getResources().getString(R.string.poster_unknow)));
            mTeacher.setText(" " + mTeacher.getText() + " " + (mVideo.getTeacherName().length() > 0 ? mVideo.getTeacherName() : getResources().getString(R.string.poster_unknow)));
            mVideoLength.setText(" " + mVideoLength.getText().toString() + " " + mVideo.getDuration());
            mScore.setText(" " + mVideo.getScore() + mScore.getText().toString());
            // Creation dates longer than 10 characters are cut to their first 10.
            if (mVideo.getCreateDate().length() > 10)
                mTime.setText(mVideo.getCreateDate().subSequence(0, 10));
            else
                mTime.setText(mVideo.getCreateDate());
            mDesc.setText(mVideo.getDescription() + "");
            LoadWebViewHtmlStringUtil.load(tvIntroduce2, mVideo.getDescription());

            mType = (TextView) findViewById(R.id.video_type);
            // A non-empty video id labels the item as video plus audio; otherwise it is labelled
            // audio only.
            if (mVideo.getVedioId() != null && mVideo.getVedioId().length() > 0)
                mType.setText(" " + mType.getText() + " 视频+音频");
            else
                mType.setText(" " + mType.getText() + " 音频");

            if (isExpert || from.equals("MustLearnCourseFragment") || from.equals("RecommandVideosFragment")) {
                mBTNExam.setVisibility(View.GONE);
            } else {
                MyVideo myvideo = MainApp.getInstance().mMainAC.getVideo(mVideo);
                // Shows the views left: 5 by default, or valid time minus views used when valid
                // time is positive (e.g. 10 - 3 = 7). VIP users see the unlimited label instead.
                int viewCount = 5;
                if (myvideo.getValidTime() > 0)
                    viewCount = myvideo.getValidTime() - myvideo.getViewTimes();
                if (AppConstant.getVipStatus())
                    mViewCount.setText(" " + mViewCount.getText() + " 次数不限");
                else
                    mViewCount.setText(" " + mViewCount.getText() + " " + viewCount);
            }

            // Entries from the course or recommended lists hide both list sections, show the
            // business block with the plain description, and hide mDesc.
            if (from.equals("MustLearnCourseFragment") || from.equals("RecommandVideosFragment")) {
                findViewById(R.id.llBusiness).setVisibility(View.VISIBLE);
                findViewById(R.id.intro_listView).setVisibility(View.GONE);
                findViewById(R.id.intro_listView2).setVisibility(View.GONE);
                tvIntroduce.setText(mVideo.getDescription());
                mDesc.setVisibility(View.GONE);

                if (from.equalsIgnoreCase("RecommandVideosFragment")) { //推荐视频
                    tvExam.setText("专家:" + mVideo.getTeacherName());
                    btnExam2.setVisibility(View.VISIBLE);
                    btnExam2.setBackgroundColor(getResources().getColor(R.color.white));
                    btnExam2.setTextColor(getResources().getColor(R.color.orange_record_bg));
                    btnExam2.setEnabled(false);
                    // The price is coins divided by 10 with integer division, so 125 coins shows
                    // 12. The button is disabled and only displays the price.
                    btnExam2.setText("价格" + (mVideo.getCoins() / 10) + "元");

                    findViewById(R.id.tvTips).setVisibility(View.GONE);
                }
            }


        } else if (mLVideo != null) {
            mCategory.setText(" " + mCategory.getText() + " " + (mLVideo.getCategoryNames().length() > 0 ? mLVideo.getCategoryNames() : getResources().getString(R.string.poster_unknow)));
            mTeacher.setText(" " + mTeacher.getText() + " " + (mLVideo.getTeacherName().length() > 0 ? mLVideo.getTeacherName() : getResources().getString(R.string.poster_unknow)));
            // Live videos show their start time in place of a duration, with each 'T' replaced by
            // a space.
            mVideoLength.setText(" 时间:  " + mLVideo.getBeginTime().replace('T', ' '));
            mScore.setText(" " + mLVideo.getScore() + mScore.getText().toString());
            mDesc.setText(mLVideo.getDescription());
            findViewById(R.id.scoretime).setVisibility(View.GONE);
            mViewCount.setVisibility(View.GONE);
        }

        if (mVideo != null) {
            // Returning here skips both the exam query and the receiver registration below.
            if (isExpert || from.equals("VideoOneActivity")) {
                return;
            }

            try {
                JSONObject json = new JSONObject();
                json.put("pid", mVideo.getId());
                json.put("ptype", 1);
                // Asks for the exams linked to this video's id, sent as pid with ptype 1.
                postMessage(59905, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also reached for live videos, so the receiver is registered even when no exam query was
        // posted.
        registerReceiver(broadcastReceiver, new IntentFilter("VedioOneIntroduce"));
        mReceiverRegistered = true;
        MyLog.log("================VedioOneIntroduce====================");
    }

    private void toExam() {
        // The review button does not open an exam itself; it broadcasts the "toExamtoExam" action
        // for another receiver to handle.
        Intent intent = new Intent("toExamtoExam"); //跳转试题
        sendBroadcast(intent);
    }

    @Override
    public void doMessage(String result) throws Exception {
        JSONObject object;
        try {
            object = new JSONObject(result);
            if (!MethodUtil.checkHttpResult(this, object)) {
                if (object.optString("Msg").length() > 0)
                    Toast.makeText(VedioOneIntroduce.this, object.optString("Msg"), Toast.LENGTH_SHORT).show();

                return;
            }
            if (object.optString("Action").equalsIgnoreCase("GetProductExam")) {
                JSONArray dataArray = object.optJSONArray("Data");
                for (int i = 0; i < dataArray.length(); i++) {
                    // Each array element is turned back into a string and mapped to Exam with
                    // fastjson.
                    Exam exam = com.alibaba.fastjson.JSONObject.parseObject(dataArray.get(i).toString(), Exam.class);
                    mExamList.add(exam);
                }
                // A non-empty list makes the button clickable. Its click posts an attendance check
                // for the first exam and the current user.
                if (dataArray.length() > 0) {
                    mBTNExam.setText("参加考试");
                    mBTNExam.setClickable(true);
                    mBTNExam.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            try {
                                JSONObject json = new JSONObject();
                                json.put("examId", mExamList.get(0).getId());
                                json.put("uid", AppConstant.getUID());
                                postMessage(59907, json.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    mBTNExam.setText("暂无考试试卷");
                    mBTNExam.setClickable(false);
                }
            } else if (object.optString("Action").equalsIgnoreCase("checkcanmemberattendexam")) {

                // The exam screen opens only after the attendance check reply. If mExamList is
                // empty, the resulting exception is caught below and nothing opens.
                Intent intent = new Intent(getApplicationContext(), TakeExamActivity.class);
                intent.putExtra("examId", mExamList.get(0).getId());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initComponents() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onCreate may return before the receiver is registered
        if (mReceiverRegistered) {
            unregisterReceiver(broadcastReceiver);
        }

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to false. Example: isCanExam true with isLearnVideo false shows
            // "has exam (not finished)" and hides the review button; when isCanExam is false the
            // completion suffix is left out.
            boolean isCanExam = intent.getBooleanExtra("isCanExam", false);
            boolean isLearnVideo = intent.getBooleanExtra("isLearnVideo", false);
            tvExam.setText("试题:" + (isCanExam ? "有试题" : "没试题") + (isCanExam ? isLearnVideo ? "(已完成)" : "(未完成)" : ""));
            if (isLearnVideo) {
                btnExam2.setText("复习试题");
                btnExam2.setVisibility(View.VISIBLE);
            } else {
                btnExam2.setVisibility(View.GONE);
            }
        }
    };
}
