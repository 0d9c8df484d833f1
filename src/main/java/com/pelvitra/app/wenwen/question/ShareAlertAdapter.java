/*
 * Feeds a grid with one cell per string, each showing the text and the icon at the same position.
 * It reuses recycled cells through a view holder kept in the cell's tag.
 */
package com.pelvitra.app.wenwen.question;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;

class ShareAlertAdapter extends BaseAdapter
{

    private String[] items;
    private Context context;

    public static final int TYPE_BUTTON = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_EXIT = 2;
    public static final int TYPE_CANCEL = 3;

    /**
     * Icons are picked by position, so cells 0, 1 and 2 get these three drawables, and the item
     * array must have no more than three entries.
     */
    private int [] imageId = {R.drawable.weixin,R.drawable.quan,R.drawable.message };

    public ShareAlertAdapter(Context cont, String title, String[] item, String cancel, String craeteNewGroup)
    {
        items = item;
        context = cont;
    }

    public int getCount ()
    {
        return items.length;
    }

    public Object getItem (int pos)
    {
        return items[pos];
    }

    public long getItemId (int position)
    {
        // Every position reports id 0.
        return 0;
    }

    public View getView (int position, View convertView, ViewGroup group)
    {
        String text = (String) getItem (position);
        ViewHolder holder;

        // A new cell is inflated only when none is recycled; its child views are cached in the tag
        // so that reuse skips findViewById.
        if ( convertView == null )
        {
            holder = new ViewHolder ();
            convertView = View.inflate ( context, R.layout.share_gridview_item, null);
            holder.image = (ImageView) convertView.findViewById (R.id.ItemImage );
            holder.text = (TextView) convertView.findViewById (R.id.ItemText);

            convertView.setTag (holder);
        }
        else
            holder = (ViewHolder) convertView.getTag ();

        holder.image.setBackgroundResource(imageId[position]);

        holder.text.setText ( text );


        return convertView;
    }



    /**
     * Holds the two child views of one grid cell.
     */
    static class ViewHolder
    {
       ImageView image;
        TextView  text;
    }
}
