/*
 * Adapts a collection of Emojicon items to an AbsListView through KJAdapter, inflating
 * chat_item_emoji for each cell and showing each emoji's value as text.
 */
package com.pelvitra.app.wenwen.adapter;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.bean.Emojicon;

import java.util.Collection;

import org.kymjs.kjframe.widget.AdapterHolder;
import org.kymjs.kjframe.widget.KJAdapter;

/**
 * Emoji表情适配器
 */
public class EmojiAdapter extends KJAdapter<Emojicon> {


    public EmojiAdapter(AbsListView view, Collection<Emojicon> mDatas) {
        super(view, mDatas, R.layout.chat_item_emoji);
        // size() is called here, so mDatas must not be null.
        Log.e("ddt","EmojiAdapter sizes---" + mDatas.size());
    }

    @Override
    public void convert(AdapterHolder holder, Emojicon item, boolean isScrolling) {
        TextView itemEmoji = holder.getView(R.id.itemEmoji);
        // The isScrolling flag is ignored, and the text is set on every bind.
        itemEmoji.setText(item.getValue());
    }

}
