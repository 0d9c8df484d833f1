/*
 * Shows a paged list of question items fetched through socket messages, with the same client-side
 * buffering as the video list. onCreate may replace the default message code with the "msg"
 * argument, and getPostData shapes the request by that code. doMessage checks each reply and
 * parses its Data array on a worker thread. That thread fills the first screen's adapter with
 * PAGESIZE rows and puts the rest in mBackup. Handler message 101, scheduled by load-more, reveals
 * buffered rows in batches of PAGESIZE/2 and requests another page when the buffer drops below
 * PAGESIZE. Pull-to-refresh restarts at page 1 and clears the old rows when the next non-empty
 * reply arrives.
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

import com.alibaba.fastjson.JSON;
import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.question.QuestionDetails;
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

public class QuestionFragment extends BaseFragment
		implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction {

	/**
	 * Counts rows parsed since the last clear. Rows up to PAGESIZE go into the adapter list and
	 * later ones into mBackup.
	 */
	protected int mDisplayItemCount = 0;
	protected XListView mListView;

	protected XAdapter<DataClass.Question> mAdapter;
	/**
	 * While this is false a parse thread may install a new adapter. The UI thread sets it once an
	 * adapter is in place, and clearData resets it.
	 */
	private boolean mHasAdapter = false;

	/**
	 * Holds parsed rows waiting to be shown. The worker thread appends at the end and the handler
	 * takes from the front.
	 */
	protected List<DataClass.Question> mBackup = new ArrayList<DataClass.Question>();

	/**
	 * A 1-based page number. It is raised before each follow-up request and stepped back, never
	 * below 1, after an empty reply.
	 */
	protected int mPage = 1;
	/**
	 * A full request returns 24 rows; 12 fill the first screen and each load-more reveals 6.
	 */
	protected final int PAGESIZE = 12;
	protected final int ONELOADSIZE = 24;

	protected View mContentView;
	protected MyHandler<QuestionFragment> mHandler;

	/**
	 * The default code can be replaced from the fragment arguments. It selects the request body
	 * and is checked against each reply's Action.
	 */
	protected int mMsg = 60176;

	protected boolean mFromMyVideo = false;

	protected String getPostData() {
		String postData = "";
		// Only the default code sends uid and type 1. The other two branches build the same body
		// with only page and pagesize, such as "page":3,"pagesize":24.
		if (mMsg == 60176) {
			postData = "{\"page\":" + mPage + ",\"pagesize\":" + ONELOADSIZE + ",\"uid\":\"" + AppConstant.getUID()
					+ "\",\"type\":1}";
		} else if (mMsg == 57459) {
			postData = "{\"page\":" + mPage + ",\"pagesize\":" + ONELOADSIZE + "}";
		} else {
			postData = "{\"page\":" + mPage + ",\"pagesize\":" + ONELOADSIZE + "}";
		}
		return postData;
	}

	protected void postMessage(String postData) {
		DL.log("LessonVideoListFragment", "postMessage");
		postMessage(mMsg, postData);
	}

	protected void clearData() {
		// Unlike the video list, this reset takes no lock on mBackup.
		mBackup.clear();
		mDisplayItemCount = 0;
		mHasAdapter = false;
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bd = getArguments();
		if (bd != null) {
			// A missing or zero "msg" argument keeps the default code, because getInt returns 0
			// when the key is absent.
			if (bd.getInt("msg") != 0) {
				mMsg = bd.getInt("msg");
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.ww_morelessonvideolist, container, false);
		mListView = (XListView) mContentView.findViewById(R.id.listview);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());

		((Header) mContentView.findViewById(R.id.frame_header)).setLeftButton(this);
		mContentView.findViewById(R.id.frame_header).setVisibility(View.GONE);
		((RadioButton) mContentView.findViewById(R.id.sortbyhot)).setVisibility(View.GONE);
		((RadioButton) mContentView.findViewById(R.id.sortbytime)).setVisibility(View.GONE);

		initListeners();
		// Sends the first request before mHandler is assigned. The refresh and load-more callbacks
		// use the handler later.
		postMessage(getPostData());

		mHandler = new MyHandler<QuestionFragment>(this) {
			// The fragment is taken from mActivity once, when the handler is built.
			final QuestionFragment activity = mActivity.get();

			@Override
			public void handleMessage(Message message) {
				if (message.what == 101) {
					// The whole batch step, including the refill check, holds mBackup's lock so
					// the parse thread cannot add rows halfway through it.
					synchronized (mBackup) {
					if (mBackup.size() > 0) {
						int pos = 0;
						// Moves up to 6 rows per load-more; with 2 buffered, only 2 move.
						while (mBackup.size() > 0 && pos < PAGESIZE / 2) {
							DataClass.Question v = mBackup.remove(0);
							activity.mAdapter.addItem(v);
							pos++;
						}
						if (pos > 0) {
							activity.mAdapter.notifyDataSetChanged();
						}
					}
					// Fewer than 12 buffered rows starts a request for the next page, so the
					// buffer refills before it empties.
					if (mBackup.size() < PAGESIZE) {
						mPage++;
						String pd = getPostData();
						postMessage(pd);
					}
					}
					// For message 101, stopLoadMore runs even when no row was moved.
					activity.mListView.stopLoadMore();
				}

				super.handleMessage(message);
			}
		};

		DL.log("QF", "onCreateView return view");
		return mContentView;
	}

	boolean mRefreshData = false;
	String mErrorCode = "";

	@Override
	public void doMessage(String msg) {
		DL.log(TAG, "msg = " + msg);
		try {
			JSONObject jobj = new JSONObject(msg);
			// Kept in a field so that the catch block can check the last ErrorCode it read.
			mErrorCode = jobj.getString("ErrorCode");
			if (AppConstant.validateData(mErrorCode, mMsg, jobj.getString("Action"))) {
				final JSONArray jarray = jobj.getJSONArray("Data");
				if (jarray.length() > 0) {
					// Old rows are cleared only when a reply carries rows, so an empty refresh
					// keeps the list as it is.
					if (mRefreshData) {
						clearData();
					}
					// Parsing runs on its own thread, and every view change is posted back to the
					// UI thread.
					new Thread("Volcano-#00211") {
						@Override
						public void run() {
							DL.log("QF", "RUN");
							try {
								List<DataClass.Question> data = new ArrayList<DataClass.Question>();
								int i = 0;
								for (i = 0; i < jarray.length(); i++) {
									long a_time = System.currentTimeMillis();
									DataClass.Question v = new DataClass.Question();
									XJASONParser.toJavaBean(v, jarray.getJSONObject(i));

									long b_time = System.currentTimeMillis();
									DataClass.Question q = JSON.parseObject(jarray.getJSONObject(i).toString(), DataClass.Question.class);
									synchronized (mBackup) {
									mDisplayItemCount++;
									
									//--not use paging request data from server, but client
									if (mDisplayItemCount > (PAGESIZE)) {
										mBackup.add(v);
										mListView.post(new Runnable() {
											@Override
											public void run() {
												mListView.setPullLoadEnable(true);
											}
										});
									} else {
										data.add(v);
									}
									}
									// When the 12th row arrives, the first adapter is built over
									// data, the same list that gathered rows 1 to 12.
									if (mDisplayItemCount == (PAGESIZE)) {
										if (!mHasAdapter) {
											// only run in the first post
											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													if (mAdapter != null) {
														mListView.setAdapter(null);
														mAdapter = null;
													}
													mAdapter = new XAdapter<DataClass.Question>(data, getActivity());
													mListView.setAdapter(mAdapter);
													// --在使用adapter的时候才设置为true
													mHasAdapter = true;
												}
											});
										}
									}
								}
								// A first load of fewer than 12 rows gets its adapter here, and
								// pull-load is turned off because nothing is buffered.
								if (mDisplayItemCount > 0 && mDisplayItemCount < (PAGESIZE) && !mHasAdapter) {
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {

											if (mAdapter != null) {
												mListView.setAdapter(null);
												mAdapter = null;
											}
											mListView.setPullLoadEnable(false);
											mAdapter = new XAdapter<DataClass.Question>(data, getActivity());
											mListView.setAdapter(mAdapter);
											mHasAdapter = true;
										}
									});
								}
								synchronized (mBackup) {
								// Only a full reply of 24 rows leaves i at ONELOADSIZE. It then
								// fetches the next page while fewer than 36 rows are buffered.
								if (i == ONELOADSIZE && mBackup.size() < (PAGESIZE * 3)) {
									mPage++;
									String pd = getPostData();
									postMessage(pd);
								}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				} else {
					mPage--;
					if (mPage < 1) {
						mPage = 1;
					}
				}
			}
			// Any non-empty server Msg is shown as a toast.
			if (jobj.getString("Msg") != null && jobj.getString("Msg").length() > 0) {
				DL.toast(getActivity(), jobj.getString("Msg"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// mErrorCode holds the ErrorCode read before the failure, or the previous value if that
			// read failed. "007" and "0" both show the empty-favourites toast.
			if (mErrorCode.compareTo("007") == 0) {
				AppConstant.toast("亲，收藏列表为空！");
			} else if (mErrorCode.compareTo("0") == 0) {
				Toast.makeText(getActivity(), "亲，收藏列表为空！", Toast.LENGTH_SHORT).show();
			}
		}

		// Runs after both success and an exception, so a refresh indicator never stays spinning
		// once a reply arrives.
		if (mRefreshData) {
			mRefreshData = false;
			mListView.stopRefresh();
		}

		mContentView.findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public void doError(String msg) {
		// Hides the spinner only; the paging state stays as it was.
		mContentView.findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	public void initListeners() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of adapter indexes, so position 3 opens adapter
				// item 2. The raw position, not the index, is sent as "pos".
				int pos = position - 1;
				DataClass.Question v = (DataClass.Question) mAdapter.getItem(pos);
				Bundle bd = new Bundle();
				bd.putParcelable("question", v);
				Intent intent = new Intent(getActivity(), QuestionDetails.class);
				intent.putExtra("pos", position);
				intent.putExtras(bd);
				// The activity is started for result through the host activity with request code
				// 100, so the result reaches the host activity rather than this fragment.
				getActivity().startActivityForResult(intent, 100);
				getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		});

		((RadioButton) mContentView.findViewById(R.id.sortbyhot)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new code restarts from page 1. Tapping the button that is already active does
				// nothing.
				if (mMsg != 57397) {
					mMsg = 57397;
					onRefresh();

					getPostData();
					mContentView.findViewById(R.id.progressView).setVisibility(View.VISIBLE);
				}
			}
		});

		((RadioButton) mContentView.findViewById(R.id.sortbytime)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMsg != 57396) {
					mContentView.findViewById(R.id.progressView).setVisibility(View.VISIBLE);
					mMsg = 57396;
					onRefresh();

				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Refresh data;
		mRefreshData = true;
		mPage = 1;
		// Sends page 1 at once and cancels any pending batch, so buffered rows are not shown
		// before the reply clears them.
		postMessage(mMsg, getPostData());
		mHandler.removeMessages(101);
		mListView.stopLoadMore();
		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	@Override
	public void onLoadMore() {
		mHandler.removeMessages(101);
		// Pulls repeated within one second collapse into a single batch.
		mHandler.sendEmptyMessageDelayed(101, 1000);
	}

	@Override
	public void doLeftAction() {
		// Cancels a pending batch so it cannot run after the activity finishes.
		mHandler.removeMessages(101);
		getActivity().finish();
	}
}
