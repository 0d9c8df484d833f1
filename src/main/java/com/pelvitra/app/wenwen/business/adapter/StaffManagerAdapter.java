/*
 * Lists StaffBean rows that show the staff name and the position name, each with Edit and Delete
 * buttons. A click forwards the row's bean to the OnClickCallBack passed into the constructor.
 * Rows are recycled through a ViewHolder stored in the view tag. Because of that, click listeners
 * are attached again on every bind rather than only when a row is inflated.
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

/**
 * 员工管理 列表
 */

public class StaffManagerAdapter extends MyBaseApter<StaffBean> {

    /**
     * May be null, in which case button clicks do nothing. Both handlers check for null before
     * calling it.
     */
    private OnClickCallBack listener;

    /**
     * Implemented by the screen that owns the list. It receives the StaffBean of the row whose
     * button was pressed.
     */
    public interface OnClickCallBack {
        void onEditClick(StaffBean bean);
        void onDeleteClick(StaffBean bean);
    }

    private class ViewHolder{
        private TextView tvName;
        private TextView tvPhone;
        private Button btnEdit;
        private Button btnDelete;
    }

    public StaffManagerAdapter(Context mContext, OnClickCallBack listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        StaffBean info = getDatas().get(position);
        View rowsView;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            rowsView = LayoutInflater.from(mContext).inflate(R.layout.item_staff_manager, parent, false);
            holder.tvName =  rowsView.findViewById(R.id.tv_staff_name);
            holder.tvPhone =  rowsView.findViewById(R.id.tv_staff_phone);
            holder.btnEdit = rowsView.findViewById(R.id.btn_staff_edit);
            holder.btnDelete = rowsView.findViewById(R.id.btn_staff_delete);
            rowsView.setTag(holder);
        } else {
            rowsView = convertView;
            holder = (ViewHolder) rowsView.getTag();
        }

        // Set on every bind because a recycled button may have shown a different position. The
        // bean is looked up by position when the click happens, so it is whatever getDatas() holds
        // at that index at that moment.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffBean bean = getDatas().get(position);
                if (listener != null){
                    listener.onEditClick(bean);
                }
            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffBean bean = getDatas().get(position);
                if (listener != null){
                    listener.onDeleteClick(bean);
                }
            }
        });

        holder.tvName.setText(info.getStaffName());
        // The view held in tvPhone is filled with the staff position name, not a phone number.
        holder.tvPhone.setText(info.getStaffPositionName());

        return rowsView;
    }
}
