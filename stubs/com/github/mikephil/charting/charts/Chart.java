// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A view that keeps a chart's data and draws it. A tap selects the value under the finger, or
 * clears the selection when it hits nothing or the value already selected, and tells the
 * listener. There is no zoom, drag or rotation gesture.
 */
public abstract class Chart<D> extends View {
    protected D mData;
    protected Highlight mHighlighted;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTap = true;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Finds the value drawn at the point, or null.
     */
    protected abstract Highlight getHighlightAt(float x, float y);

    protected abstract Entry getEntryFor(Highlight highlight);

    public void setData(D data) {
        mData = data;
        mHighlighted = null;
        invalidate();
    }

    public D getData() {
        return mData;
    }

    /**
     * Draws again after the data's entries changed.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /**
     * Selects the first of the values, or nothing for null or none.
     */
    public void highlightValues(Highlight[] highs) {
        mHighlighted = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            if (mHighlightPerTap) {
                onTap(getHighlightAt(event.getX(), event.getY()));
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onTap(Highlight h) {
        if (h == null || (mHighlighted != null && mHighlighted.getX() == h.getX()
                && mHighlighted.getDataSetIndex() == h.getDataSetIndex())) {
            mHighlighted = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlighted = h;
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(getEntryFor(h), h);
            }
        }
        invalidate();
    }
}
