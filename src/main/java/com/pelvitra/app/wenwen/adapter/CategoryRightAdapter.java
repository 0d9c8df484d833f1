/*
 * Shows categories in a grid that mixes full-width header rows (view type 0) with one-cell child
 * rows (view type 1), taking each row's type from its CategoryBean through
 * BaseMultiItemQuickAdapter. When the adapter is attached to a RecyclerView with a
 * GridLayoutManager, it installs a span lookup so that headers fill a whole row; other layout
 * managers get no span handling. convert sets the title for both types and, for headers only,
 * loads the image and logs taps.
 */
package com.pelvitra.app.wenwen.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.CategoryBean;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;

import java.util.List;

public class CategoryRightAdapter extends BaseMultiItemQuickAdapter<CategoryBean, BaseViewHolder> {

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives a CategoryBean; it is registered through setCallBack.
     */
    public interface CallBack {
        void getCategoryBean(CategoryBean bean);
    }

    public CategoryRightAdapter(List<CategoryBean> data) {
        super(data);
        //在构造方法中注册不同的 item 的类型
        addItemType(0, R.layout.item_category_right_header_layout);
        addItemType(1, R.layout.item_category_right_child_layout);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The grid check runs after super, so the lookup installed below is the one left in
        // effect.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take every column and children take one cell: with a span count of
                    // 3, a header fills its row and the next three children share one row.
                    return getItemViewType(position) == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CategoryBean item) {
        // Any type other than 0 falls through to default and gets only its title.
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tvTitle, item.getName());
                helper.getView(R.id.ivHeader).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind time, so the
                        // logged value stays current after items move.
                        MyLog.log("position====" + helper.getAdapterPosition() + ",name====" + item.getName());
                    }
                });
                // The header image is loaded only when the URL is non-empty.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    ImageView ivHeader = helper.getView(R.id.ivHeader);
                    ImageLoadUtil.loadImageView(mContext, ivHeader, item.getUrl());
                }
                break;
            default:
                helper.setText(R.id.tvTitle, item.getName());
                break;
        }
    }
}
