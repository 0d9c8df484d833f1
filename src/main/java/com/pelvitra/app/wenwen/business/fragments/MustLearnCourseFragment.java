/*
 * Shows a two-pane course screen: a left list of categories and a right list of videos, both
 * filled from server replies that doMessage sorts by their Action field. The first time the page
 * becomes visible, getLeftDatas asks for categories and an initial video list together. That reply
 * keeps only depth-2 categories, selects the first one and sets isInit. After that, showing the
 * page or clicking another category restarts the refresh, and postByRefresh asks for the current
 * category's videos one page at a time. Tapping a video first sends a check request, and only a
 * successful CheckPositionVideoSeq reply opens VideoOneActivity with the video held in
 * rightSelectVideo.
 */
package com.pelvitra.app.wenwen.business.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvitra.app.wenwen.BaseRefreshFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.activity.VideoOneActivity;
import com.pelvitra.app.wenwen.business.adapter.MustLearnCourseLeftAdapter;
import com.pelvitra.app.wenwen.business.adapter.MustLearnCourseRightAdapter;
import com.pelvitra.app.wenwen.business.bean.Categorys;
import com.pelvitra.app.wenwen.business.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程-左右联动
 */
public class MustLearnCourseFragment extends BaseRefreshFragment {

    private ListView leftListView;
    private ListView rightListView;
    private MustLearnCourseLeftAdapter leftAdapter;
    private MustLearnCourseRightAdapter rightAdapter;
    /**
     * Backing list for the right pane: it is read from the arguments, then cleared and refilled by
     * both video replies in doMessage before being handed to rightAdapter.
     */
    private List<VideoBean> videoLists;
    private String staffId;
    private String enterpriseId;
    private LinearLayout ll_content;
    private VideoBean rightSelectVideo;
    /**
     * Stays null until a category reply holds at least one depth-2 entry, and while it is null
     * postByRefresh sends nothing.
     */
    private Categorys currentCategorys;//选中的左部分

    /**
     * Puts the two ids and the starting video list in the arguments bundle so initView can read
     * them back by the same keys. The list is cast to ArrayList before it is stored as
     * parcelables, so it must really be one.
     */
    public static MustLearnCourseFragment getInstance(List<VideoBean> videoLists,String staffId,String enterpriseId) {
        MustLearnCourseFragment fragment = new MustLearnCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("staffId", staffId);
        bundle.putString("enterpriseId", enterpriseId);
        bundle.putParcelableArrayList("videoLists", (ArrayList) videoLists);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutViewId() {
        return R.layout.fragment_must_learn_course;
    }

    /**
     * Reads the arguments back, connects both lists to their adapters and sets the click handlers.
     * The right pane shows the passed-in videos until the first reply replaces them.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        videoLists = getArguments().getParcelableArrayList("videoLists");
        staffId = getArguments().getString("staffId");
        enterpriseId = getArguments().getString("enterpriseId");

        leftListView = (ListView) view.findViewById(R.id.left_listview);
        rightListView = (ListView) view.findViewById(R.id.listview);

        leftAdapter = new MustLearnCourseLeftAdapter(mContext);
        rightAdapter = new MustLearnCourseRightAdapter(mContext,videoLists);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);


        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Categorys bean = leftAdapter.getDatas().get(position);
                // Only a different category id makes that category current and restarts the
                // refresh. Clicking the current one again only moves the highlight below.
                // currentCategorys is set whenever the category reply adds a first item to this
                // list.
                if (!bean.getId().equals(currentCategorys.getId())) {
                    currentCategorys = bean;
                    refreshLayout.startRefresh();
                }
                leftAdapter.setSelect(position);
            }
        });

        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The CheckPositionVideoSeq reply opens the video kept here, so a later change to
                // the right-hand list does not alter which video is played.
                VideoBean videoBean = rightAdapter.getDatas().get(position);
                rightSelectVideo = videoBean;
                // The check request names the staff member and the tapped video: staffId 7 and
                // videoId 12 give {"staffId":"7","videoId":"12"}.
                String mes = "{\"staffId\":\"" + staffId + "\",\"videoId\":\"" + videoBean.getVideoId() + "\"}";
                mylog("CheckPositionVideoSeq=========" + mes);
                postMessage(60948, mes);
            }
        });

        //暂无数据
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        // The empty view's reload button restarts the refresh for the current category, while
        // tv_message2 below repeats the whole category load.
        initEmptyView(R.id.ll_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.startRefresh();
            }
        });

        view.findViewById(R.id.tv_message2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLeftDatas();
            }
        });
    }

    /**
     * Before any category reply has set isInit, becoming visible runs the full category load. Once
     * isInit is true, each later showing restarts the refresh for the current category instead.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
        if (isVisibleToUser && !isInit) {
            getLeftDatas();
        }
        if (isInit && isVisibleToUser) {
            refreshLayout.startRefresh();
        }
    }

    /**
     * Asks for categories and videos with only the staff id, through the loading-dialog variant of
     * postMessage.
     */
    private void getLeftDatas() {
        String mes = "{\"staffId\":\"" + staffId + "\"}";
        mylog("onVisibleToUserChanged" + mes);
        postMessageShwoLoadingDialog(60930, mes);
    }

    /**
     * Asks for one page of the selected category's videos and sends nothing while no category with
     * an id is selected. With categoryId 5, staffId 7, page 1 and pageSize 10 the body is
     * {"categoryId":"5","staffId":"7","page":1,"pagesize":"10"}, so page goes unquoted and
     * pagesize quoted.
     */
    @Override
    public void postByRefresh() {
        if (currentCategorys != null && currentCategorys.getId() != null) {
            String mes = "{\"categoryId\":\"" + currentCategorys.getId() + "\",\"staffId\":\"" + staffId + "\",\"page\":"
                    + page + ",\"pagesize\":\"" + pageSize + "\"}";
            mylog("postByRefresh========" + mes);
            postMessage(60944, mes);
        }
    }

    /**
     * Handles the replies for this screen. ErrorCode "0" picks a branch by Action, compared
     * without regard to case. Other codes are acted on only for the check reply and the category
     * reply.
     */
    @Override
    public void doMessage(String json) throws Exception {
        super.doMessage(json);
        JSONObject obj = new JSONObject(json);
        String errorCode = obj.optString("ErrorCode");
        String action = obj.optString("Action");

        if (errorCode.equals("0")) {
            if (action.equalsIgnoreCase("getenterprisedetail")) {//查找企业信息详情
                isInit = true;//数据已经加载了
                JSONObject data = obj.optJSONObject("Data");
                JSONArray categodysArray = data.optJSONArray("Categorys");
                JSONArray videosArray = data.optJSONArray("Videos");

                //设置左侧数据
                List<Categorys> categoryDatas = new ArrayList<>();
                for (int i=0;i<categodysArray.length();i++) {
                    JSONObject jsonObject = categodysArray.getJSONObject(i);
                    // Only depth-2 categories reach the left pane, and the first one kept becomes
                    // current, so a reload resets the selection to it. If none are depth 2,
                    // currentCategorys keeps its earlier value.
                    if (jsonObject.optString("Depth").equals("2")) {
                        Categorys bean = Categorys.parseJson(jsonObject);
                        if (categoryDatas.size()==0) {
                            currentCategorys = bean;
                        }
                        categoryDatas.add(bean);
                    }
                }

                //设置右侧数据
                if (videosArray != null) {
                    // Without a Videos array the right pane keeps its earlier videos. With one,
                    // the list is replaced, not appended to.
                    videoLists.clear();
                    for (int i=0;i<videosArray.length();i++) {
                        JSONObject jsonObject = videosArray.getJSONObject(i);
                        VideoBean bean = VideoBean.parseJson(jsonObject);
                        videoLists.add(bean);
                    }
                }

                leftAdapter.updateByDatas(categoryDatas);
                rightAdapter.updateByDatas(videoLists);

                mylog("videoLists===="+videoLists.size());
                // ll_content is hidden when the category reply leaves no videos.
                ll_content.setVisibility(videoLists.size() == 0?View.GONE:View.VISIBLE);
            } else if (action.equalsIgnoreCase("getpositionvideos")) {//获取岗位下的相关视频信息

                JSONObject data = obj.optJSONObject("Data");
                JSONObject videos = data.optJSONObject("Videos");
                JSONArray records = videos.optJSONArray("Records");
                // A reply without Records hides the empty view and leaves the list and page as
                // they were.
                if (records != null){
                    // Page 1 replaces the shown videos, and later pages append to them.
                    if (page == 1) {
                        videoLists.clear();
                    }

                    for (int i=0;i<records.length();i++) {
                        JSONObject jsonObject = records.getJSONObject(i);
                        VideoBean bean = VideoBean.parseJson(jsonObject);
                        videoLists.add(bean);
                    }

                    rightAdapter.updateByDatas(videoLists);

                    // This compares this reply's record count with pageSize. Load-more turns off
                    // when the reply is shorter than one page. Otherwise page advances.
                    if (records.length() < pageSize) {
                        refreshLayout.setEnableLoadmore(false);
                    } else {
                        page = page + 1;
                    }
                    // The empty view shows only when no videos remain after this page has been
                    // added.
                    setEmptyViewVisibility(videoLists.size()==0?true:false);
                } else {
                    setEmptyViewVisibility(false);
                }
            } else if (action.equalsIgnoreCase("CheckPositionVideoSeq")) {//校验通过后进入视频播放
                VideoBean videoBean = rightSelectVideo;
                // The launch passes enterpriseId, the stored video and staffId, and tags the
                // caller in the from extra. The new screen slides in from the right.
                Intent intent = new Intent(mContext, VideoOneActivity.class);
                intent.putExtra("enterpriseId", enterpriseId);
                intent.putExtra("videoBean", videoBean);
                intent.putExtra("staffId", staffId);
                intent.putExtra("from", "MustLearnCourseFragment");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        } else {
            // When a check is rejected, the server's Msg is shown and no video opens. A category
            // reply with ErrorCode "002" shows Msg and finishes the hosting activity, so mContext
            // must be that Activity. Other failures get no handling here.
            if (action.equalsIgnoreCase("CheckPositionVideoSeq")) {
                showToast(obj.optString("Msg"));
            } else if (action.equalsIgnoreCase("getenterprisedetail") && errorCode.equalsIgnoreCase("002")){
                showToast(obj.optString("Msg"));
                ((Activity)mContext).finish();
            }
        }
    }

}
