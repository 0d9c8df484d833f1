/*
 * Draws learning progress charts for one staff member's store. Starting from a phone number passed
 * in the intent, it first looks up the staff record by phone. When that reply reaches doMessage,
 * it requests learning totals with the returned Id. The totals are parsed into StaffBean objects,
 * sorted by completion ratio and handed to ChartUtils to fill the bar chart. The two pie charts
 * are prepared through ChartUtils.initPieChart.
 */
package com.pelvitra.app.wenwen.business.activity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.StaffBean;
import com.pelvitra.app.wenwen.util.ChartUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessListDetailActivity extends BaseHttpActivity {
    private String phone;
    private BarChart mChart;
    private PieChart pieChart;
    private PieChart pieChart2;


    @Override
    public void initComponents() {
        phone = getIntent().getStringExtra("phone");
        mChart = (BarChart) findViewById(R.id.bcChart);
        pieChart = (PieChart) findViewById(R.id.pieChart);
        pieChart2 = (PieChart) findViewById(R.id.pieChart2);
        // The lookup must come first, because learning totals are requested with the staff Id from
        // its reply, not with the phone.
        getstaffbyPhone();

        init();


    }

    private void init() {
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

            }

            @Override
            public void onNothingSelected() {
            }
        });
        ChartUtils.initPieChart(pieChart);
        ChartUtils.initPieChart(pieChart2);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public int setLayoutViewId() {
        return R.layout.acitivity_business_list_detail_layout;
    }


    private void getstaffbyPhone() {
        String str = "{\"phone\":\"" + phone + "\"}";
        mylog("getstaffbyPhone========" + str);
        showLoadingDialog();
        postMessage(60932, str);
    }

    /**
     * Called from doMessage once the phone lookup succeeds; staffId is the Data.Id of that reply.
     */
    public void postByRefresh(String staffId) {
        String str = "{\"staffId\":\"" + staffId + "\"}";
        mylog("postByRefresh========" + str);
        showLoadingDialog();
        postMessage(60946, str);
    }


    @Override
    public void doMessage(String msgObj) throws Exception {
        super.doMessage(msgObj);
        try {
            JSONObject json = new JSONObject(msgObj);
            String ErrorCode = json.optString("ErrorCode");

            String Action = json.optString("Action");
            if (Action.equalsIgnoreCase("GetStaffLearningTotal")) {
                if (ErrorCode.equals("0")) {// 返回成功
                    JSONArray data = json.optJSONArray("Data");
                    List<StaffBean> datas = new ArrayList<>();
                    // A missing or non-array Data skips sorting and leaves the bar chart
                    // untouched.
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            StaffBean staffBean = StaffBean.parseJson(data.optJSONObject(i));
                            datas.add(staffBean);
                        }
                        // 按学习完成比例从高到低排序
                        Collections.sort(datas, new Comparator<StaffBean>() {
                            @Override
                            public int compare(StaffBean o1, StaffBean o2) {
                                // Counts are converted to float so the ratio keeps its fraction: 3
                                // learned of 4 (0.75) sorts ahead of 1 of 2 (0.5). A total of 0
                                // gives ratio 0 instead of a NaN or infinite value, so such staff
                                // sort with those who learned nothing.
                                float total = o1.getTotalCount();
                                float total2 = o2.getTotalCount();
                                float learning = o1.getLearningCount();
                                float learning2 = o2.getLearningCount();
                                float percent = total == 0 ? 0 : (learning / total);
                                float percent2 = total2 == 0 ? 0 : (learning2 / total2);
                                // Returning 1 when the first ratio is lower puts higher ratios
                                // first; equal ratios return 0, and since Collections.sort is
                                // stable they keep the order the server sent.
                                if (percent < percent2) {
                                    return 1;
                                } else if (percent == percent2) {
                                    return 0;
                                } else {
                                    return -1;
                                }

                            }
                        });
                        ChartUtils.initBarChart(mChart, datas);
                        mylog("datas===" + datas.size());

                    }

                }
            } else if (Action.equalsIgnoreCase("getstaffbyPhone")) {
                if (ErrorCode.equals("0")) {// 返回成功
                    // getJSONObject throws if Data is missing or not an object; the catch below
                    // logs it and no totals request is sent.
                    JSONObject data = json.getJSONObject("Data");
                    postByRefresh(data.optString("Id"));
                }

            }
        } catch (Exception e) {
            mylog("===================================" + e.toString());
        }
    }


}
