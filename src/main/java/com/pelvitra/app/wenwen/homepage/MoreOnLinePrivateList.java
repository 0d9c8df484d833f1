/*
 * Shows a paged list of online activities fetched over the app's socket messaging. Each request
 * asks for two pages' worth of items, and doMessage parses the reply on a worker thread. The first
 * twelve items go into a freshly built adapter and the rest wait in mBackup. Pulling up to load
 * more schedules handler message 101, which moves up to six waiting items into the adapter and
 * requests the next page once the reserve runs low. Pull-to-refresh resets to page 1, and tapping
 * a row opens a submit screen whose result can update that row's join count.
 */
package com.pelvitra.app.wenwen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.OnLinePrivateActivity;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.homepage.submit.OnLinePrivateSubmitActivity;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreOnLinePrivateList extends BaseActivity
implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction {

	protected XAdapter<OnLinePrivateActivity> mAdapter;
	protected XListView mListView;
	protected MyHandler<MoreOnLinePrivateList> mHandler;
	/**
	 * Items parsed since the last clearData; the first PAGESIZE go straight into the adapter's
	 * list and every later one goes to mBackup.
	 */
	protected int mDisplayItemCount=0;
	/**
	 * Parsed items waiting to be shown; the parse thread appends and handler message 101 drains,
	 * so both lock on this list.
	 */
	protected List<OnLinePrivateActivity> mBackup = new ArrayList<OnLinePrivateActivity>();
	/**
	 * Set once an adapter exists for the current data set, so later replies cannot rebuild the
	 * list until clearData resets it.
	 */
	private boolean mHasAdapter=false;
	protected int mPage=1;
	protected final int PAGESIZE=12;
	/**
	 * Each request asks for two pages (24 items), so a full reply fills the first screen and
	 * leaves 12 in reserve.
	 */
	protected final int ONELOADSIZE=PAGESIZE*2;
	/**
	 * Message id used both to send requests and to check that a reply belongs to this screen.
	 */
	protected int mMsg;
	protected boolean mRefreshData=false;

	String mErrorCode="";
	/**
	 * The keyword argument is unused; the body carries type 1, the current mPage and ONELOADSIZE,
	 * e.g. page 2 with pagesize 24.
	 */
	protected String getPostData(String keyword) {
		return "{\"type\":1,\"page\":"+mPage+",\"pagesize\":"+ONELOADSIZE+"}";
	}

	protected void postMessage(final String postData) {
		postMessage(mMsg, postData);
	}

	/**
	 * Returns null when the JSON cannot be mapped, and doMessage then skips that entry without
	 * counting it.
	 */
	protected OnLinePrivateActivity toJavaBean(JSONObject jobj) {
		try {
			OnLinePrivateActivity ac = new OnLinePrivateActivity();
			XJASONParser.toJavaBean(ac, jobj);

			return ac;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies only the result of the submit screen started with request code 100, and only for
		// result code 102; pos is the adapter index sent from the item click, and a join count of
		// zero leaves the row unchanged.
		if (requestCode==100 && data!=null &&
			resultCode==102) {

			int pos=data.getIntExtra("pos", -1);
			int joincount=data.getIntExtra("joincount", 0);
			if (pos>-1 && joincount>0) {
				mAdapter.updateOnlineAct(joincount, pos);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ww_moreonlineprivatelist);
		super.onCreate(savedInstanceState);
		// Uses the intent's message id, or 57376 when none is given; the first request goes out
		// immediately and its reply arrives in doMessage.
		mMsg=getIntent().getIntExtra("livevideomsg", 57376);
		postMessage(getPostData(""));

		mHandler = new MyHandler<MoreOnLinePrivateList>(this) {
			final MoreOnLinePrivateList activity = mActivity.get();
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 101:
						// Locked because the parse thread in doMessage may be appending to mBackup
						// at the same time.
						synchronized (MoreOnLinePrivateList.this.mBackup) {
						if (MoreOnLinePrivateList.this.mBackup.size()>0) {
							int i=0;
							while(MoreOnLinePrivateList.this.mBackup.size()>0 && i<6) {
								OnLinePrivateActivity user=MoreOnLinePrivateList.this.mBackup.remove(0);
								activity.mAdapter.addItem(user);
								i++;
							}
							if (i>0) {
								activity.mAdapter.notifyDataSetChanged();
							}
						}
						}

						// When fewer than PAGESIZE items remain in reserve, the next page is
						// fetched so the reserve refills before it empties; e.g. 12 waiting, six
						// shown, six left, so the page advances.
						if (MoreOnLinePrivateList.this.mBackup.size()<PAGESIZE) {
							MoreOnLinePrivateList.this.mPage++;
							String postData = MoreOnLinePrivateList.this.getPostData("");
							MoreOnLinePrivateList.this.postMessage(postData);
						}
						activity.mListView.stopLoadMore();
					break;
				}

				super.handleMessage(msg);
			}
		};		
	}
	
	protected void clearData() {
		// The counter and the reserve are reset under the parse thread's lock; clearing
		// mHasAdapter lets the next reply build a new adapter.
		synchronized (mBackup) {
			mBackup.clear();
			mDisplayItemCount=0;
		}
		mHasAdapter=false;

		if (mAdapter!=null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void doMessage(String data) {
		try {
			final JSONObject jobj=new JSONObject(data);
			mErrorCode=jobj.getString("ErrorCode");

			// validateData judges the reply from ErrorCode, this screen's message id and Action; a
			// rejected reply is not parsed.
			if (AppConstant.validateData(mErrorCode, mMsg, jobj.getString("Action"))) {
				final JSONArray jarray = jobj.getJSONArray("Data");
				if (jarray.length()>0) {
					// Refresh clears only when the reply has items, so an empty refresh keeps the
					// old list on screen.
					if (mRefreshData)
						clearData();

					// Parsing runs off the UI thread; each change to the list view or adapter is
					// posted back with runOnUiThread.
					new Thread("Volcano-#003") {
						@Override
						public void run() {
							try {
							final List<OnLinePrivateActivity> data=new ArrayList<OnLinePrivateActivity>();
							int i=0;
							for (; i<jarray.length(); i++) {
								OnLinePrivateActivity user=toJavaBean(jarray.getJSONObject(i));
								if (user==null)
									continue;
	
								synchronized (MoreOnLinePrivateList.this.mBackup) {
								mDisplayItemCount++;
								if (mDisplayItemCount>PAGESIZE) {
									MoreOnLinePrivateList.this.mBackup.add(user);
									MoreOnLinePrivateList.this.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											MoreOnLinePrivateList.this.mListView.setPullLoadEnable(true);
										}
									});
								} else {
									data.add(user);
								}
								}
	
								// The twelfth item completes the first screen: any old adapter is
								// detached and a new one is built over data, which receives no
								// more items after this.
								if (mDisplayItemCount == PAGESIZE && !mHasAdapter) {
									MoreOnLinePrivateList.this.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											if (MoreOnLinePrivateList.this.mAdapter!=null) {
												MoreOnLinePrivateList.this.mListView.setAdapter(null);
												MoreOnLinePrivateList.this.mAdapter=null;
											}
	
											MoreOnLinePrivateList.this.mAdapter=new XAdapter<OnLinePrivateActivity>(
												data, MoreOnLinePrivateList.this
											);
											MoreOnLinePrivateList.this.mListView.setAdapter(MoreOnLinePrivateList.this.mAdapter);
											MoreOnLinePrivateList.this.mHasAdapter=true;
										}
									});
								}
							}
	
							// Does not reach PAGESIZE
							if (mDisplayItemCount>0 &&
								mDisplayItemCount<PAGESIZE &&
								!mHasAdapter) { // Not added yet
								// A short first reply, e.g. 5 items, gets its adapter here, with
								// load-more turned off because nothing was held back.
								MoreOnLinePrivateList.this.runOnUiThread(new Runnable(){
									@Override
									public void run() {
										if (MoreOnLinePrivateList.this.mAdapter!=null) {
											MoreOnLinePrivateList.this.mListView.setAdapter(null);
											MoreOnLinePrivateList.this.mAdapter=null;
										}
	
										MoreOnLinePrivateList.this.mListView.setPullLoadEnable(false);
										MoreOnLinePrivateList.this.mAdapter=new XAdapter<OnLinePrivateActivity>(
											data, MoreOnLinePrivateList.this
										);
										MoreOnLinePrivateList.this.mListView.setAdapter(MoreOnLinePrivateList.this.mAdapter);
										MoreOnLinePrivateList.this.mHasAdapter=true;
									}
								});
							}
	
							// A full reply hints that more pages exist. With fewer than
							// ONELOADSIZE items in reserve, the next page is requested: a first
							// reply of 24 leaves 12 and fetches page 2, whose 24 raise the reserve
							// to 36 and end the chain.
							if (i==ONELOADSIZE && mBackup.size()<ONELOADSIZE) {
								mPage++;
								String postData=getPostData("");
								postMessage(postData);
							}
						} catch (Exception e) {
							X.trace("xtrace", e.getMessage());
						}
						}
					}.start();
				} else {
					// An empty reply undoes the page advance that requested it, never going below
					// page 1.
					mPage--;
					if (mPage<1)
						mPage=1;
				}
			}
		} catch (Exception e) {
			X.trace("xtrace", e.getMessage());
			Toast.makeText(MoreOnLinePrivateList.this, "亲,暂无数据!", Toast.LENGTH_SHORT).show();
		}

		// Runs right after the parse thread starts, so the refresh indicator stops without waiting
		// for the new items.
		if (mRefreshData) {
			mRefreshData = false;
			mListView.stopRefresh();
		}

		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public void doError(String error) {
		// A failed request only ends the refresh state and hides the progress view; the items and
		// the page are kept.
		if (mRefreshData) {
			mRefreshData = false;
			mListView.stopRefresh();
		}
		findViewById(R.id.progressView).setVisibility(View.GONE);
	}


	@Override
	public void initComponents() {
		mListView = (XListView)findViewById(R.id.listview);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());

		Header header = (Header)findViewById(R.id.frame_header);
		header.setLeftButton(this);
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				super.onItemClick(parent, view, position, id);
				if (!mLogin)
					return;

				// Position 0 is not a data row, so the adapter index is one less than the list
				// position.
				if (position<=0)
					return;

				final int pos=position-1;
				OnLinePrivateActivity onlineprivate = (OnLinePrivateActivity)mAdapter.getItem(pos);

				Bundle bundle = new Bundle();
				bundle.putParcelable("onlineactivity", onlineprivate);

				Intent intent = new Intent(MoreOnLinePrivateList.this, OnLinePrivateSubmitActivity.class);
				intent.putExtra("pos", pos);
				intent.putExtras(bundle);
				// Request code 100 routes the result to onActivityResult, which uses the returned
				// pos to update this row.
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});
	}

	/**
	 * interfaces IXListViewListener
	 */
	@Override
	public void onRefresh() {
		mRefreshData = true;
		mPage = 1;
		String postData=getPostData("");
		postMessage(postData);
		// Cancels any pending load-more so it cannot move stale reserve items into the list during
		// the refresh.
		mHandler.removeMessages(101);
		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	@Override
	public void onLoadMore() {
		mHandler.removeMessages(101);
		// Load-more waits one second; a repeated pull replaces the pending message instead of
		// queueing another.
		mHandler.sendEmptyMessageDelayed(101, 1000);
	}

	@Override
	public void doLeftAction() {
		// Pending load-more is cancelled before finishing so the handler no longer touches the
		// closed screen.
		mHandler.removeMessages(101);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
