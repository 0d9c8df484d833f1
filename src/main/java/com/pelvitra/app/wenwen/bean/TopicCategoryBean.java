/*
 * Carries one topic category record as private fields, with a getter and setter for each and no
 * other logic. It has the same data fields as the course category bean but no child list,
 * selection state or item type. Being Serializable, it can be written with Java serialization, for
 * example as an Intent or Bundle extra.
 */
package com.pelvitra.app.wenwen.bean;

import java.io.Serializable;

/**
 * 专题分类
 */
public class TopicCategoryBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape; adding or
     * removing fields changes it, and older serialized forms then fail to read.
     */
    private int Id;//分类Id
    private int Type;
    private String Name;//分类名称
    private int ParentId;
    private String SortStr;
    private int Depth;
    private int RootId;
    private int Child;
    private int Status;
    private String CreateDate;
    private String Url;
    private int Sort;
    private int ContentMode;

    /**
     * This explicit no-argument constructor is the only one, so instances start with 0 and null
     * fields until the setters run.
     */
    public TopicCategoryBean() {
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public String getSortStr() {
        return SortStr;
    }

    public void setSortStr(String sortStr) {
        SortStr = sortStr;
    }

    public int getDepth() {
        return Depth;
    }

    public void setDepth(int depth) {
        Depth = depth;
    }

    public int getRootId() {
        return RootId;
    }

    public void setRootId(int rootId) {
        RootId = rootId;
    }

    public int getChild() {
        return Child;
    }

    public void setChild(int child) {
        Child = child;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getContentMode() {
        return ContentMode;
    }

    public void setContentMode(int contentMode) {
        ContentMode = contentMode;
    }
}
