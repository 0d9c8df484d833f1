// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws bars from 0 to each value, value labels from the left axis and a label under each bar
 * from the x axis. The x range always spans half a unit past the outer bars. Gestures other than
 * a tap, shadows, borders, a grid background, value texts and the right axis are not drawn, so
 * their switches are accepted and ignored; neither is the legend.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    // Plot area and x range of the last draw, for taps.
    private float plotLeft;
    private float plotRight;
    private float plotTop;
    private float plotBottom;
    private float xMin;
    private float xMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike the library, which shows its no-data text.
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        mPaint.setTextSize(10 * mDensity);
        float textHeight = mPaint.getFontSpacing();
        float gap = 4 * mDensity;
        boolean yLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();

        float yMin = mAxisLeft.getAxisMinimum(mData.getYMin());
        float yMax = mAxisLeft.getAxisMaximum(mData.getYMin(), mData.getYMax());
        float yRange = yMax - yMin == 0 ? 1f : yMax - yMin;
        int labelCount = mAxisLeft.getLabelCount();

        float labelWidth = 0;
        if (yLabels) {
            // Labels here are labelCount + 1 evenly spaced values over the exact range; the
            // library rounds the step to a tidy interval, so its labels can differ in number and
            // value.
            for (int i = 0; i <= labelCount; i++) {
                float v = yMin + yRange * i / labelCount;
                labelWidth = Math.max(labelWidth, mPaint.measureText(mAxisLeft.getFormattedLabel(v)));
            }
            labelWidth += gap;
        }
        plotLeft = getPaddingLeft() + labelWidth;
        plotRight = getWidth() - getPaddingRight() - gap;
        plotTop = getPaddingTop() + textHeight / 2;
        plotBottom = getHeight() - getPaddingBottom() - (xLabels ? textHeight + gap : textHeight / 2);
        if (plotRight <= plotLeft || plotBottom <= plotTop) {
            return;
        }
        float plotHeight = plotBottom - plotTop;

        // value axis: labels and grid lines
        if (mAxisLeft.isEnabled()) {
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(mDensity);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= labelCount; i++) {
                float v = yMin + yRange * i / labelCount;
                float y = plotBottom - (v - yMin) / yRange * plotHeight;
                if (yLabels) {
                    canvas.drawText(mAxisLeft.getFormattedLabel(v), plotLeft - gap, y + textHeight / 3, mPaint);
                }
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(plotLeft, y, plotRight, y, mPaint);
                }
            }
        }

        xMin = mData.getXMin() - 0.5f;
        xMax = mData.getXMax() + 0.5f;
        float xUnit = (plotRight - plotLeft) / (xMax - xMin);
        float halfBar = mData.getBarWidth() / 2 * xUnit;
        float zero = Math.max(yMin, Math.min(yMax, 0f));
        float zeroY = plotBottom - (zero - yMin) / yRange * plotHeight;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = plotLeft + (e.getX() - xMin) * xUnit;
                float v = Math.max(yMin, Math.min(yMax, e.getY()));
                float top = plotBottom - (v - yMin) / yRange * plotHeight;
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(cx - halfBar, Math.min(top, zeroY), cx + halfBar, Math.max(top, zeroY), mPaint);
                if (mHighlighted != null && mHighlighted.getDataSetIndex() == s && mHighlighted.getX() == e.getX()) {
                    // A fixed translucent black overlay in this stub; the library draws the
                    // highlight with the data set's highlight colour and alpha instead.
                    mPaint.setColor(Color.argb(80, 0, 0, 0));
                    canvas.drawRect(cx - halfBar, Math.min(top, zeroY), cx + halfBar, Math.max(top, zeroY), mPaint);
                }
                if (s == 0 && mXAxis.isEnabled()) {
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeWidth(mDensity);
                    if (mXAxis.isDrawGridLinesEnabled()) {
                        canvas.drawLine(cx, plotTop, cx, plotBottom, mPaint);
                    }
                    if (xLabels) {
                        canvas.drawText(mXAxis.getFormattedLabel(e.getX()), cx, plotBottom + gap + textHeight * 0.75f, mPaint);
                    }
                }
            }
        }
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * mDensity);
            canvas.drawLine(plotLeft, plotBottom, plotRight, plotBottom, mPaint);
        }
    }

    @Override
    protected Highlight getHighlightAt(float x, float y) {
        if (x < plotLeft || x > plotRight || y < plotTop || y > plotBottom || xMax <= xMin) {
            return null;
        }
        float xUnit = (plotRight - plotLeft) / (xMax - xMin);
        float halfBar = mData.getBarWidth() / 2 * xUnit;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = plotLeft + (e.getX() - xMin) * xUnit;
                // Only a tap within a bar's width selects it here; the library picks the closest
                // bar within its maximum highlight distance, so taps between bars still select
                // one.
                if (Math.abs(x - cx) <= halfBar) {
                    return new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return null;
    }

    @Override
    protected Entry getEntryFor(Highlight highlight) {
        IBarDataSet set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == highlight.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }
}
