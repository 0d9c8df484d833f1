/*
 * Linear layout that paints a translucent black layer across its full measured size before its
 * children draw, so they appear over a darkened background.
 */
package com.renbetor.apps.xlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XLinearLayout extends LinearLayout {
	Paint mInnerPaint = new Paint();
	Context mContext;

	public XLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mInnerPaint.setARGB(60, 0x00, 0x00, 0x00);

		mContext = context;
	}
	
	@Override
    protected void dispatchDraw(Canvas canvas) {
        RectF rect = new RectF();
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Zero corner radii make this a plain rectangle.
        canvas.drawRoundRect(rect, 0, 0, mInnerPaint);
        super.dispatchDraw(canvas);
    }

}
