/*
 * Configures MPAndroidChart bar and pie charts and fills them with data. initBarChart sets up
 * touch, axes and legend, then passes the StaffBean list to setBarChartData, which turns each item
 * into a bar from 0 to 100. The same list backs MyXValueFormatter, so bar i is labelled with item
 * i's staff name. initPieChart builds a fixed map of six categories and passes it through
 * setPieChart, which styles the chart, to setPieChartData, which builds entries, colours and the
 * formatter. The nested ValueFormatter subclasses produce the axis and slice labels, most of them
 * with a percent sign.
 */
package com.pelvitra.app.wenwen.util;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.pelvitra.app.wenwen.business.bean.StaffBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChartUtils {

    /**
     * Slice colours are applied in entry order, and the dataset cycles back to the start when
     * there are more slices than eight colours. Index 3 is also used for the value connector
     * lines.
     */
    private static final int[] PIE_COLORS = {//饼图颜色集
            ColorTemplate.rgb("#b5c2ca"),
            ColorTemplate.rgb("#81d8c8"),
            ColorTemplate.rgb("#f1d691"),
            ColorTemplate.rgb("#6cb0df"),
            ColorTemplate.rgb("#c3dd9b"),
            ColorTemplate.rgb("#fbd7bf"),
            ColorTemplate.rgb("#edbdbd"),
            ColorTemplate.rgb("#ACD9F3")
    };

    /**************************************************************柱形图********************************************************************************/
    /**
     * 初始化柱形图
     *
     * @param mBarChart
     * @param datas
     */
    public static void initBarChart(BarChart mBarChart, List<StaffBean> datas) {
        // Scale, pinch and double-tap zoom are all switched off while touch and drag stay on, so
        // the chart still receives touches but its scale stays as set here.
        mBarChart.setScaleEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setTouchEnabled(true);
        mBarChart.setDragEnabled(true);
        mBarChart.setDoubleTapToZoomEnabled(false);

        mBarChart.setDrawValueAboveBar(true);
        mBarChart.setDrawBorders(false);
        mBarChart.setDrawBarShadow(false);//绘制阴影
        mBarChart.setDrawValueAboveBar(true);//柱状图子项顶部显示相关的百分比
        Description description = mBarChart.getDescription();
        description.setEnabled(false);
        mBarChart.setMaxVisibleValueCount(4);//设置在柱状图上显示的数值数量，也就是子图数据的个数
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);//设置是否绘制网格背景
        // Y labels are whole numbers with a percent sign, which matches the 0–100 values built in
        // setBarChartData.
        MyYValueFormatter myYValueFormatter = new MyYValueFormatter();
        YAxis yAxis = mBarChart.getAxisLeft();
        yAxis.setLabelCount(10);//设置坐标系Y轴间隔数量
        yAxis.setValueFormatter(myYValueFormatter);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);//设置Y轴显示在图表内侧还是外侧
        yAxis.setSpaceTop(15f);//设置柱状图控件Y轴上端空出的空间占点最大值的百分比

        // The range is fixed at 0–100 rather than fitted to the data. setBarChartData clamps every
        // value into this range, so no bar runs past the axis.
        yAxis.setAxisMinimum(0f);//设置Y轴最小值
        yAxis.setAxisMaximum(100f);
        YAxis yRightAxis = mBarChart.getAxisRight();
        yRightAxis.setEnabled(false);

        // The legend is styled here but disabled below, so these settings only take effect if the
        // legend is turned on.
        Legend legend = mBarChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);//设置图例显示样式
        legend.setFormSize(9f);//设置图例显示尺寸
        legend.setTextSize(11f);//设置图例文本大小
        legend.setXEntrySpace(4f);//重新设置各图例水平方向间隔
        legend.setEnabled(false);
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setDrawGridLines(false);//绘制grid
        yAxis.setDrawGridLines(false);
        yRightAxis.setDrawLabels(false);
        xAxis.setAxisLineColor(Color.WHITE);
        // Granularity 1 keeps X labels on whole indices, which MyXValueFormatter truncates to list
        // positions.
        xAxis.setGranularity(1f);
        // The formatter holds the same list reference as the bars, so label i names the StaffBean
        // whose percentage is bar i. The label count is forced to the list size, one label per
        // bar.
        MyXValueFormatter lineXValueFormatter = new MyXValueFormatter(
                datas);
        //x轴标签数量，无数据时默认10个
        xAxis.setLabelCount(datas != null ? datas.size() : 10, true);
        xAxis.setValueFormatter(lineXValueFormatter);//可以设置自定义格式
        xAxis.setAxisLineWidth(1f);//设置X轴线宽度
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴标签显示位置
        // Builds or replaces the bar data and redraws. A null list produces 11 bars of height 0
        // there.
        setBarChartData(mBarChart, datas);
    }

    /**************************************************************饼图********************************************************************************/
    /**
     * 初始化饼图
     *
     * @param mPieChart
     */
    public static void initPieChart(PieChart mPieChart) {

        // The values are fixed here rather than supplied by the caller. A HashMap keeps no
        // insertion order, so slice order and colour assignment follow the map's iteration order,
        // not the order of these puts. The total is 82, so with percent values on, 31 shows as
        // 37.8%.
        Map<String, Float> datas = new HashMap<>();
        datas.put("Ⅰ类水", 1f);
        datas.put("Ⅱ类水", 1f);
        datas.put("Ⅲ类水", 31f);
        datas.put("Ⅳ类水", 24f);
        datas.put("Ⅴ类水", 10f);
        datas.put("劣Ⅴ类水", 15f);
        setPieChart(mPieChart, datas);
    }

    /**
     * Applies chart-level styling only. The entries are built in setPieChartData, which is called
     * last.
     */
    private static void setPieChart(PieChart mChart, Map<String, Float> datas) {
        mChart.setUsePercentValues(true);//使用百分比显示
        Description description = mChart.getDescription();
        description.setEnabled(false);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawCenterText(true);
        mChart.setDrawEntryLabels(true);//是否绘制饼状图上的文字
        mChart.setDrawHoleEnabled(false);//是否启用图表(饼图)中间的洞,就是转化成为环形图
        mChart.setExtraOffsets(0, 0, 0, 0);
        mChart.setDragDecelerationFrictionCoef(0.35f);//设置旋转阻力大小
        mChart.setCenterTextSize(15);
        mChart.setCenterTextColor(Color.WHITE);

        mChart.setRotationAngle(120f);//设置初始旋转角度
        // The transparent circle and hole colour are only drawn when the hole is enabled, and it
        // is disabled above.
        mChart.setTransparentCircleRadius(61f);
        mChart.setHoleColor(Color.TRANSPARENT);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);

        Legend legend = mChart.getLegend();
        legend.setEnabled(true);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);

        setPieChartData(mChart, datas);
    }

    private static void setPieChartData(PieChart mChart, Map<String, Float> datas) {
        // Each map entry becomes one PieEntry labelled with its key. The value goes through
        // toString and Float.valueOf, so any value whose text parses as a float is accepted.
        Iterator mIter = datas.entrySet().iterator();
        List<PieEntry> entries = new ArrayList<>();
        while (mIter.hasNext()) {
            Map.Entry entry = (Map.Entry) mIter.next();
            entries.add(new PieEntry(Float.valueOf(entry.getValue().toString()), entry.getKey().toString()));
        }

        // One white text colour per entry. The count matches the entries because both come from
        // the same map.
        List<Integer> valueColors = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            valueColors.add(Color.WHITE);
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setValueTextColors(valueColors);
        dataSet.setSliceSpace(0.5f);
        dataSet.setSelectionShift(6f);
        dataSet.setColors(PIE_COLORS);
        dataSet.setValueTextSize(14f);
        dataSet.setValueLinePart1OffsetPercentage(90.f);//偏移百分比
        dataSet.setValueLinePart1Length(0.6f);//连接段1-(饼状图与线)长度
        dataSet.setValueLinePart2Length(0.2f);//连接段2-(连接文字)长度
        dataSet.setValueLineColor(PIE_COLORS[3]);//连接线颜色
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);//数值显示在扇区外侧
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // The formatter keeps the chart so getPieLabel can check whether percent mode is on. With
        // setUsePercentValues(true), the values it receives are already percentages of the total.
        ChartUtils.MyPieFormatter pieFormatter = new ChartUtils.MyPieFormatter(mChart);
        data.setValueFormatter(pieFormatter);

        data.setValueTextSize(14f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);

        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }

    /**
     * Builds one bar per StaffBean, with height learningCount / totalCount as a whole percent; for
     * example, 3 of 4 gives 75. For a null list it builds 11 bars of height 0.
     */
    private static void setBarChartData(BarChart mBarChart, List<StaffBean> datas) {
        ArrayList<BarEntry> yVals1 = new ArrayList<>();//Y轴数据对象
        int count = datas == null ? 11 : datas.size();
        for (int i = 0; i < count; i++) {
            double val = 0;
            if (datas != null) {
                final StaffBean staffBean = datas.get(i);
                // Multiplying by 1f forces floating-point division, so whole-number counts don't
                // truncate to 0, and a zero total gives Infinity or NaN instead of throwing. The
                // checks below clamp Infinity to 100 and send NaN, which fails val >= 0, to 0.
                val = staffBean.getLearningCount() * 1f / staffBean.getTotalCount() * 100;
                if (val >= 0) {
                    if (val > 100) {
                        val = 100;
                    }
                } else {
                    val = 0;
                }
            }
            // The cast drops the fraction: 2 of 3 gives 66.67, which is stored as 66.
            yVals1.add(new BarEntry(i, (int) val));
        }
        // When the chart already has a dataset, only its values are swapped and the chart is told
        // to recompute. The bar width and fit set in the else branch come from the first call and
        // are not recalculated for a new count.
        if (mBarChart.getData() != null &&
                mBarChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) mBarChart.getData().getDataSetByIndex(0)).setValues(yVals1);
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            BarDataSet barDataSet = new BarDataSet(yVals1, "");//通过BarDataSet类来设置柱状图自己的属性（比如柱状图颜色，标签颜色等）
            barDataSet.setDrawIcons(false);
            barDataSet.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();//此集合存放BarDataSet对象
            dataSets.add(barDataSet);//将数据添加到dataSets集合
            BarData data = new BarData(dataSets);//最后将dataSets集合存放到BarDat对象中，统一设置
            data.setValueTextSize(10f);
            // Bar width is a fraction of one X unit and depends on the count: up to 3 bars gives
            // 0.3, 4–7 gives 0.5, 8–15 gives 0.7, and more than 15 goes back to 0.3. For example,
            // the 11 bars made for a null list get 0.7.
            if (yVals1.size() <= 3) {
                data.setBarWidth(0.3f);
            } else if (yVals1.size() <= 7) {
                data.setBarWidth(0.5f);
            } else if (yVals1.size() <= 15) {
                data.setBarWidth(0.7f);
            } else {
                data.setBarWidth(0.3f);
            }
            mBarChart.setData(data);//为chart图表设置数据
            // setFitBars pads the X range by half a bar width, so the first and last bars aren't
            // cut off at the edges.
            mBarChart.setFitBars(true);
            mBarChart.invalidate();//最后重新绘制图表
        }
    }

    /**
     * Formats left-axis labels as grouped whole numbers with a percent sign, e.g. 50f becomes
     * "50%" and 1234f becomes "1,234%".
     */
    private static class MyYValueFormatter extends ValueFormatter {
        private DecimalFormat mFormat;

        MyYValueFormatter() {
            mFormat = new DecimalFormat("###,###,###,##0");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + "%";
        }
    }

    /**
     * Maps an X value to the StaffBean at that index by truncating it to int, so 2.0 gives item 2.
     * Indices past the end give an empty label, and a null list falls back to the raw number, such
     * as "3.0".
     */
    public static class MyXValueFormatter extends ValueFormatter {
        private List<StaffBean> datas;

        public MyXValueFormatter(List<StaffBean> datas) {
            this.datas = datas;
        }

        @Override
        public String getFormattedValue(float value) {
            if (datas == null) {
                return "" + value;
            }
            int pos = (int) value;
            if (datas.size() <= pos) {
                return "";
            }
            StaffBean data = datas.get(pos);
            return data.getStaffName();//显示数据
        }
    }

    /**
     * Formats pie values with grouping and one decimal. getPieLabel adds a percent sign only when
     * a chart was given and percent values are enabled on it; otherwise the plain number is shown,
     * e.g. 37.804 becomes "37.8%" or "37.8".
     */
    public static class MyPieFormatter extends ValueFormatter {
        public DecimalFormat mFormat;
        private PieChart pieChart;



        /**
         * The no-argument form leaves pieChart null, so pie labels from this instance never get a
         * percent sign.
         */
        public MyPieFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        public MyPieFormatter(PieChart mChart) {
            this();
            pieChart = mChart;
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value) + "%";
        }

        @Override
        public String getPieLabel(float value, PieEntry pieEntry) {
            if (pieChart != null && pieChart.isUsePercentValuesEnabled()) {
                // Converted to percent
                return getFormattedValue(value);
            } else {
                // raw value, skip percent sign
                return mFormat.format(value);
            }
        }
    }

}
