package com.telvatia.videosdk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * The cover for audio playback: a record disc in the middle of the player that turns while the
 * audio plays.
 */
public class PolyvPlayerAudioCoverView extends FrameLayout {
    private View mDisc;
    private ObjectAnimator mAnimator;

    public PolyvPlayerAudioCoverView(Context context) {
        this(context, null);
    }

    public PolyvPlayerAudioCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mDisc = new DiscView(context);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        addView(mDisc, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * Starts turning the disc, on from where it stopped.
     */
    public void startAnimation() {
        if (mAnimator != null && mAnimator.isStarted()) {
            return;
        }
        float from = mDisc.getRotation() % 360f;
        mAnimator = ObjectAnimator.ofFloat(mDisc, "rotation", from, from + 360f);
        mAnimator.setDuration(8000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    /**
     * Stops the disc where it is.
     */
    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public void hide() {
        stopAnimation();
        mDisc.setRotation(0);
        setVisibility(GONE);
    }

    /** A dark disc with grooves and a light label, so its turning shows. */
    private static class DiscView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DiscView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float r = Math.min(cx, cy);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xff222222);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xff444444);
            for (float g = r * 0.9f; g > r * 0.45f; g -= r * 0.1f) {
                canvas.drawCircle(cx, cy, g, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xffe0a040);
            canvas.drawCircle(cx, cy, r * 0.35f, mPaint);
            // a mark on the label makes the turning visible
            mPaint.setColor(0xff222222);
            canvas.drawCircle(cx, cy - r * 0.22f, r * 0.05f, mPaint);
            canvas.drawCircle(cx, cy, r * 0.06f, mPaint);
        }
    }
}
