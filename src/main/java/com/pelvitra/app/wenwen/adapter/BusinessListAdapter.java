/*
 * Binds each BusinessListBean to one row of item_business_list_layout, showing a 1-based rank, the
 * store name and the staff count.
 */
package com.pelvitra.app.wenwen.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.BusinessListBean;

/**
 * 简单类:营业列表
 */
public class BusinessListAdapter extends BaseQuickAdapter<BusinessListBean, BaseViewHolder> {
    public BusinessListAdapter() {
        super(R.layout.item_business_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessListBean item) {
        // The int sum is worked out before the string is joined, so row 0 shows "1." and row 4
        // shows "5.".
        helper.setText(R.id.tv_Tips1, helper.getAdapterPosition() + 1 + ".");
        // Joining with "" turns a null name into the text "null" instead of passing null to
        // setText.
        helper.setText(R.id.tv_Tips2, "" + item.getStoreName());
        helper.setText(R.id.tv_Tips3, "" + item.getStaffCount());
    }
}
