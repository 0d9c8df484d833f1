/*
 * Base fragment giving BaseHttpFragment pull-to-refresh and load-more through a
 * TwinklingRefreshLayout. initView wires the gestures, so subclasses that override it must call
 * super. A pull-down resets page to 1 and re-enables load-more, a pull-up only sets isLoadMore,
 * and both call postByRefresh. When the answer arrives, doMessage or doError calls finishFresh,
 * which stops the animation matching the gesture.
 */
package com.pelvitra.app.wenwen;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public abstract class BaseRefreshFragment extends BaseHttpFragment {

    public ListView mListView;
    /**
     * Unlike the activity version, a RecyclerView field is also offered to subclasses.
     */
    public RecyclerView mRecyclerView;
    public GridView gridView;
    public TwinklingRefreshLayout refreshLayout;
    /**
     * True while a load-more request is running, so finishFresh calls finishLoadmore instead of
     * finishRefreshing.
     */
    private boolean isLoadMore=false;
    /**
     * Mirrors the layout's load-more switch so onDoRefresh can turn it back on.
     */
    private boolean isEnableLoadMore=true;

    @Override
    public void initView(View view) {
        // The fragment's layout must contain R.id.refreshLayout.
        refreshLayout=(TwinklingRefreshLayout)view.findViewById(R.id.refreshLayout);
        ProgressLayout headerView = new ProgressLayout(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                onDoRefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                onDoLoadMore();
            }
        });
    }

    @Override
    public void onPause() {
        // Stops any running animation when the fragment pauses.
        finishFresh();
        super.onPause();
    }

    /**
     * 刷新告一段落
     */
    public void finishFresh(){
        if(isLoadMore){
            refreshLayout.finishLoadmore();
        }else{
            refreshLayout.finishRefreshing();
        }
    }

    /**
     * Subclasses pass false once the last page has loaded.
     */
    public void setRefreshLayoutEnableLoadMore(boolean enableLoadMore){
        refreshLayout.setEnableLoadmore(enableLoadMore);
        isEnableLoadMore=enableLoadMore;
    }

    /**
     * Starting over from page 1 makes more pages possible again, so load-more is re-enabled.
     */
    private void onDoRefresh(){
        isLoadMore=false;
        page = 1;
        if(!isEnableLoadMore){
            refreshLayout.setEnableLoadmore(true);
            isEnableLoadMore=true;
        }
        postByRefresh();
    }

    /**
     * page is left unchanged here; postByRefresh must advance it.
     */
    public void onDoLoadMore(){
        isLoadMore=true;
        postByRefresh();
    }

    public abstract void postByRefresh();

    @Override
    public void doMessage(String msgData) throws Exception {
        super.doMessage(msgData);
        // Runs after the base handler has logged and dismissed the dialog.
        finishFresh();
    }

    @Override
    public void doError(String msg) {
        finishFresh();
        super.doError(msg);
    }
}
