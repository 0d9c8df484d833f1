/*
 * Describes one course category node that can also serve as a two-kind list item. getItemType
 * reports 0 for top-level entries (Depth 1) and 1 for every other depth, so a multi-item adapter
 * can pick a parent or child layout. Besides the data fields, it carries a nested list of child
 * categories, a list position and a selection flag.
 */
package com.pelvitra.app.wenwen.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 课程分类
 */
public class CategoryBean implements MultiItemEntity {
    private int Id;//分类Id
    private String Name;//分类名称
    private String SortStr;
    private String Url;
    private int RootId;
    private int Depth;
    private int Status;
    private int Type;
    private String CreateDate;
    private int ParentId;
    private int ContentMode;
    private int Child;
    private int Sort;
    /**
     * Child categories of this node, as passed to the constructor or setter; the same list object
     * is kept, not copied.
     */
    private List<CategoryBean> datas;
    /**
     * position and isSelected are set only through their setters, and nothing here derives them.
     */
    private int position;
    private boolean isSelected;//是否选中

    public CategoryBean() {
    }

    /**
     * Builds a node that holds only a children list, so every other field keeps its default of 0,
     * null or false.
     */
    public CategoryBean(List<CategoryBean> datas) {
        this.datas = datas;
    }

    public List<CategoryBean> getDatas() {
        return datas;
    }

    public void setDatas(List<CategoryBean> datas) {
        this.datas = datas;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    /**
     * Follows the same rule as getItemType: Depth 1 gives 0, Depth 2 gives 1, and Depth 0 also
     * gives 1, since 0 - 1 is -1, not 0.
     */
    public int getLevel() {
        int n = getDepth()-1 == 0 ? 0:1;//父菜单
        return n;
    }

    /**
     * Drives the multi-item adapter's layout choice, so keep it in step with getLevel.
     */
    @Override
    public int getItemType() {
        int n = getDepth()-1 == 0 ? 0:1;//父菜单
        return n;
    }
}
