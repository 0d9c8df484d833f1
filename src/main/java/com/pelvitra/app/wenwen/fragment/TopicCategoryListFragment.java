/*
 * Shows a paged list of topics for one category. The category arrives as a serialized argument,
 * and each refresh sends a JSON request with the category id, the user id and the page. A
 * GetTopics reply is parsed into TopicBean items: page 1 replaces the adapter data and drives the
 * empty view, while later pages append. A full page advances the page counter; a short one turns
 * load-more off. Tapping a row opens the topic detail screen with that item.
 */
package com.pelvitra.app.wenwen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvitra.app.wenwen.BaseRefreshFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.TopicCategoryAdapter;
import com.pelvitra.app.wenwen.bean.TopicCategoryBean;
import com.pelvitra.app.wenwen.data.TopicBean;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.TopicsDetailActivity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicCategoryListFragment extends BaseRefreshFragment {

    private RecyclerView recyclerView;
    private TopicCategoryAdapter adapter;

    /**
     * Stores the bean under the "data" key, which initView reads back, so the fragment expects to
     * be created through this method.
     */
    public static TopicCategoryListFragment getInstance(TopicCategoryBean bean) {
        TopicCategoryListFragment f = new TopicCategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        f.setArguments(bundle);
        return f;
    }

    private TopicCategoryBean categoryBean;

    @Override
    public int setLayoutViewId() {
        return R.layout.item_topic_category_list_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Read before any request is sent; postByRefresh does nothing while this is null.
        categoryBean = (TopicCategoryBean) getArguments().getSerializable("data");
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TopicCategoryAdapter();
        recyclerView.setAdapter(adapter);

        // Retrying from the empty view restarts at the first page, so the reply replaces the list
        // rather than appending to it.
        initEmptyView(R.id.ll_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                postByRefresh();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, TopicsDetailActivity.class);
                // Indexes the fragment's own adapter field rather than the callback parameter, and
                // passes the item as Serializable under "data".
                intent.putExtra("data", (Serializable) TopicCategoryListFragment.this.adapter.getData().get(position));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    @Override
    public void postByRefresh() {
        // Without a category there is no cid to send, so no request goes out.
        if (categoryBean == null)
            return;
        int AppRequestType = 57601;
        // Built by concatenation with an empty keyword. For example, cid 7, page 2 and pageSize 10
        // give {"keyword":"","cid":"7","uid":"…","page":2,"pagesize":10}.
        String paramJson = "{\"keyword\":\"" + "" + "\""
                + ",\"cid\":\"" + categoryBean.getId() + "\""
                + ",\"uid\":\"" + AppConstant.getUID() + "\""
                + ",\"page\":" + page
                + ",\"pagesize\":" + pageSize + "}";
        postMessage(AppRequestType, paramJson);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean isFirstVisible) {
        super.onVisibleToUserChanged(isVisibleToUser, isFirstVisible);
        // Every time the page becomes visible it reloads from page 1, so returning to it shows
        // fresh data.
        if (isVisibleToUser) {
            page = 1;
            postByRefresh();
        }
    }

    @Override
    public void doMessage(String message) throws Exception {
        super.doMessage(message);
        try {
            JSONObject jObject = new JSONObject(message);
            String Action = jObject.optString("Action");
            String ErrorCode = jObject.optString("ErrorCode");

            // Replies for any other action are ignored.
            if (Action.equalsIgnoreCase("GetTopics")) {
                if (ErrorCode.equals("0")) {
                    JSONObject jData = jObject.getJSONObject("Data");
                    JSONArray mJSONArray = jData.getJSONArray("Records");
                    List<TopicBean> list = new Gson().fromJson(mJSONArray.toString(), new TypeToken<List<TopicBean>>() {
                    }.getType());
                    if (list != null) {
                        // Only the first page replaces the data and decides the empty view, which
                        // shows just for zero records.
                        if (page == 1) {
                            setEmptyViewVisibility(list.size() == 0);
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // A short page means no more records. With pageSize 10, a reply of 10
                        // items moves page from 2 to 3, while 7 items leave page at 2 and disable
                        // load-more.
                        if (list.size() == pageSize)
                            page++;
                        else
                            refreshLayout.setEnableLoadmore(false);
                    } else {
                        if (page == 1)
                            setEmptyViewVisibility(true);
                    }
                } else {
                    // A non-zero error code on the first page shows the empty view; on later pages
                    // the current list is kept.
                    if (page == 1)
                        setEmptyViewVisibility(true);
                }
            }
        } catch (Exception e) {
            // Parse errors are logged and swallowed, with the same first-page empty-view rule.
            mylog(e.toString());
            if (page == 1)
                setEmptyViewVisibility(true);
        }
    }
}
