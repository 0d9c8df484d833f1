/*
 * Loads a category's news list in pages from a socket service and shows it in a pull-to-load list.
 * Each request is built by getPostData and answered in doMessage, which parses the items on a
 * worker thread. The first 12 parsed items become the adapter's data, and later ones wait in
 * mBackup. A load-more gesture schedules message 101, which moves up to 6 backed-up items into the
 * adapter and requests the next page when the backup falls below 12. The activity registers itself
 * in MainApp so the detail screen can page through its adapter, and clears that registration on
 * destroy.
 */
package com.pelvitra.app.wenwen.findmore.information;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationList extends BaseActivity implements IRecvSocketData, IRecvSocketError, ITopLeftButtonAction,
		IXListViewListener {
	private XListView mListView;
	/**
	 * Counts every parsed item across all responses, not only those shown. It decides whether an
	 * item goes to the adapter data or to the backup.
	 */
	private int mDisplayItemCount = 0;
	/**
	 * Holds parsed items that are not yet shown. It is filled on the worker thread and drained on
	 * the UI thread, hence the synchronized list.
	 */
	private List<DataClass.News> mBackup = Collections.synchronizedList(new ArrayList<DataClass.News>());
	public XAdapter<DataClass.News> mAdapter;
	/**
	 * Ensures the adapter is created only once.
	 */
	private boolean mHasAdapter = false;
	String mCategory;
	IntentFilter mFilter;
	MyHandler<InformationList> mHandler;
	BroadcastReceiver mReceiver;
	/**
	 * Page number of the next request. It is raised before each follow-up request and lowered
	 * again when a response comes back empty.
	 */
	int mPage = 1;
	final int PAGESIZE = 12;
	/**
	 * Each request asks for 24 items, twice what one list page shows.
	 */
	final int ONELOADSIZE = PAGESIZE * 2;
	static HashMap<String, Integer> mHots = new HashMap<String, Integer>();
	static {
		mHots.put("荐", R.drawable.icon_jian);
		mHots.put("精", R.drawable.icon_jing);
		mHots.put("新", R.drawable.icon_xin);
		mHots.put("牛", R.drawable.icon_niu);
	}

	private String getPostData() {
		// With category "10014" and page 1 this yields
		// {"category":"10014","page":1,"pagesize":24}.
		return "{\"category\":\"" + mCategory + "\",\"page\":" + mPage + ",\"pagesize\":" + ONELOADSIZE + "}";
	}

	/**
	 * Message code sent with every request and checked again by validateData, so only matching
	 * responses are accepted.
	 */
	int mMsg = 57456;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ww_informationlist);
		super.onCreate(savedInstanceState);

		String strPostData = getPostData();
		// Sends the first page request as soon as the layout is set.
		postMessage(mMsg, strPostData);

		mHandler = new MyHandler<InformationList>(this) {
			// The activity is taken once, when the handler is built, and used below for adapter
			// and list access.
			final InformationList activity = mActivity.get();

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 101: {
					// move up to half a page from the backup into the list
					if (mBackup.size() > 0) {
						int added = 0;
						// Stops at 6 items (PAGESIZE / 2) or when the backup runs out; for
						// example, a backup of 12 leaves 6.
						while (mBackup.size() > 0 && added < PAGESIZE / 2) {
							DataClass.News w = mBackup.remove(0);
							activity.mAdapter.addItem(w);
							added++;
						}

						if (added > 0)
							activity.mAdapter.notifyDataSetChanged();
					}
					// Continuing that example, 6 left is below 12, so the next page is requested.
					if (mBackup.size() < PAGESIZE) {
						mPage += 1;
						String strPostData = getPostData();
						postMessage(mMsg, strPostData);
					}
					// Ends the list's load-more indicator whether or not any items were added.
					activity.mListView.stopLoadMore();
				}
				}
				super.handleMessage(msg);
			}
		};

		// Lets the detail screen read mAdapter to build its pages.
		MainApp.getInstance().mInfoList = InformationList.this;
	}

	@Override
	public void doMessage(String message) {
		try {
			JSONObject jsonObj = new JSONObject(message);
			if (AppConstant.validateData(jsonObj.getString("ErrorCode"), mMsg, jsonObj.getString("Action"))) {
				final JSONArray jarray = jsonObj.getJSONArray("Data");
				// An empty array means there are no more items.
				if (jarray.length() > 0) {
					new Thread("Volcano-#004") {
						@Override
						public void run() {
							try {
								final List<DataClass.News> data = new ArrayList<DataClass.News>();
								int i = 0;
								for (i = 0; i < jarray.length(); i++) {
									DataClass.News each = new DataClass.News();
									XJASONParser.toJavaBean(each, jarray.getJSONObject(i));

									mDisplayItemCount += 1;
									// Example with a 24-item first response: items 1 to 12 go to
									// data, while items 13 to 24 go to the backup and keep
									// pull-to-load enabled.
									if (mDisplayItemCount > PAGESIZE) {
										mBackup.add(each);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mListView.setPullLoadEnable(true);
											}
										});
									} else {
										data.add(each);
									}

									// When the 12th item is parsed, the adapter is built on the UI
									// thread from data, which holds exactly the first 12 items.
									if (mDisplayItemCount == PAGESIZE && !mHasAdapter) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mAdapter = new XAdapter<DataClass.News>(data, InformationList.this);
												mListView.setAdapter(mAdapter);
												mHasAdapter = true;
												findViewById(R.id.progressView).setVisibility(View.GONE);
											}
										});
									}
								}
								// Fewer than 12 items in total means the list fits on one page, so
								// pull-to-load is turned off.
								if (mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE && !mHasAdapter) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mListView.setPullLoadEnable(false);
											mAdapter = new XAdapter<DataClass.News>(data, InformationList.this);
											mListView.setAdapter(mAdapter);
											mHasAdapter = true;
											findViewById(R.id.progressView).setVisibility(View.GONE);
										}
									});
								}

								// a full page came back: prefetch the next one while the backup is small
								if (i == ONELOADSIZE && mBackup.size() < PAGESIZE * 3) {
									// Here i equals the array length. A first 24-item response
									// leaves the backup at 12, below 36, so page 2 is requested.
									// Once the backup reaches 36, prefetching stops until
									// load-more drains it.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mPage += 1;
											String strPostData = getPostData();
											postMessage(mMsg, strPostData);
										}
									});
								}
							} catch (Exception ex) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AppConstant.toast("暂无资讯信息!");
										findViewById(R.id.progressView).setVisibility(View.GONE);
									}
								});
							}
						}
					}.start();
				} else {
					// Undoes the page increment made before this request, never going below 1.
					mPage -= 1;
					if (mPage < 1)
						mPage = 1;
				}
			} else {
				AppConstant.toast("暂无资讯信息!");
				findViewById(R.id.progressView).setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			AppConstant.toast("暂无资讯信息!");
			findViewById(R.id.progressView).setVisibility(View.GONE);
		}
	}

	@Override
	public void initComponents() {
		mListView = (XListView) findViewById(R.id.listview);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);

		mCategory = getIntent().getStringExtra("category");
		mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());

		Header mHeader = (Header) findViewById(R.id.frame_header);
		mHeader.setLeftButton(this);

		// Only "10014" and "10015" set a title here; other categories set none.
		if (mCategory.compareTo("10014") == 0) {
			mHeader.setTitle(this.getResources().getString(R.string.informationlist));
		} else if (mCategory.compareTo("10015") == 0) {
			mHeader.setTitle(this.getResources().getString(R.string.dayreportlist));
		}
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
				Bundle bundle = new Bundle();
				Intent item = new Intent(InformationList.this, InforDetail2.class);
				// No "info" extra is passed, so the detail screen pages through this list's
				// adapter, starting at the tapped item (the list's header row takes position 0).
				item.putExtra("position", index - 1);
				item.putExtra("category", mCategory);
				item.putExtras(bundle);
				startActivity(item);
			}
		});
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Dropping a pending 101 first means repeated load-more gestures within one second lead to
		// a single transfer of items.
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 1000);
	}

	@Override
	public void doLeftAction() {
		// Removes a pending 101 so it cannot run after the activity finishes.
		mHandler.removeMessages(101);
		finish();
	}

	@Override
	public void doError(String error) {
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Clears the shared reference only if it still points to this instance, so a newer list
		// screen keeps its registration.
		if (MainApp.getInstance().mInfoList == this)
			MainApp.getInstance().mInfoList = null;
		super.onDestroy();
	}
}
