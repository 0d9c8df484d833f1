/*
 * Runs an exam for the examId from the intent. It requests the questions, loads them into
 * ExamAdapter with the first one selected, and sizes the ExamIndicatorView to the question count.
 * The adapter reports progress through its callback, which moves the indicator. On a passing
 * result the callback may record the video as learned, then returns result code 10002 with
 * finish_exam set and closes. A child click on an item submits the collected answers for marking,
 * unless the video is already learned.
 */
package com.pelvitra.app.wenwen.business.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelvitra.app.wenwen.BaseHttpActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.adapter.ExamAdapter;
import com.pelvitra.app.wenwen.business.bean.ExamBean;
import com.pelvitra.app.wenwen.business.bean.VideoBean;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.ExamIndicatorView;
import com.pelvitra.app.wenwen.widget.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 答题
 */
public class ExamActivity extends BaseHttpActivity {
    private Header header;
    private RecyclerView recyclerView;
    private ExamAdapter examAdapter;
    private ExamIndicatorView llContent;
    private HorizontalScrollView horizontalScrollView;
    private VideoBean mVideo;//非空时才添加观看历史
    private String staffId;


    @Override
    public void initComponents() {
        header = (Header) findViewById(R.id.header);
        header.setTitle(getIntent().getStringExtra("title"));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        examAdapter = new ExamAdapter(new ArrayList<>());
        recyclerView.setAdapter(examAdapter);
        examAdapter.setCallBack(new ExamAdapter.CallBack() {
            @Override
            public void onCallBack(boolean result, int index) {
                llContent.update(index);
                mylog("index=====================" + index);
                if (result) {
                    //通过了，添加

                    if (staffId != null && mVideo != null) {
                        if (mVideo != null && mVideo.getIsLearn() != 1) {
                            AddStaffLearningHistory();
                        }
                    }
                    showToast("亲,恭喜考试已通过!");
                    Intent intent = new Intent().putExtra("finish_exam", true);
                    setResult(10002, intent);
                    finish();
                }

            }
        });
        llContent = (ExamIndicatorView) findViewById(R.id.llContent);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        examAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String answers = examAdapter.getAnswers();
                // A null answer string is treated as an unanswered question, so nothing is posted.
                if (answers == null) {
                    showToast("亲,您还有答题未答!");
                } else {
                    // Answers go to marking only if a video was passed and its IsLearn is not 1;
                    // with no video, or an already learned one, the screen just closes without
                    // submitting.
                    if (mVideo != null && mVideo.getIsLearn() != 1) {
                        postMessageShwoLoadingDialog(59909, answers);
                    } else {
                        finish();
                    }
                }
            }
        });
        // Both extras are read before the question request is sent, and the callbacks above read
        // them only when they run.
        mVideo = getIntent().getParcelableExtra("videoBean");
        staffId = getIntent().getStringExtra("staffId");
        showLoadingDialog();
        postMessage(59906, "{\"examId\":\"" + getIntent().getStringExtra("examId") + "\"}");
    }


    @Override
    public void initListeners() {
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {

                finish();
            }
        });
    }

    @Override
    public void doMessage(String msgObj) throws Exception {
        super.doMessage(msgObj);
        JSONObject json = new JSONObject(msgObj);
        String ErrorCode = json.optString("ErrorCode");
        String Action = json.optString("Action");
        if (Action.equalsIgnoreCase("getquestionsbyexamid")) {
            if (ErrorCode.equals("0")) {// 返回成功
                // The questions are copied into a MultiItemEntity list for the multi-type adapter;
                // the first question is selected and the indicator gets one slot per question.
                List<ExamBean> datas = ExamBean.paseJson(json.optJSONArray("Data"));
                List<MultiItemEntity> items = new ArrayList<>();
                items.addAll(datas);
                examAdapter.updateData(items);
                examAdapter.chooseItem(0);
                llContent.init(items.size());
            }
        } else if (Action.equalsIgnoreCase("marking")) {
            // The marking reply's Msg is shown and the screen closes whatever the ErrorCode,
            // without setting a result.
            showToast(json.optString("Msg"));
            finish();
        }
    }

    @Override
    public int setLayoutViewId() {
        return R.layout.activity_exam;
    }


    private void AddStaffLearningHistory() {
        // status is sent as the string "1", the same value StaffLearningDetailActivity keeps when
        // it lists learned videos.
        String str = "{\"staffId\":\"" + staffId + "\",\"videoId\":\"" + mVideo.getVideoId() + "\",\"status\":\"1\"}";
        mylog("AddStaffLearningHistory==" + str);
        postMessage(60945, str);
    }
}
