package com.pelvitra.app.wenwen.video.recorder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.draremex.wislib.view.WISView;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;

/**
 * Full-screen dialog showing the WIS view of a live video. The view connects when the dialog shows
 * and disconnects when it is dismissed; the full-screen button closes it again.
 */
public class VideoWisDialog extends Dialog {
    private Context mContext;
    private WISView wisView;
    private DataClass.LiveVideoDetail mLVideo;

    public VideoWisDialog(Context context) {
        super(context, R.style.NewDialogStyle);
        mContext = context;
        setCancelable(true);
        setContentView(R.layout.videowis_layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        wisView = (WISView) findViewById(R.id.webview);
        findViewById(R.id.iv_full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The video whose WIS view is shown the next time the dialog opens. With null nothing connects.
     */
    public void setWisViewData(DataClass.LiveVideoDetail video) {
        mLVideo = video;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mLVideo != null) {
            wisView.InitWIS(mContext, mLVideo.getWisId());
            wisView.Init(mLVideo.getAccessId(), mLVideo.getAccessKey());
        }
    }

    @Override
    protected void onStop() {
        if (mLVideo != null) {
            wisView.Disconnect();
        }
        super.onStop();
    }
}
