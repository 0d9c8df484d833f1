/*
 * Shows one news item passed in the intent (title, time, image and HTML body) together with its
 * comment list. A horizontal fling swaps in the neighbouring item from the adapter held by
 * MainApp.getInstance().mInfoList. Comment replies are parsed on a worker thread: the first
 * PAGESIZE comments build the adapter, and the rest wait in mBackup. Handler message 100 moves a
 * few backup comments to the top and message 101 moves some to the end; this class sends neither.
 */
package com.pelvitra.app.wenwen.findmore.information;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class InforDetail extends BaseActivity implements ITopLeftButtonAction,
		IRecvSocketData, IRecvSocketError, IXListViewListener {

	XListView mListView;
	XAdapter<DataClass.PostMessage> mAdapter;
	MyHandler<InforDetail> mHandler;
	List<DataClass.PostMessage> mBackup = Collections
			.synchronizedList(new ArrayList<DataClass.PostMessage>());
	GestureDetector mGesture;
	DataClass.News mNews = null;
	/**
	 * Index of mNews in the mInfoList adapter. It is -1 when the "position" extra is missing.
	 */
	int mPosition = 0;
	int mPage = 1;
	final int PAGESIZE = 20;
	final int ONELOADSIZE = 2 * PAGESIZE;
	int mDisplayItemCount = 0;
	/**
	 * Inserted at the top of the list when an AddVideoComment reply arrives.
	 */
	DataClass.PostMessage mOnePostMessage = new DataClass.PostMessage();
	boolean mHasAdapter = false;

	/**
	 * Refills the views from mNews. It runs at start-up and after each swipe.
	 */
	private void initNewsAndComment() {

		TextView tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvtitle.setText(mNews.getTitle());

		TextView tvtime = (TextView) findViewById(R.id.tvtime);
		// Replaces the 'T' separator with a space and keeps the first 19 characters, the date plus
		// time to the second. A string shorter than 19 characters makes substring throw.
		tvtime.setText(mNews.getCreateDate().replace('T', ' ')
				.substring(0, 19));

		TextView detail_text = (TextView) findViewById(R.id.tvcontent);

		ImageView image = (ImageView) this.findViewById(R.id.logoImage);
		Bitmap ctbmp = ImageFunc.getBitmap(mNews.getPicUrl(), null, 768, 320,
				false);
		if (ctbmp != null) {
			image.setImageBitmap(ctbmp);
		}

		detail_text.setText(Html.fromHtml(mNews.getContent(), null, null));
		// Lets the text view scroll its own long content.
		detail_text.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through the gesture detector before normal dispatch, so flings are
		// seen even over children that consume the touch. The detector's result is ignored.
		mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.ww_informationdetail);
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			// The back key stops here; other keys get the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doLeftAction() {

		this.finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

	}

	@Override
	public void doError(String msg) {
		Toast.makeText(InforDetail.this, getResources().getString(R.string.error_tip2),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doMessage(String msg) {
		// Null or empty messages are ignored, and every parse failure is swallowed.
		if (msg != null && msg.length() > 0) {
			try {
				final JSONObject json = new JSONObject(msg);

				if (json.getString("Action").compareToIgnoreCase(
						"GetInfomationComment") == 0) {
					(new Thread("Volcano-#006") {
						 
						public void run() {
							try {
								JSONArray jarray = new JSONArray(
										json.getString("Data"));
								final List<DataClass.PostMessage> data = new ArrayList<DataClass.PostMessage>();
								int i = 0;
								for (i = 0; i < jarray.length(); i++) {

									DataClass.PostMessage post = new DataClass.PostMessage();
									XJASONParser.toJavaBean(post,
											jarray.getJSONObject(i));
									// Uses the same split as the group list: comments 1 to 20 go
									// into data, and later ones go into mBackup.
									mDisplayItemCount++;
									if (mDisplayItemCount > PAGESIZE) {
										mBackup.add(post);
									} else {
										data.add(post);
									}
									if (mDisplayItemCount == PAGESIZE
											&& !mHasAdapter) {

										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mAdapter = new XAdapter<DataClass.PostMessage>(
														data, InforDetail.this);
												mListView.setAdapter(mAdapter);
												mAdapter.notifyDataSetChanged();
												mHasAdapter = true;
											}
										});
									}

								}
								// A total below PAGESIZE disables load-more and either appends
								// data to the existing adapter or builds a new one.
								if (mDisplayItemCount > 0
										&& mDisplayItemCount < PAGESIZE) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mListView.setPullLoadEnable(false);
											if (mHasAdapter) {
												for (DataClass.PostMessage p : data) {
													mAdapter.addItem(p);
												}
												mAdapter.notifyDataSetChanged();
												return;
											}
											mAdapter = new XAdapter<DataClass.PostMessage>(
													data, InforDetail.this);
											mListView.setAdapter(mAdapter);
											mAdapter.notifyDataSetChanged();
											mHasAdapter = true;
										}
									});
								}
								if (i == ONELOADSIZE) {
									mBackup.size();
								}

							} catch (Exception e) {
							}
						}
					}).start();
				} else if (json.getString("Action").compareToIgnoreCase(
						"AddVideoComment") == 0) {
					// Relies on mAdapter existing; if it does not, the exception is swallowed by
					// the outer catch.
					mAdapter.addToFront(mOnePostMessage);
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}

	}

	@Override
	public void initComponents() {
		Header mHeader = (Header) this.findViewById(R.id.frame_header);
		mHeader.setLeftButton(this);
		// The news item comes from the parcelable extra "data" and must be present, because it is
		// dereferenced right away.
		mNews = (DataClass.News) getIntent().getParcelableExtra("data");

		mHeader.setTitle("资讯详细");
		mPosition = getIntent().getIntExtra("position", -1);
		TextView comment = (TextView) findViewById(R.id.tvcomment);
		comment.setText("" + mNews.getPost() + "评论");

		mHandler = new MyHandler<InforDetail>(this) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
				case 101:
					// Message 101 moves up to 10 comments to the end. Message 100 moves a random 0
					// to 2 comments to the front. mPage grows when the backup drops under
					// PAGESIZE, but no request is sent here.
					int rand = 10;
					if (msg.what == 100) {
						Random r = new Random();
						rand = r.nextInt(3);
					}
					int i = 0;
					while (mBackup.size() > 0 && i < rand) {
						DataClass.PostMessage data = mBackup.remove(0);

						if (msg.what == 101) {
							mAdapter.addItem(data);
						} else {

							mAdapter.addToFront(data);
						}
						i++;
					}
					if (i > 0) {
						mAdapter.notifyDataSetChanged();

					}
					if (mBackup.size() < PAGESIZE) {
						mPage++;

					}
					// The spinner that matches the message is stopped: refresh for 100, load-more
					// for 101.
					if (msg.what == 100) {
						mListView.stopRefresh();
					} else {
						mListView.stopLoadMore();

					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		initNewsAndComment();

	}

	@Override
	public void initListeners() {

		mGesture = new GestureDetector(
				new GestureDetector.OnGestureListener() {
					@Override
					// 用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
					public boolean onDown(MotionEvent ev) {
						return false;
					}

					// 用户按下触摸屏、快速移动后松开,由1个MotionEvent ACTION_DOWN,
					// 多个ACTION_MOVE, 1个ACTION_UP触发
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						Log.d("ooxx", "velocityX:" + velocityX + ";velocityY:"
								+ velocityY);
						if (e1 != null && e2 != null) {
							// A fling counts as horizontal only when the vertical travel is under
							// 100 px.
							boolean isy = (Math.abs(e1.getY() - e2.getY())) < 100;

							// 往左滑
							if (e1.getX() - e2.getX() > 20
									& Math.abs(velocityX) > 1000 & isy) {
								if (MainApp.getInstance().mInfoList == null)
									return false;
								if (mPosition < MainApp.getInstance().mInfoList.mAdapter
										.getCount() - 1) {

									mPosition = mPosition + 1;
									mNews = (DataClass.News) MainApp.getInstance().mInfoList.mAdapter
											.getItem(mPosition);
									initNewsAndComment();
									return true;
								}
							} else if (e2.getX() - e1.getX() > 20
									& Math.abs(velocityX) > 1000 & isy) { // 往右滑
								if (MainApp.getInstance().mInfoList == null)
									return false;
								if (mPosition > 0) {
									mPosition = mPosition - 1;
									mNews = (DataClass.News) MainApp.getInstance().mInfoList.mAdapter
											.getItem(mPosition);
									initNewsAndComment();
									return true;
								}
							}
						}
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						return false;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}
				});
	}

	/**
	 * Pulling the list sends no request from this class.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}
}
