// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Draws slices clockwise from the rotation angle, each with its value (and label) inside it, and
 * the legend above the pie. A selected slice moves out by the data set's selection shift. There is
 * no rotation gesture, centre text or transparent circle, so their settings are accepted and
 * ignored.
 */
public class PieChart extends Chart<PieData> {
    private final RectF oval = new RectF();
    private boolean usePercentValues = false;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    private float rotationAngle = 270f;
    // Centre and radius of the last draw, for taps.
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true shows each slice's share of the total in percent instead of its value.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /**
     * Where the first slice starts, in degrees clockwise from 3 o'clock.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setCenterTextSize(float size) {
    }

    public void setCenterTextColor(int color) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSet() == null) {
            return;
        }
        PieDataSet set = mData.getDataSet();
        float top = getPaddingTop();
        Legend legend = getLegend();
        // In this stub the legend always sits at the top, while the library's default places it at
        // the bottom left, outside the chart.
        if (legend.isEnabled()) {
            top += drawLegend(canvas, set, legend, top);
        }
        float total = total(set);
        float shift = set.getSelectionShift() * mDensity;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingBottom() - top;
        radius = Math.min(width, height) / 2 - shift;
        if (radius <= 0 || total <= 0) {
            return;
        }
        centerX = getPaddingLeft() + width / 2;
        centerY = top + height / 2;

        mPaint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            float dx = 0;
            float dy = 0;
            if (mHighlighted != null && (int) mHighlighted.getX() == i) {
                double mid = Math.toRadians(angle + sweep / 2);
                dx = (float) Math.cos(mid) * shift;
                dy = (float) Math.sin(mid) * shift;
            }
            oval.set(centerX - radius + dx, centerY - radius + dy, centerX + radius + dx, centerY + radius + dy);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            angle += sweep;
        }
        if (drawHole) {
            mPaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius / 2, mPaint);
        }

        // texts, in the middle of the ring or of the slice
        ValueFormatter formatter = mData.getValueFormatter();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(set.getValueTextSize() * mDensity);
        float textRadius = drawHole ? radius * 0.75f : radius * 0.6f;
        angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = centerX + (float) Math.cos(mid) * textRadius;
            float y = centerY + (float) Math.sin(mid) * textRadius;
            float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
            // Without a formatter this stub prints the raw float with all its digits; the library
            // falls back to its default formatter, which rounds to a few decimals.
            String text = formatter == null ? String.valueOf(value) : formatter.getPieLabel(value, e);
            // Entry labels share the value text's colour and size here; the library draws them
            // with a separate entry-label paint, white and 13 dp by default.
            mPaint.setColor(set.getValueTextColor(i));
            if (drawEntryLabels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), x, y - mPaint.getFontSpacing() / 4, mPaint);
                canvas.drawText(text, x, y + mPaint.getFontSpacing() * 0.75f, mPaint);
            } else {
                canvas.drawText(text, x, y + mPaint.getFontSpacing() / 3, mPaint);
            }
            angle += sweep;
        }
    }

    /**
     * One row of squares and labels; returns the height it took.
     */
    private float drawLegend(Canvas canvas, PieDataSet set, Legend legend, float top) {
        float form = legend.getFormSize() * mDensity;
        float space = legend.getXEntrySpace() * mDensity;
        mPaint.setTextSize(legend.getTextSize() * mDensity);
        mPaint.setTextAlign(Paint.Align.LEFT);
        float rowHeight = Math.max(form, mPaint.getFontSpacing()) + 4 * mDensity;
        float x = getPaddingLeft() + space;
        float centre = top + rowHeight / 2;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(x, centre - form / 2, x + form, centre + form / 2, mPaint);
            x += form + 2 * mDensity;
            if (label != null) {
                mPaint.setColor(0xFF000000);
                canvas.drawText(label, x, centre + mPaint.getFontSpacing() / 3, mPaint);
                x += mPaint.measureText(label);
            }
            x += space;
        }
        return rowHeight;
    }

    @Override
    protected Highlight getHighlightAt(float x, float y) {
        PieDataSet set = mData.getDataSet();
        float total = set == null ? 0 : total(set);
        float dx = x - centerX;
        float dy = y - centerY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // Taps in the hole give nothing in this stub; the library highlights the slice under a tap
        // anywhere within the radius, hole included.
        if (total <= 0 || distance > radius || (drawHole && distance < radius / 2)) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - rotationAngle) % 360f + 360f) % 360f;
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360f;
            if (angle < start + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry getEntryFor(Highlight highlight) {
        return mData.getDataSet().getEntryForIndex((int) highlight.getX());
    }
}
