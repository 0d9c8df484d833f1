/*
 * Binds each top-level CategoryBean to a card that holds a header image, sized from the screen
 * width, and a nested two-column grid of its sub-categories. Each bind builds a fresh ChildAdapter
 * from that bean's own list and a fresh GridLayoutManager, so no two rows share a grid. Tapping a
 * sub-category copies its id and name into a DataClass.Category and opens CategoryLessonVideoList
 * with it.
 */
package com.pelvitra.app.wenwen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.CategoryBean;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.homepage.CategoryLessonVideoList;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;
import com.pelvitra.app.wenwen.util.MyUtil;

import java.util.List;

public class CategoryRightAdapter2 extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    public CategoryRightAdapter2() {
        super(R.layout.item_category_right_layout);
    }

    /**
     * Adapter for the nested grid; it only sets each sub-category's title, and navigation is left
     * to the listener attached in convert.
     */
    private class ChildAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {
        private ChildAdapter(List<CategoryBean> datas){
            super(R.layout.item_category_right_child_layout,datas);
        }
        @Override
        protected void convert(BaseViewHolder helper, CategoryBean item) {
            helper.setText(R.id.tvTitle, item.getName());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryBean item) {
        // The header height is a fifth of what remains of the screen width after
        // MyUtil.dip2px(mContext,160); if that gives 480 on a 1080-wide screen, the height is
        // (1080 - 480) / 5 = 120.
        int w = (MyUtil.getScreenWidth(mContext) - MyUtil.dip2px(mContext,160)) / 5;
        View headerView = helper.getView(R.id.ivHeader);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Only the height changes, and the params are set again so the new height takes effect.
        params.height = w;
        headerView.setLayoutParams(params);

        if (!TextUtils.isEmpty(item.getUrl())) {
            ImageView ivHeader = helper.getView(R.id.ivHeader);
            ImageLoadUtil.loadImageView(mContext, ivHeader, item.getUrl());
        }

        RecyclerView rvGridview = (RecyclerView) helper.getView(R.id.rv_gridview);
        // A new layout manager and adapter are made on every bind because a recycled card must
        // show the new bean's sub-list.
        rvGridview.setLayoutManager(new GridLayoutManager(mContext, 2));
        final ChildAdapter adapter = new ChildAdapter(item.getDatas());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DataClass.Category categoryClass = new DataClass.Category();
                Bundle bundle = new Bundle();
                // The Bundle keeps a reference to the object until the Intent is sent, so the id
                // and name set below still reach the started screen.
                bundle.putParcelable("category",categoryClass);

                // The listener's own adapter parameter shadows the outer one, so position indexes
                // the tapped grid's data.
                CategoryBean sub = (CategoryBean)adapter.getData().get(position);
                categoryClass.setId(sub.getId());
                categoryClass.setName(sub.getName());

                Intent intent = new Intent(mContext, CategoryLessonVideoList.class);
                intent.putExtras(bundle);
                // After this start, mContext is cast to Activity for the slide transition, so the
                // adapter must run with an Activity context.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
        rvGridview.setAdapter(adapter);
    }
}
