/*
 * Shows the current user's topics as a list that grows page by page. doHttp sends the user id,
 * page and page size; doMessage handles the reply, replacing the list on page 1 and appending on
 * later pages, then advances page or turns off load-more by the reply's size. Tapping an item
 * opens its detail screen with the bean attached. page, pageSize and refreshLayout come from
 * BaseRefreshActivity.
 */
package com.pelvitra.app.wenwen.person;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvitra.app.wenwen.BaseRefreshActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.HomeTopicAdapter;
import com.pelvitra.app.wenwen.data.TopicBean;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.homepage.TopicsDetailActivity;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MyTopicsListActivity extends BaseRefreshActivity{
	private RecyclerView recyclerView;
	private HomeTopicAdapter adapter;

    /**
     * The refresh path sends without a loading dialog; only the empty-view retry passes true.
     */
    @Override
    public void postByRefresh() {
        doHttp(false);
    }

    private void doHttp(boolean showDialog) {
        // With uid "42", page 1 and pageSize 10 the body is {"uid":"42","page":1,"pagesize":"10"}:
        // page goes as a number, pagesize as a string.
        String postContext = "{\"uid\":\"" + AppConstant.getUID()
                + "\",\"page\":" + page + ",\"pagesize\":\"" + pageSize
                + "\"}";
        if(showDialog) {
            showLoadingDialog();
        }
        // message id of the "get user topics" request
        postMessage(
                57603,
                postContext);
    }


    @Override
	public void initListeners() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		adapter = new HomeTopicAdapter(true);
		recyclerView.setAdapter(adapter);
		Header header = (Header) findViewById(R.id.frame_header);
		header.setLeftButton(new ITopLeftButtonAction() {
			@Override
			public void doLeftAction() {
				finish();
			}
		});
		refreshLayout.startRefresh();

        // Tapping the empty view retries the current page with a loading dialog.
        initEmptyView(R.id.ll_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHttp(true);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext,
                        TopicsDetailActivity.class);
                // The bean at the tapped position is sent as the "data" extra; the cast needs
                // TopicBean to be Serializable or it throws at runtime.
                intent.putExtra("data",
                        (Serializable) MyTopicsListActivity.this.adapter.getData().get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        });
	}

    @Override
    public void doMessage(String msg) throws Exception {
        super.doMessage(msg);
        JSONObject obj = new JSONObject(msg);
        String errorCode = obj.optString("ErrorCode");
        String action = obj.optString("Action");
        int dataLength = 0;

        // optString yields "" for a missing key, so a reply without ErrorCode or with another
        // Action is ignored.
        if (errorCode.equals("0")
                && action.equalsIgnoreCase("getUserTopics")) {

            List<TopicBean> topicList = new Gson().fromJson(obj.optString("Data"),
                    new TypeToken<List<TopicBean>>() {
                    }.getType());
            // A missing Data field parses to null, since Gson returns null for empty input. An
            // empty first page shows the empty view; an empty later page falls through and turns
            // off load-more.
            if (topicList == null || (page == 1 && topicList.size() == 0)) {
                setEmptyViewVisibility(true);
            } else {
                for(TopicBean bean:topicList) bean.setId(bean.getTopicId());

                setEmptyViewVisibility(false);
                if(page == 1) adapter.setNewData(topicList);
                else adapter.addData(topicList);
                dataLength = topicList.size();
                // With pageSize 10, a reply of 10 items moves page on for the next request, while
                // 7 items turns off load-more and leaves page as is.
                if (dataLength < pageSize) {
                    refreshLayout.setEnableLoadmore(false);
                } else if (dataLength == pageSize) {
                    page++;
                }
            }
        }
    }

	@Override
	public int setLayoutViewId() {
		return R.layout.activity_my_topics_list_layout;
	}
}
