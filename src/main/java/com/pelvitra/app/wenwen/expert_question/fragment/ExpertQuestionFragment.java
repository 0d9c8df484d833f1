/*
 * Shows the signed-in user's questions in a pull-to-refresh list, either the ones they asked
 * (mStatus 1) or the ones they answered (mStatus 2), and opens QuestionDetails when a row is
 * tapped. Two radio buttons switch the mode: each switch clears the list, stores the matching
 * message code in mMsg and posts a request built by getPostData. Replies arrive in doMessage,
 * which checks them against mMsg, turns the "Data" array into Question beans and installs a fresh
 * adapter. isRefresh is shared by the request and reply callbacks and picks which list animation,
 * refresh or load-more, gets stopped.
 */
package com.pelvitra.app.wenwen.expert_question.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.data.XAdapter;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.question.QuestionDetails;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertQuestionFragment extends BaseFragment implements IRecvSocketData, IXListViewListener, IRecvSocketError {
    private String TAG = "QuestionList";
    private View contentView;
    private ProgressBar progressView;
    protected XListView mListView;
    protected int mDisplayItemCount = 0;
    protected List<DataClass.Question> mBackup = new ArrayList<DataClass.Question>();
    protected XAdapter<DataClass.Question> mAdapter;
    private boolean mHasAdapter = false;
    protected int mPage = 1;
    /**
     * doMessage compares each reply's length with this: exactly 12 rows advances mPage, fewer than
     * 12 turns pull-to-load off, and more than 12 changes neither.
     */
    protected final int PAGESIZE = 12;
    /**
     * Message code of the current mode. It is used both to send the request and to validate the
     * reply, so it must be set before posting.
     */
    protected int mMsg = 0;
    protected String mFlag = "";

    private boolean isEnableLoadMore = true;
    /**
     * Mode 2 lists the user's answered questions. Any other value sends neither user key in
     * getPostData.
     */
    private int mStatus=1;//status为1时是我提问的问题

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused across view recreations. A view can have only one
        // parent, so it is detached from its old container first; otherwise adding it again would
        // throw.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.expert_question_fragment, null);
            initView(contentView);
        } else {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        }
        return contentView;
    }

    private void initView(View v) {
        // mProgressDialog is inherited from BaseFragment and is dismissed by both doMessage and
        // doError.
        mProgressDialog = X.Helper.createProgressDialog(getContext(), "请稍候...");

        ((TextView) v.findViewById(R.id.tv_expert_header_title)).setText("我的问答");
        progressView = (ProgressBar) v.findViewById(R.id.progressView);
        mListView = (XListView) v.findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The adapter index is the click position minus one, because the list's first
                // position is taken by its refresh header row.
                DataClass.Question q = (DataClass.Question) mAdapter.getItem(position - 1);

                Bundle b = new Bundle();
                b.putParcelable("question", q);
                // The detail screen is only told the item is the user's own answer in mode 2.
                if (mStatus == 2) {
                    b.putBoolean("isMyAnswer", true);
                }
                Intent i = new Intent(getContext(), QuestionDetails.class);
                i.putExtra("pos", position);
                i.putExtras(b);
                startActivity(i);
            }
        });
        v.findViewById(R.id.dummy).setVisibility(View.VISIBLE);


        RadioButton btn = (RadioButton) v.findViewById(R.id.signupRB);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mode that is already active does nothing. A real switch resets the
                // page, empties the list and shows both the inline spinner and the dialog before
                // posting.
                if (mStatus != 1) {
                    progressView.setVisibility(View.VISIBLE);
                    mStatus = 1;
                    mPage = 1;
                    clearData();
                    mMsg = 57459;
                    mProgressDialog.show();
                    postMessage(57459, getPostData());
                }
            }
        });
        btn = (RadioButton) v.findViewById(R.id.joinRB);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatus != 2) {
                    progressView.setVisibility(View.VISIBLE);
                    clearData();
                    mPage = 1;
                    mStatus = 2;
                    mMsg = 59152;
                    mProgressDialog.show();
                    postMessage(59152, getPostData());
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Follows mStatus, which defaults to 1, so the first load shows the user's own questions.
        String postData = getPostData();
        // mMsg is set here before the reply can arrive, because doMessage validates against it.
        mMsg = mStatus == 2 ? 59152 : 57459;
        postMessage(mMsg, postData);
    }

    /**
     * Builds the request body. Mode 1 keys the user id as "cid" and mode 2 as "auid", for example
     * {"cid":uid,"page":1,"pagesize":1000}. The page and size are fixed here whatever mPage holds,
     * and the method returns null if building the JSON throws.
     */
    protected String getPostData() {
        try {
            JSONObject obj = new JSONObject();
            if(mStatus==1) {//我的提问
                obj.put("cid", AppConstant.getUID());
            }
            else if(mStatus == 2)//我的回答
            {
                obj.put("auid",AppConstant.getUID());
            }
            obj.put("page", 1);
            obj.put("pagesize", 1000);

            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the parser throws, and doMessage drops those rows.
     */
    protected DataClass.Question toJavaBean(JSONObject jo) {
        try {
            DataClass.Question video = new DataClass.Question();
            XJASONParser.toJavaBean(video, jo);
            return video;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Notifying the adapter empties the visible list at once, instead of waiting for the next
     * reply.
     */
    protected void clearData() {
        mBackup.clear();
        mDisplayItemCount = 0;
        mHasAdapter = false;
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    String mErrorCode = "";

    /**
     * Tells the reply and error callbacks whether the pending request came from pull-to-refresh
     * (true) or load-more (false).
     */
    boolean isRefresh = false;

    @Override
    public void doMessage(String msg) {
        // The dialog is dismissed before parsing, so a malformed reply still hides it.
        mProgressDialog.dismiss();
        MyLog.log("doMessage=============" + msg);
        try {
            JSONObject jo = new JSONObject(msg);
            mErrorCode = jo.getString("ErrorCode");
            // The list is only touched when AppConstant accepts the error code and action for the
            // current mMsg. A rejected reply or any JSON exception skips to the spinner handling
            // below.
            if (AppConstant.validateData(mErrorCode, mMsg, jo.getString("Action"))) {

                JSONArray ja = jo.getJSONArray("Data");
                // An empty "Data" array leaves the current list as it is.
                if (ja.length() > 0) {
                    if (isRefresh) {
                        clearData();
                    }
                    if (ja.length() == PAGESIZE) {
                        mPage++;
                    } else if (ja.length() < PAGESIZE) {
                        mListView.setPullLoadEnable(false);
                        isEnableLoadMore = false;
                    }
                    List<DataClass.Question> videos = new ArrayList<DataClass.Question>();
                    for (int x = 0; x < ja.length(); x++) {
                        DataClass.Question v = toJavaBean(ja.getJSONObject(x));
                        if (v != null) {
                            videos.add(v);
                        }
                    }
                    // Each accepted reply gets a new adapter holding only that reply's rows, which
                    // replaces whatever the list showed before.
                    mAdapter = new XAdapter<DataClass.Question>(videos, getActivity());
                    mListView.setAdapter(mAdapter);
                    mHasAdapter = true;
                }
            }

        } catch (Exception ex) {
        }

        // Stops the animation that matches the request kind, even when the reply was rejected or
        // failed to parse.
        if (isRefresh) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }

        // The flag is inverted after every reply. After a refresh reply it reads false, and after
        // a load-more reply it reads true, until onRefresh or onLoadMore sets it again.
        isRefresh = !isRefresh;

        progressView.setVisibility(View.GONE);

    }

    @Override
    public void doError(String msg) {
        mProgressDialog.dismiss();
        MyLog.log("doError=============" + msg);
        progressView.setVisibility(View.GONE);

        if (isRefresh) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (isRefresh) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }
    }


    @Override
    public void onRefresh() {
        isRefresh = true;
        mPage = 1;
        if (!isEnableLoadMore) {
            mListView.setPullLoadEnable(true);
            isEnableLoadMore = true;
        }
        postMessage(mMsg, getPostData());
        AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        String postData = getPostData();
        postMessage(mMsg, postData);
    }

}
