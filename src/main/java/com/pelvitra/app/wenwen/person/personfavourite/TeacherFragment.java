/*
 * Shows a paged list of Teacher items fetched over the socket, and opens
 * TeacherInviteSubmitActivityP2 for a tapped row. onCreateView posts the request for page 1.
 * doMessage parses each reply on a worker thread: the first 12 items become a new adapter and the
 * rest wait in mBackup. A load-more gesture schedules message 101 on mHandler, which moves up to
 * six queued items into the adapter and asks for the next page once fewer than 12 remain. The
 * parser thread, the handler, clearData and onRefresh all lock the fragment itself, so the queue,
 * the counter and the page number change under one monitor.
 */
package com.pelvitra.app.wenwen.person.personfavourite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.DataClass.Teacher;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.homepage.submit.TeacherInviteSubmitActivityP2;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherFragment extends BaseFragment implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction {
	protected View mContentView;
	protected XListView mListView;
	protected XAdapter<DataClass.Teacher> mAdapter;
	/**
	 * Items parsed since the last clearData; the first PAGESIZE go straight to the adapter and
	 * later ones go to mBackup.
	 */
	protected int mDisplayItemCount = 0;

	/**
	 * Set once an adapter has been built for the current data, so a later reply does not replace
	 * it.
	 */
	private boolean mHasAdapter = false;
	/**
	 * Parsed teachers not yet shown; the load-more handler drains it six at a time.
	 */
	protected List<Teacher> mBackup = new ArrayList<Teacher>();

	/**
	 * Page sent in the next request; it is advanced before each further request and stepped back,
	 * never below 1, when a reply carries no items.
	 */
	protected int mPage = 1;
	protected final int PAGESIZE = 12;
	protected final int ONELOADSIZE = 24;

	protected int mMsg = 60176;
	protected boolean mFromMyVideo = false;

	String mErrorCode = "";
	boolean mRefreshData = false;
	protected MyHandler<TeacherFragment> mHandler;

	/**
	 * Builds the request JSON by hand: page is mPage, pagesize is ONELOADSIZE, uid is the current
	 * uid as a string, and type is 2.
	 */
	protected String getPostData() {
		StringBuilder data = new StringBuilder();
		data.append("{");
		data.append("\"page\":").append(mPage).append(",");			
		data.append("\"pagesize\":").append(ONELOADSIZE).append(",");
		data.append("\"uid\":\"").append(AppConstant.getUID()).append("\",");
		data.append("\"type\":").append(2);
		data.append("}");

		return data.toString();
	}

	protected void postMessage(String pPostData) {
		DL.log("LessonVideoListFragment", "postMessage");
		postMessage(mMsg, pPostData);
	}

	/**
	 * Resets the queue, the counter and the adapter flag under the fragment lock so a parsing
	 * thread cannot interleave, then empties any existing adapter.
	 */
	protected synchronized void clearData() {
		mBackup.clear();

		mDisplayItemCount = 0;
		mHasAdapter = false;

		if(mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(
				R.layout.ww_morelessonvideolist, container, false);

		mListView = (XListView) mContentView.findViewById(R.id.listview);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());

		((Header)mContentView.findViewById(R.id.frame_header)).setLeftButton(this);
		mContentView.findViewById(R.id.frame_header).setVisibility(View.GONE);
		((RadioButton)mContentView.findViewById(R.id.sortbyhot)).setVisibility(View.GONE);
		((RadioButton)mContentView.findViewById(R.id.sortbytime)).setVisibility(View.GONE);

		initListeners();
		String data = getPostData();
		postMessage(data);

		// mHandler is created only after the first request is posted; onRefresh, onLoadMore and
		// doLeftAction use it, so they need onCreateView to have finished.
		mHandler = new MyHandler<TeacherFragment>(this) {
			final TeacherFragment activity = mActivity.get();

			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 101) {
					synchronized(TeacherFragment.this) {
					if(mBackup.size() > 0) {
						int count = 0;
						// With 12 queued, one step shows six and leaves six, which is below
						// PAGESIZE and so triggers the next page request below.
						while(mBackup.size() > 0 && count < 6) {
							Teacher item = mBackup.remove(0);
							activity.mAdapter.addItem(item);
							count++;
						}

						if(count > 0)
							activity.mAdapter.notifyDataSetChanged();
					}

					// mPage is advanced before asking; if the reply has no items, doMessage steps
					// it back.
					if(mBackup.size() < PAGESIZE) {						
						mPage++;
						String data = getPostData();
						postMessage(data);
					}

					}

					activity.mListView.stopLoadMore();
				}

				super.handleMessage(msg);
			}
		};

		return mContentView;
	}

	@Override
	public void doMessage(String pMsg) {
		try {
			JSONObject jsonObject = new JSONObject(pMsg);
			mErrorCode = jsonObject.getString("ErrorCode");

			// When validation fails, the server's Msg is shown, or the empty-favourites text if
			// Msg is empty; a missing Msg key throws and lands in the catch below.
			if(!AppConstant.validateData(mErrorCode, mMsg, jsonObject.getString("Action"))) {
				if(jsonObject.getString("Msg") != null && jsonObject.getString("Msg").length() > 0) {
					AppConstant.toast(jsonObject.getString("Msg"));
				} else {
					AppConstant.toast("亲，收藏列表为空！");
				}
			} else {
				JSONArray jarray = jsonObject.getJSONArray("Data");

				if(jarray.length() > 0) {		
					// Old rows are dropped only when a refresh brings back items, so an empty
					// refresh keeps the current list.
					if(mRefreshData) clearData();

					// Parsing runs off the UI thread, and every view change is posted back with
					// runOnUiThread.
					new Thread("Volcano-#002333") {
						public void run() {
							synchronized(TeacherFragment.this) {
							try {
								List<Teacher> items = new ArrayList<Teacher>();
								int count = 0;
								
								for(count = 0;count < jarray.length();count++) {
									Teacher item = new Teacher();
									XJASONParser.toJavaBean(item, jarray.getJSONObject(count));

									mDisplayItemCount++;

									// For a first reply of 24, items 1 to 12 land in items and
									// items 13 to 24 land in mBackup.
									if(mDisplayItemCount > PAGESIZE) {
										mBackup.add(item);

										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mListView.setPullLoadEnable(true);
											}
										});
									} else {
										items.add(item);
									}

									// Fires when the twelfth item is counted; nothing is added to
									// items after that, so the posted adapter holds exactly those
									// 12.
									if(mDisplayItemCount == PAGESIZE && !mHasAdapter) {
										getActivity().runOnUiThread(
												new Runnable() {
													@Override
													public void run() {
														if(mAdapter != null) {
															mListView.setAdapter(null);									
															mAdapter = null;
														}

														mAdapter = new XAdapter<Teacher>(items, getActivity());
														mListView.setAdapter(mAdapter);
														mHasAdapter = true;
													}
												});
									}
								}

								// A total below one screen turns pull-to-load off and shows the
								// short list.
								if(mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE && !mHasAdapter) {
									getActivity().runOnUiThread(
											new Runnable() {
												@Override
												public void run() {
													if(mAdapter != null) {
														mListView.setAdapter(null);									
														mAdapter = null;
													}

													mListView.setPullLoadEnable(false);												    												
													mAdapter = new XAdapter<Teacher>(items, getActivity());						
													mListView.setAdapter(mAdapter);
													mHasAdapter = true;
												}
											});
								} 

								// Prefetches only after a full 24-item reply while fewer than 36
								// are queued: the queue goes to 12, the next page is requested,
								// that reply raises it to 36, and the chain stops.
								if(count == ONELOADSIZE && mBackup.size() < PAGESIZE * 3) {
									mPage++;
									String data = getPostData();
									postMessage(data);
								}

							} catch (Exception e) {
							}
							}
						}
					}.start();
				} else {
					synchronized(this) {
						if(--mPage < 1) mPage = 1;
					}
				}
			}
		} catch (Exception e) {
			// If parsing fails before ErrorCode is read, mErrorCode still holds the previous
			// response's code.
			if(mErrorCode.compareTo("007") == 0) {
				AppConstant.toast("亲，收藏列表为空！");
			} else  if(mErrorCode.compareTo("0") == 0) {
				Toast.makeText(getActivity(), "亲，收藏列表为空！", Toast.LENGTH_SHORT).show();
			}
		} 

		// Runs whatever the outcome, so the refresh spinner stops once a reply is handled.
		if(mRefreshData) {
			mRefreshData = false;
			mListView.stopRefresh();
		}

		mContentView.findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public void doError(String pMsg) {
		mContentView.findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	public void initListeners() {
		mListView
		.setOnItemClickListener(new MyLoginOnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				super.onItemClick(parent, view, position, id);

				if(!mLogin) return;

				// position is one row ahead of the adapter index, so 1 is subtracted; the same pos
				// goes to the next screen.
				int pos = position - 1;
				Teacher item = (Teacher) mAdapter.getItem(pos);

				Bundle mBundle = new Bundle();
				mBundle.putParcelable("teacher", item);
				Intent intent = new Intent(getActivity(),TeacherInviteSubmitActivityP2.class);
				intent.putExtras(mBundle);
				intent.putExtra("pos", pos);

				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		((RadioButton)mContentView.findViewById(R.id.sortbyhot)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the request code and reloads; tapping the sort that is already active
				// does nothing.
				if(mMsg != 57397) {
					mMsg = 57397;
					onRefresh();
					String data = getPostData();

					mContentView.findViewById(R.id.progressView).setVisibility(View.VISIBLE);
				}
			}
		});

		((RadioButton)mContentView.findViewById(R.id.sortbytime)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mMsg != 57396) {
					mContentView.findViewById(R.id.progressView).setVisibility(View.VISIBLE);

					mMsg = 57396;
					onRefresh();
				}
			}
		});
	}

	/**
	 * Restarts at page 1 with the refresh flag set, so doMessage clears the old rows when the
	 * reply has items; pending load-more steps are cancelled.
	 */
	@Override
	public synchronized void onRefresh() {
		mRefreshData = true;

		mPage = 1;
		postMessage(mMsg, getPostData());

		mHandler.removeMessages(101);
		mListView.stopLoadMore();

		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	/**
	 * A repeated gesture within a second replaces the pending 101 message, so only one drain step
	 * runs.
	 */
	@Override
	public void onLoadMore() {
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 1000);
	}

	/**
	 * Removes any pending load-more step before closing the host activity.
	 */
	@Override
	public void doLeftAction() {
		mHandler.removeMessages(101);
		getActivity().finish();
	}
}
