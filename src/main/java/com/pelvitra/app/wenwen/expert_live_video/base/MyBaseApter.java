/*
 * Generic BaseAdapter base that keeps rows in a public datas list and a Context that subclasses
 * assign. getView hands every bind to the subclass's initView. The list helpers replace, append,
 * remove or clear rows, and all but deleteData call notifyDataSetChanged so the ListView redraws.
 */
package com.pelvitra.app.wenwen.expert_live_video.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvitra.app.wenwen.expert_video.other.MyLog;

import java.util.ArrayList;
import java.util.List;

public abstract class MyBaseApter<T> extends BaseAdapter {
    public Context mContext;
    /**
     * Subclasses may replace this list with the caller's list, and then every helper below changes
     * the caller's list.
     */
    public List<T>datas=new ArrayList<>();

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return getDatas()==null?0:getDatas().size();
    }

    @Override
    public Object getItem(int i) {
        return getDatas()==null ? null: getDatas().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable across list changes.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return initView(i,view,viewGroup);
    }
    public abstract View initView(int i, View view, ViewGroup viewGroup);
    public List<T> getDatas(){
        return datas;
    }
    /**
     * A null or empty input is ignored, so this cannot empty the list; clearListData does that.
     */
    public void updateByDatas(List<T> datas) {
        if (datas!=null && datas.size()>0){
            getDatas().clear();
            getDatas().addAll(datas);
            notifyDataSetChanged();
        }
    }
    public void addByDatas(List<T> datas) {
        if (datas!=null && datas.size()>0){
            getDatas().addAll(datas);
            notifyDataSetChanged();
        }
    }
    /**
     * The row is removed without notifying the adapter.
     */
    public void deleteData(T data) {
        if (data!=null){
            if (getDatas().contains(data)) {
                getDatas().remove(data);
            }
        }
    }
    /**
     * Appends one item rather than replacing anything.
     */
    public void updateByData(T data) {
        if (data!=null){
            getDatas().add(data);
            notifyDataSetChanged();
        }
    }
    public void clearListData() {
        getDatas().clear();
        notifyDataSetChanged();
    }
    /**
     * These resource helpers need mContext to be set first.
     */
    public int getColor(int idColor){
        return mContext.getResources().getColor(idColor);
    }
    public Drawable getImageView(int idImg){
        return mContext.getResources().getDrawable(idImg);
    }
    public String getString(int idStr){
        return  mContext.getResources().getString(idStr);
    }
    public void mylog(String s){
        MyLog.log("adapter==" + s);
    }
}
