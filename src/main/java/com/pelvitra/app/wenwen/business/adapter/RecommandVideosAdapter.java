/*
 * Shows recommended videos as cells sized from the screen width, each with a name, a rounded
 * thumbnail and a coin price. Sizing happens only when a cell is first inflated; rebinding just
 * updates the text and image.
 */
package com.pelvitra.app.wenwen.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.VideoBean;
import com.pelvitra.app.wenwen.expert_live_video.base.MyBaseApter;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;

public class RecommandVideosAdapter extends MyBaseApter<VideoBean> {

    public RecommandVideosAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        VideoBean videoBean = getDatas().get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_course, parent, false);

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // Each cell is half the screen wide, and its height is half of that width less 20dp,
            // plus 30dp. With a 1080px screen at density 3, the width is 540 and the height is
            // (540 - 60) / 2 + 90 = 330, using integer division.
            convertView.setLayoutParams(new LinearLayout.LayoutParams(width / 2, (width / 2 - dp2px(20)) / 2 + dp2px(30)));

            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_business_logo);
            viewHolder.tvCoin = (TextView) convertView.findViewById(R.id.tv_coin);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(videoBean.getVideoName());
        // Coins are divided by 10 as a float, so 25 shows "2.5" and 0 shows "0.0".
        viewHolder.tvCoin.setText(videoBean.getCoins() / 10f + "");
        ImageLoadUtil.loadCornerImageView(mContext, viewHolder.ivLogo, videoBean.getVideoPicUrl(), 10, R.drawable.business_default_logo);

        return convertView;
    }

    /**
     * Converts dp to pixels using the screen density, rounding to nearest by adding 0.5 before
     * truncating. For example, 20dp at density 2.625 gives 52.5 + 0.5, which becomes 53.
     */
    private int dp2px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    private class ViewHolder {
        private TextView tvName, tvCoin;
        private ImageView ivLogo;
    }

}
