/*
 * Lists the stores a supervisor oversees within one enterprise, paged through the base refresh
 * layout. The enterprise, supervisor and staff ids arrive as intent extras. Each refresh or
 * load-more posts a request built from them and the base class's page and pageSize. doMessage then
 * replaces or extends the adapter's rows from the GetStoresByEnterpriseId reply. Tapping a store
 * opens StaffListActivity for it.
 */
package com.pelvitra.app.wenwen.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvitra.app.wenwen.BaseRefreshActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.BusinessListAdapter;
import com.pelvitra.app.wenwen.bean.BusinessListBean;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

import java.util.List;

import org.json.JSONObject;

/**
 * 门店列表
 */
public class BusinessListActivity extends BaseRefreshActivity {
    private String staffId;
    private String enterpriseId;
    private String supervisorId;
    private RecyclerView recyclerView;
    private BusinessListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading the extras ahead of super.onCreate keeps supervisorId and enterpriseId set for
        // postByRefresh, even if the base onCreate runs initComponents, which starts a refresh.
        staffId = getIntent().getStringExtra("staffId");
        enterpriseId = getIntent().getStringExtra("enterpriseId");
        supervisorId = getIntent().getStringExtra("supervisorId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        super.initComponents();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BusinessListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BusinessListBean data = BusinessListActivity.this.adapter.getData().get(position);
                Intent it = new Intent(mContext, StaffListActivity.class);
                // The clicked row's getEnterpriseId value is passed under the key "staffId",
                // together with that row's staff phone.
                it.putExtra("staffId", data.getEnterpriseId());
                it.putExtra("phone", data.getStaffPhone());
                mylog("phone======================================" + data.getStaffPhone());
                startActivity(it);
            }
        });

        initEmptyView(R.id.ll_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.startRefresh();
            }
        });
        // Starts the first load as soon as the list is set up; a click on the empty view's retry
        // area does the same.
        refreshLayout.startRefresh();

        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                finish();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_business_list;
    }

    @Override
    public void postByRefresh() {
        // page is written as a JSON number while pagesize is a quoted string; a missing extra is
        // written as the text null.
        String str = "{\"supervisorId\":\"" + supervisorId + "\",\"enterpriseId\":\"" + enterpriseId + "\",\"page\":" + page + "," +
                "\"pagesize\":\"" + pageSize + "\"}";
        mylog("postByRefresh====GetStoresByEnterpriseId====" + str);
        postMessage(60950, str);
    }

    @Override
    public void doMessage(String msgObj) throws Exception {
        super.doMessage(msgObj);
        JSONObject json = new JSONObject(msgObj);
        String ErrorCode = json.optString("ErrorCode");

        String Action = json.optString("Action");
        // Replies for any other action are ignored here.
        if (Action.equalsIgnoreCase("GetStoresByEnterpriseId")) {
            if (ErrorCode.equals("0")) {// 返回成功
                Gson gson = new Gson();
                List<BusinessListBean> datas = gson.fromJson(json.optString("Data"), new TypeToken<List<BusinessListBean>>() {
                }.getType());
                // A null list, or an empty first page, shows the empty view. An empty later page
                // keeps the existing rows and only turns load-more off below, because 0 is less
                // than pageSize.
                if (datas == null || (page == 1 && datas.size() == 0) ) {
                    setEmptyViewVisibility(true);
                } else {
                    setEmptyViewVisibility(false);
                    if (page == 1) {
                        adapter.setNewData(datas);
                    } else {
                        adapter.addData(datas);
                    }
                    // With a pageSize of 10, a reply of 10 rows moves page on for the next
                    // load-more, while 7 rows marks the last page and disables load-more; page is
                    // advanced only after a full page.
                    if (datas.size() < pageSize) {
                        refreshLayout.setEnableLoadmore(false);
                    } else if (datas.size() == pageSize) {
                        page++;
                    }
                }

            } else {
                // A failed later page keeps the rows already shown.
                if (page == 1) {
                    setEmptyViewVisibility(true);
                }
            }
        }
    }


}
