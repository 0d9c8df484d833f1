package com.telvatia.videosdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A short text in a dark rounded box in the middle of the player, shown while a gesture changes
 * a value; base of the light, volume and progress views. Hidden until first shown.
 */
class PolyvPlayerTipView extends FrameLayout {
    private static final int HIDE_DELAY = 1000;

    private TextView mText;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    PolyvPlayerTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mText.setGravity(Gravity.CENTER);
        mText.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xaa000000);
        bg.setCornerRadius(6 * density);
        mText.setBackgroundDrawable(bg);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /**
     * Shows text; with hideSoon it goes away a moment later.
     */
    protected void showTip(String text, boolean hideSoon) {
        removeCallbacks(mHide);
        mText.setText(text);
        setVisibility(VISIBLE);
        if (hideSoon) {
            postDelayed(mHide, HIDE_DELAY);
        }
    }

    public void hide() {
        removeCallbacks(mHide);
        setVisibility(GONE);
    }

    /**
     * ms as "mm:ss", or "h:mm:ss" from an hour on.
     */
    static String formatTime(int ms) {
        int seconds = ms / 1000;
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
