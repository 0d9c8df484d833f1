/*
 * Lists stored messages in a swipe list where swiping a row left reveals a single delete button.
 * On creation it loads every message from MessageManager into mDisplayData, marks unread ones as
 * read and writes them back, then attaches the adapter, which reads that same list for every row.
 * A delete removes the message from storage first and then from the list through the adapter. When
 * there are messages, a tip showing the count slides in after one second and is hidden six seconds
 * after creation or when tapped.
 */
package com.pelvitra.app.wenwen.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.database.Message;
import com.pelvitra.app.wenwen.database.MessageManager;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.swipemenulistview.SwipeMenu;
import com.renbetor.apps.xlibrary.widget.swipemenulistview.SwipeMenuCreator;
import com.renbetor.apps.xlibrary.widget.swipemenulistview.SwipeMenuItem;
import com.renbetor.apps.xlibrary.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends Activity implements
		ITopLeftButtonAction {
	private String TAG = "MessageListActivity";
	private SwipeMenuListView mListView;
	NListAdapter mAdapter;

	/**
	 * Shared row data: filled by initMessageList, read by NListAdapter and shrunk by
	 * NListAdapter.delete.
	 */
	public List<Message> mDisplayData = new ArrayList<Message>();
	/**
	 * Used only to post the two delayed runnables that show and hide the delete tip.
	 */
	MyHandler<MessageListActivity> mHandler = new MyHandler<MessageListActivity>(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.ww_activity_message_list);
		super.onCreate(savedInstanceState);

		View rlProgressView = findViewById(R.id.progressView);
		// The messages are read with a direct call during creation, so no progress indicator is
		// shown.
		rlProgressView.setVisibility(View.GONE);

		Header header = (Header) findViewById(R.id.frame_header);
		header.setLeftButton(this);

		// Order matters: initListeners uses mListView and mAdapter, which initComponents creates.
		initComponents();
		initListeners();

	}

	public void initComponents() {

		mListView = (SwipeMenuListView) findViewById(R.id.goodlistview);
		// Created here but attached to the list only in initMessageList, and only when there is
		// data.
		mAdapter = new NListAdapter(this);
		mListView.setDividerHeight(20);

	}

	public void initListeners() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row's menu gets exactly one item, so a click on it always arrives with index 0.
			@Override
			public void create(SwipeMenu menu) {
				// create delete item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
						0x25)));
				// set item width
				openItem.setWidth(X.Helper.DP2PX(90.0F, MessageListActivity.this));
				// set item icon
				openItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(openItem);

			}
		};

		mListView.setMenuCreator(creator);

		// listener item click event
		mListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the delete button; the message is read from the adapter
						// before the row is removed, so storage and list drop the same entry.
						if (index == 0) {
							Message item = (Message) mAdapter.getItem(position);
							MessageManager.delete(getApplicationContext(),
									item);
							mAdapter.delete(position);
						}

						return false;
					}
				});

		// 设置左滑删除
		mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

		// The tip below depends on the count loaded here, so this must run before the size check.
		initMessageList();
		if (mDisplayData.size() > 0) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					final TextView tvTip = (TextView) findViewById(R.id.deleteTip);
					tvTip.setText("共" + mDisplayData.size() + "条,左划删除单条信息");
					// Moves the tip 120 px left over 1500 ms, then reverses once back to the
					// start, about 3000 ms in all.
					Animation animation = new TranslateAnimation(0, -120, 0, 0);
					animation.setDuration(1500);
					animation.setRepeatCount(1);
					animation.setRepeatMode(Animation.REVERSE);
					tvTip.setVisibility(View.VISIBLE);
					tvTip.startAnimation(animation);

					tvTip.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							tvTip.setVisibility(View.GONE);
						}

					});

				}
			}, 1000);
			// Hides the tip even if it was never tapped; both delays count from the same moment,
			// so it stays visible about five seconds.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					TextView tvTip = (TextView) findViewById(R.id.deleteTip);
					tvTip.setVisibility(View.GONE);
				}

			}, 6000);
		}

	}

	/**
	 * Rebuilds mDisplayData from storage; with no stored messages it returns before attaching the
	 * adapter, leaving the list without one.
	 */
	private void initMessageList() {
		List<Message> mDBData = MessageManager.getAll(getApplication());
		mDisplayData.clear();

		DL.log(TAG, "initMsgCnt = " + mDBData.size());

		if (mDBData == null || mDBData.size() == 0) {
			return;
		}

		for (Message msg : mDBData) {
			mDisplayData.add(msg);

			// A null or "0" status counts as unread; it is set to "1" and saved, and the message
			// is still listed.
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
	 * Caches a row's three text views in its tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView mTitleTV;
		TextView mDateTV;
		TextView mMsgTV;
	}

	/**
	 * Adapter over the activity's mDisplayData; it holds no list of its own.
	 */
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
}
