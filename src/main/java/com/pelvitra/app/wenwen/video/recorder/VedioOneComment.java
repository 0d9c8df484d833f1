/*
 * Shows the comment list for one recorded video and lets the user post a new comment. Comment
 * pages come back as JSON in doMessage, which parses them on a worker thread. The first twenty
 * non-empty comments go straight into the list adapter, and the rest wait in mBackup. The refresh
 * and load-more callbacks only schedule a delayed handler message. The handler moves comments from
 * mBackup into the adapter and asks for another page when fewer than twenty remain. A posted
 * comment is kept in mOneComment and shown when the AddVideoComment reply arrives.
 */
package com.pelvitra.app.wenwen.video.recorder;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass.Comment;
import com.pelvitra.app.wenwen.data.DataClass.RecordVideo;
import com.pelvitra.app.wenwen.data.XCommentAdapter;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.helper.MyHandler;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频评论页面
 */
public class VedioOneComment extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener {

    /**
     * Created by the first batch of parsed comments or the first AddVideoComment reply, whichever
     * comes first, and null until then.
     */
    XCommentAdapter mAdapter;
    MyHandler<VedioOneComment> mHandler;
    RecordVideo mVideo;

    /**
     * Holds comments parsed beyond the first twenty. The worker thread fills it and the UI-thread
     * handler drains it, so it is a synchronized list.
     */
    List<Comment> mBackup = Collections.synchronizedList(new ArrayList<Comment>());
    /**
     * Page number sent in comment requests. It starts at 1 and only the handler raises it, when
     * mBackup drops below PAGESIZE.
     */
    int mPage = 1;
    /**
     * PAGESIZE is both the requested page size and the number of comments shown before the rest
     * are held back. ONELOADSIZE is the reply length at which doMessage asks for more right away.
     */
    final int PAGESIZE = 20, ONELOADSIZE = 40;

    XListView mListView;
    Button mSendComment;
    private PopupWindow mCommentDialog = null;
    /**
     * Running count of non-empty comments across all replies. Comments 1 to 20 go to the adapter
     * and comment 21 onward goes to mBackup.
     */
    int mDisplayItemCount = 0;
    boolean mHasAdapter = false;

    /**
     * Filled on each send and shown only when the server answers AddVideoComment; a new
     * instance is made for every send.
     */
    Comment mOneComment = new Comment();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        mVideo = getIntent().getParcelableExtra("video");
        setContentView(R.layout.ww_vedioonecomment);

        super.onCreate(savedInstanceState);

        // Request for page 1, logged and then posted with code 57440; every later page request
        // uses the same code.
        String s = "{\"type\":0,\"vid\":\"" + mVideo.getId() + "\",\"page\":\"" + mPage + "\",\"pagesize\":\"" + PAGESIZE + "\"}";
        MyLog.log("GetVideoComment===" + s);
        postMessage(57440, s);
        // The handler is created only after the first request is posted, and in the shown code
        // only onRefresh and onLoadMore send it messages.
        mHandler = new MyHandler<VedioOneComment>(VedioOneComment.this) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100 || msg.what == 101) {
                    // Message 100 moves a random 0 to 2 comments and message 101 moves up to 10.
                    // Example: with 25 waiting, a 101 moves 10 and leaves 15, which is below
                    // PAGESIZE and so triggers the next page request.
                    int e = msg.what == 100 ? new Random().nextInt(3) : 10;
                    int s = 0;
                    while (mBackup.size() > 0 && s < e) {
                        Comment d = mBackup.remove(0);
                        // Load-more appends at the end of the list, while refresh puts each
                        // comment at the front.
                        if (msg.what == 101)
                            mAdapter.addOne(d);
                        else
                            mAdapter.addToFront(d);
                        s++;
                    }
                    if (s > 0)
                        mAdapter.notifyDataSetChanged();
                    // This check runs after draining, whether or not anything moved, so every
                    // gesture made while fewer than 20 comments wait asks for one more page.
                    if (mBackup.size() < PAGESIZE) {
                        mPage += 1;
                        String postStr = "{\"vid\":\"" + mVideo.getId() + "\",\"page\":\"" + mPage + "\",\"pagesize\":\"" + PAGESIZE + "\"}";
                        postMessage(57440, postStr);
                    }

                    // Ends the animation that matches the gesture so the list leaves its loading
                    // state.
                    if (msg.what == 100)
                        mListView.stopRefresh();
                    else
                        mListView.stopLoadMore();


                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void doError(String msg) {
        // Every socket error shows the same generic toast and nothing is retried.
        Toast.makeText(VedioOneComment.this, getResources().getString(R.string.error_tip2), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles two replies. GetVideoComment pages are parsed off the UI thread, and AddVideoComment
     * adds mOneComment directly. Null or empty results, unparsable JSON and other actions are
     * ignored.
     */
    @Override
    public void doMessage(String result) {
        if (result != null && result.length() > 0) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("Action").compareToIgnoreCase("GetVideoComment") == 0) {
                    // JSON parsing and bean mapping run on this thread, and adapter changes are
                    // sent back with runOnUiThread.
                    Thread thread = new Thread("Volcano-#005") {
                        @Override
                        public void run() {
                            try {
                                JSONArray jsonArray = new JSONArray(json.getString("Data"));
                                final List<Comment> data = new ArrayList<Comment>();

                                int i = 0;
                                for (i = 0; i < jsonArray.length(); i++) {
                                    Comment one = new Comment();
                                    XJASONParser.toJavaBean(one, jsonArray.getJSONObject(i));
                                    // Comments with empty content are skipped and are not counted.
                                    if (one.getContent().length() == 0) continue;

                                    mDisplayItemCount++;
                                    // Example: a first reply of 40 non-empty comments puts
                                    // comments 1 to 20 in data and 21 to 40 in mBackup.
                                    if (mDisplayItemCount > PAGESIZE)
                                        mBackup.add(one);
                                    else data.add(one);
                                    // Fires once, when the running count reaches exactly 20. data
                                    // gets no more items after this, so the UI thread can read it
                                    // while the loop continues; later batches start above 20 and
                                    // only fill mBackup.
                                    if (mDisplayItemCount == PAGESIZE) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                // If an adapter already exists, for example from an
                                                // AddVideoComment reply, the new items are appended
                                                // to it rather than replacing it.
                                                if (mAdapter != null) {
                                                    for (Comment d : data)
                                                        mAdapter.addOne(d);
                                                    mAdapter.notifyDataSetChanged();
                                                    return;
                                                }
                                                mAdapter = new XCommentAdapter(data, VedioOneComment.this);
                                                mListView.setAdapter(mAdapter);
                                                mAdapter.notifyDataSetChanged();
                                                mHasAdapter = true;
                                            }
                                        });
                                    }
                                }
                                // A total below 20 means there is nothing more to load, so
                                // load-more is turned off and whatever was parsed is shown.
                                if (mDisplayItemCount > 0 && mDisplayItemCount < PAGESIZE) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mListView.setPullLoadEnable(false);
                                            if (mAdapter != null) {
                                                for (Comment d : data)
                                                    mAdapter.addOne(d);
                                                mAdapter.notifyDataSetChanged();
                                                return;
                                            }
                                            mAdapter = new XCommentAdapter(data, VedioOneComment.this);
                                            mListView.setAdapter(mAdapter);
                                            mAdapter.notifyDataSetChanged();
                                            mHasAdapter = true;
                                        }
                                    });
                                }
                                // Here i equals the array length, so a full reply of 40 while
                                // fewer than 60 comments wait triggers an immediate request at the
                                // current mPage.
                                if (i == ONELOADSIZE && mBackup.size() < 3 * PAGESIZE) {
                                    String postStr = "{\"type\":0,\"vid\":\"" + mVideo.getId() + "\",\"page\":\"" + mPage + "\",\"pagesize\":\"" + PAGESIZE + "\"}";
                                    postMessage(57440, postStr);
                                }

                            } catch (Exception e) {

                            }

                        }
                    };
                    thread.start();
                } else if (json.getString("Action").compareToIgnoreCase("AddVideoComment") == 0) {
                    // First comment on a video that has no adapter yet: the list is built from
                    // this one comment and load-more is disabled.
                    if (mAdapter == null) {
                        List<Comment> data = new ArrayList<Comment>();
                        data.add(mOneComment);
                        mAdapter = new XCommentAdapter(data, VedioOneComment.this);
                        mListView.setPullLoadEnable(false);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        mHasAdapter = true;
                    } else {
                        mAdapter.addToFront(mOneComment);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
            }

        }
    }

    @Override
    public void initComponents() {
        // The list starts with load-more on and pull-refresh off, although this activity is still
        // set as its listener for both.
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
        mSendComment = (Button) findViewById(R.id.comment_write_button);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.comment_input_layout);
        Intent intent = getIntent();
        // When the "expert" extra is true, the comment input area is hidden, so no comment can be
        // written from this screen.
        boolean isExpert = intent.getBooleanExtra("expert", false);
        if (isExpert) {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {

        mSendComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                initWriteCommentDialog();
            }
        });

    }


    /**
     * Builds a new popup each time the write button is tapped. The popup is focusable so the
     * EditText can take input, and the soft keyboard is toggled after it is shown.
     */
    private void initWriteCommentDialog() {
        LayoutInflater inflater = LayoutInflater.from(VedioOneComment.this);
        View dialog = inflater.inflate(R.layout.ww_vedioonecomment_popup, null);
        Button send = (Button) dialog.findViewById(R.id.send_btn);
        final EditText et = (EditText) dialog.findViewById(R.id.comment_share_edit);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String s = et.getEditableText().toString().trim();
                // Input that is blank or only whitespace shows a hint and sends nothing.
                if (s.length() == 0) {
                    Toast.makeText(VedioOneComment.this, VedioOneComment.this.getResources().getString(R.string.input_comment_tip), Toast.LENGTH_SHORT).show();
                    return;
                }


                // A fresh Comment filled with the current user's data replaces the previous one,
                // so the AddVideoComment reply shows the latest text.
                mOneComment = new Comment();
                mOneComment.setContent(s);
                mOneComment.setUserName(AppConstant.getUserName());
                mOneComment.setPortrait(AppConstant.getPortrait());
                mOneComment.setCreateDate(X.DateTimeHelper.getDateTime());
                mOneComment.setUserId(AppConstant.getUID());

                // JSONObject.quote wraps the text in quotes and escapes it, so quotes or newlines
                // in a comment keep the JSON valid. The other values are inserted without
                // escaping.
                final String postData = "{\"vid\":\"" + mVideo.getId() + "\",\"type\":\"0\",\"uid\":\"" + AppConstant.getUID() + "\",\"comment\":" + JSONObject.quote(s) + "}";
                MyLog.log("postData===" + postData);
                postMessage(57441, postData);
                mCommentDialog.dismiss();
            }
        });
        mCommentDialog = new PopupWindow(dialog, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        mCommentDialog.setBackgroundDrawable(dw);
        mCommentDialog.setOutsideTouchable(false);
        mCommentDialog.setAnimationStyle(android.R.style.Animation_Dialog);
        mCommentDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mCommentDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mCommentDialog.showAtLocation(mSendComment, Gravity.BOTTOM, 0, 0);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        et.setFocusable(true);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
    }

    @Override
    public void onRefresh() {
        // Pending 100 and 101 messages are dropped, so only the latest gesture runs, one second
        // later.
        mHandler.removeMessages(100);
        mHandler.removeMessages(101);
        mHandler.sendEmptyMessageDelayed(100, 1000);
        AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
    }

    @Override
    public void onLoadMore() {
        mHandler.removeMessages(100);
        mHandler.removeMessages(101);
        mHandler.sendEmptyMessageDelayed(101, 1000);
    }


}
