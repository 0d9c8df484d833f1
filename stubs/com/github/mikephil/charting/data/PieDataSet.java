// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie with their colours and text style. This stand-in draws every value inside
 * its slice, so the set's label, gaps, connector lines and text positions are accepted and
 * ignored.
 */
public class PieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private final List<PieEntry> values;
    private int[] colors = {Color.GRAY};
    private List<Integer> valueTextColors = new ArrayList<>();
    private float valueTextSize = 13f;
    private float selectionShift = 12f;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values == null ? new ArrayList<PieEntry>() : values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    /**
     * Slices take the colours in turn, starting over when there are more slices than colours.
     */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setValueTextColors(List<Integer> colors) {
        valueTextColors = colors;
    }

    void setValueTextColor(int color) {
        valueTextColors = new ArrayList<>();
        valueTextColors.add(color);
    }

    public int getValueTextColor(int index) {
        if (valueTextColors == null || valueTextColors.isEmpty()) {
            return Color.BLACK;
        }
        return valueTextColors.get(index % valueTextColors.size());
    }

    /**
     * Size in dp.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * How far in dp a selected slice moves out of the pie.
     */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setSliceSpace(float spaceDp) {
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }

    public void setValueLineColor(int color) {
    }

    public void setYValuePosition(ValuePosition position) {
    }

    public void setXValuePosition(ValuePosition position) {
    }
}
