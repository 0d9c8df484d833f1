/*
 * Represents one exam question, the top-level row of an expandable list whose children are
 * ExamAnswers. paseJson converts a JSON array of questions into a list. Each question's AnswerList
 * entries are attached as sub items, and each one is linked back to its question and its own
 * index. isLast and isSelected are never read from JSON. They start false, and only the boolean
 * constructor or the setters change them.
 */
package com.pelvitra.app.wenwen.business.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考试 实体类
 */

public class ExamBean extends AbstractExpandableItem<ExamAnswers> implements MultiItemEntity{

    /**
     * The fields are filled from JSON keys with the same spelling, including "QuestionSequance"
     * and "QestionAnswer". Renaming a key in paseJson changes which value is read.
     */
    private int ExamId;
    private int QuestionSequance;
    private String QuestionTitle;
    private String QuestionContent;
    private int QuestionScore;
    private String QestionAnswer;
    /**
     * Filled from the JSON key "Id". It is separate from ExamId, which is read from its own key.
     */
    private int questionId;//考试问题id

    private boolean isLast = false;
    private boolean isSelected = false;

    public ExamBean() {
    }

    /**
     * Sets only isLast. Every question field keeps its default of 0 or null.
     */
    public ExamBean(boolean isLast) {
        this.isLast = isLast;
    }

    /**
     * Returns type 0 for question rows. ExamAnswers returns 1 for option rows.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Level 0 places questions at the top of the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    public int getExamId() {
        return ExamId;
    }

    public void setExamId(int examId) {
        ExamId = examId;
    }

    public int getQuestionSequance() {
        return QuestionSequance;
    }

    public void setQuestionSequance(int questionSequance) {
        QuestionSequance = questionSequance;
    }

    public String getQuestionTitle() {
        return QuestionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        QuestionTitle = questionTitle;
    }

    public String getQuestionContent() {
        return QuestionContent;
    }

    public void setQuestionContent(String questionContent) {
        QuestionContent = questionContent;
    }

    public int getQuestionScore() {
        return QuestionScore;
    }

    public void setQuestionScore(int questionScore) {
        QuestionScore = questionScore;
    }

    public String getQestionAnswer() {
        return QestionAnswer;
    }

    public void setQestionAnswer(String qestionAnswer) {
        QestionAnswer = qestionAnswer;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static List<ExamBean> paseJson(JSONArray jsonArray){
        List<ExamBean> mList = new ArrayList<>();
        // A null or empty array gives an empty list, so callers never receive null.
        if (jsonArray == null || jsonArray.length() == 0){
            return mList;
        }

        // A single try surrounds the whole loop. If getJSONObject throws because an element is not
        // an object, the catch logs it and returns only the questions already added. For example,
        // in a three-element array whose second element is a number, the result holds just the
        // first question.
        try{
            for (int i = 0 ; i<jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ExamBean bean = new ExamBean();
                bean.setExamId(jsonObject.optInt("ExamId"));
                bean.setQuestionSequance(jsonObject.optInt("QuestionSequance"));
                bean.setQestionAnswer(jsonObject.optString("QestionAnswer"));
                bean.setQuestionContent(jsonObject.optString("QuestionContent"));
                bean.setQuestionScore(jsonObject.optInt("QuestionScore"));
                bean.setQuestionTitle(jsonObject.optString("QuestionTitle"));
                bean.setQuestionId(jsonObject.optInt("Id"));

                JSONArray answerJsonArray = jsonObject.optJSONArray("AnswerList");
                if (answerJsonArray != null){
                    for (int k = 0; k<answerJsonArray.length() ;k++ ){
                        // optJSONObject returns null for an entry that is not an object. The
                        // optString call on the next line then throws, the outer catch logs it,
                        // and parsing stops.
                        JSONObject object1 = answerJsonArray.optJSONObject(k);
                        // The parent question and the loop index k are passed in, so each option
                        // knows which question it belongs to and its place within that question.
                        ExamAnswers bean1 = new ExamAnswers(bean,k);
                        bean1.setItem(object1.optString("Item"));
                        bean1.setDetail(object1.optString("Detail"));
                        bean.addSubItem(bean1);
                    }
                }

                // A question is added only after all of its options are parsed. A failure while
                // reading options therefore drops that whole question, not just part of it.
                mList.add(bean);
            }
        }catch (Exception e){
            MyLog.log(e.toString());
        }

        return mList;
    }

}
