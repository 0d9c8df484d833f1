// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The value axis, drawn on the left of the bars; its label position is accepted and ignored.
 */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private float spaceTop = 10f;
    private Float customMinimum;
    private Float customMaximum;

    public void setPosition(YAxisLabelPosition position) {
    }

    /**
     * Room above the largest value, in percent of the range, unless a maximum is set.
     */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setAxisMinimum(float min) {
        customMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = max;
    }

    /**
     * Lowest value shown: the set minimum, else 0 or the data's minimum when that is below 0.
     */
    public float getAxisMinimum(float dataMin) {
        return customMinimum != null ? customMinimum : Math.min(0f, dataMin);
    }

    /**
     * Highest value shown: the set maximum, else the data's maximum plus the space on top.
     */
    public float getAxisMaximum(float dataMin, float dataMax) {
        if (customMaximum != null) {
            return customMaximum;
        }
        float min = getAxisMinimum(dataMin);
        float range = dataMax - min;
        if (range <= 0) {
            range = 1f;
        }
        return min + range * (1f + spaceTop / 100f);
    }
}
