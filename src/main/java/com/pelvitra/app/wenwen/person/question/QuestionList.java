/*
 * Lists questions in a pull-to-refresh list filled from socket replies, and opens QuestionDetails
 * for a tapped row. onCreate posts the first request with the code taken from the intent's "url"
 * extra, then builds mHandler. doMessage parses each reply on a worker thread: the first 12
 * questions become a new adapter and the rest wait in mBackup. After each load-more gesture the
 * 101 handler drains mBackup six at a time and requests another page when fewer than 12 remain.
 * The worker thread, the handler and clearData all lock on mBackup, which as a synchronized list
 * is also the lock its own methods use.
 */
package com.pelvitra.app.wenwen.person.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.DataClass.Question;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionList extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction {
        private String TAG = "QuestionList";
	protected XListView mListView;
        protected XAdapter<DataClass.Question> mAdapter;
        protected MyHandler<QuestionList> mHandler;
    /**
     * Questions parsed since the last clearData, with failed parses left out; it decides whether a
     * new question is shown at once or queued.
     */
    protected int mDisplayItemCount = 0;
        /**
         * Collections.synchronizedList locks on the list itself, so the synchronized(mBackup)
         * blocks and single calls such as add exclude each other.
         */
        protected List<Question> mBackup = Collections.synchronizedList(new ArrayList<Question>());
        /**
         * True once an adapter exists for the current data; only clearData resets it.
         */
        private boolean mHasAdapter = false;
	
	protected int mPage = 1;
	protected final int PAGESIZE = 12;
	/**
	 * A reply of exactly this many questions triggers a prefetch in doMessage.
	 */
	protected final int ONELOADSIZE = 12 * 2;
	
        /**
         * Request code passed to postMessage; onCreate sets it from the intent, defaulting to
         * 59152.
         */
        protected int mMsg = 0;
        protected String mFlag = "";
	
	String mErrorCode = "";
   	boolean mRefreshData = false;

	/**
	 * Body with uid, page mPage and pagesize PAGESIZE; if a JSONException occurs it is printed and
	 * whatever was put so far is still returned.
	 */
	protected String getPostData() {
                JSONObject jObj = new JSONObject();
                
                try {
                jObj.put("uid",AppConstant.getUID());
                
                jObj.put("page", mPage);
                jObj.put("pagesize", PAGESIZE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jObj.toString();
	}
	
	protected void postMessage(String pPostData) {
		postMessage(mMsg, pPostData);
	}

        /**
         * Returns null when parsing fails; doMessage skips such entries without counting them.
         */
        protected Question toJavaBean(JSONObject jObj) {
                try {
                        Question item = new Question();
                        
                        XJASONParser.toJavaBean(item, jObj);
                        return item;
                } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                }
        }
        
        
	
	/**
	 * The queue, the counter and the flag are reset under the mBackup lock so a parsing thread
	 * cannot interleave, then the adapter is emptied outside it.
	 */
	protected void clearData() {
		synchronized (mBackup) {
			mBackup.clear();
			
			mDisplayItemCount = 0;
			mHasAdapter = false;
		}

		if(mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and every findViewById in this class needs it
		// in place.
		setContentView(R.layout.ww_question_list);

		super.onCreate(savedInstanceState);
		
		String data = getPostData();
                // The body does not depend on mMsg but postMessage does, so the code is read from
                // the "url" extra before sending.
                mMsg = getIntent().getIntExtra("url", 59152);
		postMessage(data);
		
		// mHandler exists only after the first request is posted; onRefresh, onLoadMore and
		// doLeftAction dereference it.
		mHandler = new MyHandler<QuestionList>(this) {
			final QuestionList activity = mActivity.get();
			
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 101) {
					// Draining and the follow-up request run under the same lock as parsing, so a
					// reply being parsed cannot add to mBackup during a step.
					synchronized (mBackup) {
					if(mBackup.size() > 0) {                                                
                                                int count = 0;
						while(mBackup.size() > 0 && count < 6) {                        //问题不要太过频繁，也避免一下屏幕加入太多                        
	                                                Question item = mBackup.remove(0);
	                                                activity.mAdapter.addItem(item);
						count++;
						}
						
						if(count > 0)
							activity.mAdapter.notifyDataSetChanged();
                                        }
					
					//如果队列中剩下的少些伟大页面大小，就读取更多
					if(mBackup.size() < PAGESIZE) {						
						// The page is advanced before asking; a reply with no questions steps it
						// back in doMessage.
						mPage++;
						String data = getPostData();
						postMessage(data);
					}		                                                               
					}
					
					// Stops the load-more indicator even when the queue was empty.
					activity.mListView.stopLoadMore();
				}					
				
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void doMessage(String pMsg) { 
		DL.log(TAG, "msg  " + pMsg);
                try {
			JSONObject jsonObject = new JSONObject(pMsg);
			mErrorCode = jsonObject.getString("ErrorCode");
			
			// Only a reply that passes validation is read; otherwise the only visible effect is
			// hiding the progress view below.
			if(AppConstant.validateData(mErrorCode, mMsg, jsonObject.getString("Action"))) {
                                JSONArray jarray = jsonObject.getJSONArray("Data");
                                 
                                if(jarray.length() > 0) {
                                        // During a refresh the old rows are cleared only once the
                                        // reply is known to hold questions, so an empty refresh
                                        // keeps them.
                                        if(mRefreshData) clearData();

                                        // Parsing runs on a worker thread; adapter and list
                                        // changes are posted to the UI thread with runOnUiThread.
                                        new Thread("Volcano-#001") {
                                                public void run() {
                                                        try {
                                                                synchronized (mBackup) {
                                                                List<Question> items = new ArrayList<Question>();
                                                                
                                                                int i = 0;
                                                                for(i = 0;i < jarray.length();i++) {
                                                                        // i counts every array entry, including failed
                                                                        // parses, while mDisplayItemCount counts only the
                                                                        // parsed ones.
                                                                        Question item = toJavaBean(jarray.getJSONObject(i));

                                                                        if(item != null) {
                                                                                mDisplayItemCount++;

                                                                                // For a 30-question reply into an empty list,
                                                                                // questions 1 to 12 go into items and 13 to 30 go
                                                                                // into mBackup, and each queued one re-enables
                                                                                // pull-to-load.
                                                                                if(mDisplayItemCount > PAGESIZE) {
                                                                                        mBackup.add(item);

                                                                                        runOnUiThread(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                        mListView.setPullLoadEnable(true);
                                                                                                }
                                                                                        });
                                                                                } else {
                                                                                        items.add(item);
                                                                                }

                                                                                // Fires when the twelfth question is counted;
                                                                                // nothing is added to items after that, so the
                                                                                // posted adapter holds exactly those 12.
                                                                                if(mDisplayItemCount == PAGESIZE && !mHasAdapter) {
                                                                                        runOnUiThread (
                                                                                                        new Runnable() {
                                                                                                                @Override
                                                                                                                public void run() {
                                                                                                                        if(mAdapter != null) {
                                                                                                                                mListView.setAdapter(null);									
                                                                                                                                mAdapter = null;
                                                                                                                        }
                                                                                                                        
                                                                                                                        mAdapter = new XAdapter<Question>(items,QuestionList.this);
                                                                                                                        mListView.setAdapter(mAdapter);
                                                                                                                        mHasAdapter = true;
                                                                                                                }
                                                                                                        });
                                                                                }
                                                                        }
                                                                }

                                                                // With fewer than 12 questions in all, pull-to-load
                                                                // is switched off and the short list becomes the
                                                                // adapter.
                                                                if(mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE && !mHasAdapter) {
                                                                        runOnUiThread (
                                                                                        new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                        if(mAdapter != null) {
                                                                                                                mListView.setAdapter(null);									
                                                                                                                mAdapter = null;
                                                                                                        }

                                                                                                        mListView.setPullLoadEnable(false);

                                                                                                        mAdapter = new XAdapter<Question>(items, QuestionList.this);						
                                                                                                        mListView.setAdapter(mAdapter);
                                                                                                        mHasAdapter = true;
                                                                                                }
                                                                                        });
                                                                }

                                                                // A prefetch needs an array of exactly ONELOADSIZE
                                                                // entries and fewer than 36 queued questions, so the
                                                                // 30-entry reply above does not prefetch.
                                                                if(i == ONELOADSIZE && mBackup.size() < PAGESIZE * 3) {
                                                                        mPage++;
                                                                        String data = getPostData();
                                                                        postMessage(data);
                                                                }
                                                                }
                                                                
                                                        } catch (Exception e) {
                                                                e.printStackTrace();
                                                        }
                                                }
                                        }.start();
                                } else {
                                        // Steps back the page that was advanced before the
                                        // request, never below 1.
                                        if(--mPage < 1) mPage = 1;
                                }
                        }
                        
                } catch (Exception e) {
                        // mErrorCode keeps the previous response's code if this one failed before
                        // ErrorCode was read.
                        if(mErrorCode.compareTo("007") == 0) {
                                // Only code "007" gets a message; other failures show nothing.
                                Toast.makeText(QuestionList.this, "亲,你还没参加在线课堂!", Toast.LENGTH_SHORT).show();
                        }
                }

                // Ends the refresh spinner once per reply, whether or not parsing succeeded.
                if(mRefreshData) {
                        mRefreshData = false;
                        mListView.stopRefresh();
                }

                findViewById(R.id.progressView).setVisibility(View.GONE);
	}

	@Override
	public void doError(String pMsg) {
		findViewById(R.id.progressView).setVisibility(View.GONE);		
	}

	@Override
	public void initComponents() {		
		mListView = (XListView)findViewById(R.id.listview);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());

		((Header)findViewById(R.id.frame_header)).setLeftButton(this);
	}

	@Override
	public void initListeners() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					
				DL.log(TAG, "pos = " + position);
				// position is one ahead of the adapter index, so position - 1 selects the
				// question; the "pos" extra carries the unadjusted position.
				Question item = (Question) mAdapter.getItem(position - 1);
				DL.log(TAG, "question = " + item.getQuestionAnswers());
				
				Bundle mBundle = new Bundle();  
				mBundle.putParcelable("question", item); 

				Intent intent = new Intent(QuestionList.this, QuestionDetails.class);
				intent.putExtra("pos", position);
				intent.putExtras(mBundle);

				startActivity(intent);
			}
		});
		
	}

	/**
	 * Applies a join count sent back with result code 101 for request code 100, and only for a
	 * non-negative position and a positive count.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent) {  
		if(requestCode == 100) {
			if(mIntent != null) {
				if(resultCode == 101) {				
					
					int pos = mIntent.getIntExtra("pos", -1);
					int join = mIntent.getIntExtra("joincount", 0);
					
					if(pos > -1 && join > 0) {
						mAdapter.updateLiveVideo(join, pos);
					}
				}
			}
		}		
	}

	/**
	 * Restarts at page 1 with the refresh flag set; doMessage clears the old rows when the reply
	 * has questions, then resets the flag.
	 */
	@Override
	public void onRefresh() {
		mRefreshData = true;
		
		mPage = 1;
		String data = getPostData();
		postMessage(mMsg,data);

		mHandler.removeMessages(101);

		AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
	}

	/**
	 * Waits a second before draining, and a repeated gesture replaces the pending message, so
	 * several pulls give one step.
	 */
	@Override
	public void onLoadMore() {
		mHandler.removeMessages(101);
		mHandler.sendEmptyMessageDelayed(101, 1000);
	}

        @Override
        public void doLeftAction() {
                mHandler.removeMessages(101);
                finish();
        }

        /**
         * Back goes through doLeftAction so the pending load-more message is removed before
         * finishing, and the event is consumed.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                        doLeftAction();
                        return true;
                } else {
                return super.onKeyDown(keyCode, event);   
                }
        }
}
