/*
 * Shows a list of staff ranked by learning progress, fetched through two chained requests.
 * getstaffbyPhone posts a lookup built from the phone in the intent. When doMessage gets the
 * getstaffbyPhone reply, it passes the returned Id to postByRefresh. That request's
 * GetStaffLearningTotal reply is parsed into StaffBean items, sorted and handed to the adapter.
 * Tapping a row opens StaffLearningDetailActivity with that row's bean, and both requests show the
 * loading dialog before posting.
 */
package com.pelvitra.app.wenwen.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.StaffListAdapter;
import com.pelvitra.app.wenwen.business.bean.StaffBean;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 员工列表
 *
 */
public class StaffListActivity extends BaseHttpActivity {
    private String enterpriseId;
    private String staffId;
    private String phone;

    private StaffListAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are assigned before super.onCreate, so phone is already set if the base
        // class's onCreate goes on to run initComponents, which posts the first request.
        enterpriseId =getIntent().getStringExtra("enterpriseId");
        staffId =getIntent().getStringExtra("staffId");
        phone =getIntent().getStringExtra("phone");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initComponents() {
        adapter = new StaffListAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, StaffLearningDetailActivity.class);
                // The row is read from the outer adapter field rather than the callback's
                // parameter, and it is cast to Serializable, so StaffBean must implement it or
                // this throws ClassCastException.
                intent.putExtra("staff", (Serializable) StaffListActivity.this.adapter.getData().get(position));
                startActivity(intent);
            }
        });

        Header header = findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                finish();
            }
        });

        // Starts the chain; the reply to this lookup is what triggers postByRefresh.
        getstaffbyPhone();
    }

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_staff_list_list;
    }


    private void getstaffbyPhone() {
        // Builds {"phone":"<phone>"} by plain concatenation; a null phone is appended as the text
        // null.
        StringBuffer sb = new StringBuffer();
        sb.append("{\"phone\":\"");
        sb.append(phone);
        sb.append("\"}");
        mylog("getstaffbyPhone========" + sb.toString());
        showLoadingDialog();
        postMessage(60932, sb.toString());
    }

    /**
     * The parameter shadows the staffId field read from the intent; the value sent is the Id taken
     * from the phone lookup reply.
     */
    public void postByRefresh(String staffId) {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"staffId\":\"");
        sb.append(staffId);
        sb.append("\"}");
        mylog("postByRefresh========" + sb.toString());
        showLoadingDialog();
        postMessage(60946, sb.toString());
    }

    @Override
    public void doMessage(String result) throws Exception {
        super.doMessage(result);
        // Any exception while parsing either reply is caught and only logged, so the list keeps
        // whatever it showed before.
        try {
            JSONObject parseObj = new JSONObject(result);
            String errorCode = parseObj.optString("ErrorCode");
            String action = parseObj.optString("Action");

            // Replies are told apart by Action, compared without case; a reply with a non-zero
            // ErrorCode is ignored without any message.
            if (action.equalsIgnoreCase("GetStaffLearningTotal")) {
                if (errorCode.equals("0")) {
                    JSONArray array = parseObj.optJSONArray("Data");
                    List<StaffBean> datas = new ArrayList<>();
                    // With no Data array the adapter is not touched and keeps its current items.
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            datas.add(StaffBean.parseJson(array.optJSONObject(i)));
                        }

                        // Orders by the ratio learningCount / totalCount, highest first, and a
                        // zero total counts as ratio 0. Example: 3 of 4 (0.75) against 1 of 2
                        // (0.5) returns -1, so the first bean comes earlier; 0 of 0 and 0 of 5
                        // both give 0 and compare equal.
                        Collections.sort(datas,new Comparator<StaffBean>() {
                            @Override
                            public int compare(StaffBean o1, StaffBean o2){
                                float total=o1.getTotalCount();
                                float total1=o2.getTotalCount();
                                float day=o1.getLearningCount();
                                float day1=o2.getLearningCount();

                                float t=0;float t1=0;

                                if(total!=0){
                                    t=day/total;
                                }

                                if(total1!=0){
                                    t1=day1/total1;
                                }
                                // Returns -1 when o1's ratio is larger, 0 when equal and 1 when
                                // smaller, which gives descending order.
                                if(t>=t1){
                                    if(t==t1){
                                        return 0;
                                    }else {
                                        return -1;
                                    }
                                }else {
                                    return 1;
                                }
                            }
                        });

                        adapter.setNewData(datas);
                        mylog("datas===" + datas.size());
                    }
                }
            } else if(action.equalsIgnoreCase("getstaffbyPhone")) {
                if (errorCode.equals("0")) {
                    // getJSONObject throws if Data is absent or not an object; the catch below
                    // logs it and no second request is sent.
                    JSONObject object = parseObj.getJSONObject("Data");
                    postByRefresh(object.optString("Id"));
                }
            }
        } catch (Exception e) {
            mylog("===================================" + e.toString());
        }
    }
}
