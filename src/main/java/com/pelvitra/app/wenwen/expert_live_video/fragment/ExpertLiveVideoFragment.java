/*
 * Shows a paged list of the user's live sessions with pull-to-refresh and load-more. Both gestures
 * call postMsg after 200 ms, which sends the user id, page index and page size through
 * postMessage. The reply arrives in doMessage, which stops the spinner, parses the Data array into
 * beans, and replaces or appends adapter rows according to isLoadMore. The page index advances
 * only on a full page, and a short page turns load-more off until the next refresh. Tapping a row
 * opens ExpertQuestionActivity with that session's id and title.
 */
package com.pelvitra.app.wenwen.expert_live_video.fragment;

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
import com.pelvitra.app.wenwen.expert_live_video.activity.ExpertQuestionActivity;
import com.pelvitra.app.wenwen.expert_live_video.adapter.ExpertLiveAdapter;
import com.pelvitra.app.wenwen.expert_live_video.bean.ExpertLiveBean;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertLiveVideoFragment extends BaseFragment implements IRecvSocketData,IRecvSocketError {
    private View contentView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Page number starting at 1; it is sent as the next page to fetch.
     */
    private int lastPageIndex=1;
    private int pageSize=20;
    /**
     * Records which gesture started the latest request. doMessage and doError read it to choose
     * the spinner to stop and to decide between replacing and appending rows.
     */
    private boolean isLoadMore=false;
    /**
     * The adapter holds this same list, so datas.get(i) in the click handler reads the rows on
     * screen.
     */
    private List<ExpertLiveBean> datas=new ArrayList<>();
    private ExpertLiveAdapter adapter;
    private ListView lv_expert_video;
    /**
     * Mirrors whether load-more is enabled on refreshLayout.
     */
    private boolean isEnableLoadMore=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       // The inflated view is kept across onCreateView calls. On reuse it is detached from its old
       // parent, because a View with a parent cannot be added again.
       if (contentView==null){
           contentView=inflater.inflate(R.layout.expert_live_video_fragment,container,false);
           initView(contentView);
       }else{
           if (contentView.getParent()!=null){
               ((ViewGroup)contentView.getParent()).removeView(contentView);
           }
       }
       return contentView;
    }
    private void initView(View view) {
        ((TextView)view.findViewById(R.id.tv_expert_header_title)).setText("我的直播");
        refreshLayout= (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        lv_expert_video=(ListView)view.findViewById(R.id.lv_expert_live_video);
        ProgressLayout headerView=new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        // 开启悬浮效果
        refreshLayout.setFloatRefresh(true);
        adapter=new ExpertLiveAdapter(getActivity(),datas);
        lv_expert_video.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A refresh turns load-more back on if a short page had turned it off.
                isLoadMore=false;
                if (!isEnableLoadMore){
                    refreshLayout.setEnableLoadmore(true);
                    isEnableLoadMore=true;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page index is reset inside the delayed runnable, just before the
                        // request is built.
                        lastPageIndex=1;
                        postMsg();
                    }
                },200);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more sends the current lastPageIndex, which already points past the last
                // full page received.
                isLoadMore=true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postMsg();
                    }
                },200);
            }
        });
        lv_expert_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(),ExpertQuestionActivity.class);
                ExpertLiveBean liveBean = datas.get(i);
                intent.putExtra("cid",liveBean.getClassRoomId());
                intent.putExtra("title",liveBean.getTitle());
                startActivity(intent);
            }
        });
        // initView runs once per cached view, so an empty list starts an automatic refresh on
        // first display.
        if (datas.size()==0){
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void doMessage(String message) throws Exception {
        MyLog.log("ExpertLiveVideoFragment==" + message);
        // The spinner is stopped before parsing, so a JSON exception below still leaves it
        // stopped.
        if (!isLoadMore){
            refreshLayout.finishRefreshing();
        }else{
            refreshLayout.finishLoadmore();
        }
        JSONObject jb = new JSONObject(message);
        String errorCode = jb.getString("ErrorCode");
        String action = jb.getString("Action");
        // Only a reply with ErrorCode "0" and this action changes the list; any other reply is
        // ignored after the spinner stops.
        if (errorCode.equals("0") && action.equalsIgnoreCase("GetLastestLiveVideos")){
            JSONArray ja_datas = jb.getJSONArray("Data");
            if (ja_datas.length()>0){
                // With pageSize 20, a reply of 20 items moves the page from 1 to 2. A reply of 7
                // items disables load-more and keeps the page index. An empty array changes
                // nothing.
                if (ja_datas.length()<pageSize){
                    refreshLayout.setEnableLoadmore(false);
                    isEnableLoadMore=false;
                } else if (ja_datas.length()==pageSize){
                    lastPageIndex++;
                }
                List<ExpertLiveBean> list = new ArrayList<>();
                for (int i = 0; i < ja_datas.length(); i++) {
                    ExpertLiveBean liveBean = new ExpertLiveBean();
                    JSONObject jsonObject = ja_datas.getJSONObject(i);
                    // XJASONParser fills the bean's fields from this JSON object.
                    XJASONParser.toJavaBean(liveBean,jsonObject);
                    list.add(liveBean);
                }
                // A refresh clears the old rows before appending, so page 1 replaces the list. A
                // load-more appends to it.
                if (!isLoadMore){
                    adapter.clearListData();
                }
                adapter.addByDatas(list);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops whichever spinner is running when the view is torn down.
        if (!isLoadMore){
            refreshLayout.finishRefreshing();
        }else{
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void doError(String err) {
        if (!isLoadMore){
            refreshLayout.finishRefreshing();
        }else{
            refreshLayout.finishLoadmore();
        }
    }
    private void postMsg(){
        // Built by string concatenation, with page and pagesize sent as quoted strings, for
        // example "page":"2","pagesize":"20".
        String str="{\"tid\":\""+AppConstant.getUID()+"\",\"page\":\""+lastPageIndex+"\",\"pagesize\":\""+pageSize+"\"}";
        postMessage(57360,str);
    }
}
