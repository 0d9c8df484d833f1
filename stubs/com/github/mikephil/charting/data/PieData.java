// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * A pie's one data set and the formatter for its slice texts.
 */
public class PieData {
    private final PieDataSet dataSet;
    private ValueFormatter valueFormatter;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /**
     * Applies to the data set, over what it had.
     */
    public void setValueTextSize(float size) {
        dataSet.setValueTextSize(size);
    }

    /**
     * Applies to every slice of the data set, over what it had.
     */
    public void setValueTextColor(int color) {
        dataSet.setValueTextColor(color);
    }
}
