/*
 * Shows a list of businesses as rows with a name and a rounded logo, kept sorted by each entry's
 * first letter. The update methods either append to or replace the list held by the MyBaseApter
 * base, sort it and then refresh. updateDatas also pins a given enterprise entry at index 0 after
 * sorting. Rows are built and recycled in initView with a holder stored in the view tag, and
 * getPositionForNmae finds the first row with a given letter so an index bar can jump to it.
 */
package com.pelvitra.app.wenwen.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.BusinessBean;
import com.pelvitra.app.wenwen.expert_live_video.base.MyBaseApter;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BusinessAdapter extends MyBaseApter<BusinessBean> {

    private static final int ITEM_COUNT = 2;
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_CONTENT = 1;

    public BusinessAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to the content type, which matches the single view type declared
        // above, so any recycled view handed back by the list is a content row.
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        BusinessBean bean = datas.get(position);

        // A holder caches the child views once per inflated row, so rebinding a recycled row skips
        // findViewById.
        if (convertView == null) {
            if (type == ITEM_TYPE_HEADER) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_business_header, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder();
                headerViewHolder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
                headerViewHolder.ivBusinessLogo = (ImageView) convertView.findViewById(R.id.iv_logo);

                convertView.setTag(headerViewHolder);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tab_business_layout, parent, false);
                ContentViewHolder contentViewHolder = new ContentViewHolder();
                contentViewHolder.tvMsg = (TextView) convertView.findViewById(R.id.tv_business_name);
                contentViewHolder.llTop = (LinearLayout) convertView.findViewById(R.id.llTop);
                contentViewHolder.ivBusinessLogo = (ImageView) convertView.findViewById(R.id.iv_business_logo);
                convertView.setTag(contentViewHolder);
            }
        }

        if (type == ITEM_TYPE_HEADER) {
            HeaderViewHolder holder = (HeaderViewHolder) convertView.getTag();
            if (bean.getEnterprise() != null) {
                holder.tvMsg.setText(bean.getEnterprise().getName());
                holder.tvMsg.setTextColor(getColor(R.color.black_79));
                ImageLoadUtil.loadCornerImageView(mContext, holder.ivBusinessLogo, bean.getEnterprise().getLogo(), 5, R.drawable.business_default_logo);
            } else {

                holder.tvMsg.setText(getString(R.string.tab_business_no));
                holder.tvMsg.setTextColor(getColor(R.color.ww_title_background));
                ImageLoadUtil.loadImageView(mContext, holder.ivBusinessLogo, "", R.drawable.business_default_logo);
            }
        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) convertView.getTag();
            // Only the row at position 0 shows the top block. Setting GONE on the other rows is
            // needed because a recycled view may still have it visible.
            contentViewHolder.llTop.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            contentViewHolder.tvMsg.setText(bean.getName() + "");
            // The logo is drawn with corner radius 5 and falls back to the default business logo.
            ImageLoadUtil.loadCornerImageView(mContext, contentViewHolder.ivBusinessLogo, bean.getLogo(), 5, R.drawable.business_default_logo);
        }
        return convertView;
    }

    private class HeaderViewHolder {
        private TextView tvMsg;
        private ImageView ivBusinessLogo;
    }

    private class ContentViewHolder {
        private TextView tvMsg;
        private LinearLayout llTop;
        private ImageView ivBusinessLogo;

    }


    /**
     * Scans rows in order and returns the index of the first one whose first letter, upper-cased,
     * equals the given character code, or -1 if none matches. For section 'B' (66), entries with
     * letters "a", "b" return 1. Each bean's first letter must be non-empty, or charAt(0) throws.
     */
    public int getPositionForNmae(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getDatas().get(i).getFirstLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    /**
     * When isAddNew is false the list is appended to the current data; when true the current data
     * is cleared and replaced. Either way the whole list is then sorted by its first-letter string
     * with String.compareTo, which is case-sensitive, so "B" sorts before "a".
     */
    public void updateByDatas(List<BusinessBean> list, boolean isAddNew) {
        if (!isAddNew) {
            getDatas().addAll(list);
        } else {
            getDatas().clear();
            getDatas().addAll(list);
        }

        // The empty check only skips the sort. notifyDataSetChanged still runs, so a cleared list
        // redraws empty.
        if (getDatas().size() != 0)
            Collections.sort(getDatas(), new Comparator<BusinessBean>() {
                @Override
                public int compare(BusinessBean lhs, BusinessBean rhs) {
                    return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                }
            });
        notifyDataSetChanged();
    }

    /**
     * Uses the same append or replace step as updateByDatas, but the entry at index 0 is the
     * enterprise placed there by an earlier call and must stay out of the sort.
     */
    public void updateDatas(List<BusinessBean> list, BusinessBean enterprise, boolean isAddNew) {
        if (!isAddNew) {
            getDatas().addAll(list);
        } else {
            getDatas().clear();
            getDatas().addAll(list);
        }

        if (getDatas().size() != 0) {
            // On append, the old data still begins with the enterprise added last time, so it is
            // dropped before sorting. On replace the list was cleared, so nothing is removed.
            if (!isAddNew) {
                getDatas().remove(0);
            }
            Collections.sort(getDatas(), new Comparator<BusinessBean>() {
                @Override
                public int compare(BusinessBean lhs, BusinessBean rhs) {
                    return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                }
            });
        }
        // The enterprise is inserted after sorting, so it stays at position 0 whatever its letter,
        // which is the row that shows the top block in initView.
        getDatas().add(0, enterprise);
        notifyDataSetChanged();
    }


}
