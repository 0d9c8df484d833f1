/*
 * Shows a paged, pull-to-refresh list of history messages for one course, identified by the "cid"
 * and "title" intent extras, and lets the user send a new message from a bottom popup. Requests go
 * out through postMessage and replies come back in doMessage or doError. The isLoadMore flag, set
 * by onRefresh or onLoadMore before each request, tells the reply handler which list indicator to
 * stop and whether to replace or append rows. Pages of 12 are requested by mPage: a full page
 * advances mPage, and a short page turns load-more off until the next refresh.
 */
package com.pelvitra.app.wenwen.expert_live_video.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_live_video.adapter.ExpertLiveQuestionAdapter;
import com.pelvitra.app.wenwen.expert_live_video.bean.ExpertLiveQuestionBean;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertQuestionActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError, IXListViewListener, ExpertLiveQuestionAdapter.OnClickListener {
    protected List<ExpertLiveQuestionBean> datas = new ArrayList<ExpertLiveQuestionBean>();
    protected XListView mListView;
    protected ExpertLiveQuestionAdapter mAdapter;
    private PopupWindow mInputDialog;
    protected int mPage = 1;//列表加载请求页号
    protected final int PAGESIZE = 12;//列表加载请求页面大小
    private String cid;
    private boolean isLoadMore = false;
    private boolean isEnableLoadMore = true;  //开始时允许上加载更多
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expert_question);
        super.onCreate(savedInstanceState);
        // postMsg reads cid, which only initComponents assigns, so the first request carries the
        // course id only if initComponents has already run at this point.
        postMsg();
    }

    @Override
    public void initComponents() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        // Shows the time that onRefresh last stored, so the pull header reflects the previous
        // refresh.
        mListView.setRefreshTime(AppConstant.getLastUpdateOfXListView());
        mAdapter = new ExpertLiveQuestionAdapter(this, datas, this);
        mListView.setAdapter(mAdapter);

        cid = getIntent().getStringExtra("cid");
        String tite = "课程名称:" + getIntent().getStringExtra("title");
        tv_title.setText(tite);
    }

    private void postMsg() {
        // The JSON is built by concatenation, with page and pagesize sent as strings. For example,
        // the first page becomes {"cid":"<cid>","page":"1","pagesize":"12"}.
        postMessage(57604, "{\"cid\":\"" + cid + "\",\"page\":\"" + mPage + "\",\"pagesize\":\"" + PAGESIZE +
                "\"}");
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_expert_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

    }

    /**
     * 初始化输入框
     */
    public void initInputDialog() {
        // A new popup and view are built on every call. Sending trims the text; empty text shows a
        // toast and leaves the popup open.
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.ww_vedioonecomment_popup, null);

        Button btn_send = (Button) v.findViewById(R.id.send_btn);
        final EditText et_comment = (EditText) v.findViewById(R.id.comment_share_edit);
        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String comment = et_comment.getEditableText().toString().trim();
                if (comment.length() == 0) {
                    Toast.makeText(ExpertQuestionActivity.this, getResources().getString(R.string.input_comment_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                // JSONObject.quote escapes the typed text and wraps it in quotes, so quote marks
                // or line breaks in the comment still give well-formed JSON.
                final String voteJson = "{\"cid\":\"" + cid + "\",\"nick\":\"" + AppConstant.getUserName() + "\",\"tid\":\"" +
                        AppConstant.getUID() + "\",\"content\":" + JSONObject.quote(comment) +
                        "}";
                postMessage(57605, voteJson);
                mInputDialog.dismiss();
            }
        });

        // The final true makes the popup focusable, so its EditText can take keyboard input. A
        // ColorDrawable of -1 is opaque white (ARGB 0xFFFFFFFF).
        mInputDialog = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(-1);
        mInputDialog.setBackgroundDrawable(dw);
        mInputDialog.setOutsideTouchable(false);
        mInputDialog.setAnimationStyle(android.R.style
                .Animation_Dialog);
        mInputDialog.setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_UNCHANGED);
        mInputDialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInputDialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        et_comment.setFocusable(true);
        // This toggles the soft keyboard, showing it when it is hidden, so the user can type at
        // once.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void doMessage(String res) throws Exception {
        // The indicator is stopped before parsing, so a reply that throws or carries a nonzero
        // ErrorCode still leaves the list idle.
        if (isLoadMore) {
            mListView.stopLoadMore();
        } else {
            mListView.stopRefresh();
        }
        MyLog.log("GetDmsHistory===" + res);
        JSONObject json = new JSONObject(res);
        String ErrorCode = json.getString("ErrorCode");
        String Action = json.getString("Action");

        if (ErrorCode.equals("0")) {
            if (Action.equalsIgnoreCase("getdmshistory")) {
                JSONArray ary = json.getJSONArray("Data");
                // An empty Data array changes nothing, so on a refresh the old rows stay. Example:
                // 12 items move mPage from 1 to 2; 7 items turn pull-load off and keep mPage as it
                // is.
                if (ary.length() > 0) {
                    if (ary.length() < PAGESIZE) {
                        mListView.setPullLoadEnable(false);
                        isEnableLoadMore = false;
                    } else if (ary.length() == PAGESIZE) {
                        mPage++;
                    }
                    List<ExpertLiveQuestionBean> models = new ArrayList<ExpertLiveQuestionBean>();
                    for (int i = 0; i < ary.length(); i++) {
                        ExpertLiveQuestionBean model = new ExpertLiveQuestionBean();
                        // Each entry's fields sit under "msg". A missing field makes getLong or
                        // getString throw, which abandons the whole page before the adapter is
                        // touched.
                        JSONObject jsonMsg = ary.getJSONObject(i).getJSONObject("msg");
                        model.setTime(jsonMsg.getLong("time"));
                        model.setBody(jsonMsg.getString("body"));
                        model.setImage(jsonMsg.getString("image"));
                        model.setName(jsonMsg.getString("name"));
                        models.add(model);
                    }
                    MyLog.log("models====="+models.size());
                    // A refresh replaces the rows, while a load-more appends them after the
                    // existing ones.
                    if (!isLoadMore) {
                        mAdapter.clearListData();
                    }
                    mAdapter.addByDatas(models);

                }
            } else if (Action.equalsIgnoreCase("Addreply")) {
                if (json.has("Msg")) {
                    Toast.makeText(ExpertQuestionActivity.this, json.getString("Msg"), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void doError(String res) {
        if (isLoadMore) {
            mListView.stopLoadMore();
        } else {
            mListView.stopRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The reset to page 1 and the re-enabling of load-more undo the state left by a short
        // page. The stored time feeds setRefreshTime on the next screen creation.
        isLoadMore = false;
        mPage = 1;
        if (!isEnableLoadMore) {   //依据之前上加载是否允许来判断
            mListView.setPullLoadEnable(true);
            isEnableLoadMore = true;
        }
        AppConstant.setLastUpdateOfXListView(X.DateTimeHelper.getDateTime());
        postMsg();
    }

    @Override
    public void onLoadMore() {
        isLoadMore = true;
        postMsg();
    }

    @Override
    protected void onStop() {
        // Stops whichever indicator the current request mode uses, so a request still pending does
        // not leave the list spinning on return.
        super.onStop();
        if (isLoadMore) {
            mListView.stopLoadMore();
        } else {
            mListView.stopRefresh();
        }
    }

    @Override
    public void answer() {
        // Called by the adapter's click listener and opens a fresh input popup.
        initInputDialog();
    }
}
