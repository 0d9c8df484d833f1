/*
 * Shows the videos of the chosen category, each with a name, a price, a learned marker and a
 * thumbnail. The constructor hands the initial list to the base class through updateByDatas. Rows
 * reuse a holder from the view tag.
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

import java.util.List;

public class MustLearnCourseRightAdapter extends MyBaseApter<VideoBean> {


    public MustLearnCourseRightAdapter(Context context, List<VideoBean> datas) {
        mContext = context;
        updateByDatas(datas);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        VideoBean categorys = getDatas().get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_must_learn_right_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_video_name);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_video_money);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_business_logo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText( categorys.getVideoName());

        // Coins are shown in tenths, so 25 coins become 2.5 followed by the currency label. 0
        // coins leave the text empty, which is needed so a recycled row drops an old price.
        float money = (float) categorys.getCoins() / 10;
        if (money != 0) {
            viewHolder.tvMoney.setText(money + "元");
        } else {
            viewHolder.tvMoney.setText("");
        }
        // The status marker shows only when isLearn equals 1; otherwise it is GONE, so a recycled
        // row does not keep it.
        viewHolder.tvStatus.setVisibility(categorys.getIsLearn()==1?View.VISIBLE:View.GONE);
        ImageLoadUtil.loadImageView(mContext, viewHolder.ivLogo, categorys.getVideoPicUrl(),R.drawable.business_default_logo);

        return convertView;
    }

    private class ViewHolder {
        private TextView tvName,tvMoney,tvStatus;
        private ImageView ivLogo;
    }

}
