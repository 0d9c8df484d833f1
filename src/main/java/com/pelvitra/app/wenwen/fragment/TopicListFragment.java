/*
 * Shows an expandable list of topic items and passes user actions on as "play_topic_videos"
 * broadcasts tagged with from=TopicListFragment, rather than handling playback itself. List data
 * comes only from the caller through initDatas, and the sign button opens the member sign screen.
 */
package com.pelvitra.app.wenwen.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelvitra.app.wenwen.BaseHttpFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.adapter.TopicListAdapter;
import com.pelvitra.app.wenwen.data.TVideoBean;
import com.pelvitra.app.wenwen.person.membersign.MemberSignNewActivity;

import java.util.ArrayList;
import java.util.List;

public class TopicListFragment extends BaseHttpFragment {

    private RecyclerView recyclerView;
    private TopicListAdapter adapter;

    private List<MultiItemEntity> dataList = new ArrayList<>();

    @Override
    public int setLayoutViewId() {
        return R.layout.fragment_topic_list_layout;
    }

    /**
     * The adapter is created in initView, so call this only after the view exists. A null list is
     * ignored and the current data is kept.
     */
    public void initDatas(List<MultiItemEntity> list) {
        if (list != null) {
            adapter.setNewData(list);
            // Expands every group so child rows show without extra taps.
            adapter.expandAll();
        }
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TopicListAdapter(new ArrayList<MultiItemEntity>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's flattened data, which includes expanded
                // children, and the clicked row is cast to TVideoBean.
                TVideoBean bean = (TVideoBean) TopicListFragment.this.adapter.getData().get(position);
                Intent intent = new Intent("play_topic_videos");
                intent.putExtra("data", bean);
                intent.putExtra("from", "TopicListFragment");
                // Receivers tell this sender apart by the "from" extra.
                mContext.sendBroadcast(intent);
            }
        });
        view.findViewById(R.id.btnSign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemberSignNewActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
        view.findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("play_topic_videos");
                // A share request carries a boolean flag in place of a video bean.
                intent.putExtra("share", true);
                intent.putExtra("from", "TopicListFragment");
                mContext.sendBroadcast(intent);
            }
        });
    }

}
