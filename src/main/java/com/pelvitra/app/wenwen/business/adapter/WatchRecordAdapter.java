/*
 * Shows a watch-record row for each VideoBean: a cover image, a coloured tag, and the video title.
 * The image is loaded by ImageLoadUtil from the video's picture URL, with business_default_logo
 * passed as the drawable argument. The tag reads "必学" on a green background when videoFrom is "1",
 * and "推荐" on an orange background otherwise. Rows are recycled through a ViewHolder stored in the
 * view tag.
 */
package com.pelvitra.app.wenwen.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.VideoBean;
import com.pelvitra.app.wenwen.expert_live_video.base.MyBaseApter;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;

/**
 * 观看记录列表
 */

public class WatchRecordAdapter extends MyBaseApter<VideoBean> {
    private class ViewHolder{
        private ImageView ivLogo;
        private TextView tvMessage;
        private TextView tvTitle;
    }

    public WatchRecordAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View initView(final int position, View convertView, ViewGroup parent) {
        VideoBean info = getDatas().get(position);
        View rowsView;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            rowsView = LayoutInflater.from(mContext).inflate(R.layout.item_watch_record, parent, false);
            holder.ivLogo = rowsView.findViewById(R.id.iv_logo);
            holder.tvMessage = rowsView.findViewById(R.id.tv_message);
            holder.tvTitle = rowsView.findViewById(R.id.tv_title);

            rowsView.setTag(holder);
        } else {
            rowsView = convertView;
            holder = (ViewHolder) rowsView.getTag();
        }

        // Called on every bind, so a recycled row's ImageView is given the current item's URL.
        ImageLoadUtil.loadImageView(mContext,holder.ivLogo,info.getVideoPicUrl(),R.drawable.business_default_logo);
        // This is an exact string comparison. Any other value, such as an empty string or "2",
        // falls into the "推荐" branch.
        if (info.getVideoFrom().equals("1")){
            holder.tvMessage.setText("必学");
            holder.tvMessage.setBackgroundColor(getColor(R.color.green_record_bg));
        }else{
            holder.tvMessage.setText("推荐");
            holder.tvMessage.setBackgroundColor(getColor(R.color.orange_record_bg));
        }
        holder.tvTitle.setText(info.getVideoName());

        return rowsView;
    }
}
