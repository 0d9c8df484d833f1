/*
 * Runs a quiz in a RecyclerView, one question at a time. updateData stores the full question list,
 * and chooseItem replaces the displayed data with that question plus a footer ExamBean, then
 * expands the question so its answers show between them; getData() is then [question, answers...,
 * footer]. Tapping an answer marks it and enables the footer button. The button checks the pick
 * against the question's answer and either moves to the next question or reports completion
 * through CallBack. getAnswers turns the picks into a JSON string.
 */
package com.pelvitra.app.wenwen.business.adapter;

import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.business.bean.ExamAnswers;
import com.pelvitra.app.wenwen.business.bean.ExamBean;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class ExamAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Index into datas of the question on screen; it is -1 until chooseItem runs.
     */
    private int currentIndex = -1;
    /**
     * Adapter position of the picked answer row, or -1 when none is picked. It is reset on each
     * new question.
     */
    private int selectedIndex = -1;
    /**
     * The full question list from updateData, kept apart from the adapter's displayed data.
     */
    private List<MultiItemEntity> datas;

    public ExamAdapter(List<MultiItemEntity> data) {
        super(data);
        // Type 0 rows use the title layout and type 1 rows the answer layout, so each entity's
        // item type must be one of these.
        addItemType(0, R.layout.item_exam_title);
        addItemType(1, R.layout.item_exam_answers);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof ExamBean) {
            final ExamBean examBean = (ExamBean) item;
            // The footer reuses the title layout, hiding the title and showing the commit button.
            if (examBean.isLast()) {
                helper.setVisible(R.id.tvQuestionTitle, false);
                helper.setVisible(R.id.btnCommit, true);
                // The button label tells whether more questions follow. With 5 questions, indices
                // 0 to 3 get the next-question label and index 4 gets the submit label.
                if (datas != null && currentIndex < datas.size() - 1) {
                    helper.setText(R.id.btnCommit, "下一题");
                } else if (datas != null && currentIndex == datas.size() - 1) {
                    helper.setText(R.id.btnCommit, "提交");
                }
                helper.getView(R.id.btnCommit).setSelected(examBean.isSelected());
                helper.getView(R.id.btnCommit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A correct pick on the last question fires the callback with isFinish
                        // true and stays on the page. A correct pick elsewhere advances to the
                        // next question, and a wrong or missing pick only shows a toast.
                        // getData().get(0) is the question because chooseItem puts it first.
                        if (selectedIndex != -1) {
                            ExamAnswers examAnswers = (ExamAnswers) getData().get(selectedIndex);
                            ExamBean examBean1 = (ExamBean) getData().get(0);
                            // Answers are compared by their item label, ignoring case, so "b"
                            // matches "B".
                            if (examAnswers.getItem().equalsIgnoreCase(examBean1.getQestionAnswer())) {
                                if (datas.size() - 1 == currentIndex) {
                                    if (callBack != null) {
                                        callBack.onCallBack(true, currentIndex);
                                    }
                                    return;
                                }
                                chooseItem(++currentIndex);
                            } else {
                                showToast("回答错误,请重新答题!");
                            }
                        } else {
                            showToast("请选择题目!");
                        }
                    }
                });
            } else {
                helper.setText(R.id.tvQuestionTitle, examBean.getQuestionSequance() + "丶" + examBean.getQuestionTitle());
                helper.setVisible(R.id.tvQuestionTitle, true);
                helper.setVisible(R.id.btnCommit, false);
            }
        } else if (item instanceof ExamAnswers) {
            final ExamAnswers examAnswers = (ExamAnswers) item;
            helper.setText(R.id.tvQuestionAnswer, (examAnswers.getItem() + "  " + examAnswers.getDetail()));
            helper.getView(R.id.tvQuestionAnswer).setSelected(examAnswers.isSelect());
            helper.getView(R.id.tvQuestionAnswer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the holder can be rebound to
                    // another row after convert.
                    int pos = helper.getAdapterPosition();
                    // Only one answer stays marked: the old one is cleared and redrawn before the
                    // new one is marked.
                    if (selectedIndex != -1) {
                        ((ExamAnswers) getData().get(selectedIndex)).setSelect(false);
                        notifyItemChanged(selectedIndex);
                    }
                    examAnswers.setSelect(true);
                    notifyItemChanged(pos);
                    selectedIndex = pos;
                    // After chooseItem, currentIndex is below datas.size(), so this path enables
                    // the footer button.
                    if (datas != null && currentIndex < datas.size()) {
                        setBottomSelected(true);
                    } else {
                        setBottomSelected(false);
                    }
                }
            });
        }
    }

    /**
     * The footer is the last displayed item. Once marked it stays marked for that question, so the
     * early return skips a redundant redraw; chooseItem builds a new footer for every question.
     */
    private void setBottomSelected(boolean selected) {
        int pos = getData().size() - 1;
        ExamBean examBean = (ExamBean) getData().get(pos);
        if (examBean.isSelected()) {
            return;
        }
        examBean.setSelected(selected);
        notifyItemChanged(pos);
    }

    private void showToast(String msg) {
        Toast.makeText(mContext, "" + msg, Toast.LENGTH_LONG).show();
    }

    public void updateData(List<MultiItemEntity> testData) {
        this.datas = testData;
    }

    public void chooseItem(int index) {
        // An index at or past the end of datas leaves the display unchanged and only logs.
        if (datas != null && datas.size() > index) {
            this.currentIndex = index;
            // This local list shadows the field and becomes the new display: this one question and
            // a new footer.
            List<MultiItemEntity> datas = new ArrayList<>();
            datas.add(this.datas.get(index));
            ExamBean titleBean = (ExamBean) this.datas.get(index);
            datas.add(new ExamBean(true));
            // setNewData must run before expandAll, which inserts the question's answers into the
            // data now shown.
            setNewData(datas);
            MyLog.log(datas.size() + "=====================" + titleBean.getSubItems().size());
            selectedIndex = -1;
            if (callBack != null) {
                // isFinish false tells the host that a question is being shown, along with its
                // index.
                callBack.onCallBack(false, currentIndex);
            }
            expandAll();
        }
        MyLog.log("xx====" + getData().size() + "=====================" + index);
    }

    /**
     * Walks displayed items up to the footer, recording each selected answer's item and its
     * question id; a question with no selection makes the whole result null. examId comes from the
     * last question seen, and uid from AppConstant. For question id 7 answered B in exam 3, the
     * result is {"examId":"3","uid":"<uid>","qid":"7","answer":"B"}. Several values are joined by
     * commas.
     */
    public String getAnswers() {
        List<String> answer = new ArrayList<>();
        String examId = "";
        List<String> qid = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity multiItemEntity = getData().get(i);
            if (multiItemEntity instanceof ExamBean) {
                ExamBean examBean = (ExamBean) multiItemEntity;
                if (!examBean.isLast()) {
                    List<ExamAnswers> subItems = examBean.getSubItems();
                    examId = examBean.getExamId() + "";
                    boolean hasSelected = false;
                    for (int j = 0; j < subItems.size(); j++) {
                        ExamAnswers examAnswers = subItems.get(j);
                        if (examAnswers.isSelect()) {
                            answer.add(examAnswers.getItem());
                            qid.add(examBean.getQuestionId() + "");
                            hasSelected = true;
                        }
                    }
                    if (!hasSelected) {
                        return null;
                    }
                } else {
                    break;
                }
            }
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < qid.size(); i++) {
            if (i != qid.size() - 1) {
                s.append(qid.get(i));
                s.append(",");
            } else {
                s.append(qid.get(i));
            }
        }
        StringBuilder r = new StringBuilder();
        for (int i = 0; i < answer.size(); i++) {
            if (i != answer.size() - 1) {
                r.append(answer.get(i));
                r.append(",");
            } else {
                r.append(answer.get(i));
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{\"examId\":");
        sb.append("\"").append(examId).append("\"");
        sb.append(",");
        sb.append("\"uid\":");
        sb.append("\"").append(AppConstant.getUID()).append("\"");
        sb.append(",");
        sb.append("\"qid\":");
        sb.append("\"").append(s).append("\"");
        sb.append(",");
        sb.append("\"answer\":");
        sb.append("\"").append(r).append("\"");
        sb.append("}");
        MyLog.log("getAnswers====" + sb.toString());
        return sb.toString();
    }

    public interface CallBack {
        void onCallBack(boolean isFinish, int index);
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
