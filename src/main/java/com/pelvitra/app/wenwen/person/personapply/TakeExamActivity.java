/*
 * Runs one exam screen: it requests an exam's questions, draws each as a titled group of radio
 * buttons, and submits the chosen answers. onCreate posts request 59906 with the exam id, and the
 * reply reaches doMessage, which fills the question list and builds the views through
 * initExamQuestion. Each button's listener writes its option item into mRadioButtonAnswer at its
 * question's index, and getAnswer reads that list back when the submit image is tapped. The submit
 * posts request 59909, and its "marking" reply is shown in a dialog that closes the screen.
 */
package com.pelvitra.app.wenwen.person.personapply;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DataClass;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketData;
import com.pelvitra.app.wenwen.interfaces.IRecvSocketError;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.parser.json.XJASONParser;
import com.renbetor.apps.xlibrary.widget.alertdialog.XAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakeExamActivity extends BaseActivity implements IRecvSocketData, IRecvSocketError {
    private String TAG = "TakeExamActivity";
    ImageView mSubmitIMG;
    EditText mEt;

    private int mExamId;
    /**
     * Comma-joined question ids, built while parsing questions and sent as "qid" on submit.
     */
    private StringBuffer mQidSB = new StringBuffer();
    public static final String ACTION_CLICKGIFT = "ACTION_CLICKGIFT";

    /**
     * The three lists share indexes: question i, its RadioGroup, and its chosen option item.
     */
    private List<DataClass.ExamQuestion> mExamQuestionList = new ArrayList<>();
    private List<RadioGroup> mRadioGroupList = new ArrayList<>();
    /**
     * Holds one entry per question, "" until a button in that question's group is checked.
     */
    private List<String> mRadioButtonAnswer = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DL.log(TAG, "onCreate");
        setContentView(R.layout.activity_takeexam);
        super.onCreate(savedInstanceState);
        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                finish();
            }
        });
        // Defaults to 0 when the intent carries no "examId".
        this.mExamId = getIntent().getIntExtra("examId", 0);
        postMessage(59906,
                "{\"examId\":" + this.mExamId + "}");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doError(String s) {
        // Errors arrive while the progress dialog may still be up, so it is closed before the
        // toast.
        mProgressDialog.dismiss();
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills a new ExamQuestion from the JSON fields through XJASONParser and returns null if
     * mapping throws.
     */
    protected DataClass.ExamQuestion toJavaBean(JSONObject jobj) {
        try {
            DataClass.ExamQuestion object = new DataClass.ExamQuestion();
            XJASONParser.toJavaBean(object, jobj);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * isFinish chooses whether pressing the OK button also finishes the activity; the
     * unanswered-questions warning passes false so the user stays on the exam.
     */
    private void showXAlerDialog(String content, final boolean isFinish) {
        XAlertDialog.Builder builder = new XAlertDialog.Builder(this);
        builder.setTitle("考试结果").setMessage(content);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isFinish) {
                    finish();
                }
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    public void doMessage(String json) {
        // Each reply, success or failure, ends the wait shown by the progress dialog.
        mProgressDialog.dismiss();
        try {
            JSONObject jobj = new JSONObject(json);
            // When the result check fails, Msg is shown in a dialog that finishes the activity on
            // OK, and no further handling runs.
            if (!MethodUtil.checkHttpResult(this, jobj)) {
                if (jobj.optString("Msg") != null) {
                    showXAlerDialog(jobj.optString("Msg"), true);
                }
                return;
            }

            if (jobj.optString("Msg") != null && jobj.optString("Msg").length() > 0) {
                Toast.makeText(this, jobj.optString("Msg"), Toast.LENGTH_SHORT).show();
            }

            // The reply's "Action" field picks the branch: the question list or the marking
            // result.
            if (jobj.optString("Action").equalsIgnoreCase("getquestionsbyexamid")) {
                JSONArray jsonArray = jobj.getJSONArray("Data");
                mExamQuestionList.clear();
                for (int i = 0; i < jsonArray.length(); ++i) {

                    // Each array element is parsed with fastjson into an ExamQuestion from its
                    // JSON text.
                    DataClass.ExamQuestion exam_question = com.alibaba.fastjson.JSONObject.parseObject(jsonArray
                            .getJSONObject(i).toString(), DataClass.ExamQuestion.class);
                    mExamQuestionList.add(exam_question);

                    mQidSB.append(exam_question.getId() + ",");
                    // On the last element the trailing comma is dropped, so ids 3, 7, 9 give
                    // "3,7,9".
                    if (i == jsonArray.length() - 1) {
                        //删除字符串最后的字符,
                        mQidSB = mQidSB.deleteCharAt(mQidSB.length() - 1);
                    }
                    // The placeholder keeps mRadioButtonAnswer the same length as the question
                    // list, so the listeners' set(i1, ...) has an index to write to.
                    mRadioButtonAnswer.add("");
                }

                // With an empty array no views are built and the question area stays empty.
                if (jsonArray.length() > 0) {
                    mQidSB.substring(0, mQidSB.length() - 1);
                    initExamQuestion();
                }
            } else if (jobj.optString("Action").equalsIgnoreCase("marking")) {
                if (jobj.optString("Msg") != null) {
                    showXAlerDialog(jobj.optString("Msg"), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only mRadioGroupList is reset here; the question views are appended to LLYQuestion each time
     * this runs.
     */
    private void initExamQuestion() {
        mRadioGroupList.clear();
        // 1.参数设置
        for (int i = 0; i < mExamQuestionList.size(); i++) {
            // 动态创建布局，参数可以卸载xml中，也可以主动设置
            LinearLayout LLYAddtional = new LinearLayout(this);
            LLYAddtional.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams LLYLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LLYAddtional.setLayoutParams(LLYLayoutParams);

            TextView textView = new TextView(this);
            LinearLayout.LayoutParams paramsTextView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsTextView.topMargin = X.Helper.DP2PX(10, this);
            textView.setLayoutParams(paramsTextView);
            textView.setGravity(Gravity.LEFT);
            // The title reads as sequence, a dot, then the question text, for example "1.question
            // text".
            textView.setText(mExamQuestionList.get(i).getQuestionSequance() + "." + mExamQuestionList.get(i).getQuestionTitle());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            LLYAddtional.addView(textView);

            //2.创建RadioGroup对象
            RadioGroup rg_order = new RadioGroup(this);
            RadioGroup.LayoutParams
                    radioGroupParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);
            rg_order.setLayoutParams(radioGroupParams);
            // Final copies of the loop indexes let the anonymous listener below refer to this
            // question and option.
            final int i1 = i;
            for (int k = 0; k < mExamQuestionList.get(i1).getAnswerList().size(); k++) {
                //3.创建RadioButton
                RadioButton rb_gift = new RadioButton(this);
                rb_gift.setText(mExamQuestionList.get(i1).getAnswerList().get(k).getItem()+"." + mExamQuestionList.get(i1).getAnswerList().get(k).getDetail());
                rb_gift.setTextColor(Color.BLACK);
                rb_gift.setPadding(X.Helper.DP2PX(35, this), 0, 0, 0);
                final int k1 = k;
                rb_gift.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Only the newly checked button records its item; the unchecked one's
                        // callback changes nothing, so the list keeps the latest choice.
                        if (isChecked) {
                            DL.log(TAG, "mRadioButtonAnswer.add i = " + i1 + " item = " + mExamQuestionList.get(i1).getAnswerList().get(k1).getItem());
                            mRadioButtonAnswer.set(i1, mExamQuestionList.get(i1).getAnswerList().get(k1).getItem());
                        }
                    }
                });
                rg_order.addView(rb_gift);
            }

            // The group is stored so getAnswer can loop over one entry per drawn question.
            mRadioGroupList.add(rg_order);

            LLYAddtional.addView(rg_order);
            ((LinearLayout)findViewById(R.id.LLYQuestion)).addView(LLYAddtional);
        }
    }

    @Override
    public void initComponents() {
        // Created here so that the submit, doMessage and doError paths all share one progress
        // dialog.
        mProgressDialog = X.Helper.createProgressDialog(this, "提交中...");
        mEt = (EditText) findViewById(R.id.mEt);
        mSubmitIMG = (ImageView) findViewById(R.id.mSubmitIMG);
        DL.log(TAG, "getPhone = " + AppConstant.getPhone());
    }

    /**
     * Returns the chosen items joined by commas in question order, for example "A,C,B", or null as
     * soon as any question has no choice; with no groups it returns "".
     */
    private String getAnswer() {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < mRadioGroupList.size(); i++) {
            if (mRadioButtonAnswer.get(i) == null || mRadioButtonAnswer.get(i).length() == 0) {
                return null;
            }
            result.append(mRadioButtonAnswer.get(i));
            result.append(",");
            if (i == mRadioGroupList.size() - 1) {
                //删除字符串最后的字符,
                result = result.deleteCharAt(result.length() - 1);
            }

        }
        return result.toString();
    }

    @Override
    public void initListeners() {
        mSubmitIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = getAnswer();
                // Stops before any request is sent, leaving the exam open for the missing answers.
                if (answer == null) {
                    showXAlerDialog("请回答完所有问题再提交", false);
                    return;
                }
                mProgressDialog.show();
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("examId", mExamId);
                    jsonObj.put("uid", AppConstant.getUID());
                    jsonObj.put("qid", mQidSB.toString());
                    jsonObj.put("examId", mExamId);
                    jsonObj.put("answer", answer);
                    postMessage(59909, jsonObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
