/*
 * Shows a paged, pull-to-refresh list of RecordVideo items fetched over a socket, with two sort
 * modes picked by radio buttons that switch the request message code. Each request posts a JSON
 * body with the page and ONELOADSIZE (24), and doMessage parses the reply on a worker thread. The
 * first PAGESIZE (12) items go into a freshly built XAdapter and the rest wait in mBackup.
 * Load-more posts a delayed handler message that moves up to six backed-up items into the adapter
 * and requests the next page when fewer than twelve remain. The UI thread and the parsing thread
 * share mBackup and mDisplayItemCount, which are guarded by synchronizing on mBackup.
 */
package com.pelvitra.app.wenwen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.RecordVideo;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Socket replies arrive through doMessage and doError, list gestures through onRefresh and
 * onLoadMore, and the header's left button through doLeftAction.
 */
public class MoreLessonVideoList extends BaseActivity implements
        IRecvSocketData, IRecvSocketError, IXListViewListener,
        ITopLeftButtonAction {

    protected XListView mListView;
    protected XAdapter<RecordVideo> mAdapter;
    protected MyHandler<MoreLessonVideoList> mHandler;
    /**
     * Counts every item parsed since the last clearData, not only those shown, and decides whether
     * each new item goes to the first page or to mBackup.
     */
    protected int mDisplayItemCount = 0;
    /**
     * Set once an adapter has been built for the current data set, so later items in the same load
     * do not rebuild it; clearData resets it.
     */
    private boolean mHasAdapter = false;
    /**
     * Holds items parsed beyond the first page until load-more moves them, and also serves as the
     * lock for the shared counter.
     */
    protected List<RecordVideo> mBackup = new ArrayList<RecordVideo>();

    /**
     * One-based page number sent in each request; it is incremented when more data is wanted,
     * stepped back on an empty reply and reset to 1 by onRefresh.
     */
    protected int mPage = 1;
    /**
     * Load-more moves PAGESIZE / 2 = 6 items per step.
     */
    protected final int PAGESIZE = 12;
    /**
     * A reply with exactly this many items is taken as a sign that another page may exist.
     */
    protected final int ONELOADSIZE = 24;
    /**
     * Used both as the request code and to validate replies; it comes from the intent and the sort
     * buttons change it.
     */
    protected int mMsg = 0;
    protected boolean mFromMyVideo = false;

    /**
     * Both known codes give the same body, e.g. page 2 yields {"page":2,"pagesize":24}; any other
     * code yields an empty string.
     */
    protected String getPostData() {
        if (mMsg == 57397) {
            return "{\"page\":" + mPage + ",\"pagesize\":" + ONELOADSIZE + "}";
        } else if (mMsg == 57396) {
            return "{\"page\":" + mPage + ",\"pagesize\":" + ONELOADSIZE + "}";
        }
        return "";
    }

    protected void postMessage(String json) {
        postMessage(mMsg, json);
    }

    /**
     * The list and the counter are emptied under the lock so the parsing thread cannot interleave,
     * and mHasAdapter is reset so the next reply builds a new adapter.
     */
    protected void clearData() {
        synchronized (mBackup) {
            mBackup.clear();
            mDisplayItemCount = 0;
        }
        mHasAdapter = false;
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ww_morelessonvideolist);
        // Read before the first request, so that request uses the code passed in the intent,
        // defaulting to 57397.
        mMsg = getIntent().getIntExtra("lessionvideomsg", 57397);

        super.onCreate(savedInstanceState);

        String postData = getPostData();
        postMessage(postData);

        // Handles message 101, which onLoadMore sends, using the activity obtained from mActivity
        // when the handler is built.
        mHandler = new MyHandler<MoreLessonVideoList>(this) {
            final MoreLessonVideoList activity = mActivity.get();

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 101) {
                    if (mBackup.size() > 0) {
                        int size = 0;
                        synchronized (mBackup) {
                            // Takes at most six items from the front of mBackup in order; e.g.
                            // with 10 backed up, 6 are added and 4 remain.
                            for (int i = 0; mBackup.size() > 0 && i < PAGESIZE / 2; i++) {
                                RecordVideo video = mBackup.remove(0);
                                activity.mAdapter.addItem(video);
                                size++;
                            }
                        }
                        if (size > 0) {
                            activity.mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Once fewer than twelve remain, the next page is requested so the backup
                    // refills before it runs dry; e.g. 4 left triggers a request.
                    if (mBackup.size() < PAGESIZE) {
                        mPage++;
                        String postData = getPostData();
                        postMessage(postData);
                    }
                    // Ends the footer's loading state whether or not any items moved.
                    activity.mListView.stopLoadMore();
                }
                super.handleMessage(msg);
            }
        };

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    boolean mRefreshData = false;
    String mErrorCode = "";

    @Override
    public void doMessage(String json) {
        try {
            JSONObject jsonobject = new JSONObject(json);
            mErrorCode = jsonobject.getString("ErrorCode");
            DL.log("MoreLessonVideoList", "doMessage - " + mErrorCode);
            // The reply must carry ErrorCode, Action and Data; validateData checks them against
            // the current mMsg.
            if (AppConstant.validateData(mErrorCode, mMsg,
                    jsonobject.getString("Action"))) {
                final JSONArray jarray = jsonobject.getJSONArray("Data");
                if (jarray.length() > 0) {
                    // Old data is cleared only when the refresh reply has items, so an empty
                    // refresh leaves the current list in place.
                    if (mRefreshData) {
                        clearData();
                    }
                    // Parsing runs off the UI thread; every view change goes through
                    // runOnUiThread.
                    new Thread("Volcano-#002") {
                        public void run() {
                            try {
                                int hasRunNum = 0;
                                RecordVideo video;
                                final List<RecordVideo> data = new ArrayList<RecordVideo>();
                                for (hasRunNum = 0; hasRunNum < jarray.length(); hasRunNum++) {
                                    video = new RecordVideo();
                                    XJASONParser.toJavaBean(video, jarray.getJSONObject(hasRunNum));
                                    if (mFromMyVideo) {
                                        video.setId(video.getVideoId());
                                    }
                                    video.setTagFlag("lessonvideo");
                                    synchronized (mBackup) {
                                        // Traced for a fresh list and a 24-item reply: items 1 to
                                        // 12 go to data, and items 13 to 24 go to mBackup and
                                        // enable pull-to-load.
                                        mDisplayItemCount++;
                                        // items past the first page are kept back for load-more
                                        if (mDisplayItemCount > PAGESIZE) {
                                            mBackup.add(video);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mListView.setPullLoadEnable(true);
                                                }
                                            });
                                        } else {
                                            data.add(video);
                                        }
                                    }

                                    // The adapter is built when the twelfth item is counted, and
                                    // data gets no more items after that point.
                                    if (mDisplayItemCount == PAGESIZE && !mHasAdapter) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mAdapter != null) {
                                                    mListView.setAdapter(null);
                                                    mAdapter = null;
                                                }
                                                mAdapter = new XAdapter<RecordVideo>(data, MoreLessonVideoList.this);
                                                mListView.setAdapter(mAdapter);
                                                mHasAdapter = true;
                                            }
                                        });
                                    }
                                }

                                // Handles a load with 1 to 11 items: the adapter is built after
                                // the loop and load-more is disabled because nothing is backed up.
                                if (mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE && !mHasAdapter) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mAdapter != null) {
                                                mListView.setAdapter(null);
                                                mAdapter = null;
                                            }
                                            mListView.setPullLoadEnable(false);
                                            mAdapter = new XAdapter<RecordVideo>(data, MoreLessonVideoList.this);
                                            mListView.setAdapter(mAdapter);
                                            mHasAdapter = true;
                                        }
                                    });
                                }

                                // hasRunNum equals the array length here; a full reply prefetches
                                // the next page while the backup holds fewer than 36 items, e.g.
                                // after the first 24-item reply the backup holds 12, so page 2 is
                                // requested.
                                if (hasRunNum == ONELOADSIZE) {
                                    if (mBackup.size() < PAGESIZE * 3) {
                                        mPage++;
                                        String postData = getPostData();
                                        postMessage(postData);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    // An empty page steps the counter back, never below 1, so the next increment
                    // asks for the same page again.
                    mPage--;
                    if (mPage < 1) {
                        mPage = 1;
                    }
                }
            }
        } catch (Exception ex) {
            // Reached when parsing or a field lookup fails; the toast depends on the last error
            // code read, which keeps its previous value if this reply supplied none.
            if (mErrorCode.compareTo("007") == 0) {
                AppConstant.toast("亲,您还未订购课程!");
            } else if (mErrorCode.compareTo("0") == 0) {
                Toast.makeText(MoreLessonVideoList.this, "亲,你还没购买课程!", Toast.LENGTH_SHORT).show();
            }
        }
        // The refresh state is cleared and the progress view hidden even while the worker thread
        // may still be adding items.
        if (mRefreshData) {
            mRefreshData = false;
            mListView.stopRefresh();
        }
        findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void doError(String msg) {
        if (mRefreshData) {
            mRefreshData = false;
            mListView.stopRefresh();
        }
        findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void initComponents() {
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // Shows the stored last-update time, which onRefresh overwrites.
        mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());

        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the item-click launch; the praise is applied only when a valid
        // row and a positive count come back.
        if (requestCode == 100 && data != null) {
            int pos = data.getIntExtra("pos", -1);
            int praise = data.getIntExtra("praise", 0);
            if (pos > -1 && praise > 0) {
                mAdapter.updateRecoreVideo(praise, pos);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initListeners() {
        mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DL.log(BaseActivity.TAG, "ItemClick");
                super.onItemClick(parent, view, position, id);
                // Stops here when mLogin is false after the superclass handler has run.
                if (!mLogin) {
                    return;
                }
                if (position <= 0) {
                    return;
                }
                // the list header occupies position 0
                int adapterPos = position - 1;
                RecordVideo video = (RecordVideo) mAdapter.getItem(adapterPos);
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", video);
                Intent intent = new Intent(MoreLessonVideoList.this,
                        VedioOneActivity.class);
                intent.putExtras(bundle);
                // The adapter position is sent along so the result can update the same row.
                intent.putExtra("pos", adapterPos);
                startActivityForResult(intent, 100);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        });
        RadioButton rb = (RadioButton) findViewById(R.id.sortbyhot);
        rb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when the mode actually changes; onRefresh resets the page and posts a
                // request with the new code.
                if (mMsg != 57397) {
                    mMsg = 57397;
                    onRefresh();
                    getPostData();
                    findViewById(R.id.progressView).setVisibility(View.VISIBLE);
                }
            }
        });
        rb = (RadioButton) findViewById(R.id.sortbytime);
        rb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mMsg != 57396) {
                    findViewById(R.id.progressView).setVisibility(View.VISIBLE);
                    mMsg = 57396;
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        mRefreshData = true;
        mPage = 1;
        postMessage(mMsg, getPostData());
        // Drops pending load-more messages so a delayed step does not move items left over from
        // before the refresh.
        mHandler.removeMessages(101);
        AppConstant.setLastUpdateOfXListView(X.DateTimeHelper
                .getDateTime());
    }

    @Override
    public void onLoadMore() {
        mHandler.removeMessages(101);
        // Removing the old message first means repeated pulls within one second yield a single
        // load step.
        mHandler.sendEmptyMessageDelayed(101, 1000);
    }

    @Override
    public void doLeftAction() {
        // Pending load-more messages are removed before finishing so the handler does not act on a
        // closing activity.
        mHandler.removeMessages(101);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the header button, and returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doLeftAction();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
