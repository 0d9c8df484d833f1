/*
 * Represents one answer option under an exam question in an expandable multi-type list. It holds
 * the option label and text, a selection flag, a reference to its parent ExamBean, and its index
 * within that question. getItemType returns 1, while ExamBean returns 0, so the list can tell
 * option rows apart from question rows.
 */
package com.pelvitra.app.wenwen.business.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 考试答案实体
 */

public class ExamAnswers implements MultiItemEntity {

    private String Item;
    private String Detail;

    /**
     * Starts false. Nothing in this class changes it except setSelect.
     */
    private boolean isSelect;
    private ExamBean parent;
    private int position;

    public ExamAnswers(){

    }

    public ExamAnswers(String item, String detail) {
        Item = item;
        Detail = detail;
    }

    /**
     * ExamBean.paseJson calls this with the question and the option's index in AnswerList, then
     * sets Item and Detail afterwards.
     */
    public ExamAnswers(ExamBean parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        Item = item;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public ExamBean getParent() {
        return parent;
    }

    public void setParent(ExamBean parent) {
        this.parent = parent;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
