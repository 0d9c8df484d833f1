package com.telvatia.videosdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The cover shown over the player before playback: a dark panel with a play button. A tap hides
 * it and tells the Callback to start.
 */
public class PolyvPlayerPreviewView extends FrameLayout {

    public interface Callback {
        void onClickStart();
    }

    private Callback mCallback;

    public PolyvPlayerPreviewView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(play, new LayoutParams(size, size, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (mCallback != null) {
                    mCallback.onClickStart();
                }
            }
        });
    }

    /**
     * Replaces the callback that a tap calls.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
