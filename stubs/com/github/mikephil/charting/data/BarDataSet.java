// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of one series, drawn in one colour. This stand-in draws no label, icons or value
 * texts, so those are accepted and ignored.
 */
public class BarDataSet implements IBarDataSet {
    private static final int DEFAULT_COLOR = ColorTemplate.rgb("#6cb0df");

    private List<BarEntry> values;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values == null ? new ArrayList<BarEntry>() : values;
    }

    /**
     * Replaces the entries; call BarData.notifyDataChanged after.
     */
    public void setValues(List<BarEntry> values) {
        this.values = values == null ? new ArrayList<BarEntry>() : values;
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getColor(int index) {
        return DEFAULT_COLOR;
    }
}
