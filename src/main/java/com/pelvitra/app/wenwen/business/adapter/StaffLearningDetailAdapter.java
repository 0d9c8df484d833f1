/*
 * Renders one row per VideoBean for a staff member's learning detail: the video name, a view count
 * shown as "N次", and either the exam result or the fixed label "无试卷". The exam result is the text
 * "score/question count" with three colour spans: red for the score, black for the slash, and the
 * title-background colour for the count. Rows are recycled through a ViewHolder kept in the view
 * tag. Items come from getDatas() and colours from getColor(), both inherited from MyBaseApter.
 */
package com.pelvitra.app.wenwen.business.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.VideoBean;
import com.pelvitra.app.wenwen.expert_live_video.base.MyBaseApter;

/**
 * 员工学习情况
 */

public class StaffLearningDetailAdapter extends MyBaseApter<VideoBean> {

    /**
     * Holds the three TextViews looked up once when a row is inflated, so a recycled row skips
     * findViewById.
     */
    private class ViewHolder{
        private TextView tvName;
        private TextView tvNum;
        private TextView tvExamScore;
    }

    public StaffLearningDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        VideoBean info = getDatas().get(position);
        View rowsView;
        final ViewHolder holder;
        // A null convertView means there is no row to reuse. The inflate uses attachToRoot false,
        // so the parent's layout params apply but the list stays in charge of attaching the row.
        if (convertView == null) {
            holder = new ViewHolder();
            rowsView = LayoutInflater.from(mContext).inflate(R.layout.item_staff_learning_detail, parent, false);
            holder.tvName = rowsView.findViewById(R.id.tv_name);
            holder.tvNum = rowsView.findViewById(R.id.tv_num);
            holder.tvExamScore = rowsView.findViewById(R.id.tvExamScore);
            rowsView.setTag(holder);
        } else {
            rowsView = convertView;
            holder = (ViewHolder) rowsView.getTag();
        }

        holder.tvName.setText(info.getVideoName());
        holder.tvNum.setText(String.format("%d次",info.getTimes()));

        // The exam counts as missing when its name is null, empty, or the literal four-letter text
        // "null". Each of these shows the grey "无试卷" label instead of a score.
        if(info.getExamName() != null && info.getExamName().length() != 0 && !info.getExamName().equals("null")){
            // Worked example: a score of 8 out of 10 questions gives "8/10", so index = 1 and
            // index2 = 4. Red covers [0,1) "8", black covers [1,2) "/", and the third colour
            // covers [2,4) "10".
            String str = String.format("%d/%d",info.getExamScore(),info.getExamQuestionCount());
            int index = str.indexOf("/");
            int index2 = str.length();
            SpannableString ss = new SpannableString(str);// 创建一个SpannableString对象
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.red));
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getColor(R.color.black));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getColor(R.color.ww_title_background));
            ss.setSpan(colorSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(colorSpan1, index, index+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(colorSpan2, index+1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvExamScore.setText(ss);
        }else{
            holder.tvExamScore.setText("无试卷");
            holder.tvExamScore.setTextColor(getColor(R.color.black_79));
        }

        return rowsView;
    }
}
