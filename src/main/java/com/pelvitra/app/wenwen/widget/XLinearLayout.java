/*
 * Paints a translucent black rectangle over its whole measured area before drawing its children,
 * giving the layout a dimmed backdrop.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XLinearLayout extends LinearLayout {

    Paint mInnerPaint;
    Context mContext;

    public XLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInnerPaint = new Paint();
        mInnerPaint.setARGB(60, 0, 0, 0); // translucent black
        mContext = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        RectF rect = new RectF();
        rect.set(0,  0, this.getMeasuredWidth(), this.getMeasuredHeight());
        // Radii of 0 make drawRoundRect draw a plain square-cornered rectangle.
        canvas.drawRoundRect(rect, 0, 0, mInnerPaint );// 第二个参数是x半径，第三个参数是y半径
        // Calling super after the fill draws the children on top of the tint, so the children
        // themselves are not dimmed.
        super.dispatchDraw(canvas);
    }
}
