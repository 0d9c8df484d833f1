/*
 * Shows a paged list of live videos that loads in chunks. Each request asks for 24 items; the
 * first 12 parsed since the last clear fill the initial adapter, and the rest wait in mBackup.
 * doMessage parses each reply on a worker thread while holding the mBackup lock, orders items by
 * whether they are running, upcoming or finished at the current time, and posts every adapter
 * change to the UI thread. A pull-up load-more sends a delayed message 101 to mHandler, which
 * moves up to six buffered items into the adapter and requests the next page when the buffer runs
 * low. Pull-down refresh resets the page to 1, and the next non-empty reply clears all buffered
 * and shown items.
 */
package com.pelvitra.app.wenwen.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.LiveVideo;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.homepage.submit.LiveVideoSubmitActivity;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies arrive through doMessage and doError, list gestures through onRefresh and onLoadMore,
 * and the header's left button through doLeftAction.
 */
public class MoreLiveVedioList extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction {
    /**
     * Null until the first non-empty reply builds it from that batch; it is replaced, not reused,
     * whenever a new first batch arrives.
     */
    protected XAdapter<LiveVideo> mAdapter;
    protected MyHandler<MoreLiveVedioList> mHandler;
    protected XListView mListView;
    /**
     * Counts every item parsed since the last clearData across all pages, not only the visible
     * ones; the value 12 separates items for the initial list from items for the buffer.
     */
    protected int mDisplayItemCount = 0;
    /**
     * Parsed items not yet shown, in display order; the list itself also serves as the lock shared
     * by the worker thread, the handler and clearData.
     */
    protected List<LiveVideo> mBackup = Collections.synchronizedList(new ArrayList<LiveVideo>());
    /**
     * Set once an adapter has been built from a first batch and cleared by clearData, so only the
     * first batch after a clear creates a new adapter.
     */
    private boolean mHasAdapter = false;
    /**
     * 1-based page sent with each request; raised before each follow-up request and lowered again
     * when a reply comes back empty.
     */
    protected int mPage = 1;
    protected final int PAGESIZE = 12;
    /**
     * Items asked for per request, 24; a reply with exactly this many entries counts as a full
     * page and may trigger a prefetch.
     */
    protected final int ONELOADSIZE = 12 * 2;
    /**
     * Request code passed with every post and given to validateData to check replies; set from the
     * intent in onCreate.
     */
    protected int mMsg = 0;
    /**
     * Copied onto every parsed item as its tag flag.
     */
    protected String mFlag = "";
    String mErrorCode = "";
    /**
     * True from a pull-down refresh until the next reply or error; tells doMessage to clear old
     * data and stop the refresh indicator.
     */
    boolean mRefreshData = false;

    /**
     * Only mPage changes between calls, so page 3 gives { "page":3,"pagesize":24}.
     */
    protected String getPostData() {
        return "{ \"page\":" + this.mPage + ",\"pagesize\":" + this.ONELOADSIZE + "}";
    }

    protected void postMessage(String postData) {
        postMessage(this.mMsg, postData);
    }

    /**
     * Returns null when mapping fails, and the caller then skips that entry without stopping the
     * batch.
     */
    protected LiveVideo toJavaBean(JSONObject jsonObj) {
        try {
            LiveVideo livevideo = new LiveVideo();
            XJASONParser.toJavaBean(livevideo, jsonObj);
            return livevideo;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Buffer, count and adapter flag are reset under the lock so a running worker cannot
     * interleave. The current adapter is emptied but kept until the reply's worker replaces it.
     */
    protected void clearData() {
        synchronized (this.mBackup) {
            this.mBackup.clear();
            this.mDisplayItemCount = 0;
            this.mHasAdapter = false;
        }
        if (this.mAdapter != null) {
            this.mAdapter.clear();
            this.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ww_morelivevideolist);
        super.onCreate(savedInstanceState);
        String requestParam = getPostData();
        // Defaults to 57360 when the extra is absent; it has to be set before the postMessage call
        // below because postMessage sends mMsg.
        this.mMsg = getIntent().getIntExtra("livevideomsg", 57360);
        postMessage(requestParam);
        // The handler is created after the first request is posted; doMessage does not use it,
        // only onRefresh, onLoadMore and doLeftAction do.
        this.mHandler = new MyHandler<MoreLiveVedioList>(this) {
            // Resolved once when the handler is constructed, so it always refers to this activity.
            MoreLiveVedioList at = this.mActivity.get();

            @Override
            public void handleMessage(Message msg) {
                // Message 101 comes only from onLoadMore, delayed by one second.
                if (msg.what == 101) {
                    synchronized (MoreLiveVedioList.this.mBackup) {
                    // move up to 6 buffered items into the visible list
                    if (MoreLiveVedioList.this.mBackup.size() > 0) {
                        int i = 0;
                        // Items leave from the front, so buffer order is kept; with 15 buffered, 6
                        // move and 9 remain.
                        while (MoreLiveVedioList.this.mBackup.size() > 0) {
                            if (i >= 6) {
                                break;
                            }
                            LiveVideo obj = MoreLiveVedioList.this.mBackup.remove(0);
                            this.at.mAdapter.addItem(obj);
                            i++;
                        }
                        // The list is redrawn only if at least one item was added.
                        if (i > 0) {
                            this.at.mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Under 12 left, the next page is requested even if nothing moved; e.g. 9 left
                    // at page 2 sends page 3. This happens on every load-more whether or not the
                    // previous request has been answered.
                    if (MoreLiveVedioList.this.mBackup.size() < 12) {
                        MoreLiveVedioList.this.mPage++;
                        MoreLiveVedioList.this.postMessage(MoreLiveVedioList.this.getPostData());
                    }
                    }
                    // The load-more indicator is stopped on every 101 message, including when the
                    // buffer was empty.
                    this.at.mListView.stopLoadMore();
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void doMessage(String data) {
        // Logs the raw reply before parsing.
        mylog("=msg================" + data);
        try {
            JSONObject jsonObj = new JSONObject(data);
            // getString throws if the key is missing; the outer catch then handles it.
            this.mErrorCode = jsonObj.getString("ErrorCode");
            // Data is read only when validateData accepts the error code, this screen's request
            // code and the reply's Action.
            if (AppConstant.validateData(this.mErrorCode, this.mMsg, jsonObj.getString("Action"))) {
                final JSONArray jarray = jsonObj.getJSONArray("Data");
                int dataLen = jarray.length();
                if (dataLen > 0) {
                    // Clearing happens only here, on a non-empty reply after a refresh, so a
                    // refresh that returns no items keeps the old rows.
                    if (this.mRefreshData) {
                        clearData();
                    }
                    // Parsing and time checks run off the UI thread; every view change inside is
                    // posted with runOnUiThread.
                    new Thread("Worker-#001") {
                        @Override
                        public void run() {
                            try {
                                // The whole batch holds the lock, so a load-more message or
                                // clearData waits until the batch is sorted into place.
                                synchronized (MoreLiveVedioList.this.mBackup) {
                                // Collects only items whose running count is at most 12; on later
                                // pages the count is already past 12 and this list stays empty.
                                final List<LiveVideo> arrcurr = new ArrayList<>();
                                int i = 0;
                                while (i < jarray.length()) {
                                    LiveVideo obj = MoreLiveVedioList.this.toJavaBean(jarray.getJSONObject(i));
                                    if (obj != null) {
                                        obj.setTagFlag(MoreLiveVedioList.this.mFlag);
                                        MoreLiveVedioList.this.mDisplayItemCount++;
                                        // running videos go first, upcoming ones before finished ones
                                        if (MoreLiveVedioList.this.mDisplayItemCount <= 12) {
                                            // Running means begin is before now and now is before
                                            // end. Running and upcoming items are both inserted at
                                            // index 0, so among them later entries come first:
                                            // upcoming A, running B, finished C gives [B, A, C].
                                            if (X.DateTimeHelper.isDateTimeBefore(obj.getBeginTime(), X.DateTimeHelper.getDateTime()) && X.DateTimeHelper.isDateTimeBefore(X.DateTimeHelper.getDateTime(), obj.getEndTime())) {
                                                arrcurr.add(0, obj);
                                            } else if (X.DateTimeHelper.isDateTimeBefore(X.DateTimeHelper.getDateTime(), obj.getBeginTime())) {
                                                arrcurr.add(0, obj);
                                            } else {
                                                arrcurr.add(obj);
                                            }
                                        } else {
                                            // Past the first 12, running items jump to the buffer
                                            // front so the next load-more shows them first;
                                            // upcoming and finished ones keep arrival order.
                                            if (X.DateTimeHelper.isDateTimeBefore(obj.getBeginTime(), X.DateTimeHelper.getDateTime()) && X.DateTimeHelper.isDateTimeBefore(X.DateTimeHelper.getDateTime(), obj.getEndTime())) {
                                                MoreLiveVedioList.this.mBackup.add(0, obj);
                                            } else if (X.DateTimeHelper.isDateTimeBefore(X.DateTimeHelper.getDateTime(), obj.getBeginTime())) {
                                                MoreLiveVedioList.this.mBackup.add(obj);
                                            } else {
                                                MoreLiveVedioList.this.mBackup.add(obj);
                                            }
                                            // The buffer now holds items, so pull-up loading is
                                            // switched on; this is posted once per buffered item.
                                            MoreLiveVedioList.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MoreLiveVedioList.this.mListView.setPullLoadEnable(true);
                                                }
                                            });
                                        }
                                        // Fires as the 12th counted item is handled; arrcurr then
                                        // holds exactly 12 items and no later item in this batch
                                        // is added to it.
                                        if (MoreLiveVedioList.this.mDisplayItemCount == 12 && !MoreLiveVedioList.this.mHasAdapter) {
                                            MoreLiveVedioList.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After a refresh, clearData left an emptied adapter
                                                    // attached; it is detached and replaced by one built
                                                    // from the new batch.
                                                    if (MoreLiveVedioList.this.mAdapter != null) {
                                                        MoreLiveVedioList.this.mListView.setAdapter(null);
                                                        MoreLiveVedioList.this.mAdapter = null;
                                                    }
                                                    MoreLiveVedioList.this.mAdapter = new XAdapter<>(arrcurr, MoreLiveVedioList.this);
                                                    MoreLiveVedioList.this.mListView.setAdapter(MoreLiveVedioList.this.mAdapter);
                                                    MoreLiveVedioList.this.mHasAdapter = true;
                                                }
                                            });
                                        }
                                    }
                                    i++;
                                }
                                // Fewer than 12 items in total means nothing was buffered, so the
                                // items are shown and pull-up loading is turned off; e.g. a first
                                // reply of 7 items.
                                if (MoreLiveVedioList.this.mDisplayItemCount > 0 && MoreLiveVedioList.this.mDisplayItemCount < 12 && !MoreLiveVedioList.this.mHasAdapter) {
                                    MoreLiveVedioList.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (MoreLiveVedioList.this.mAdapter != null) {
                                                MoreLiveVedioList.this.mListView.setAdapter(null);
                                                MoreLiveVedioList.this.mAdapter = null;
                                            }
                                            MoreLiveVedioList.this.mListView.setPullLoadEnable(false);
                                            MoreLiveVedioList.this.mAdapter = new XAdapter<>(arrcurr, MoreLiveVedioList.this);
                                            MoreLiveVedioList.this.mListView.setAdapter(MoreLiveVedioList.this.mAdapter);
                                            MoreLiveVedioList.this.mHasAdapter = true;
                                        }
                                    });
                                }
                                // a full page arrived and the buffer is low: prefetch the next page
                                if (i == MoreLiveVedioList.this.ONELOADSIZE && MoreLiveVedioList.this.mBackup.size() < MoreLiveVedioList.this.ONELOADSIZE * 3) {
                                    // i counts raw entries, failed parses included. From page 1:
                                    // 12 buffered, fetch page 2; 36 buffered, fetch page 3; 60,
                                    // fetch page 4; 84 reaches the limit of 72 and prefetching
                                    // stops.
                                    MoreLiveVedioList.this.mPage++;
                                    MoreLiveVedioList.this.postMessage(MoreLiveVedioList.this.getPostData());
                                }
                                }
                            } catch (Exception e) {
                                // Worker failures are only printed; the lock is released and no
                                // view is reset.
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    // An empty reply undoes the last increment, so the next request asks for the
                    // same page again; the page never drops below 1.
                    this.mPage--;
                    if (this.mPage < 1) {
                        this.mPage = 1;
                    }
                }
            }
        } catch (Exception e) {
            // Only error code "007" produces a toast; other parse failures pass silently.
            if (this.mErrorCode.compareTo("007") == 0) {
                Toast.makeText(this, "亲,你还没参加在线课堂!", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every reply, including rejected or unparsable ones, so the refresh indicator
        // never stays on.
        if (this.mRefreshData) {
            this.mRefreshData = false;
            this.mListView.stopRefresh();
        }
        // The progress view is hidden after any reply.
        findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void doError(String msg) {
        // An error ends the refresh and hides progress but leaves data and page unchanged.
        if (this.mRefreshData) {
            this.mRefreshData = false;
            this.mListView.stopRefresh();
        }
        findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void initComponents() {
        this.mListView = (XListView) findViewById(R.id.listview);
        // Refresh and load-more both start enabled; doMessage turns load-more off when a first
        // batch has fewer than 12 items.
        this.mListView.setPullRefreshEnable(true);
        this.mListView.setPullLoadEnable(true);
        this.mListView.setXListViewListener(this);
        // Shows the time stored by the last onRefresh.
        this.mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
        ((Header) findViewById(R.id.frame_header)).setLeftButton(this);
    }

    @Override
    public void initListeners() {
        this.mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int pos, long id) {
                // The listener's own handling runs before mLogin is checked.
                super.onItemClick(adapterview, view, pos, id);
                // Position 0 is ignored and list positions are one ahead of adapter indexes, so
                // list position 3 maps to adapter item 2.
                if (!mLogin || pos <= 0) {
                    return;
                }
                int pos2 = pos - 1;
                LiveVideo item = (LiveVideo) MoreLiveVedioList.this.mAdapter.getItem(pos2);
                Log.e("ddt", "MoreLiveVedioList: " + item.getId());
                Log.e("ddt", "MoreLiveVedioList: " + MoreLiveVedioList.this.mAdapter.getmData().toString());
                String classId = item.getClassId();
                // When a class id is present, it overwrites the id on the item held by the
                // adapter, so the change persists for later taps.
                item.setId((classId == null || classId.length() == 0 || classId.equals("null")) ? item.getId() : classId);
                Bundle bundle = new Bundle();
                bundle.putParcelable("livevideo", item);
                Intent intent = new Intent(MoreLiveVedioList.this, LiveVideoSubmitActivity.class);
                // The index is sent along so the result can address the same row.
                intent.putExtra("pos", pos2);
                intent.putExtras(bundle);
                MoreLiveVedioList.this.startActivityForResult(intent, 100);
                MoreLiveVedioList.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result of 101 for request 100 with data is used.
        if (requestCode == 100 && data != null && resultCode == 101) {
            int pos = data.getIntExtra("pos", -1);
            int joincount = data.getIntExtra("joincount", 0);
            if (pos > -1 && joincount > 0) {
                // The row at pos gets the returned join count; a count of zero or a missing
                // position changes nothing.
                this.mAdapter.updateLiveVideo(joincount, pos);
            }
        }
    }

    @Override
    public void onRefresh() {
        this.mRefreshData = true;
        this.mPage = 1;
        String requestParam = getPostData();
        // The adapter is not cleared here; doMessage clears it when a non-empty reply arrives.
        postMessage(this.mMsg, requestParam);
        // Drops a pending load-more so buffered items from before the refresh are not added while
        // the new page is loading.
        this.mHandler.removeMessages(101);
        AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
    }

    @Override
    public void onLoadMore() {
        this.mHandler.removeMessages(101);
        // Removing the earlier pending message first means repeated pulls within one second cause
        // only one 101 message.
        this.mHandler.sendEmptyMessageDelayed(101, 1000L);
    }

    @Override
    public void doLeftAction() {
        // The pending load-more is dropped so the handler does not touch the list after finish.
        this.mHandler.removeMessages(101);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is handled like the header's left button.
            case KeyEvent.KEYCODE_BACK:
                doLeftAction();
                // Returning true consumes the key so the default back handling does not also run.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
