package com.pelvitra.app.wenwen.expert_more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.expert_more.bean.TeacherIncomeDetail;
import com.renbetor.apps.xlibrary.misc.X;

import java.util.List;

/**
 * Rows of the income list: the date on the left and the coins earned on the right. The adapter
 * works on the caller's list; clear and updateData change that list and refresh the view.
 */
public class IncomeDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<TeacherIncomeDetail> mData;

	public IncomeDetailAdapter(Context context, List<TeacherIncomeDetail> data) {
		mContext = context;
		mData = data;
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends one page of records.
	 */
	public void updateData(List<TeacherIncomeDetail> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			h = new ViewHolder();
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = X.Helper.DP2PX(15, mContext);
			row.setPadding(pad, pad, pad, pad);
			h.mDate = new TextView(mContext);
			h.mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			h.mDate.setTextColor(Color.rgb(102, 102, 102));
			row.addView(h.mDate, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			h.mCoins = new TextView(mContext);
			h.mCoins.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			h.mCoins.setTextColor(Color.rgb(255, 102, 0));
			row.addView(h.mCoins, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView = row;
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		TeacherIncomeDetail item = mData.get(position);
		// The server date has a 'T' between date and time, e.g. 2017-05-01T10:20:30.
		String date = item.getCreateDate() == null ? "" : item.getCreateDate().replace('T', ' ');
		h.mDate.setText(date);
		h.mCoins.setText("+" + item.getIncomeCoin());
		return convertView;
	}

	class ViewHolder {
		TextView mDate;
		TextView mCoins;
	}
}
