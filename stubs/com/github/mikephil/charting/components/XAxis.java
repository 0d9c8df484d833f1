// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * The x axis: this stand-in draws a label under each bar and the axis line below the bars, so
 * label count, granularity and position are accepted and ignored.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    /**
     * Width in dp.
     */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
    }

    public void setPosition(XAxisPosition position) {
    }
}
