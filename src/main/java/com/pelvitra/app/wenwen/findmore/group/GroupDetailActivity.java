/*
 * Shows one group's recorded videos in a pull-to-refresh list, and a header button whose label and
 * action follow the current user's membership. Server replies come through doMessage, dispatched
 * on their "Action" field. Video pages of 24 are parsed on a worker thread: the first 12 items
 * build the adapter, and the rest wait in mBackup. The load-more handler then feeds mBackup into
 * the adapter six at a time and asks for the next page when the buffer runs low. mBackup,
 * mDisplayItemCount and mHasAdapter are shared by the worker thread and the UI thread, and are
 * guarded by locking mBackup.
 */
package com.pelvitra.app.wenwen.findmore.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.Group;
import com.pelvitra.app.wenwen.data.DataClass.RecordVideo;
import com.pelvitra.app.wenwen.data.XGroupAdapter;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.homepage.submit.IUpdateTeacherInviteInfo;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.MyLoginOnItemClickListener;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.video.recorder.VedioOneActivity;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.ImageFunc;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener, ITopLeftButtonAction, IUpdateTeacherInviteInfo {

    private String TAG = "GroupDetailActivity";
    /**
     * Stays 0 when the intent carries no "group" extra, and is sent as "gid" in every request.
     */
    private int mGid = 0;
    protected XListView mListView;
    protected XGroupAdapter<RecordVideo> mAdapter;
    /**
     * Running count of parsed videos since the last clearData; it decides whether an item goes
     * straight to the list or into mBackup.
     */
    protected int mDisplayItemCount = 0;
    /**
     * Parsed videos not yet shown. The worker thread fills it and handler message 101 drains it;
     * both lock this list.
     */
    protected List<RecordVideo> mBackup = new ArrayList<RecordVideo>();
    /**
     * Set once an adapter has been built for the current data set, so later items in the same load
     * do not rebuild it.
     */
    private boolean mHasAdapter = false;
    protected int mPage = 1;
    /**
     * Items placed directly into a fresh adapter, and the low-water mark of mBackup that triggers
     * the next page request.
     */
    protected final int PAGESIZE = 12;
    /**
     * Page size requested from the server; a reply of exactly this many items is taken to mean
     * more pages may exist.
     */
    protected final int ONELOADSIZE = 24;
    /**
     * Message code for the video-list request, read from the "url" extra with 59650 as the
     * default.
     */
    protected int mMsg = 0;
    protected String mFlag = "";
    /**
     * Compared against "007" when a reply fails to parse.
     */
    String mErrorCode = "";
    protected MyHandler<GroupDetailActivity> mHandler;
    /**
     * Set by onRefresh and cleared when the next reply is handled; it makes the next non-empty
     * video reply replace the list instead of appending to it.
     */
    boolean mRefreshData = false;
    private Group mGroup;
    /**
     * Assigned only in initEnrollUI, so doMessage's membership branch and the item click rely on
     * that having run first.
     */
    private Button mBTNApply;;

    /**
     * Uses the current mPage, so callers change mPage before calling. For example, after mPage++
     * from 1, it yields gid, page 2, pagesize 24.
     */
    protected String getPostData(int gid) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("page", mPage);
            obj.put("pagesize", ONELOADSIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Sends on the video-list code mMsg; the other requests call the two-argument form with their
     * own codes.
     */
    protected void postMessage(String message) {
        postMessage(mMsg, message);
    }

    /**
     * Returns null when mapping fails, and the parsing loop skips null results without counting
     * them.
     */
    protected RecordVideo toJavaBean(JSONObject item) {
        try {
            RecordVideo rp = new RecordVideo();
            XJASONParser.toJavaBean(rp, item);
            return rp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The counters are reset under the same lock the worker thread holds while parsing, so a
     * running parse never sees a half-reset state. The adapter is cleared afterwards on the
     * calling thread.
     */
    protected void clearData() {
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
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ww_group_list);
        super.onCreate(savedInstanceState);
        // The intent extra "url" carries a numeric message code, not a URL.
        mMsg = getIntent().getIntExtra("url", 59650);
        Bundle bundle = getIntent().getExtras();
        if(null != bundle) {
            mGroup = (Group)bundle.getSerializable("group");
        }
        if(null != mGroup) {
            mGid = mGroup.getId();
        }

        // The first page is requested before mHandler exists; the handler is only needed later,
        // for load-more.
        postMessage(getPostData(mGid));

        mHandler = new MyHandler<GroupDetailActivity>(this) {

            // The activity is fetched once, when the handler is built, and reused for every
            // message.
            final GroupDetailActivity activity = mActivity.get();

            @Override
            public void handleMessage(Message msg) {
                // Message 101 is scheduled by onLoadMore with a one-second delay.
                if (msg.what == 101) {
                    synchronized (mBackup) {
                    if (mBackup.size() > 0) {
                        int i = 0;
                        // Moves at most PAGESIZE/2 = 6 items per load-more. Example: with 30
                        // buffered, 6 move and 24 remain.
                        while (mBackup.size() > 0 && i < PAGESIZE / 2) {
                            RecordVideo rp = mBackup.remove(0);
                            activity.mAdapter.addItem(rp);
                            i++;
                        }
                        if (i > 0) {
                            activity.mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Once fewer than 12 items remain buffered, the next page is requested, so the
                    // buffer refills before it runs empty.
                    if (mBackup.size() < PAGESIZE) {
                        mPage++;
                        String postData = getPostData(mGid);
                        postMessage(postData);
                    }
                    }

                    // Ends the list's load-more state even when nothing was moved.
                    activity.mListView.stopLoadMore();
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void doMessage(final String response) {
        try {
            JSONObject jbean = new JSONObject(response);
            if (jbean.optString("Action").equalsIgnoreCase("getmembergroups")) {
                if (!MethodUtil.checkHttpResult(this, jbean)) {
                    DL.toast(getApplicationContext(), jbean.optString("Msg"));
                    return;
                }

                // A non-empty list means the user has a relation to this group, and the first
                // entry's ExistFlag says which. An empty list falls to the else branch and offers
                // a plain join request.
                JSONArray jarray = jbean.getJSONArray("Data");
                if ((jarray != null) && (jarray.length()>0)) {
                    Group tempGroup = new Group();
                    XJASONParser.toJavaBean(tempGroup, jarray.getJSONObject(0));
                    // Already a member: the label is shown and clicks are turned off.
                    if(tempGroup.getExistFlag() == Group.ExistFlag_IN) {
                        mBTNApply.setText("已加入此群");
                        mBTNApply.setVisibility(View.VISIBLE);
                        mBTNApply.setClickable(false);
                    } else if(tempGroup.getExistFlag() == Group.ExistFlag_NOT_IN) {
                        mBTNApply.setText("入群验证");
                        mBTNApply.setVisibility(View.VISIBLE);
                        mBTNApply.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showEditTextDialog();
                            }
                        });
                    }
                } else {
                    // This label is also checked in the item click listener to block video
                    // playback for non-members.
                    mBTNApply.setText("申请加入");
                    mBTNApply.setVisibility(View.VISIBLE);
                    mBTNApply.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject obj = new JSONObject();

                                obj.put("gid", mGid);
                                obj.put("uid", AppConstant.getUID());

                                postMessage(59653, obj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if (jbean.optString("Action").equalsIgnoreCase("joinGroup")) {
                DL.toast(getApplicationContext(), jbean.optString("Msg"));
            } else if (jbean.optString("Action").equalsIgnoreCase("EnterGroup")) {
                // After a successful code entry the current page is fetched again with the
                // progress view showing.
                DL.toast(getApplicationContext(), jbean.optString("Msg"));
                String postData = getPostData(mGid);
                findViewById(R.id.progressView).setVisibility(View.VISIBLE);
                postMessage(postData);
            } else if (jbean.optString("Action").equalsIgnoreCase("getgroupvideos")) {
                DL.log(TAG, "getgroupvideos");
                if (!MethodUtil.checkHttpResult(this, jbean)) {
                    DL.toast(getApplicationContext(), jbean.optString("Msg"));
                    return;
                }

                // An empty array goes to the else branch, so clearData runs only when a refresh
                // actually returned items.
                final JSONArray jarray = jbean.getJSONArray("Data");
                if (jarray.length() > 0) {
                    if (mRefreshData) {
                        clearData();
                    }
                    // Parsing runs off the UI thread. Every view or adapter change inside it is
                    // posted with runOnUiThread.
                    new Thread("Volcano-#001") {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            try {
                                synchronized (mBackup) {
                                List<RecordVideo> data = new ArrayList<RecordVideo>();
                                // Index 0 of the adapter's data is a null entry, and real videos
                                // start at index 1.
                                data.add(null);
                                int i = 0;
                                for (i = 0; i < jarray.length(); i++) {
                                    RecordVideo information = toJavaBean(jarray.getJSONObject(i));
                                    if (information != null) {
                                        mDisplayItemCount++;
                                        // Items beyond the first 12 since the last clear are
                                        // buffered and load-more is enabled. Example: in a first
                                        // page of 24, items 13 to 24 go to mBackup.
                                        if (mDisplayItemCount > PAGESIZE)
                                        {
                                            mBackup.add(information);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mListView.setPullLoadEnable(true);
                                                }
                                            });
                                        }
                                        else {
                                            data.add(information);
                                        }
                                        // The adapter is built when the 12th item arrives. The
                                        // runnable reads data later, on the UI thread, while this
                                        // loop may still be adding to it.
                                        if (mDisplayItemCount == PAGESIZE && !mHasAdapter) {
                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if(mAdapter != null) {
                                                        mListView.setAdapter(null);
                                                        mAdapter = null;
                                                    }
                                                    mAdapter = new XGroupAdapter<RecordVideo>(data, GroupDetailActivity.this);
                                                    mListView.setAdapter(mAdapter);
                                                    mHasAdapter = true;
                                                }
                                            });
                                        }
                                    }
                                }
                                // A first load with 1 to 11 items never reaches 12, so the adapter
                                // is built here and load-more is turned off.
                                if (mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE && !mHasAdapter) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(mAdapter != null) {
                                                mListView.setAdapter(null);
                                                mAdapter = null;
                                            }
                                            mListView.setPullLoadEnable(false);
                                            mAdapter = new XGroupAdapter<RecordVideo>(data, GroupDetailActivity.this);
                                            mListView.setAdapter(mAdapter);
                                            mHasAdapter = true;
                                        }
                                    });
                                }

                                // i equals the number of items in the reply. A full reply of 24
                                // with fewer than 36 buffered fetches the next page at once.
                                // Example: the first page leaves 12 buffered, so page 2 is
                                // requested; after it 36 are buffered and fetching stops.
                                if (i == ONELOADSIZE && mBackup.size() < PAGESIZE * 3) {
                                    mPage++;
                                    String postData = getPostData(mGid);
                                    postMessage(postData);
                                }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    //没找到数据, 退回上一页
                    mPage--;
                    // An empty page undoes the increment that requested it, but never goes below
                    // page 1.
                    if (mPage < 1)
                        mPage = 1;
                }
            }
        } catch (Exception je) {
            // The toast appears only if mErrorCode holds "007"; other failures are silent.
            if (mErrorCode.compareTo("007") == 0) {
                Toast.makeText(this, "亲,你还没参加在线课堂!", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every reply that does not return early, so a refresh spinner is stopped
        // whichever Action arrived.
        if (mRefreshData) {
            mRefreshData = false;
            mListView.stopRefresh();
        }
        findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void doError(String error) {
        findViewById(R.id.progressView).setVisibility(View.GONE);
    }

    @Override
    public void initComponents() {
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(this);
    }

    @Override
    public void initListeners() {
        mListView.setOnItemClickListener(new MyLoginOnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                super.onItemClick(adapterView, view, i, l);
                // The parent listener sets mLogin; if the user is not logged in, the click goes no
                // further.
                if (!mLogin)
                    return;

                // Position 0 is skipped, and the later decrement turns list positions into adapter
                // indices.
                if (i <= 0)
                    return;

                // Membership is judged from the button label set in doMessage.
                if(mBTNApply.getText().equals("申请加入")) {
                    AppConstant.toast("请先加入群才能观看视频");
                    return;
                }

                i--;

                // i is now the adapter index, and it is sent as "pos" so the player can return it.
                final RecordVideo video = (RecordVideo) mAdapter.getItem(i);
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", video);

                Intent intent = new Intent(GroupDetailActivity.this, VedioOneActivity.class);
                intent.putExtra("pos", i);
                intent.putExtra("gid", mGid);
                intent.putExtras(bundle);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent,  100);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 with a valid "pos" and a positive "joincount" updates the row. Any
        // other result, or a null intent, is ignored.
        if(requestCode == 100 && data!= null) {
            switch (resultCode) {
                case 101:

                    int pos = data.getIntExtra("pos", -1);
                    int joinCount = data.getIntExtra("joincount", 0);

                    if(pos > -1 && joinCount > 0) {
                        mAdapter.updateLiveVideo(joinCount, pos);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        mRefreshData = true;
        mPage = 1;
        postMessage(mMsg, getPostData(mGid));
        mHandler.removeMessages(101);
        AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
    }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through doLeftAction so it gets the same handler cleanup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doLeftAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initEnrollUI(View enrollView) {
        ImageView ivUserIcon = (ImageView)enrollView.findViewById(R.id.IVGroupCover);
        int userIconSize = X.Helper.DP2PX(100, this);
        Bitmap cacheIcon = ImageFunc.getBitmap(mGroup.getGroupCover(), null, userIconSize, userIconSize, false);
        if(cacheIcon != null) {
            ivUserIcon.setImageBitmap(cacheIcon);
        } else {
            ivUserIcon.setImageBitmap(BitmapFactory.decodeResource(MainApp.getInstance().getResources(), R.drawable.male));
        }
        TextView tv = (TextView)enrollView.findViewById(R.id.TVGroupDescription);
        tv.setText(mGroup.getGroupDescription());
        mBTNApply = (Button)enrollView.findViewById(R.id.BTNApply);
        // The group's creator is labelled as owner and never queried. Other users trigger a
        // membership request with code 59651, whose reply sets the button in doMessage.
        if((mGroup != null) && mGroup.getGroupCreator().equals(AppConstant.getUID())) {
            mBTNApply.setText("我是群主");
            mBTNApply.setVisibility(View.VISIBLE);
            mBTNApply.setClickable(false);
        } else {
            try {
                JSONObject obj = new JSONObject();
                obj.put("uid", AppConstant.getUID());
                obj.put("gid", mGid);
                obj.put("page", 1);
                // Pagesize 1000 with page 1 asks for the user's group entries in one reply.
                obj.put("pagesize", 1000);
                postMessage(59651, obj.toString());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code entry for joining a group. It is reachable only from the button set up when ExistFlag
     * is NOT_IN.
     */
    private void showEditTextDialog() {
        final Dialog vdialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced with the custom layout.
        vdialog.show();
        // Not cancelable, so only the two buttons close it.
        vdialog.setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_edittext_twobtn, null);

        TextView tvTip = (TextView) v.findViewById(R.id.title);
        tvTip.setText("入群验证");

        tvTip = (TextView) v.findViewById(R.id.content);
        tvTip.setText("请输入验证码");

        vdialog.getWindow().setContentView(v);

        final EditText final_edittext = (EditText) v.findViewById(R.id.edittext);

        Button btnyes = (Button) v.findViewById(R.id.BTNLeft);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open with a prompt. Valid input is sent with code
                // 59655 and the dialog closes; the reply is expected to come back through
                // doMessage.
                if(final_edittext.getText() == null || final_edittext.getText().length() == 0) {
                    DL.toast(GroupDetailActivity.this, "请输入验证码");
                    return;
                }

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("gid", mGid );
                    obj.put("uid", AppConstant.getUID());
                    obj.put("code", final_edittext.getText());
                    postMessage(59655, obj.toString());
                    vdialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Button btnno = (Button) v.findViewById(R.id.BTNRight);
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vdialog.dismiss();
            }
        });
    }

}
