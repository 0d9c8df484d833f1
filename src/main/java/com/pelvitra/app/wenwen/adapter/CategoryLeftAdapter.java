/*
 * Backs a single-selection category list in which the selected flag lives on each CategoryBean in
 * the adapter's data. onClickItem moves that flag to the tapped row and redraws only the rows that
 * changed, and getSelectPostion reads it back. convert shows the flag through the row's selected
 * view state and loads an icon when a URL is present.
 */
package com.pelvitra.app.wenwen.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.CategoryBean;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;

import java.util.List;

public class CategoryLeftAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {
    public CategoryLeftAdapter() {
        super(R.layout.item_category_left_layout);
    }
    /**
     * 查找被选中的Item的位置，默认为第一个
     *
     * @return 选中的Item的位置
     */
    public int getSelectPostion() {
        List<CategoryBean> beanList = getData();
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).isSelected())
                return i;
        }
        // With no bean flagged, or with an empty list, 0 is returned, so callers must check the
        // size before using it as an index.
        return 0;
    }
    /**
     * 点击后重置Select属性
     *
     * @param postion 待选项的位置
     */
    public void onClickItem(int postion) {
        List<CategoryBean> beanList = getData();
        // A position past the end leaves the current selection untouched.
        if (postion >= beanList.size()) return;
        // Every flagged bean is cleared, not just the first, so afterwards exactly one item is
        // selected; each cleared row is redrawn on its own.
        for (int i = 0; i < beanList.size(); i++) {
            CategoryBean bean = beanList.get(i);
            if (bean.isSelected()) {
                bean.setSelected(false);
                notifyItemChanged(i);
            }
        }
        CategoryBean item = beanList.get(postion);
        item.setSelected(true);
        notifyItemChanged(postion);
    }
    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {
        // The row highlight follows the bean's flag through the container's selected state.
        helper.getView(R.id.llContent).setSelected(item.isSelected());
        helper.setText(R.id.tvTitle, item.getName() + "");
        // Image loading is skipped when the URL is null or empty.
        if (!TextUtils.isEmpty(item.getUrl())) {
            ImageView ivIcon = helper.getView(R.id.ivIcon);
            ImageLoadUtil.loadImageView(mContext, ivIcon, item.getUrl());
        }
    }
}
