/*
 * Lays out a header row followed by group member rows, taken from a generic item list. A null item
 * at position 0 gets the header layout and is filled by the hosting activity through
 * IUpdateTeacherInviteInfo. Each GroupMember row shows the user name and a status label. Items
 * added later are not announced to the view, so callers must call notifyDataSetChanged.
 */
package com.pelvitra.app.wenwen.data;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.homepage.submit.IUpdateTeacherInviteInfo;

import java.util.ArrayList;
import java.util.List;

public class XGroupManagerAdapter<T> extends BaseAdapter {
    List<T> mData;
    Activity mActivity;
    /**
     * Static, so all instances of this adapter share one lock for addItem.
     */
    private static Object sLock = new Object();
    private int mSelected = -1;
    private final int INFO = 0;
    private final int LIST = 1;

    public XGroupManagerAdapter(List<T> data, Activity activity) {
        // Copied list. A header must already be at index 0, because addItem rejects null.
        mData = new ArrayList<>(data);
        mActivity = activity;
        notifyDataSetChanged();
    }

    public void setSelection(int selected) {
        mSelected = selected;
    }

    public void clear() {
        if (mData!=null && mData.size()>0) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    public void addItem(T pobj) {
        if (pobj == null) {
            return;
        }
        synchronized (sLock) {
            mData.add(pobj);
        }
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    class Holder {
        ImageView mImages[];
        TextView[] mTextViews;
        Button[] mButtons;
        ColorStateList mStatusColors;

        public Holder(int r, int t, int b) {
            if (r > 0) {
                mImages = new ImageView[r];
            }
            if (t > 0) {
                mTextViews = new TextView[t];
            }
            if (b > 0) {
                mButtons = new Button[b];
            }
        }
    }

    public int getViewTypeCount() {
        return 2;
    }

    public int getItemViewType(int position) {
        // Position 0 always gets the header type. Any other position is treated as a member row.
        if (position == 0)
            return INFO;
        else return LIST;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        T pobj = mData.get(position);
        Holder r = null;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            if (pobj instanceof DataClass.GroupMember) {
                r = new Holder(0, 2, 0);

                rowView = inflater.inflate(R.layout.ww_groupmember_item, null);
                r.mTextViews[0] = (TextView) rowView.findViewById(R.id.TVUserName);
                r.mTextViews[1] = (TextView) rowView.findViewById(R.id.TVStatus);
                // The status view's original color list is saved on first inflation. It is used to
                // restore the color after a recycled row showed the blue pending color.
                r.mStatusColors = r.mTextViews[1].getTextColors();
            } else if (pobj == null) {
                rowView = inflater.inflate(R.layout.ww_group_manager_top, null);
            }
            rowView.setTag(r);
        } else {
            r = (Holder) rowView.getTag();
        }

        if (pobj instanceof DataClass.GroupMember) {
            final DataClass.GroupMember subdata = (DataClass.GroupMember) pobj;

            r.mTextViews[0].setText(subdata.getUserName());
            // Status 0 gets a pending label in a fixed blue. Statuses -1 and 1 get their own
            // labels and the saved original colors. Any other value leaves the recycled text and
            // color unchanged.
            if (subdata.getStatus()==0) {
                r.mTextViews[1].setText("审核");
                r.mTextViews[1].setTextColor(Color.parseColor("#2D7AFF"));
            } else if (subdata.getStatus()==-1){
                r.mTextViews[1].setText("已拒绝");
                r.mTextViews[1].setTextColor(r.mStatusColors);
            } else if (subdata.getStatus()==1){
                r.mTextViews[1].setText("已加入");
                r.mTextViews[1].setTextColor(r.mStatusColors);
            }
        } else if (pobj == null){
            ((IUpdateTeacherInviteInfo) mActivity).initEnrollUI(rowView);
        }
        return rowView;
    }
}
