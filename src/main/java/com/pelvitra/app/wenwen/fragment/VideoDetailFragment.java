/*
 * Fills a detail page for a video from the fragment arguments. initView picks one of two branches:
 * a recorded-video branch shows category, teacher, length, score, date, type and remaining view
 * count, while a live-video branch shows the begin time and hides the score and count rows. Either
 * branch sets a description, which is cleaned and loaded as HTML into a new WebView. For a
 * recorded video a JSON request with the video id is then passed to postMessage, whose body is
 * empty in this class.
 */
package com.pelvitra.app.wenwen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.fragment.base.LazyFragment;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.util.LoadWebViewHtmlStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailFragment extends LazyFragment {

    private DataClass.LiveVideoDetail mLVideo = null;
    private DataClass.RecordVideo mVideo = null;
    TextView mCategory,mTeacher,mVideoLength,mScore,mTime,mDesc,mType,mViewCount;

    boolean mIsExit = false;
    Button mBTNExam;
    List<DataClass.Exam> mExamList = new ArrayList<DataClass.Exam>();
    long mTicks;


    public static VideoDetailFragment newInstance(int index,
                                                  DataClass.LiveVideoDetail lvideo) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        // Stored under "bean", the key initView reads back.
        args.putParcelable("bean", lvideo);
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setContentView(inflater, container, savedInstanceState);

        // The view must be inflated before initView, which looks up all its children in
        // mFragmentView.
        mFragmentView = inflater.inflate(R.layout.ww_vediooneintroduce, container, false);
        initView();
    }

    private void initView() {
        mLVideo = getArguments().getParcelable("bean");
        mCategory = (TextView)(mFragmentView.findViewById(R.id.video_category));
        mTeacher = (TextView)(mFragmentView.findViewById(R.id.video_teacher));
        mVideoLength = (TextView)(mFragmentView.findViewById(R.id.video_length));
        mScore = (TextView)(mFragmentView.findViewById(R.id.scores_text));
        mTime = (TextView)(mFragmentView.findViewById(R.id.time_text));
        mDesc = (TextView)(mFragmentView.findViewById(R.id.description));
        mViewCount = (TextView)(mFragmentView.findViewById(R.id.video_viewcount));
        String html = null;
        // The recorded-video branch runs first and only when mVideo has been set; otherwise the
        // live video from the arguments is used.
        if (mVideo != null) {
            // Each label keeps the layout's own text as a prefix and appends the value, falling
            // back to the unknown-poster string when the value is empty.
            mCategory.setText(" " + mCategory.getText() + " "
                    + (mVideo.getCategoryNames().length() > 0 ? mVideo.getCategoryNames() :  getResources().getString(R.string.poster_unknow)));
            mTeacher.setText(" " + mTeacher.getText() + " "
                    + (mVideo.getTeacherName().length() > 0 ? mVideo.getTeacherName() :  getResources().getString(R.string.poster_unknow)));
            mVideoLength.setText(" " + mVideoLength.getText().toString() + " " + mVideo.getDuration());
            mScore.setText(" " + mVideo.getScore()+ mScore.getText().toString());
            // Keeps only the first 10 characters of a longer date string, for example a
            // 19-character date-time keeps its first 10.
            if (mVideo.getCreateDate().length() > 10) {
                mTime.setText(mVideo.getCreateDate().subSequence(0, 10));
            } else {
                mTime.setText(mVideo.getCreateDate());
            }
            mDesc.setText(mVideo.getDescription());
            html = mVideo.getDescription();
            mType = (TextView)(mFragmentView.findViewById(R.id.video_type));
            // A non-empty video id marks the item as video plus audio, otherwise audio only.
            if(mVideo.getVedioId().length()>0)
                mType.setText(" " + mType.getText() + " 视频+音频");
            else
                mType.setText(" " + mType.getText() + " 音频");
            DataClass.MyVideo myvidio;
            myvidio = MainApp.getInstance().mMainAC.getVideo(mVideo);
            // Remaining views default to 5; when the valid count is positive it is valid minus
            // viewed, for example 10 minus 3 gives 7.
            int count = 5;
            if(myvidio.getValidTime()>0){
                count = myvidio.getValidTime() - myvidio.getViewTimes();
            }
            // VIP users see an unlimited label instead of the count.
            if (AppConstant.getVipStatus())
                mViewCount.setText(" " + mViewCount.getText() + " 次数不限");
            else
                mViewCount.setText(" " + mViewCount.getText() + " " + count);
        }else if (mLVideo != null) {
            mCategory.setText(" " + mCategory.getText() + " "
                    + (mLVideo.getCategoryNames().length() > 0 ? mLVideo.getCategoryNames() :  getResources().getString(R.string.poster_unknow)));
            mTeacher.setText(" " + mTeacher.getText() + " "
                    + (mLVideo.getTeacherName().length() > 0 ? mLVideo.getTeacherName() :  getResources().getString(R.string.poster_unknow)));
            mVideoLength.setText(" 时间:  "
                                            + mLVideo.getBeginTime().replace('T', ' '));
            mScore.setText(" " + mLVideo.getScore()
                            + mScore.getText().toString());
            mDesc.setText(mLVideo.getDescription());
            mFragmentView.findViewById(R.id.scoretime).setVisibility(View.GONE);
            mViewCount.setVisibility(View.GONE);
            html = mLVideo.getDescription();
        }
        if(html!=null){
            LinearLayout ll = (LinearLayout) mFragmentView.findViewById(R.id.llContent);
            WebView webView = new WebView(getContext());
            // Escaped line-break tags and every asterisk are removed before the HTML is loaded.
            html = html.replace("&lt;br/&gt;","");
            html = html.replace("*","");
            LoadWebViewHtmlStringUtil.load(webView, html);
            ll.addView(webView);
        }
        mBTNExam = (Button) (mFragmentView.findViewById(R.id.btnExam));
        if(mVideo!=null){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pid",mVideo.getId());
                jsonObject.put("ptype",1);
                // Builds a request with the video id as "pid" and ptype 1 and passes it to
                // postMessage.
                postMessage(59905, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty here, so the request from initView has no effect unless a subclass overrides it.
     */
    protected void postMessage(int nWhat, String info){
    }

}
