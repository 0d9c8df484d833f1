package com.telvatia.videosdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows the position a sideways swipe over the player seeks to, against the video's length; it
 * goes away a moment after the finger is lifted.
 */
public class PolyvPlayerProgressView extends PolyvPlayerTipView {
    private int mMaxValue;

    public PolyvPlayerProgressView(Context context) {
        super(context, null);
    }

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The video's length in ms, once it is known.
     */
    public void setViewMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    /**
     * Forgets the length, before another video loads.
     */
    public void resetMaxValue() {
        mMaxValue = 0;
        hide();
    }

    /**
     * @param position  the target in ms; below 0 counts as 0
     * @param duration  the video's length in ms; 0 uses the length set before
     * @param slideEnd  true once the finger is lifted
     * @param isForward true for a swipe to the right (forward)
     */
    public void setViewProgressValue(int position, int duration, boolean slideEnd, boolean isForward) {
        int max = duration > 0 ? duration : mMaxValue;
        showTip((isForward ? "快进 " : "快退 ") + formatTime(Math.max(0, position)) + " / " + formatTime(max),
                slideEnd);
    }
}
