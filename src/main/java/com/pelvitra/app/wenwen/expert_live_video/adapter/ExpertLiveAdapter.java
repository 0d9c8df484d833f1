/*
 * Binds each ExpertLiveBean to a row of item_expert_live_video, showing the title, the begin time,
 * a joined/total count and a question count. The base class supplies getView and the row list. The
 * constructor swaps in the caller's list, so the base class's add and clear methods change that
 * same list.
 */
package com.pelvitra.app.wenwen.expert_live_video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_live_video.base.MyBaseApter;
import com.pelvitra.app.wenwen.expert_live_video.bean.ExpertLiveBean;

import java.util.List;

public class ExpertLiveAdapter extends MyBaseApter<ExpertLiveBean> {
    public ExpertLiveAdapter(Context mContext,List<ExpertLiveBean> datas) {
        this.mContext = mContext;
        this.datas=datas;
    }
    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder =null;
        View view = convertView;
        if (view == null){
            // The holder keeps four TextViews in a fixed order: title, date, member counts,
            // question counts. Indices 0 to 3 below must follow that order.
            viewHolder = new ViewHolder(4);
            view= LayoutInflater.from(mContext).inflate(R.layout.item_expert_live_video,parent,false);
            viewHolder.tv_array[0] = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_array[1] = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_array[2] = (TextView) view.findViewById(R.id.tv_member_counts);
            viewHolder.tv_array[3] = (TextView) view.findViewById(R.id.tv_question_counts);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        ExpertLiveBean liveBean = datas.get(position);

        String msg_title = "" +liveBean.getTitle();
        // The "T" between date and time in BeginTime becomes a space. BeginTime must be non-null,
        // because replace is called on it before the concatenation.
        String msg_date_time = "" +liveBean.getBeginTime().replace("T"," ");
        // With JoinCount 3 and AllCount 20, this shows "3/20".
        String msg_curr_mem_counts = liveBean.getJoinCount()+"/"+liveBean.getAllCount();
        // The question count is always shown as "0"; it is not read from the bean.
        String question_counts="0";
        viewHolder.tv_array[0].setText(msg_title);
        viewHolder.tv_array[1].setText(msg_date_time);
        viewHolder.tv_array[2].setText(msg_curr_mem_counts);
        viewHolder.tv_array[3].setText(question_counts);
        return view;
    }
    private class ViewHolder{
        private TextView[] tv_array;
        public ViewHolder(int length) {
            // A length of zero or less leaves tv_array null.
            if (length>0){
                tv_array=new TextView[length];
            }
        }
    }
}
