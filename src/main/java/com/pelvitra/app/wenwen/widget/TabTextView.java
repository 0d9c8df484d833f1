package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab title. While selected it draws a bar along its bottom edge in its current text colour,
 * so a colour selector in the layout colours the text and the bar alike.
 */
public class TabTextView extends TextView {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBarHeight;

    public TabTextView(Context context) {
        super(context);
        init(context);
    }

    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 2 dp, at least one pixel.
        mBarHeight = Math.max(1, (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            mPaint.setColor(getCurrentTextColor());
            canvas.drawRect(0, getHeight() - mBarHeight, getWidth(), getHeight(), mPaint);
        }
    }
}
