// Stand-in for KJFrameForAndroid (not served by any registry): only the members this app calls.
package org.kymjs.kjframe.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter that inflates one layout per row and hands each row to convert.
 */
public abstract class KJAdapter<T> extends BaseAdapter {
    private final List<T> mDatas;
    private final int mItemLayoutId;

    /**
     * The rows are a copy of datas taken now. This stand-in does not watch the list's scrolling,
     * so convert is always told the list is still.
     */
    public KJAdapter(AbsListView view, Collection<T> datas, int itemLayoutId) {
        mDatas = new ArrayList<>(datas);
        mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(AdapterHolder holder, T item, boolean isScrolling);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
            holder = new AdapterHolder(convertView);
        } else {
            holder = (AdapterHolder) convertView.getTag();
        }
        convert(holder, getItem(position), false);
        return holder.getConvertView();
    }
}
