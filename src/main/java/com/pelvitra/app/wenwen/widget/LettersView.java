/*
 * Draws the 27 LETTERS in equal-height cells down the padded height and maps a touch's y position
 * to a cell by the same division, so drawing and hit-testing agree. mChoose holds the cell under
 * the finger, or -1 when none; onTouchEvent sets it and reports each new letter, and onDraw paints
 * that cell red and the rest grey.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A to Z index bar (with # last). Touching or sliding over it reports each letter
 * reached to the listener, and the letter under the finger is drawn highlighted.
 */
public class LettersView extends View {

    public interface OnLettersListViewListener {
        void onLettersListener(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnLettersListViewListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is touched; finger up or cancel resets it.
     */
    private int mChoose = -1;

    public LettersView(Context context) {
        super(context);
        init();
    }

    public LettersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LettersView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp in pixels; scaledDensity includes the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLettersListViewListener(OnLettersListViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.RED : Color.GRAY);
            // Subtracting half of ascent plus descent, ascent being negative, moves the baseline
            // so the glyph's centre sits on the cell's centre.
            float y = getPaddingTop() + cellHeight * i + cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            // Before layout there are no cells, so the touch is not taken.
            return false;
        }
        // E.g. a padded height of 540 gives cells of 20; a touch 45 below the top padding gives 45
        // / 540 * 27 = 2.25, so index 2 and C.
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Touches above or below the bar map to A or #.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Each letter is reported once as the finger reaches it.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLettersListener(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting clears the highlight without telling the listener.
                mChoose = -1;
                invalidate();
                return true;
        }
        return true;
    }
}
