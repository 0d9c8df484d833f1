/*
 * Shows the staff member's watch history as a paged list and opens a tapped entry in
 * VideoOneActivity. Each time the page becomes visible it restarts the refresh, and postByRefresh
 * asks for the current page by enterprise and staff id. doMessage turns the reply's List into
 * videos, drops ids repeated within that reply, and then either replaces or appends rows depending
 * on the page. Only page-1 replies show or hide the empty view, and the empty view's reload button
 * restarts the refresh.
 */
package com.pelvitra.app.wenwen.business.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvitra.app.wenwen.BaseRefreshFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.activity.VideoOneActivity;
import com.pelvitra.app.wenwen.business.adapter.WatchRecordAdapter;
import com.pelvitra.app.wenwen.business.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 观看纪录
 */
public class WathchRecordFragment extends BaseRefreshFragment {

    private WatchRecordAdapter adapter;
    private String staffId;
    private String enterpriseId;


    /**
     * Packs both ids into the arguments, and initView reads them back by the same keys.
     */
    public static WathchRecordFragment getInstance(String enterpriseId, String staffId) {
        WathchRecordFragment fragment = new WathchRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("enterpriseId", enterpriseId);
        bundle.putString("staffId", staffId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutViewId() {
        return R.layout.fragment_watch_record;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mListView = (ListView) view.findViewById(R.id.listview);
        staffId = getArguments().getString("staffId");
        enterpriseId = getArguments().getString("enterpriseId");
        adapter = new WatchRecordAdapter(mContext);
        mListView.setAdapter(adapter);
        // A tap opens the entry with both ids. The from extra carries the same value that the
        // recommended-videos grid sends.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoBean videoBean = adapter.getDatas().get(position);
                Intent intent = new Intent(mContext, VideoOneActivity.class);
                intent.putExtra("videoBean", videoBean);
                intent.putExtra("staffId", staffId);
                intent.putExtra("enterpriseId", enterpriseId);
                intent.putExtra("from", "RecommandVideosFragment");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

        initEmptyView(R.id.ll_refresh,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.startRefresh();
            }
        });

    }

    /**
     * Refreshes on every showing, whatever the value of isInit.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResume);
        if (isVisibleToUser) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void postByRefresh() {
        // With enterpriseId 3, staffId 7, page 1 and pageSize 10 the body is
        // {"enterpriseId":"3","staffId":"7","page":1,"pagesize":"10"}.
        String mes = "{\"enterpriseId\":\"" + enterpriseId + "\",\"staffId\":\"" + staffId + "\",\"page\":"
                + page + ",\"pagesize\":\"" + pageSize + "\"}";
        mylog("postByRefresh========" + mes);
        postMessage(60937, mes);
    }

    @Override
    public void doMessage(String json) throws Exception {
        super.doMessage(json);
        JSONObject obj = new JSONObject(json);
        String errorCode = obj.optString("ErrorCode");
        String action = obj.optString("Action");

        if (errorCode.equals("0")) {
            if (action.equalsIgnoreCase("getStaffLearningHistory")) {//查看个人学员观看记录
                // isInit is set as soon as a success reply arrives, even one that carries no List.
                isInit = true;
                JSONObject data = obj.optJSONObject("Data");
                JSONArray arr = data.optJSONArray("List");
                List<VideoBean> lists = new ArrayList<>();

                if (arr != null) {
                    for (int i=0;i<arr.length();i++) {
                        JSONObject jsonObject = arr.getJSONObject(i);
                        VideoBean bean = VideoBean.parseJson(jsonObject);
                        boolean isReject = false;
                        // Entries are de-duplicated by id within this reply only: ids 4, 9, 4 keep
                        // 4 and 9. Earlier pages are not checked.
                        if (i==0) {
                            lists.add(bean);
                        } else {
                            for (int j=0;j<lists.size();j++) {
                                if (lists.get(j).getId().equals(bean.getId())) {
                                    isReject = true;
                                    break;
                                }
                            }
                            if (!isReject) {
                                lists.add(bean);
                            }
                        }
                    }

                    // On page 1, an empty result shows the empty view without updating the
                    // adapter, and a non-empty one hides it and replaces the rows. Later pages
                    // append and leave the empty view alone.
                    if (page == 1) {
                        if (lists.size() != 0) {
                            setEmptyViewVisibility(false);
                            adapter.updateByDatas(lists);
                        } else {
                            //显示无数据
                            setEmptyViewVisibility(true);
                        }
                    } else {
                        adapter.addByDatas(lists);
                    }

                    // Paging uses the count of the reply before de-duplication, so a full reply
                    // holding a repeated id still advances to the next page.
                    if (arr.length() < pageSize) {
                        //完成请求数据,设置没有更多数据
                        refreshLayout.setEnableLoadmore(false);
                    } else if (arr.length() == pageSize) {
                        // A reply longer than pageSize matches neither test, so page and load-more
                        // stay unchanged.
                        page = page + 1;
                    }
                } else {
                    // A reply with no List shows the empty view only on page 1, and on later pages
                    // nothing changes.
                    if (page == 1) {
                        setEmptyViewVisibility(true);
                    }
                }
            }
        }
    }
}
