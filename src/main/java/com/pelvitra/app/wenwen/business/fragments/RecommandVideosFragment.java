/*
 * Shows a grid of videos that an enterprise recommends, loaded one page at a time by enterpriseId,
 * and opens a tapped video in VideoOneActivity. On its first visible showing the page starts a
 * refresh, and postByRefresh sends the page request. doMessage parses the reply, drops records
 * whose name repeats within that reply, and then either replaces or appends the grid depending on
 * the page. isInit is set only after a reply that has records, so until then each showing
 * refreshes again.
 */
package com.pelvitra.app.wenwen.business.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelvitra.app.wenwen.BaseRefreshFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.activity.VideoOneActivity;
import com.pelvitra.app.wenwen.business.adapter.RecommandVideosAdapter;
import com.pelvitra.app.wenwen.business.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐视频
 */
public class RecommandVideosFragment extends BaseRefreshFragment {

    private RecommandVideosAdapter adapter;
    private String enterpriseId;
    private String staffId;

    /**
     * Stores both ids in the arguments bundle for initView to read back.
     */
    public static RecommandVideosFragment getInstance(String enterpriseId,String staffId) {
        RecommandVideosFragment fragment = new RecommandVideosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("enterpriseId",enterpriseId);
        bundle.putString("staffId",staffId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutViewId() {
        return R.layout.fragment_comment_course;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        enterpriseId = getArguments().getString("enterpriseId");
        staffId = getArguments().getString("staffId");
        //列表
        gridView = (GridView) view.findViewById(R.id.gridview);
        adapter = new RecommandVideosAdapter(mContext);
        gridView.setAdapter(adapter);

        // Opens the tapped video with both ids and tags the caller as RecommandVideosFragment. The
        // new screen slides in from the right.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoBean videoBean = adapter.getDatas().get(position);
                Intent intent = new Intent(mContext, VideoOneActivity.class);
                intent.putExtra("videoBean",videoBean);
                intent.putExtra("staffId",staffId);
                intent.putExtra("enterpriseId",enterpriseId);
                intent.putExtra("from","RecommandVideosFragment");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

    }

    /**
     * Refreshes only while no reply with records has arrived. Once isInit is set, showing the page
     * again keeps the grid as it is.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResume);
        if (isVisibleToUser && !isInit) {
            refreshLayout.startRefresh();
        }
    }

    /**
     * The request carries the enterprise id but no staff id. With enterpriseId 3, page 2 and
     * pageSize 10 the body is {"enterpriseId":"3","page":2,"pagesize":"10"}.
     */
    @Override
    public void postByRefresh() {
        String mes = "{\"enterpriseId\":\"" + enterpriseId + "\",\"page\":"
                + page + ",\"pagesize\":\"" + pageSize + "\"}";
        mylog("postByRefresh========" + mes);
        postMessage(60931, mes);
    }

    @Override
    public void doMessage(String json) throws Exception {
        super.doMessage(json);
        JSONObject obj = new JSONObject(json);
        String errorCode = obj.optString("ErrorCode");
        String action = obj.optString("Action");

        if (errorCode.equals("0")) {
            if (action.equalsIgnoreCase("getenterpriserecommandvideos")) {//查找企业推荐的视频
                JSONObject data = obj.optJSONObject("Data");
                JSONObject videos = data.optJSONObject("Videos");
                JSONArray records = videos.optJSONArray("Records");

                List<VideoBean> lists = new ArrayList<>();

                if (records != null) {
                    for (int i=0;i<records.length();i++) {
                        VideoBean videoBean = VideoBean.parseJson(records.getJSONObject(i));
                        boolean isRepeat = false;
                        // Records are de-duplicated by video name within this reply only: names A,
                        // B, A keep A and B. Earlier pages are not checked, so an appended page
                        // can still repeat a name.
                        if (i == 0) {
                            lists.add(videoBean);
                        } else {
                            for (int j=0;j<lists.size();j++) {
                                if (lists.get(j).getVideoName().equals(videoBean.getVideoName())) {
                                    isRepeat = true;
                                    break;
                                }
                            }
                            if (!isRepeat) {
                                lists.add(videoBean);
                            }
                        }
                    }
                    // Page 1 replaces the grid, and later pages append to it.
                    if (page == 1) {
                        adapter.updateByDatas(lists);
                    } else {
                        adapter.addByDatas(lists);
                    }
                }else {
                    // With no Records the method returns before the paging step, and isInit stays
                    // false.
                    return;
                }

                // Paging uses the raw record count, taken before de-duplication. Fewer than
                // pageSize turns off load-more, exactly pageSize moves to the next page, and a
                // longer reply changes neither.
                if (records.length() < pageSize) {
                    setRefreshLayoutEnableLoadMore(false);
                } else if (records.length() == pageSize) {
                    page = page + 1;
                }
                isInit = true;
            }
        }
    }
}
