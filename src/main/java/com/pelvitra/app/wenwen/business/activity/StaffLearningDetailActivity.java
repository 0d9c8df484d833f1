/*
 * Lists, page by page, the videos a staff member has finished. The staff record arrives as the
 * "staff" extra. initListeners reads it, sets the header title and starts the first refresh. After
 * that, each refresh or load-more posts a history request with the enterprise id, staff id, page
 * and pageSize, and doMessage keeps only entries whose status is "1".
 */
package com.pelvitra.app.wenwen.business.activity;

import android.view.View;
import android.widget.ListView;

import com.pelvitra.app.wenwen.BaseRefreshActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.adapter.StaffLearningDetailAdapter;
import com.pelvitra.app.wenwen.business.bean.StaffBean;
import com.pelvitra.app.wenwen.business.bean.VideoBean;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 员工学习详细列表，该页面只显示已学完的视频
 */
public class StaffLearningDetailActivity extends BaseRefreshActivity {
    private StaffBean staff;
    private StaffLearningDetailAdapter adapter;


    @Override
    public void postByRefresh() {
        // from is always sent as "1"; page is a JSON number while pagesize is a quoted string.
        String str = "{\"enterpriseId\":\"" + staff.getEnterpriseId() + "\",\"staffId\":\"" + staff.getStaffId() + "\",\"from\":\"1\",\"page\":" + page + ",\"pagesize\":\"" + pageSize + "\"}";
        mylog("postByRefresh========" + str);
        postMessage(60937, str);
    }

    @Override
    public void initComponents() {
        super.initComponents();
        mListView = (ListView) findViewById(R.id.listview);
        adapter = new StaffLearningDetailAdapter(mContext);
        mListView.setAdapter(adapter);
        initEmptyView(R.id.ll_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.startRefresh();
            }
        });
    }


    @Override
    public void initListeners() {
        staff = (StaffBean) getIntent().getSerializableExtra("staff");
        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                finish();
            }
        });
        header.setTitle(staff.getStaffName());

        // Must follow the staff assignment above, since postByRefresh reads staff.
        refreshLayout.startRefresh();
    }

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_staff_learning_detail;
    }

    @Override
    public void doMessage(String msgObj) throws Exception {
        super.doMessage(msgObj);
        JSONObject json = new JSONObject(msgObj);
        String ErrorCode = json.optString("ErrorCode");
        String Action = json.optString("Action");
        // Replies with a non-zero ErrorCode, or with any other Action, change nothing.
        if (ErrorCode.equals("0")) {
            if (Action.equalsIgnoreCase("getStaffLearningHistory")) {// 返回成功
                JSONObject data = json.optJSONObject("Data");
                JSONArray list = data.optJSONArray("List");
                List<VideoBean> videos = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject object = list.optJSONObject(i);
                        VideoBean video = VideoBean.parseJson(object);
                        // Entries whose status is not "1" are dropped, so getStatus must be
                        // non-null for every entry.
                        if (video.getStatus().equals("1")) {
                            videos.add(video);
                        }

                    }
                    // The empty view is hidden first and shown again only when the first page has
                    // no finished videos; a later page with none appends nothing.
                    setEmptyViewVisibility(false);
                    if (page == 1) {
                        if (videos.size() != 0) {
                            adapter.updateByDatas(videos);
                        } else {
                            setEmptyViewVisibility(true);
                        }
                    } else {
                        adapter.addByDatas(videos);
                    }
                    // Paging uses the raw list length, not the filtered count: with a pageSize of
                    // 10, a full page holding 3 finished videos still moves page on, while fewer
                    // than 10 raw entries turns load-more off.
                    if (list.length() < pageSize) {
                        refreshLayout.setEnableLoadmore(false);
                    } else if (list.length() == pageSize) {
                        page++;
                    }

                }
            }
        }
    }
}
