/*
 * Shows one pager page per teacher in MainApp.getInstance().mTeachers, each with that teacher's
 * profile, a paged list of videos found by searching the teacher's name, and an invite form that
 * posts the user's contact details. Every fragment drives the shared activity state (mPage,
 * mTeacher, mPosition, mAdapter, mBackup), so only the currently shown page owns the list data at
 * any time. Video replies are parsed on a worker thread. The first PAGESIZE items become a new
 * adapter and the rest wait in mBackup, which the load-more handler drains six at a time while
 * fetching further pages.
 */
package com.pelvitra.app.wenwen.homepage.submit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseFragmentActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XCircleImageView;
import com.renbetor.apps.xlibrary.widget.XFragment;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherInviteSubmitActivityP extends BaseFragmentActivity implements IRecvSocketData,
		IRecvSocketError, ITopLeftButtonAction, IXListViewListener {
	public static class MyFragment extends XFragment {
		/**
		 * Set only after onCreateView has built the views, so lazyLoad does nothing before the
		 * list and layout exist.
		 */
		boolean mGetReady;
		TeacherInviteSubmitActivityP mParentActivity;
		XListView mListView;
		View mDisplayView;
		ProgressDialog mProgressDialog;

		public MyFragment() {
			mGetReady = false;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			mDisplayView = inflater.inflate(R.layout.ww_infosubmit_teacherinvite2, null);
			mListView = (XListView) mDisplayView.findViewById(R.id.listview);

			mListView
					.setOnItemClickListener(new MyLoginOnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							super.onItemClick(parent, view, position, id);
							// mLogin comes from MyLoginOnItemClickListener, whose onItemClick runs
							// first, so the click is ignored unless that check passes.
							if (!mLogin) {
								return;
							}
							// Position 0 is the list header, so data rows start at 1 and the
							// wrapped adapter index is position - 1; for example, tapping position
							// 3 opens item 2.
							if (position <= 0) {
								return;
							}
							DataClass.RecordVideo item = (DataClass.RecordVideo) ((XAdapter<DataClass.RecordVideo>) ((HeaderViewListAdapter) mListView
									.getAdapter()).getWrappedAdapter()).getItem(position - 1);
							Bundle bundle = new Bundle();
							bundle.putParcelable("video", item);
							Intent intent = new Intent(mParentActivity,
									VedioOneActivity.class);
                            intent.putExtras(bundle);
							startActivity(intent);
						}});
			mListView.setPullRefreshEnable(true);
			mListView.setPullLoadEnable(true);
			// The host activity doubles as the pull-refresh and load-more listener, so onRefresh
			// and onLoadMore always act on the shared activity state.
			mParentActivity = (TeacherInviteSubmitActivityP) getActivity();
			mListView.setXListViewListener(mParentActivity);
			mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
			mGetReady = true;
			// Loads immediately only when the page is already visible; otherwise lazyLoad is left
			// to the XFragment visibility handling.
			if (mIsVisible) {
				lazyLoad();
			}
			return mDisplayView;
		}

		@Override
		protected void lazyLoad() {
			if (!mGetReady) {
				return;
			}
			// Makes this page the current one, so later replies and handler messages use this
			// fragment's list and this teacher.
			int pos = mParentActivity.mContentViews.indexOf(this);
			if (pos >= 0) {
				mParentActivity.mPosition = pos;
				mParentActivity.mTeacher = MainApp.getInstance().mTeachers.get(pos);
			}
			// Restarts paging from page 1 with an empty buffer and no adapter, so data from a
			// previously shown teacher is dropped before the new request.
			mParentActivity.mPage = 1;
			mParentActivity.mHasAdapter = false;
			mParentActivity.clearData();
			mParentActivity.initEnrollUI(mDisplayView);
			if (mParentActivity.mTeacher != null) {
				mParentActivity.postMessage(mParentActivity.mMsg, mParentActivity
						.getPostData(mParentActivity.mTeacher.getName()));
			}
		}
	}

	/**
	 * getCount reads the teacher list size rather than mViews; the two match because initPager
	 * creates exactly one fragment per teacher.
	 */
	public final class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private List<XFragment> mViews = null;

		public MyFragmentPagerAdapter(FragmentManager fm, List<XFragment> views) {
			super(fm);
			mViews = views;
		}

		@Override
		public Fragment getItem(int position) {
			return mViews.get(position);
		}

		@Override
		public int getCount() {
			return MainApp.getInstance().mTeachers.size();
		}
	}

	int mPosition = 0;
	ViewPager mVP;
	/**
	 * Fragments in teacher order; an index here is also an index into mTeachers.
	 */
	List<XFragment> mContentViews = new ArrayList<XFragment>();
	DataClass.Teacher mTeacher;
	/**
	 * True while the invite form is shown instead of the profile; it decides whether back closes
	 * the screen or returns to the profile.
	 */
	boolean mShowSecond = false;

	/**
	 * Counts every item parsed since the last clearData, across pages; it decides whether an item
	 * goes into the first adapter or into mBackup.
	 */
	int mDisplayItemCount = 0;
	boolean mHasAdapter = false;
	XAdapter<DataClass.RecordVideo> mAdapter;
	/**
	 * Holds parsed items beyond the first PAGESIZE until load-more moves them into the adapter;
	 * the parsing thread and the handler both lock on it.
	 */
	List<DataClass.RecordVideo> mBackup = Collections
			.synchronizedList(new ArrayList<DataClass.RecordVideo>());
	int mPage = 1;
	/**
	 * Rows shown at first, and the buffer level below which the load-more handler fetches another
	 * page.
	 */
	final int PAGESIZE = 12;
	/**
	 * Rows requested per call; a reply of exactly this many implies more pages may exist.
	 */
	final int ONELOADSIZE = 24;

	/**
	 * Builds the request body only for the video search message 57392, using the name as keyword
	 * plus the current mPage and ONELOADSIZE; any other mMsg yields an empty string.
	 */
	String getPostData(String s) {
		switch (mMsg) {
			case 57392:
				return "{\"keyword\":\"" + s + "\",\"page\":" + mPage + ",\"pagesize\":"
						+ ONELOADSIZE + "}";
			default:
				break;
		}
		return "";
	}

	int mMsg = 57392;

	MyHandler<TeacherInviteSubmitActivityP> mHandler;
	boolean mRefreshData = false;

	public TeacherInviteSubmitActivityP() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mTeacher and mPosition come from the launching intent; mPosition picks the page
		// initialPager first shows.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mTeacher = bundle.getParcelable("teacher");
		}
		mPosition = getIntent().getIntExtra("pos", 0);
		setContentView(R.layout.ww_infosubmit_teacherinvitep);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed, through doLeftAction; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doLeftAction() {
		// On the profile view, pending load-more messages are cancelled before finishing; on the
		// form, back only swaps the current page back to its profile layout.
		if (!mShowSecond) {
			mHandler.removeMessages(101);
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		} else {
			MyFragment fragment = (MyFragment) mContentViews.get(mPosition);
			fragment.mDisplayView.findViewById(R.id.signup_lly).setVisibility(View.VISIBLE);
			fragment.mDisplayView.findViewById(R.id.sumbit_lly).setVisibility(View.GONE);
			mShowSecond = false;
		}
	}

	/**
	 * Creates one fragment per teacher; page selection then keeps mPosition and mTeacher in step
	 * with the visible page.
	 */
	void initPager() {
		for (int i = 0; i < MainApp.getInstance().mTeachers.size(); ++i) {
			XFragment myFragment = new MyFragment();
			mContentViews.add(myFragment);
		}

		mVP.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mContentViews));

		mVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mPosition = position;
				mTeacher = MainApp.getInstance().mTeachers.get(position);
			}
		});
		// Jumps to the page passed in the intent's "pos" extra, which defaults to 0.
		mVP.setCurrentItem(mPosition);
	}

	protected void clearData() {
		// Resets the buffer and counters under the same lock the parser and handler use, so a
		// running parse cannot mix old and new counts.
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
	public void doError(String msg) {
		Toast.makeText(this, getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT)
				.show();
	}

	private void initEnrollUI(final View view) {
		// Fills the profile only while the form is hidden; the portrait is decoded at a 90dp
		// square and falls back to the bundled male image when getBitmap returns null.
		if (!mShowSecond) {
			Button btn = (Button) view.findViewById(R.id.teacherinvite);
			final XCircleImageView ivTeacher = (XCircleImageView) view.findViewById(R.id.teacherimage);
			TextView tvTeacher = (TextView) view.findViewById(R.id.teachername);
			tvTeacher.setText(mTeacher.getName());
			tvTeacher = (TextView) view.findViewById(R.id.teacherlevelname);
			tvTeacher.setText("V" + mTeacher.getTeacherLevelName());
			tvTeacher = (TextView) view.findViewById(R.id.teacherspec);
			tvTeacher.setText(mTeacher.getSpecialty());
			tvTeacher = (TextView) view.findViewById(R.id.teachercategory);
			tvTeacher.setText(mTeacher.getCategoryNames());
			tvTeacher = (TextView) view.findViewById(R.id.teacherintro);
			tvTeacher.setText(Html.fromHtml(mTeacher.getDescription()));
			final int three = X.Helper.DP2PX(90, this);
			Bitmap icon = ImageFunc.getBitmap(mTeacher.getPortrait(), null, three,
					three, false);
			if (icon != null) {
			    ivTeacher.setImageBitmap(icon);
            } else {
                ivTeacher.setImageBitmap(BitmapFactory.decodeResource(
                        MainApp.getInstance().getResources(), R.drawable.male));
            }

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Swaps to the form and shows a 100dp portrait; name and phone are prefilled
					// from stored user values only when those are non-empty.
					view.findViewById(R.id.signup_lly).setVisibility(View.GONE);
					view.findViewById(R.id.sumbit_lly).setVisibility(View.VISIBLE);
					final int two = X.Helper.DP2PX(100, TeacherInviteSubmitActivityP.this);
					XCircleImageView ivTeacher2 = (XCircleImageView) view
							.findViewById(R.id.teacherimage2);
					Bitmap icon2 = ImageFunc.getBitmap(mTeacher.getPortrait(), null, two, two,
							false);
                    if (icon2 != null) {
                        ivTeacher2.setImageBitmap(icon2);
                    } else {
                        ivTeacher2.setImageBitmap(BitmapFactory.decodeResource(
                                MainApp.getInstance().getResources(), R.drawable.male));
                    }
					TextView tvTeacher2 = (TextView) view.findViewById(R.id.tvTeacher);
					tvTeacher2.setText(mTeacher.getName());
					final Button enroll = (Button) view
							.findViewById(R.id.TeacherInviteSubmitEnroll);
					mShowSecond = true;
					final EditText etName = (EditText) view.findViewById(R.id.TeacherInviteName);
					final EditText etPhone = (EditText) view.findViewById(R.id.TeacherInvitePhone);
					if (AppConstant.getUserName().length() > 0) {
						etName.setText(AppConstant.getUserName());
					}
					if (AppConstant.getPhone().length() > 0) {
						etPhone.setText(AppConstant.getPhone());
					}
					enroll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EditText tmp = (EditText) (view
									.findViewById(R.id.TeacherInvitePosition));
							EditText tmp2 = (EditText) (view
									.findViewById(R.id.TeacherInviteCompanyNmae));
							String name = etName.getEditableText().toString();
							String phone = etPhone.getEditableText().toString();
							String position = tmp.getEditableText().toString();
							String company = tmp2.getEditableText().toString();
							// Name and phone are required and are shaken when empty; position and
							// company may be sent empty.
							if (name.length() == 0) {
								X.Helper.shakeEditText(
										TeacherInviteSubmitActivityP.this, etName, R.anim.shake);
								return;
							}
							if (phone.length() == 0) {
								X.Helper.shakeEditText(
										TeacherInviteSubmitActivityP.this, etPhone, R.anim.shake);
								return;
							}
							mShowSecond = true;
							// user input is quoted so it cannot break out of the JSON strings
							String postData = "{\"tid\":\"" + mTeacher.getId()
									+ "\",\"type\":1,\"uid\":\"" + AppConstant.getUID()
									+ "\",\"contractor\":" + JSONObject.quote(name) + ",\"phone\":"
									+ JSONObject.quote(phone) + ",\"position\":"
									+ JSONObject.quote(position) + ",\"company\":"
									+ JSONObject.quote(company) + "}";
							// Sends the invite as message 57410 and shows the progress dialog; the
							// reply is handled in doMessage.
							postMessage(57410, postData);
							mProgressDialog.show();
						}
					});
				}

			});
		}
	}

	@Override
	public void doMessage(String msg) {
		try {
			JSONObject result = new JSONObject(msg);
			// Only replies that pass AppConstant.validateData are processed; any parse failure,
			// such as a missing ErrorCode or Action key, ends in the catch and shows the error
			// tip.
			if (AppConstant.validateData(result.getString("ErrorCode"), mMsg,
					result.getString("Action"))) {
				// A successful invite shows a toast, clears mShowSecond so doLeftAction takes its
				// finish branch, and skips the refresh handling below.
				if (result.getString("Action").compareToIgnoreCase(
						"inviteteacher") == 0) {
					Toast.makeText(this,
							"邀请老师:" + mTeacher.getName() + "成功!",
							Toast.LENGTH_LONG).show();
					mShowSecond = false;
					doLeftAction();
					return;
				} else {
					final JSONArray jarray = result.getJSONArray("Data");
					if (jarray.length() > 0) {
						// On pull-to-refresh, old rows are dropped only once the new reply has
						// data, so an empty refresh keeps the current list.
						if (mRefreshData) {
							clearData();
						}
						// Parsing runs off the UI thread while holding mBackup; every view change
						// is posted back with runOnUiThread.
						Thread t = new Thread("Volcano-#007") {
							public void run() {
								try {
									synchronized (mBackup) {
									int i;
									List<DataClass.RecordVideo> data = new ArrayList<DataClass.RecordVideo>();
									for (i = 0; i < jarray.length(); ++i) {
										DataClass.RecordVideo item = new DataClass.RecordVideo();
										XJASONParser.toJavaBean(item, jarray.getJSONObject(i));
										item.setTagFlag("lessonvideo");
										++mDisplayItemCount;
										// Items past the first twelve go to mBackup; for example,
										// a first reply of 24 puts items 1 to 12 into data and 13
										// to 24 into the buffer, re-enabling load-more.
										if (mDisplayItemCount > PAGESIZE) {
											final MyFragment fragment = (MyFragment) mContentViews
													.get(mPosition);
											mBackup.add(item);
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													fragment.mListView.setPullLoadEnable(true);
												}
											});
										} else {
											data.add(item);
										}
										// When the twelfth item lands, the list gets a fresh
										// adapter over data, replacing any old one.
										if (mDisplayItemCount == PAGESIZE && mHasAdapter == false) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													MyFragment fragment = (MyFragment) mContentViews
															.get(mPosition);
													if (mAdapter != null) {
														// remove old adapter
														fragment.mListView
																.setAdapter((ListAdapter) null);
														mAdapter = null;
													}
													mAdapter = new XAdapter<DataClass.RecordVideo>(
															data, TeacherInviteSubmitActivityP.this);
													fragment.mListView.setAdapter(mAdapter);
													mHasAdapter = true;
												}
											});
										}
									}
									// A total under twelve means there is no further page, so the
									// adapter is built from what arrived and load-more is turned
									// off; for example, 5 items give a 5-row list.
									if (mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE
											&& mHasAdapter == false) {
										runOnUiThread(new Runnable() {
											MyFragment fragment = (MyFragment) mContentViews
													.get(mPosition);

											@Override
											public void run() {
												if (mAdapter != null) {
													// remove old adapter
													fragment.mListView
															.setAdapter((ListAdapter) null);
													mAdapter = null;
												}
												fragment.mListView.setPullLoadEnable(false);
												mAdapter = new XAdapter<DataClass.RecordVideo>(
														data, TeacherInviteSubmitActivityP.this);
												fragment.mListView.setAdapter(mAdapter);
												mHasAdapter = true;
											}
										});
									}
									// A full reply of 24 with under 36 buffered fetches the next
									// page; after two full pages the buffer holds 36 items, so the
									// chain stops.
									if (i == ONELOADSIZE && mBackup.size() < (3 * PAGESIZE)) {
										++mPage;
										String postData = getPostData(mTeacher.getName());
										postMessage(mMsg, postData);
									}
									}
								} catch (Exception e) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											doError("");
										}
									});
								}
							}
						};
						t.start();
					} else {
						// An empty page moves mPage back so the next request repeats it, never
						// below 1; for example, an empty page 3 leaves mPage at 2.
						if (--mPage < 1) {
							mPage = 1;
						}
					}
				}
			}
			// Ends the pull-refresh spinner for any reply that reached this point.
			if (mRefreshData) {
				mRefreshData = false;
				((MyFragment) mContentViews.get(mPosition)).mListView.stopRefresh();
			}
		} catch (Exception e) {
			doError("");
		}
	}

	@Override
	public void initComponents() {
		mProgressDialog = X.Helper.createProgressDialog(this, "");
		((Header) findViewById(R.id.frame_header)).setLeftButton(this);
		mVP = (ViewPager) findViewById(R.id.content_pager);
		initPager();
		// Message 101 is the delayed load-more step posted by onLoadMore.
		mHandler = new MyHandler<TeacherInviteSubmitActivityP>(this) {
			final TeacherInviteSubmitActivityP activity = mActivity.get();

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 101: {
						int i;
						synchronized (mBackup) {
						// Moves at most six buffered items into the adapter, for example 12
						// buffered become 6, then fetches the next page while fewer than PAGESIZE
						// remain.
						for (i = 0; mBackup.size() > 0 && i < 6; ++i) {
							DataClass.RecordVideo item = mBackup.remove(0);
							activity.mAdapter.addItem(item);
						}
						if (i > 0) {
							activity.mAdapter.notifyDataSetChanged();
						}
						if (mBackup.size() < PAGESIZE) {
							++mPage;
							String postData = getPostData(mTeacher.getName());
							postMessage(mMsg, postData);
						}
						}
						((MyFragment) activity.mContentViews.get(mPosition)).mListView.stopLoadMore();
					}
						break;
				}
				super.handleMessage(msg);
			}

		};
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onRefresh() {
		// Marks the next reply as a refresh, so doMessage clears old rows before adding the new
		// ones and then stops the refresh animation.
		mRefreshData = true;
		mPage = 1;
		postMessage(mMsg, getPostData(mTeacher.getName()));
		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	@Override
	public void onLoadMore() {
		// Cancels any pending step first, so repeated pulls within the one-second delay collapse
		// into a single buffer drain.
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 1000L);
	}
}
