/*
 * Shows a paged list of groups fetched over the socket. Each request asks for two pages
 * (ONELOADSIZE) at once. Replies are parsed and filtered on a worker thread: the first PAGESIZE
 * accepted items build the adapter on the UI thread, and later items wait in mBackup. Load-more
 * drains mBackup through handler message 101 and asks for the next page when it runs low. Refresh
 * and search reset to page 1 and set mRefreshData, so the next non-empty reply replaces the list.
 */
package com.pelvitra.app.wenwen.findmore.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupList extends BaseActivity implements IRecvSocketData,
		IRecvSocketError, IXListViewListener, ITopLeftButtonAction {
	private String TAG = "QuestionList";
	protected XListView mListView;
	protected MyHandler<GroupList> mHandler;
	protected XAdapter<DataClass.Group> mAdapter;
	/**
	 * Selects the filter applied in doMessage. Only value 0 (all groups) gets the search bar in
	 * initComponents.
	 */
	protected int mShowGroupType = 0;
	protected final int GroupTypeAll = 0;
	protected final int GroupTypeCreate = 1;
	protected final int GroupTypeJoin = 2;
	/**
	 * Counts the items accepted since the last clearData, including those parked in mBackup. It
	 * decides whether an item goes into the first batch or into the backup.
	 */
	protected int mDisplayItemCount = 0;
	/**
	 * Holds the accepted items beyond the first PAGESIZE until load-more moves them into the
	 * adapter. The worker thread and clearData both lock on it.
	 */
	protected List<DataClass.Group> mBackup = Collections.synchronizedList(new ArrayList<DataClass.Group>());
	/**
	 * Set once an adapter has been built since the last clear, so a later reply does not build a
	 * second one.
	 */
	private volatile boolean mHasAdapter = false;
	private String mSearchName = "";
	protected int mPage = 1;
	protected final int PAGESIZE = 12;
	protected final int ONELOADSIZE = 2 * PAGESIZE;
	private EditText mSearchText;

	// socket消息ID
	protected int mMsg = 0;

	// socket命令标志
	protected String mFlag = "";

	// 服务器执行状态
	String mErrorCode = "";

	// 刷新list列表数据
	boolean mRefreshData = false;

	/**
	 * Builds the request body. For example, page 2 with no search gives {"page":2,"pagesize":24}.
	 * With a search name, the name is appended through JSONObject.quote, which escapes quotes
	 * inside it.
	 */
	protected String getPostData() {
		String tmp = "{ \"page\":" + mPage + "," + "\"pagesize\":"
				+ ONELOADSIZE
				+ (mSearchName.length() > 0 ? ",\"name\":" + JSONObject.quote(mSearchName) : "") + "}";
		return tmp;

	}

	protected void postMessage(String postData) {
		postMessage(mMsg, postData);
	}

	/**
	 * Returns null when the bean cannot be filled from the JSON.
	 */
	protected DataClass.Group toJavaBean(JSONObject json) {

		DataClass.Group javaBean = null;
		try {
			javaBean = new DataClass.Group();
			XJASONParser.toJavaBean(javaBean, json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return javaBean;

	}

	/**
	 * Resets the count, backup and adapter flag under the mBackup lock, so a running parse thread
	 * never sees them half reset.
	 */
	protected void clearData() {
		synchronized (mBackup) {
			mBackup.clear();
			mDisplayItemCount = 0;
			mHasAdapter = false;
		}
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.ww_group_list);
		super.onCreate(savedInstanceState);

		String tmp = getPostData();
		// The socket message id comes from the "url" extra, and 59649 is used when the extra is
		// missing.
		mMsg = getIntent().getIntExtra("url", 59649);
		postMessage(tmp);

		mHandler = new MyHandler<GroupList>(this) {
			final GroupList activity = mActivity.get();

			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Moves up to 6 backup items into the adapter and notifies once. If fewer than
				// PAGESIZE remain afterwards, it requests the next page. For example, a backup of
				// 14 drops to 8, which triggers page+1.
				case 101:
					if (mBackup.size() > 0) {
						int i = 0;
						while (mBackup.size() > 0 && i < 6) {
							DataClass.Group data = mBackup.remove(0);
							activity.mAdapter.addItem(data);
							i++;
						}
						if (i > 0)
							activity.mAdapter.notifyDataSetChanged();
					}
					if (mBackup.size() < PAGESIZE) {
						mPage++;
						String tmp = getPostData();
						postMessage(tmp);
					}
					// The load-more footer is stopped even when nothing was moved.
					activity.mListView.stopLoadMore();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	@Override
	public void doMessage(String msg) {
		DL.log(TAG, "msg" + "  " + msg);
		try {

			JSONObject json = new JSONObject(msg);
			mErrorCode = json.getString("ErrorCode");
			String action1 = json.getString("Action");
			// The Data array is only read when AppConstant.validateData accepts the error code,
			// the message id and the Action of the reply.
			if (AppConstant.validateData(mErrorCode, mMsg, action1)) {
				JSONArray jarray;
				jarray = json.getJSONArray("Data");

				if (jarray.length() > 0) {

					// The old list is cleared only on a refresh whose reply actually has rows, so
					// an empty refresh keeps what is shown.
					if (mRefreshData) {
						clearData();
					}
					final JSONArray jarray1 = jarray;
					(new Thread("Volcano-#001") {

						public void run() {

							// The lock is held for the whole parse, so clearData on another thread
							// waits until this batch is placed.
							synchronized (mBackup) {
							try {
								int i = 0;
								final List<DataClass.Group> data = new ArrayList<DataClass.Group>();
								for (i = 0; i < jarray1.length(); i++) {
									DataClass.Group dd = toJavaBean(jarray1
											.getJSONObject(i));
									DataClass.Group d = null;
									// Type 0 keeps every group and hides its button (0). Type 1
									// keeps only groups created by the current user, and type 2
									// keeps only the others; both set the button to 1. Any other
									// type keeps the group unchanged.
									if (mShowGroupType == GroupTypeAll) {
										d = dd;
										d.setShowButton(0);
									} else if (mShowGroupType == GroupTypeCreate) {
										if (dd.getGroupCreator().equals(
												AppConstant.getUID())) {
											d = dd;
											d.setShowButton(1);
										}
									} else if (mShowGroupType == GroupTypeJoin) {
										if (!dd.getGroupCreator().equals(
												AppConstant.getUID())) {
											d = dd;
											d.setShowButton(1);
										}
									} else {
										d = dd;
									}
									if (d == null)
										continue;

									// On a fresh list, accepted items 1 to 12 go into data and
									// items 13 and up go into mBackup with load-more enabled. A
									// 24-row reply therefore shows 12 rows and parks 12.
									mDisplayItemCount++;
									if (mDisplayItemCount > PAGESIZE) {
										mBackup.add(d);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mListView.setPullLoadEnable(true);
											}
										});
									} else {
										data.add(d);
									}
									// The adapter is built from data when the count reaches
									// exactly PAGESIZE. Later items go to mBackup, not to data.
									if (mDisplayItemCount == PAGESIZE
											&& !mHasAdapter) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (mAdapter != null) {
													mListView
															.setAdapter(null);
													mAdapter = null;
												}
												mAdapter = new XAdapter<DataClass.Group>(
														data, GroupList.this);
												mListView
														.setAdapter(mAdapter);
												mHasAdapter = true;

											}
										});
									}

								}
								// When fewer than PAGESIZE items were accepted in total, the
								// adapter is built from what exists and load-more is turned off.
								if (mDisplayItemCount > 0
										&& mDisplayItemCount < PAGESIZE
										&& !mHasAdapter) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (mAdapter != null) {
												mListView.setAdapter(null);
												mAdapter = null;
											}
											mListView.setPullLoadEnable(false);
											mAdapter = new XAdapter<DataClass.Group>(
													data, GroupList.this);
											mListView.setAdapter(mAdapter);
											mHasAdapter = true;
										}
									});
								}
								// After the loop, i equals the reply's row count. A full 24-row
								// reply suggests more rows exist, so the next page is prefetched
								// while the backup holds under 36.
								if (i == ONELOADSIZE
										&& mBackup.size() < 3 * PAGESIZE) {
									mPage++;
									String tmp = getPostData();
									postMessage(tmp);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							}

						}
					}).start();

				} else {

					// An empty first page clears the list. Otherwise the page is stepped back so
					// the same page is asked for again, never going below 1.
					if (mPage == 1)
						clearData();
					mPage--;
					if (mPage < 1)
						mPage = 1;
				}
			}
		} catch (Exception e) {

			// Parse or validation failures are silent, except error code "007", which shows a
			// toast.
			if (mErrorCode.compareTo("007") == 0) {
				Toast.makeText(GroupList.this, "亲,你还没参加在线课堂!",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Any reply ends a pending pull-to-refresh and hides the progress view.
		if (mRefreshData) {
			mRefreshData = false;
			mListView.stopRefresh();
		}
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public void doError(String msg) {
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public void initComponents() {
		mListView = (XListView) this.findViewById(R.id.listview);

		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
		Header mHeader = (Header) this.findViewById(R.id.frame_header);
		mHeader.setLeftButton(this);

		if (mShowGroupType == 0) {
			findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
			mSearchText = (EditText) findViewById(R.id.search_et);
			ImageView btn = (ImageView) findViewById(R.id.btnSearch);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doFind();
				}
			});
		}
	}

	/**
	 * Stores the search name so later pages keep the filter, and sends page 1 with the same fields
	 * getPostData builds. A pending 101 is dropped so old backup items are not appended to the new
	 * results.
	 */
	private void doFind() {
		mPage = 1;
		mSearchName = mSearchText.getText().toString();
		String tmp = "{ \"page\":" + mPage + "," + "\"pagesize\":"
				+ 2 * PAGESIZE + "," + "\"name\":"
				+ JSONObject.quote(mSearchText.getText().toString()) + "}";
		mRefreshData = true;
		postMessage(mMsg, tmp);
		mHandler.removeMessages(101);
		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DL.log(TAG, "ItemClick");
				super.onItemClick(parent, view, position, id);
				if (!mLogin)
					return;
				// The list position is one ahead of the adapter index, so position 0 is ignored
				// and the index is position-1.
				if (position <= 0)
					return;

				int pos = position - 1;
				DataClass.Group post = (DataClass.Group) (mAdapter
						.getItem(pos));

				Bundle bundle = new Bundle();

				bundle.putSerializable("group", post);

				Intent intent = new Intent(GroupList.this,
						GroupDetailActivity.class);
				intent.putExtra("pos", pos);
				intent.putExtras(bundle);
				// Request code 100 is matched in onActivityResult, where the returned "pos"
				// identifies the row to update.
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 100) {
			if (intent != null) {

				// Only result 101 with a valid pos and a positive joincount updates that row.
				if (resultCode == 101) {
					int pos = intent.getIntExtra("pos", -1);
					int count = intent.getIntExtra("joincount", 0);
					if (pos > -1 && count > 0) {
						mAdapter.updateLiveVideo(count, pos);
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		mRefreshData = true;
		mPage = 1;
		// Unlike doFind, a refresh also drops the search name.
		mSearchName = "";
		String tmp = getPostData();
		postMessage(tmp);
		mHandler.removeMessages(101);
		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	@Override
	public void onLoadMore() {
		// Keeps at most one pending load-more and delays it by one second.
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 1000);
	}

	@Override
	public void doLeftAction() {

		// The pending load-more is dropped before finishing, so the handler does not touch the
		// list afterwards.
		mHandler.removeMessages(101);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
