/*
 * Builds a centered text row for each choice of a drop-down menu list. setCheckItem stores the
 * chosen position and refreshes the list, and getView colours the row at that position differently
 * from the rest. Rows are created once and then reused, so every bind sets both the text and the
 * colour again.
 */
package com.pelvitra.app.wenwen.homepage;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;

import java.util.List;

/**
 * One text row per choice of a drop-down menu. The checked row is drawn in the title colour; no
 * row is checked until setCheckItem is called.
 */
public class ListDropDownAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    /**
     * The value -1 never equals a list position, so getView colours every row as unchecked.
     */
    private int checkItemPosition = -1;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        // Makes the list bind its visible rows again, so the old checked row and the new one
        // change colour.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always a TextView built below, so the cast holds for reused rows.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // Converts 12dp to pixels for the screen; for example, density 2 gives 24 px on every
            // side.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        textView.setText(list.get(position));
        // Set on every bind, because a reused row may still carry the colour of the row it showed
        // before.
        textView.setTextColor(context.getResources().getColor(
                position == checkItemPosition ? R.color.ww_title_background : R.color.black_79));
        return textView;
    }
}
