/*
 * Base activity that ties a TwinklingRefreshLayout to the request cycle of BaseHttpActivity.
 * Pulling down resets page to 1 and pulling up marks a load-more, and both call the subclass's
 * postByRefresh. When the answer arrives, the overridden doMessage or doError calls finishFresh,
 * which uses isLoadMore to stop whichever animation the gesture started.
 */
package com.pelvitra.app.wenwen;

import android.widget.GridView;
import android.widget.ListView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public abstract class BaseRefreshActivity extends BaseHttpActivity{

    public ListView mListView;
    public GridView gridView;
    public TwinklingRefreshLayout refreshLayout;
    /**
     * Records which gesture started the current request, so finishFresh ends the matching
     * animation.
     */
    private boolean isLoadMore=false;
    /**
     * Mirrors the layout's load-more switch so onDoRefresh can turn it back on.
     */
    private boolean isEnableLoadMore=true;

    /**
     * The layout must contain R.id.refreshLayout; the listener sends both gestures to the private
     * handlers below.
     */
    @Override
    public void initComponents() {
        refreshLayout=(TwinklingRefreshLayout)findViewById(R.id.refreshLayout);
        ProgressLayout headerView = new ProgressLayout(this);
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
        // Stops any running animation so it does not keep spinning when the screen returns.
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
     * Subclasses pass false when no further pages exist.
     */
    public void setRefreshLayoutEnableLoadMore(boolean enableLoadMore){
        refreshLayout.setEnableLoadmore(enableLoadMore);
        isEnableLoadMore=enableLoadMore;
    }

    /**
     * After paging stopped on page 3 with load-more disabled, a pull-down sets page back to 1 and
     * re-enables load-more before requesting.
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
     * page is left unchanged here; postByRefresh must advance it for the next page.
     */
    public void onDoLoadMore(){
        isLoadMore=true;
        postByRefresh();
    }

    public abstract void postByRefresh();

    @Override
    public void doMessage(String msgData) throws Exception {
        super.doMessage(msgData);
        finishFresh();
    }

    @Override
    public void doError(String msg) {
        // The animation ends before the base error handling runs.
        finishFresh();
        super.doError(msg);
    }
}
