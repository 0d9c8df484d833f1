/*
 * Hosts a WISView for a live video and lets the user open it full screen in a VideoWisDialog.
 * initWis starts the view with the video's WIS id and access credentials, records its laid-out
 * size once, and when the page reports ready collapses the view to zero height and restores that
 * size 700 ms later. A VideoWisListener, if set, is told true when the full-screen dialog opens
 * and false when it is dismissed. The view is disconnected in onDestroy.
 */
package com.pelvitra.app.wenwen.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.draremex.wislib.Interface.WISCallback;
import com.draremex.wislib.view.WISView;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.fragment.base.LazyFragment;
import com.pelvitra.app.wenwen.util.VideoWisListener;
import com.pelvitra.app.wenwen.video.recorder.VideoWisDialog;

public class VideoWisFragment extends LazyFragment {

    private WISView wisView;
    private DataClass.LiveVideoDetail mLVideo;
    /**
     * Size captured by the first global layout and reused by changeWisView to restore the view.
     */
    private int wisViewWidth,wisViewHeight;
    private VideoWisListener listener;
    private VideoWisDialog videoWisDialog;

    public static VideoWisFragment newInstance(int index,
                                               DataClass.LiveVideoDetail lvideo) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putParcelable("mLVideo", lvideo);
        VideoWisFragment fragment = new VideoWisFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setContentView(inflater, container, savedInstanceState);

        mFragmentView = inflater.inflate(R.layout.videowis_layout, container, false);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        wisView = (WISView) mFragmentView.findViewById(R.id.webview);
        mLVideo = getArguments().getParcelable("mLVideo");
        videoWisDialog = new VideoWisDialog(getContext());
        mFragmentView.findViewById(R.id.iv_full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.setVideoWisListener(true);
                }
                // The dialog gets the same video before each show, so it opens on the current
                // stream.
                videoWisDialog.setWisViewData(mLVideo);
                videoWisDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(listener!=null )
                            listener.setVideoWisListener(false);
                    }
                });
                videoWisDialog.show();
            }
        });
        // Setting a listener makes the view clickable, so taps on it are absorbed instead of
        // reaching views beneath.
        mFragmentView.findViewById(R.id.rl_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initWis();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeAndPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeAndPause);
    }

    private void changeWisView() {
        // 先将高度设为0，延时后恢复原尺寸
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(wisViewWidth, 0);
        wisView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件


        // Restores the captured width and height after 700 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(wisViewWidth, wisViewHeight);
                wisView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
            }
        }, 700);
    }

    public void initWis(){
        // Without a video in the arguments the view is left uninitialised and no callback is
        // registered.
        if(mLVideo==null)
            return ;
        wisView.InitWIS(getActivity(),mLVideo.getWisId());
        wisView.Init(mLVideo.getAccessId(), mLVideo.getAccessKey());
        MyLog.log("getAccessId==="+mLVideo.getAccessId());
        wisView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the size is captured only from the first
                // layout pass.
                wisView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                wisViewHeight = wisView.getHeight();
                wisViewWidth = wisView.getWidth();
                MyLog.log("height==="+wisViewHeight);
                MyLog.log("width==="+wisViewWidth);
            }
        });

        wisView.registerCallback(new WISCallback() {
            @Override
            public void onEventCallback(int nCallbackResult, final String szResult) {
                MyLog.log("msg==="+szResult+",event==="+nCallbackResult);
                // EVENT_PAGE_READY triggers the collapse-and-restore. The change is run on the UI
                // thread because layout params must be set there.
                switch (nCallbackResult) {
                    case WISView.EVENT_PAGE_READY:
                        // getActivity() returns null once the fragment is detached, so a late
                        // event would fail here.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                changeWisView();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Disconnects before super.onDestroy so the view's connection ends with the fragment.
        if(wisView!=null)
            wisView.Disconnect();

        super.onDestroy();
    }

    /**
     * 根据手机的分辨率将dp 的单位转成为px像素
     */
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by screen density and adds 0.5 to round, for example 10 dp at density 2.0
        // gives 20.5, cast to 20 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率将px 的单位转成为dp像素
     */
    public static int px2dip(Context context, float pxValue) {
        // Divides by density and adds 0.5 to round, for example 15 px at density 2.0 gives 8.0,
        // cast to 8 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * May be left unset; each use checks for null first.
     */
    public void setListener(VideoWisListener listener) {
        this.listener = listener;
    }
}
