/*
 * Fills each item_home_topic_layout row from a TopicBean: the title, then either a price with a
 * sign-up label or, in the my-topics mode fixed at construction, a start~end date range in a
 * darker colour with the label hidden. The cover image is then sized to a third of the usable
 * screen width and loaded, with relative paths given a host prefix.
 */
package com.pelvitra.app.wenwen.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.TopicBean;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;
import com.pelvitra.app.wenwen.util.MyUtil;

import java.util.List;

public class HomeTopicAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {

    private boolean isMyTopicList = false;//我的专题列表进入

    public HomeTopicAdapter(List<TopicBean> data) {
        super(R.layout.item_home_topic_layout,data);
    }

    public HomeTopicAdapter() {
        super(R.layout.item_home_topic_layout);
    }

    public HomeTopicAdapter(boolean is) {
        super(R.layout.item_home_topic_layout);
        this.isMyTopicList = is;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        helper.setText(R.id.tvTitle, item.getTitle() + "");

        if (isMyTopicList == false) {
            // Coins are divided by ten, so 125 coins shows ￥12.5; an isBuy value of 1 picks the
            // signed-up text.
            helper.setText(R.id.tvMoney, "￥" + (item.getCoins() / 10.0));
            helper.setText(R.id.tvMsg, (item.getIsBuy() == 1 ? "已报名" : "立即报名"));
        } else {
            //我的专题
            helper.setText(R.id.tvMoney, (getTime(item.getStartDate())+"~"+ getTime(item.getEndDate())));
            helper.setTextColor(R.id.tvMoney, mContext.getResources().getColor(R.color.black_79));
            helper.setVisible(R.id.tvMsg, false);
        }

        ImageView ivImg = helper.getView(R.id.ivIcon);
        // A 1080 screen with dip2px returning 60 gives (1080 - 60) / 3 = 340 pixels; only the
        // height is set, and the width comes from the layout.
        int w = (MyUtil.getScreenWidth(mContext)-MyUtil.dip2px(mContext,20))/3;
        ViewGroup.LayoutParams params = ivImg.getLayoutParams();
        params.height = w;
        ivImg.setLayoutParams(params);

        String url = item.getCover();
        if (!url.contains("http")) {
            url = "http://app.example/" + url;//相对路径补全域名
        }
        ImageLoadUtil.loadImageView(mContext, ivImg, url);
    }

    /**
     * Keeps the first ten characters of the date string; null gives an empty string.
     */
    private String getTime(String time) {
        if (time != null)
            return time.substring(0, 10);
        else
            return "";
    }
}
