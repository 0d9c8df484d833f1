/*
 * Lists teachers, either by search when no category extra is given or by a category id. Each
 * request asks for 24 items; the first 12 build the adapter and the rest wait in mBackup until
 * load-more shows them six at a time. Replies are parsed directly inside doMessage. Every parsed
 * teacher is also appended to MainApp's shared mTeachers list, which is cleared on create and on
 * refresh. Tapping a row opens the invite screen for that teacher.
 */
package com.pelvitra.app.wenwen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.Teacher;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.homepage.submit.TeacherInviteSubmitActivityP2;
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

public class MoreTeachersList extends BaseActivity
implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction {

	XAdapter<Teacher> mAdapter;
	XListView mListView;
	MyHandler<MoreTeachersList> mHandler;
	int mDisplayItemCount=0;
	List<Teacher> mBackup = new ArrayList<Teacher>();
	private boolean mHasAdapter=false;
	int mPage=1;
	final int PAGESIZE=12;
	final int ONELOADSIZE=PAGESIZE*2;
	int mMsg = 0;
	boolean mRefreshData=false;

	String mCategory;
	
	private String getPostData(String keyword) {
		// Search mode (57408) sends the keyword, which every call here passes as empty. Category
		// mode sends the category id unquoted, so it only yields valid JSON for a numeric id.
		if (mMsg==57408) {
			return "{\"keyword\":\""+keyword+"\",\"page\":"+mPage+",\"pagesize\":"+ONELOADSIZE+"}";
		}
		return "{\"cid\":"+mCategory+",\"page\":"+mPage+",\"pagesize\":"+ONELOADSIZE+"}";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ww_moreteacherslist);
		mCategory=getIntent().getStringExtra("categoryid");
		// A missing categoryid selects search mode 57408 and any value selects category mode
		// 57409; getPostData below depends on this choice.
		if (mCategory==null)
			mMsg=57408;
		else
			mMsg=57409;
		
		super.onCreate(savedInstanceState);

		String postData=getPostData("");
		// The shared teacher list is emptied before the first request so it holds only this
		// screen's results.
		MainApp.getInstance().mTeachers.clear();
		postMessage(mMsg, postData);

		mHandler = new MyHandler<MoreTeachersList>(this) {
			final MoreTeachersList activity = mActivity.get();
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 101:
						// Drains up to six teachers per load-more, oldest first, then asks for the
						// next page once fewer than PAGESIZE remain; there is no lock because the
						// reserve is filled inside doMessage.
						if (MoreTeachersList.this.mBackup.size()>0) {
							int i=0;
							while(MoreTeachersList.this.mBackup.size()>0 && i<6) {
								Teacher cat=MoreTeachersList.this.mBackup.remove(0);
								activity.mAdapter.addItem(cat);
								i++;
							}
							if (i>0)
								activity.mAdapter.notifyDataSetChanged();
						}

						if (MoreTeachersList.this.mBackup.size()<PAGESIZE) {
							MoreTeachersList.this.mPage++;
							String postData = MoreTeachersList.this.getPostData("");
							MoreTeachersList.this.postMessage(MoreTeachersList.this.mMsg, postData);
						}
						activity.mListView.stopLoadMore();
					break;
				}
				
				super.handleMessage(msg);
			}
		};
	}
   

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    
	/**
	 * Resets paging state so the next reply rebuilds the adapter; callers clear the shared MainApp
	 * list themselves.
	 */
	protected void clearData() {
		mBackup.clear();
		mDisplayItemCount=0;
		mHasAdapter=false;
		if (mAdapter!=null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void doMessage(String result) {
		MyLog.log("doMessage==="+result);
		try {
			JSONObject jobj=new JSONObject(result);
			String action=jobj.getString("ErrorCode");
			// A reply rejected by validateData is ignored apart from the refresh and progress
			// cleanup at the end.
			if (AppConstant.validateData(action, mMsg, jobj.getString("Action"))) {
				final JSONArray jarray = jobj.getJSONArray("Data");
				if (jarray.length()>0) {
					// Clearing happens only for a non-empty refresh reply, and covers both this
					// screen's data and the shared list.
					if (mRefreshData) {
						MainApp.getInstance().mTeachers.clear();
						clearData();
					}

					final List<Teacher> data=new ArrayList<Teacher>();
					int i=0;
					for (; i<jarray.length(); i++) {
						Teacher cat=new Teacher();
						XJASONParser.toJavaBean(cat, jarray.getJSONObject(i));

						// Every parsed teacher is counted and appended to the shared list,
						// including those held back in mBackup.
						mDisplayItemCount++;
						MainApp.getInstance().mTeachers.add(cat);
						if (mDisplayItemCount>PAGESIZE) {
							mBackup.add(cat);
							mListView.setPullLoadEnable(true);
						} else
							data.add(cat);
						
						// At the twelfth teacher the adapter is built on the UI thread, and the
						// shared list is replaced there by the adapter's own list of the first
						// twelve.
						if (mDisplayItemCount == PAGESIZE && !mHasAdapter) {
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									if (mAdapter!=null) {
										mListView.setAdapter(null);
										mAdapter=null;
									}

									MainApp.getInstance().mTeachers=data;
									mAdapter=new XAdapter<Teacher>(
										data, MoreTeachersList.this
									);
									mListView.setAdapter(mAdapter);
									mHasAdapter=true;
									MyLog.log("jarray.length()-==="+jarray.length());
								}
							});
						}
						
					}

					// Does not reach PAGESIZE
					if (mDisplayItemCount>0 &&
						mDisplayItemCount<PAGESIZE &&
						!mHasAdapter) {	// Not added yet
						// A first reply under twelve items, e.g. 7, builds the adapter here with
						// load-more switched off.
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								if (mAdapter!=null) {
									mListView.setAdapter(null);
									mAdapter=null;
								}
								mListView.setPullLoadEnable(false);
								mAdapter=new XAdapter<Teacher>(
									data, MoreTeachersList.this
								);
								mListView.setAdapter(mAdapter);
								mHasAdapter=true;
								MyLog.log("mHasAdapter = true");
							}
						});
					}

					// Prefetching continues while the reserve is under 36: a first full reply
					// leaves 12 and fetches page 2, whose 24 bring it to 36 and stop further
					// requests.
					if (i==ONELOADSIZE &&
						mBackup.size()<PAGESIZE*3) {
						MyLog.log("mPage++ = true");
						mPage++;
						String postData=getPostData("");
						postMessage(mMsg, postData);
					}
				} else {
					// An empty reply steps the page back, never below 1.
					mPage--;
					if (mPage<1)
						mPage=1;
				}
			}
		} catch (Exception e) {
			// Parse failures are only logged; the user sees no message.
			MyLog.log("doMessage failed: "+e);
		}

		if (mRefreshData) {
			mRefreshData = false;
			mListView.stopRefresh();
		}

		findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public void doError(String error) {
		// A failed request only ends the refresh state and hides the progress view.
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

				if (position<=0)
					return;

				// Position 0 is not a data row, so subtracting one gives the adapter index.
				final int pos=position-1;
				Teacher teacher=(Teacher)mAdapter.getItem(pos);
				Bundle bundle = new Bundle();
				bundle.putParcelable("teacher", teacher);

				Intent intent = new Intent(MoreTeachersList.this, TeacherInviteSubmitActivityP2.class);
				intent.putExtras(bundle);
				intent.putExtra("pos", pos);
				// Started without a result request, so returning never updates the row; pos is
				// only passed along as an extra.
				startActivity(intent);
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
		postMessage(mMsg, postData);
		// Cancels a pending load-more so old reserve items are not mixed into the refreshed list.
		mHandler.removeMessages(101);
		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	@Override
	public void onLoadMore() {
		mHandler.removeMessages(101);
		// Load-more waits one second; repeated pulls replace the pending message.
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
		// Back goes through the same path as the header's left button.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			doLeftAction();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
