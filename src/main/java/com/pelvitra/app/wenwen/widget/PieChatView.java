package com.pelvitra.app.wenwen.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A ring chart. Each entry of the data map is a slice sized by its value, drawn clockwise from the
 * top in map order, with the colour at the same index of the colour list. The centre shows a
 * title, such as a percentage.
 */
public class PieChatView extends View {

    private Map<String, Integer> mDataMap = new LinkedHashMap<String, Integer>();
    private List<Integer> mColors = new ArrayList<Integer>();
    private String mCenterTitle = "";
    private int mRadius;
    /**
     * Share of the full circle drawn so far, from 0 to 1; startDraw animates it.
     */
    private float mProgress = 1f;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public PieChatView(Context context) {
        super(context);
        init();
    }

    public PieChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHolePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataMap(Map<String, Integer> dataMap) {
        mDataMap = dataMap;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setCenterTitle(String centerTitle) {
        mCenterTitle = centerTitle;
    }

    /**
     * The ring's outer radius in pixels. A radius of 0 or less, or one too big for the view, gives
     * the largest ring that fits.
     */
    public void setmRadius(int radius) {
        mRadius = radius;
    }

    /**
     * Draws the chart again from the current data, sweeping the slices in over 600 ms.
     */
    public void startDraw() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int fit = Math.min(width, height) / 2;
        if (fit <= 0) {
            return;
        }
        float radius = mRadius > 0 && mRadius < fit ? mRadius : fit;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        int total = 0;
        for (Integer value : mDataMap.values()) {
            total += value == null ? 0 : Math.max(0, value);
        }
        float start = -90f;
        int index = 0;
        for (Integer value : mDataMap.values()) {
            int v = value == null ? 0 : Math.max(0, value);
            if (v > 0 && !mColors.isEmpty()) {
                float sweep = 360f * v / total * mProgress;
                mArcPaint.setColor(mColors.get(index % mColors.size()));
                canvas.drawArc(mOval, start, sweep, true, mArcPaint);
                start += sweep;
            }
            index++;
        }
        // With no data at all, an empty ring in the first colour.
        if (total == 0 && !mColors.isEmpty()) {
            mArcPaint.setColor(mColors.get(0));
            canvas.drawCircle(cx, cy, radius, mArcPaint);
        }

        canvas.drawCircle(cx, cy, radius * 0.6f, mHolePaint);
        if (mCenterTitle != null && mCenterTitle.length() > 0) {
            mTextPaint.setTextSize(radius * 0.3f);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawText(mCenterTitle, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }
}
