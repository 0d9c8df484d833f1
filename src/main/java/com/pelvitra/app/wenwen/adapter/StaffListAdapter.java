/*
 * Shows each StaffBean as a numbered name with a learning-progress bar and its percentage.
 */
package com.pelvitra.app.wenwen.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.StaffBean;

public class StaffListAdapter extends BaseQuickAdapter<StaffBean, BaseViewHolder> {

    public StaffListAdapter() {
        super(R.layout.item_staff_list_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffBean item) {
        // The adapter position is zero-based, so the first row reads 1.
        helper.setText(R.id.tvTips1, (helper.getAdapterPosition()+1)+"."+item.getStaffName());//姓名
        ProgressBar bar = helper.getView(R.id.progress);
        // Float division gives the percentage, so 3 of 8 is 37.5, cut to 37. A zero total yields
        // infinity or NaN, which the cast and clamp turn into 100 or 0.
        int progress = (int) (item.getLearningCount()*1F/ item.getTotalCount()*100);
        if (progress<0) {
            progress = 0;
        } else if (progress>100) {
            progress = 100;
        }
        bar.setProgress(progress);
        helper.setText(R.id.tvTips3, progress+"%");//进度百分比
    }
}
