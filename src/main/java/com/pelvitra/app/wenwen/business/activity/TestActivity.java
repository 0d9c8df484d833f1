/*
 * Plays a WIS live video whose details arrive in the intent as a parcelable under mLVideo.
 * initComponents finds the view and reads the video, then initWis connects the view with the
 * video's WIS id and access credentials, and onDestroy disconnects it. The full-screen button
 * opens VideoWisDialog with the same video. It also tells an optional VideoWisListener true when
 * the dialog opens and false when it is dismissed.
 */
package com.pelvitra.app.wenwen.business.activity;

import android.content.DialogInterface;
import android.view.View;

import com.draremex.wislib.view.WISView;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.util.VideoWisListener;
import com.pelvitra.app.wenwen.video.recorder.VideoWisDialog;

public class TestActivity extends BaseHttpActivity {

    private WISView wisView;
    private DataClass.LiveVideoDetail mLVideo;
    private VideoWisDialog videoWisDialog;
    private VideoWisListener listener;

    @Override
    public void initComponents() {
        // initView runs first because initWis reads wisView and mLVideo, which initView sets.
        initView();
        initWis();
    }
    /**
     * Optional; each use checks for null, so full screen works without a listener.
     */
    public void setListener(VideoWisListener listener){
        this.listener = listener;
    }

    private void initView() {
        wisView = (WISView) findViewById(R.id.webview);
        mLVideo = getIntent().getParcelableExtra("mLVideo");
        videoWisDialog = new VideoWisDialog(mContext);

        findViewById(R.id.iv_full_screen).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.setVideoWisListener(true);
                }
                videoWisDialog.setWisViewData(mLVideo);
                videoWisDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener!=null){
                            listener.setVideoWisListener(false);
                        }
                    }
                });
                videoWisDialog.show();
            }
        });
        // An empty click listener still makes the view clickable, so taps on it are consumed here
        // instead of passing to views beneath.
        findViewById(R.id.rl_click).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // wisView is still null if initComponents never ran.
        if(wisView != null){
            wisView.Disconnect();
        }
        super.onDestroy();
    }
    public void initWis() {
        // Without a video in the intent the view is never initialised, though the full-screen
        // button still passes null data to the dialog.
        if (mLVideo == null) {
            return;
        }
        wisView.InitWIS(this, mLVideo.getWisId());
        wisView.Init(mLVideo.getAccessId(), mLVideo.getAccessKey());
    }
    @Override
    public void initListeners() {
    }
    @Override
    public int setLayoutViewId() {
        return R.layout.videowis_layout;
    }
}
