/*
 * Drives the category column of a two-pane course page and marks one row as selected. selectIndex
 * starts at 0. setSelect changes it and redraws every row, and getSelectIndex lets callers read it
 * back.
 */
package com.pelvitra.app.wenwen.business.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.Categorys;
import com.pelvitra.app.wenwen.expert_live_video.base.MyBaseApter;

public class MustLearnCourseLeftAdapter extends MyBaseApter<Categorys> {

    /**
     * Position of the selected row. A position with no matching row leaves every row drawn as
     * unselected.
     */
    private int selectIndex = 0;

    public MustLearnCourseLeftAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_must_learn_left_layout, parent, false);
            viewHolder.leftView =  convertView.findViewById(R.id.left_indicator);
            viewHolder.rightView =  convertView.findViewById(R.id.right_indicator);
            viewHolder.contentView =  convertView.findViewById(R.id.ll_content);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Categorys categorys = getDatas().get(position);
        // Each style is set in both states because recycled rows keep the look of the row they
        // last showed. The selected row gets the left indicator, a white background, the selected
        // text state and bold type; the others hide the indicator and get a gray background and
        // normal type.
        viewHolder.leftView.setVisibility(position == selectIndex ?View.VISIBLE: View.GONE);
        viewHolder.contentView.setBackgroundColor(getColor(position == selectIndex ?R.color.white:R.color.gray_unselect));
        viewHolder.tvName.setText(categorys.getName() + "");
        viewHolder.tvName.setSelected(selectIndex == position);
        if (selectIndex == position) {
            viewHolder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private View leftView,rightView,contentView;

    }

    /**
     * Redraws the whole list, since both the old and the new selected row must change.
     */
    public void setSelect(int position){
        this.selectIndex = position;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }
}
