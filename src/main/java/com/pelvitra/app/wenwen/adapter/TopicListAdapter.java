/*
 * Renders a flat list that mixes chapter headers and lesson rows, choosing the layout by each
 * item's view type as registered in the constructor. Headers show the chapter name, with the top
 * divider hidden on the first row. Lesson rows show a numbered title and a rounded thumbnail, and
 * register the row for child-click handling.
 */
package com.pelvitra.app.wenwen.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.ChapterBean;
import com.pelvitra.app.wenwen.data.TVideoBean;
import com.pelvitra.app.wenwen.util.ImageLoadUtil;

import java.util.List;

public class TopicListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View types must match what each item's getItemType returns: 0 maps to the chapter header
     * layout and 1 to the lesson row.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CHILD = 1;

    public TopicListAdapter(List<MultiItemEntity> data) {
        super(data);
        this.addItemType(TYPE_HEADER, R.layout.item_topic_list_header);
        this.addItemType(TYPE_CHILD, R.layout.item_topic_list_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The header branch casts to ChapterBean and the child branch to TVideoBean, so items
        // reporting these types must be those classes.
        if (helper.getItemViewType() == TYPE_HEADER) {
            //章节
            helper.getView(R.id.line_top).setVisibility(helper.getAdapterPosition()==0?View.INVISIBLE:View.VISIBLE);
            ChapterBean simpleTitle = (ChapterBean) item;
            helper.setText(R.id.tvHeader, simpleTitle.getChapterName()+"");

        } else if (helper.getItemViewType() == TYPE_CHILD) {
            //课程
            TVideoBean simpleRow = (TVideoBean) item;
            helper.setText(R.id.tvNum, simpleRow.getPosition() + ".");
            helper.setText(R.id.tvTitle, simpleRow.getTitle() + "");

            //图片
            ImageView ivIcon = helper.getView(R.id.ivIcon);
            ImageLoadUtil.loadCornerImageView(mContext, ivIcon, simpleRow.getFirstImage(), 10);
            // Registers the child view for the adapter's child-click callback, so taps arrive
            // through the item-child click listener.
            helper.addOnClickListener(R.id.child);
        }
    }
}
