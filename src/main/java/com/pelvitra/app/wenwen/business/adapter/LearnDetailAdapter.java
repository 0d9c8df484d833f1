/*
 * Lists staff members with a 1-based number, a name and learning completion. When a row's check
 * button is tapped, it hands that row's StaffBean to an OnClickCallBack. Rows reuse a holder kept
 * in the view tag.
 */
package com.pelvitra.app.wenwen.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.StaffBean;
import com.pelvitra.app.wenwen.expert_live_video.base.MyBaseApter;

public class LearnDetailAdapter extends MyBaseApter<StaffBean> {


    private OnClickCallBack listener;

    public LearnDetailAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        StaffBean bean = getDatas().get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_learn_detail, parent, false);
            viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvPercent = (TextView) convertView.findViewById(R.id.tv_percent);
            viewHolder.btnCheck = (Button) convertView.findViewById(R.id.btn_check);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvNum.setText((position + 1) + ".");
        viewHolder.tvName.setText(bean.getStaffName());
        // This is float division, so a total of 0 gives infinity or NaN rather than an exception;
        // the zero case is handled when formatting.
        float percentFloat = (float) bean.getLearningCount() / bean.getTotalCount();

        // Completion is truncated to a whole percent and capped at 100: 3 of 4 gives 75%, 1 of 3
        // gives 33%, 5 of 4 gives 100%, and a total of 0 shows 0%.
        viewHolder.tvPercent.setText(String.format("完成:%s", bean.getTotalCount() == 0 ? "0%" : (int) (percentFloat > 1 ? 100 : 100 * percentFloat) + "%"));
        // The listener is set on every bind, so a recycled row reports its current position and
        // not the one it was first built for.
        viewHolder.btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickCallBack(getDatas().get(position));
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView tvNum, tvName, tvPercent;
        private Button btnCheck;

    }

    public void setListener(OnClickCallBack listener) {
        this.listener = listener;
    }

    public interface OnClickCallBack {
        void onClickCallBack(StaffBean staffBean);
    }
}
