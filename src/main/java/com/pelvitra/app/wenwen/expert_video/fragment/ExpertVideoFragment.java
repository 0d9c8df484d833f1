/*
 * Shows the current user's videos in a pull-to-refresh list with paging. Pull-to-refresh and
 * load-more each wait 200 ms, then send a page request through postMessage. The reply arrives in
 * doMessage, which parses the JSON, advances the page counter, and refreshes the adapter. Errors
 * arrive in doError. isLoadMore records which gesture started the request, so the matching refresh
 * or load-more indicator is closed. The video list and the inflated view are fields, so both
 * survive view recreation; the first load starts only when the list is empty.
 */
package com.pelvitra.app.wenwen.expert_video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_video.activity.ExpertVedioOneActivity;
import com.pelvitra.app.wenwen.expert_video.adapter.ExpertVideoAdapter;
import com.pelvitra.app.wenwen.expert_video.bean.VideoModel;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertVideoFragment extends BaseFragment implements IRecvSocketData, IRecvSocketError {
    private View contentView;
    private ListView lv_expert_video;
    private ExpertVideoAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Next page to ask for on load-more; it only advances after a full page arrives.
     */
    private int lastPageIndex = 1;
    private int pageSize = 10;
    /**
     * True while the pending request came from load-more; decides whether results are appended or
     * replace the list, and which indicator to close.
     */
    private boolean isLoadMore = false;
    /**
     * Shared by reference with the adapter, which mutates it.
     */
    private List<VideoModel> datas = new ArrayList<>();
    /**
     * False after a short page has turned load-more off.
     */
    private boolean isEnableLoadMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (contentView == null) {
            contentView = inflater.inflate(R.layout.expert_video_fragment, null);
        } else {
            // 缓存的contentView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除要不然会发生这个contentview已经有parent的错误。
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        // Runs for a reused view too, so the header view and float-refresh setting are applied
        // again each time.
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_expert_header_title)).setText("我的视频");
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        lv_expert_video = contentView.findViewById(R.id.lv_expert_video);
        ProgressLayout headerView = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new adapter wraps the same datas list, so rows loaded before view recreation show
        // again without a request.
        adapter = new ExpertVideoAdapter(getActivity(), datas);
        lv_expert_video.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                isLoadMore = false;
                // A short page earlier may have disabled load-more; a refresh restarts from page
                // 1, so it is re-enabled.
                if (!isEnableLoadMore) {
                    refreshLayout.setEnableLoadmore(true);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset inside the delayed task, right before the request is sent.
                        lastPageIndex = 1;
                        refreshByPage(lastPageIndex);
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                isLoadMore = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: page 1 returns 10 items, so lastPageIndex becomes 2 and this
                        // requests page 2; if page 2 returns 7, the index stays 2 and load-more is
                        // turned off.
                        refreshByPage(lastPageIndex);
                    }
                }, 200);
            }
        });
        lv_expert_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoModel video = (VideoModel) adapter.getItem(position);
                Intent intent = new Intent(getContext(),ExpertVedioOneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("video",video);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Triggers the first load only when no data was kept from an earlier view.
        if (datas.size() == 0) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes whichever indicator the last gesture opened.
        if (!isLoadMore) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    //刷新当前页
    private void refreshByPage(int pageIndex) {
        // The request is built by string concatenation with the user id, page number and page
        // size; the reply comes back through doMessage.
        String sendStr = "{\"tid\":\"" + AppConstant.getUID() + "\"," +
                "\"page\":" + pageIndex + ",\"pagesize\":" + pageSize + "}";
        postMessage(57396, sendStr);

    }

    @Override
    public void doMessage(String msg) throws Exception {
        MyLog.log("msg==="+msg);
        JSONObject jsonOBJ = new JSONObject(msg);
        // ErrorCode is compared as the string "0". Any other value leaves the list unchanged, but
        // the indicator is still closed below.
        if (jsonOBJ.getString("ErrorCode").equals("0")) {
            JSONArray jsonArray = jsonOBJ.getJSONArray("Data");
            // An empty Data array changes nothing: no paging change and no clear, even on refresh.
            if (jsonArray.length() > 0) {
                //判断是否能够继续上啦加载
                if (jsonArray.length() < pageSize) {
                    refreshLayout.setEnableLoadmore(false);
                    isEnableLoadMore = false;
                }
                if (jsonArray.length() == pageSize) {
                    lastPageIndex++;//当前数据达到一页的最大条数，页数++
                }
                List<VideoModel> videos = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    VideoModel bean = new VideoModel();
                    XJASONParser.toJavaBean(bean, jsonArray.getJSONObject(i));
                    videos.add(bean);
                }
                // A refresh replaces the list; load-more appends to it.
                if (!isLoadMore) {
                    adapter.clear();
                }
                adapter.updateVideos(videos);
            }
        }
        // Reached after any response parsed this far, success or not, so the spinner is dismissed.
        if (!isLoadMore) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }

    }

    @Override
    public void doError(String error) {
        MyLog.log("msg++error" + error);
        if (!isLoadMore) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

}
