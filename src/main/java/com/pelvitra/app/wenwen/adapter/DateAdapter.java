/*
 * Builds a month calendar for the current time as soon as the adapter is constructed. setDatas
 * lays out up to 42 cells counted from the weekday of the month's first day, blanks cells outside
 * the month, marks the cell that contains the current time and hands the list to setNewData.
 * convert shows each cell's day text and flags today through the view's selected state.
 */
package com.pelvitra.app.wenwen.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.data.DateBean;
import com.pelvitra.app.wenwen.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends BaseQuickAdapter<DateBean, BaseViewHolder> {

    /**
     * Six weeks of seven days.
     */
    private int MONTH_COUNT=42;
    private long DAY=24*60*60*1000l;
    public DateAdapter() {
        super(R.layout.item_date_layout);
        setDatas(System.currentTimeMillis());
    }
    /**
     * 获取日期
     */
    private void setDatas(long currentTime) {
        if (currentTime<=0)return;

        long monthOneDayMillis=MyUtils.getMonthOneMillis(currentTime);
        int dayOfWeek=MyUtils.getDayOfWeek(monthOneDayMillis);
        List<DateBean> datas=new ArrayList<DateBean>();
        int currentMonth=MyUtils.getMonth(monthOneDayMillis);
        int monthDays=MyUtils.getMonthDays(monthOneDayMillis);
        for(int i=0;i<MONTH_COUNT;i++){
            DateBean dateBean=new DateBean();
            // Cell i lies i - dayOfWeek days from the 1st; with dayOfWeek 3, cell 0 is three days
            // earlier and cell 3 is the 1st.
            long itemTime=monthOneDayMillis+(i-dayOfWeek)*DAY;
            if(dayOfWeek<=i){
                dateBean.setDayText(MyUtils.getTimeByLong(itemTime,"dd"));
            }else{
                dateBean.setDayText("");
            }
            // The bounds are strict, so a current time exactly at a cell's start does not mark it.
            if(itemTime<currentTime&&currentTime<itemTime+DAY){
                dateBean.setCurrent(true);
            }
            if(MyUtils.getMonth(itemTime)!=currentMonth){
                dateBean.setDayText("");
                // If a cell past the month's end comes up with exactly 35 cells already added, the
                // grid stops at five weeks; otherwise it runs on to 42 and keeps blank trailing
                // cells.
                if(datas.size()-monthDays>=0&&datas.size()==35){
                    break;
                }
            }
            datas.add(dateBean);
        }
        setNewData(datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateBean item) {
        helper.setText(R.id.tvDate, item.getDayText());
        helper.getView(R.id.tvDate).setSelected(item.isCurrent());
    }

}
