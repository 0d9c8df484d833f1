/*
 * Horizontal row of numbered step markers, one per question, framed by a blank marker at each end.
 * init inflates all the markers with an equal width derived from the screen width, and update
 * marks the current step as selected along with the leading marker. init must be called before
 * update, and each call to init appends another set of markers to the row.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.util.MyUtil;

/**
 * 考试指示器
 */

public class ExamIndicatorView extends LinearLayout {


    private Context mContext;
    private int allCount;

    public ExamIndicatorView(Context context) {
        super(context);
        mContext = context;
    }

    public ExamIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ExamIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void init(int count) {
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.allCount = count;
        // Up to six items, the screen is split into count + 2 slots, and beyond that into eight:
        // 1080 px with 4 items gives 180 px each, while 10 items give 135 px each, so the row runs
        // past the screen.
        int width = MyUtil.getScreenWidth(mContext) / ((this.allCount > 6) ? 8 : this.allCount + 2);
        addLine(width);
        // Children run leading spacer, items 1 to count, then trailing spacer, so item i sits at
        // child index i + 1.
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_indicator_layout, null);
            TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);
            View viewRightLine = view.findViewById(R.id.rightLine);
            View viewLeftLine = view.findViewById(R.id.leftLine);
            int msg = i + 1;
            tvMsg.setText(msg + "");
            tvMsg.setVisibility(View.VISIBLE);
            viewRightLine.setVisibility(View.VISIBLE);
            viewLeftLine.setVisibility(View.VISIBLE);
            this.addView(view);
            // The params are read after addView, which supplies default LinearLayout params for a
            // view inflated without a root.
            LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.width = width;
            view.setLayoutParams(lp);
        }
        addLine(width);
        update(0);
    }

    private void addLine(int width) {
        // A marker whose text and lines are left at the layout defaults acts as an end cap.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_indicator_layout, null);
        this.addView(view);
        LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    /**
     * 更新状态
     *
     * @param pos
     */
    public void update(int pos) {
        int nextPos = pos + 1;
        // Selection is only ever added, never cleared, so markers selected by earlier calls stay
        // selected; positions out of range are ignored.
        if (this.getChildCount() > nextPos) {
            this.getChildAt(0).setSelected(true);
            this.getChildAt(nextPos).setSelected(true);
        }

    }
}
