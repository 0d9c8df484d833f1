/*
 * Fills each item_topic_category_layout row from a TopicBean with the title, lesson count, a
 * one-decimal price and a fixed enter label. It loads the back cover into an image sized to a
 * third of the usable screen width.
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

public class TopicCategoryAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {

    private boolean isMyTopicList = false;

    public TopicCategoryAdapter() {
        super(R.layout.item_topic_category_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean item) {
        helper.setText(R.id.tvTitle2, item.getTitle() + "");
        helper.setText(R.id.tvCount2, item.getCourseCount() +"讲");
        // %.1f always shows one decimal, so 125 coins gives ￥12.5 and 120 gives ￥12.0; the decimal
        // mark follows the default locale.
        helper.setText(R.id.tvMoney, String.format("￥%.1f", item.getCoins() / 10.0));

        ImageView ivImg = helper.getView(R.id.ivIcon2);
        // Uses the same height as the home list: a 1080 screen with dip2px giving 60 yields 340
        // pixels.
        int w = (MyUtil.getScreenWidth(mContext)-MyUtil.dip2px(mContext,20))/3;
        ViewGroup.LayoutParams params = ivImg.getLayoutParams();
        params.height = w;
        ivImg.setLayoutParams(params);

        // Uses the back cover rather than the cover field; strings that do not contain http get
        // the host prefix.
        String url = item.getBackCover();
        if (!url.contains("http")) {
            url = "http://app.example/" + url;//相对路径补全域名
        }
        ImageLoadUtil.loadImageView(mContext, ivImg, url);
        helper.setText(R.id.tvMsg, "点击进入");
    }

    private String getTime(String time) {
        if (time != null)
            return time.substring(0, 10);
        else
            return "";
    }
}
