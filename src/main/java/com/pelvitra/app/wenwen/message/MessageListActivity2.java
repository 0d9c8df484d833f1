/*
 * Shows the same stored-message list as MessageListActivity, but on an XSlideDelListView that
 * reports slide deletions through removeItem. On creation it loads every message, marks unread
 * ones as read and saves them, then attaches the adapter, which reads the shared mDisplayData.
 * When messages exist and the AppConstant tip flag is not yet set, it sets the flag and shows a
 * mask overlay that closes on tap.
 */
package com.pelvitra.app.wenwen.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.database.Message;
import com.pelvitra.app.wenwen.database.MessageManager;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XSlideDelListView;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity2 extends Activity implements
		ITopLeftButtonAction, XSlideDelListView.IRemoveListener {
	private XSlideDelListView mListView;
	NListAdapter mAdapter;

	/**
	 * Shared row data: filled by initMessageList, read by NListAdapter and shrunk by
	 * NListAdapter.delete.
	 */
	public List<Message> mDisplayData = new ArrayList<Message>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.ww_activity_message_list2);
		super.onCreate(savedInstanceState);

		View rlProgressView = findViewById(R.id.progressView);
		rlProgressView.setVisibility(View.GONE);

		Header header = (Header) findViewById(R.id.frame_header);
		header.setLeftButton(this);

		initComponents();
		initListeners();

	}

	public void initComponents() {
		mListView = (XSlideDelListView) findViewById(R.id.goodlistview);
		mAdapter = new NListAdapter(this);
		mListView.setDividerHeight(20);
		// Makes the list call removeItem on this activity when a row is slid away.
		mListView.setRemoveListener(this);
	}

	public void initListeners() {
		initMessageList();
		// The flag is set before the overlay appears, so later visits skip it for as long as the
		// flag stays true.
		if (mDisplayData.size() > 0 && !AppConstant.getMaskTipStatus()) {
			AppConstant.setMaskTipStatus(true);
			final LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout_mask);
			ll.setVisibility(View.VISIBLE);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ll.setVisibility(View.GONE);
				}
			});
		}

	}

	/**
	 * Rebuilds mDisplayData from storage; with no stored messages it returns before attaching the
	 * adapter.
	 */
	private void initMessageList() {
		List<Message> mDBData = MessageManager.getAll(getApplication());
		mDisplayData.clear();

		if (mDBData == null || mDBData.size() == 0) {
			return;
		}

		for (Message msg : mDBData) {
			mDisplayData.add(msg);

			// A null or "0" status counts as unread; it is set to "1" and saved, and the message
			// stays in the list.
			if (msg.getStatus() == null || msg.getStatus().equals("0")) {
				msg.setStatus("1");
				MessageManager.update(getApplicationContext(), msg);
			}
		}

		// Attaches the adapter only once, so a later call just refreshes the rows.
		if (mListView.getAdapter() == null) {
			mListView.setAdapter(mAdapter);
		}

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void doLeftAction() {
		this.finish();
	}

	/**
	 * Caches a row's three text views in its tag so recycled rows skip the lookups.
	 */
	class ViewHolder {
		TextView mTitleTV;
		TextView mDateTV;
		TextView mMsgTV;
	}

	class NListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public NListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Removes the row at position from the shared list and redraws; negative positions and an
		 * empty list are ignored.
		 */
		public void delete(int position) {
			if (position >= 0 && mDisplayData.size() > 0) {
				mDisplayData.remove(position);
				this.notifyDataSetChanged();
			}

		}

		@Override
		public int getCount() {
			return mDisplayData == null ? 0 : mDisplayData.size();
		}

		@Override
		public Object getItem(int ndx) {
			return mDisplayData.get(ndx);
		}

		@Override
		public long getItemId(int ndx) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int ndx, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means no row can be reused, so one is inflated and its holder
			// stored; otherwise the stored holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.ww_message_item, null);
				holder.mTitleTV = (TextView) convertView
						.findViewById(R.id.titleTV);
				holder.mDateTV = (TextView) convertView
						.findViewById(R.id.dateTV);
				holder.mMsgTV = (TextView) convertView.findViewById(R.id.msgTV);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mTitleTV.setText(mDisplayData.get(ndx).getTitle());
			holder.mDateTV.setText(X.DateTimeHelper.datetime2monthday(
					mDisplayData.get(ndx).getCreateDate(), ""));
			holder.mMsgTV.setText(mDisplayData.get(ndx).getMsg());

			return convertView;
		}
	}

	/**
	 * Reads the message before removing its row so storage and the list drop the same entry; the
	 * same index drives both.
	 */
	@Override
	public void removeItem(int index) {
		Message item = (Message) mAdapter.getItem(index);
		MessageManager.delete(getApplicationContext(), item);
		mAdapter.delete(index);
	}
}
