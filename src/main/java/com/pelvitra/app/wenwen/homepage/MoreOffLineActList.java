/*
 * Shows a paged list of offline activities. Each request asks for page mPage with 24 items of type
 * 2 and an empty keyword; the first 12 items parsed since the last clear fill the initial adapter
 * in reply order, and the rest are buffered in mBackup. doMessage parses each reply on a worker
 * thread while holding the mBackup lock and posts adapter changes to the UI thread. A pull-up
 * load-more sends a delayed message 101 to mHandler, which moves up to six buffered items into the
 * list and requests another page when fewer than 12 remain. Pull-down refresh resets the page to
 * 1, and the next non-empty reply clears buffered and shown items.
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
import com.pelvitra.app.wenwen.data.DataClass.OffLineActivity;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.homepage.submit.OffLineActSubmitActivity;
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

public class MoreOffLineActList extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction {
    /**
     * Null until the first non-empty reply builds it; a new first batch always gets a fresh
     * adapter.
     */
    protected XAdapter<OffLineActivity> mAdapter;
    protected MyHandler<MoreOffLineActList> mHandler;
    protected XListView mListView;
    /**
     * 1-based page number; raised before follow-up requests and lowered when a reply is empty,
     * always while holding the mBackup lock.
     */
    protected int mPage = 1;
    protected final int PAGESIZE = 12;
    /**
     * Items requested per page, 24; a reply with exactly this many entries counts as full.
     */
    protected final int ONELOADSIZE = 12 * 2;
    /**
     * Request code sent with each post and passed to validateData; taken from the intent in
     * onCreate.
     */
    protected int mMsg = 0;
    /**
     * True between a pull-down refresh and the next reply or error; makes doMessage clear old data
     * and stop the refresh indicator.
     */
    protected boolean mRefreshData = false;
    String mErrorCode = "";
    /**
     * Counts items parsed since the last clearData across pages; the first 12 go to the initial
     * list and later ones go to the buffer.
     */
    protected int mDisplayItemCount = 0;
    /**
     * Items waiting to be shown, oldest first. It is a plain list, but every read and write here
     * happens inside synchronized (mBackup), which also guards mPage.
     */
    protected List<OffLineActivity> mBackup = new ArrayList();
    /**
     * Cleared by clearData so that the next batch builds a new adapter.
     */
    private boolean mHasAdapter = false;

    /**
     * With mPage 2 this yields {"keyword":"","type":2,"page":2,"pagesize":24}.
     */
    protected String getPostData(String keyword) {
        return "{\"keyword\":\"\",\"type\":2,\"page\":" + this.mPage + ",\"pagesize\":" + this.ONELOADSIZE + "}";
    }

    protected void postMessage(String postData) {
        postMessage(this.mMsg, postData);
    }

    /**
     * Returns null when mapping fails, and that entry is then skipped.
     */
    protected OffLineActivity toJavaBean(JSONObject jsonObj) {
        try {
            OffLineActivity oflineactivity = new OffLineActivity();
            XJASONParser.toJavaBean(oflineactivity, jsonObj);
            return oflineactivity;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 102 for request 100 with data is used; a missing position or a zero
        // join count leaves the row alone.
        if (requestCode == 100 && data != null && resultCode == 102) {
            int pos = data.getIntExtra("pos", -1);
            int joincount = data.getIntExtra("joincount", 0);
            if (pos > -1 && joincount > 0) {
                this.mAdapter.updateOfflineAct(joincount, pos);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ww_moreofflineactlist);
        super.onCreate(savedInstanceState);
        // Defaults to 57376 when the extra is absent; it is set before the first post because
        // postMessage sends mMsg.
        this.mMsg = getIntent().getIntExtra("livevideomsg", 57376);
        postMessage(getPostData(""));
        // Created after the first request goes out; only onRefresh, onLoadMore and doLeftAction
        // use it.
        this.mHandler = new MyHandler<MoreOffLineActList>(this) {
            // Taken once from the weak reference when the handler is constructed, so it points at
            // this activity.
            MoreOffLineActList at = this.mActivity.get();

            @Override
            public void handleMessage(Message msg) {
                // Message 101 is sent only by onLoadMore, one second after the last pull.
                if (msg.what == 101) {
                    synchronized (MoreOffLineActList.this.mBackup) {
                    // move up to 6 buffered items into the visible list
                    if (MoreOffLineActList.this.mBackup.size() > 0) {
                        int i = 0;
                        // Moves at most six items from the buffer front; 10 buffered leaves 4.
                        while (MoreOffLineActList.this.mBackup.size() > 0) {
                            if (i >= 6) {
                                break;
                            }
                            OffLineActivity obj = MoreOffLineActList.this.mBackup.remove(0);
                            this.at.mAdapter.addItem(obj);
                            i++;
                        }
                        if (i > 0) {
                            this.at.mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Fewer than 12 left triggers another page request, even if nothing was moved
                    // or an earlier request is still pending.
                    if (MoreOffLineActList.this.mBackup.size() < 12) {
                        MoreOffLineActList.this.mPage++;
                        MoreOffLineActList.this.postMessage(MoreOffLineActList.this.getPostData(""));
                    }
                    }
                    // The load-more indicator stops after every 101 message.
                    this.at.mListView.stopLoadMore();
                }
                super.handleMessage(msg);
            }
        };
    }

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
    public void doMessage(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            this.mErrorCode = jsonObj.getString("ErrorCode");
            // Items are read only if validateData accepts the error code, request code and Action;
            // a missing key throws to the catch below.
            if (AppConstant.validateData(this.mErrorCode, this.mMsg, jsonObj.getString("Action"))) {
                final JSONArray jarray = jsonObj.getJSONArray("Data");
                int dataLen = jarray.length();
                if (dataLen > 0) {
                    // A refresh whose reply is empty keeps the old rows, because clearing happens
                    // only here.
                    if (this.mRefreshData) {
                        clearData();
                    }
                    // Parsing runs off the UI thread, and every view change is posted with
                    // runOnUiThread.
                    new Thread("Worker-#003") {
                        @Override
                        public void run() {
                            try {
                                // Holding the lock for the whole batch makes load-more and
                                // clearData wait until this batch is in place.
                                synchronized (MoreOffLineActList.this.mBackup) {
                                final List<OffLineActivity> arrcurr = new ArrayList<>();
                                int i = 0;
                                while (i < jarray.length()) {
                                    OffLineActivity obj = MoreOffLineActList.this.toJavaBean(jarray.getJSONObject(i));
                                    if (obj != null) {
                                        MoreOffLineActList.this.mDisplayItemCount++;
                                        // No time ordering here: the first 12 items keep their
                                        // order in the reply.
                                        if (MoreOffLineActList.this.mDisplayItemCount <= 12) {
                                            arrcurr.add(obj);
                                        } else {
                                            MoreOffLineActList.this.mBackup.add(obj);
                                            // Posted once per buffered item, so pull-up loading is
                                            // on whenever the buffer has received something.
                                            MoreOffLineActList.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MoreOffLineActList.this.mListView.setPullLoadEnable(true);
                                                }
                                            });
                                        }
                                        // Fires as the 12th item is counted; arrcurr then has 12
                                        // entries and receives no more in this batch.
                                        if (MoreOffLineActList.this.mDisplayItemCount == 12 && !MoreOffLineActList.this.mHasAdapter) {
                                            MoreOffLineActList.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After a refresh, the emptied adapter left by
                                                    // clearData is detached and replaced.
                                                    if (MoreOffLineActList.this.mAdapter != null) {
                                                        MoreOffLineActList.this.mListView.setAdapter(null);
                                                        MoreOffLineActList.this.mAdapter = null;
                                                    }
                                                    MoreOffLineActList.this.mAdapter = new XAdapter<>(arrcurr, MoreOffLineActList.this);
                                                    MoreOffLineActList.this.mListView.setAdapter(MoreOffLineActList.this.mAdapter);
                                                    MoreOffLineActList.this.mHasAdapter = true;
                                                }
                                            });
                                        }
                                    }
                                    i++;
                                }
                                // A total below 12 means nothing was buffered, so the items are
                                // shown and pull-up loading is switched off; e.g. a reply of 5
                                // items.
                                if (MoreOffLineActList.this.mDisplayItemCount > 0 && MoreOffLineActList.this.mDisplayItemCount < 12 && !MoreOffLineActList.this.mHasAdapter) {
                                    MoreOffLineActList.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (MoreOffLineActList.this.mAdapter != null) {
                                                MoreOffLineActList.this.mListView.setAdapter(null);
                                                MoreOffLineActList.this.mAdapter = null;
                                            }
                                            MoreOffLineActList.this.mListView.setPullLoadEnable(false);
                                            MoreOffLineActList.this.mAdapter = new XAdapter<>(arrcurr, MoreOffLineActList.this);
                                            MoreOffLineActList.this.mListView.setAdapter(MoreOffLineActList.this.mAdapter);
                                            MoreOffLineActList.this.mHasAdapter = true;
                                        }
                                    });
                                }
                                // a full page arrived and the buffer is low: prefetch the next page
                                if (i == MoreOffLineActList.this.ONELOADSIZE && MoreOffLineActList.this.mBackup.size() < MoreOffLineActList.this.ONELOADSIZE) {
                                    MoreOffLineActList.this.mPage++;
                                    MoreOffLineActList.this.postMessage(MoreOffLineActList.this.getPostData(""));
                                }
                                }
                            } catch (Exception e) {
                                // Worker errors are only traced; the lock is released and the list
                                // is left as it was.
                                X.trace("xtrace", e.getMessage());
                            }
                        }
                    }.start();
                } else {
                    synchronized (this.mBackup) {
                        // An empty reply undoes the last increment, so the same page is asked for
                        // next time, never below 1.
                        this.mPage--;
                        if (this.mPage < 1) {
                            this.mPage = 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as bad JSON or a missing key, is traced and shown as a short
            // toast.
            X.trace("xtrace", e.getMessage());
            Toast.makeText(this, "亲,暂无数据!", Toast.LENGTH_SHORT).show();
        }
        // Runs after every reply, so the refresh indicator is always stopped.
        if (this.mRefreshData) {
            this.mRefreshData = false;
            this.mListView.stopRefresh();
        }
        // The progress view is hidden once any reply has been handled.
        findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void doError(String msg) {
        // On error only the refresh indicator and progress view are reset; data and page stay as
        // they are.
        if (this.mRefreshData) {
            this.mRefreshData = false;
            this.mListView.stopRefresh();
        }
        findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void initComponents() {
        this.mListView = (XListView) findViewById(R.id.listview);
        // Both gestures start enabled; doMessage may turn load-more off for a short first batch.
        this.mListView.setPullRefreshEnable(true);
        this.mListView.setPullLoadEnable(true);
        this.mListView.setXListViewListener(this);
        // Shows the time recorded by the last onRefresh.
        this.mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
        ((Header) findViewById(R.id.frame_header)).setLeftButton(this);
    }

    @Override
    public void initListeners() {
        this.mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int pos, long id) {
                // The listener's own handling runs before mLogin is read.
                super.onItemClick(adapterview, view, pos, id);
                // Position 0 is skipped and list positions are one ahead of adapter indexes, so
                // list position 4 opens adapter item 3.
                if (!mLogin || pos <= 0) {
                    return;
                }
                int pos2 = pos - 1;
                OffLineActivity item = (OffLineActivity) MoreOffLineActList.this.mAdapter.getItem(pos2);
                Bundle bundle = new Bundle();
                bundle.putParcelable("offlineactivity", item);
                Intent intent = new Intent(MoreOffLineActList.this, OffLineActSubmitActivity.class);
                // The adapter index goes along so onActivityResult can update the same row.
                intent.putExtra("pos", pos2);
                intent.putExtras(bundle);
                MoreOffLineActList.this.startActivityForResult(intent, 100);
                MoreOffLineActList.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    @Override
    public void onRefresh() {
        this.mRefreshData = true;
        synchronized (this.mBackup) {
            // The page reset happens under the lock, so it cannot interleave with a worker or the
            // handler changing mPage.
            this.mPage = 1;
        }
        // Old rows stay visible until doMessage clears them on a non-empty reply.
        postMessage(getPostData(""));
        // Drops a pending load-more so old buffered items are not appended during the refresh.
        this.mHandler.removeMessages(101);
        // Stored time is shown as the refresh time by initComponents.
        AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
    }

    @Override
    public void onLoadMore() {
        this.mHandler.removeMessages(101);
        // Cancelling the earlier message first turns a burst of pulls into one 101 message a
        // second after the last pull.
        this.mHandler.sendEmptyMessageDelayed(101, 1000L);
    }

    @Override
    public void doLeftAction() {
        // Removing the pending message keeps the handler from touching the list after the activity
        // finishes.
        this.mHandler.removeMessages(101);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is handled like the header's left button.
            case KeyEvent.KEYCODE_BACK:
                doLeftAction();
                // Returning true consumes the event so the default back handling does not run as
                // well.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
