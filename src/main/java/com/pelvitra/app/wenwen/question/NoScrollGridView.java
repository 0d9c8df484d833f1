/*
 * GridView that is measured to its full content height, so that a scrolling parent scrolls its
 * rows instead of the grid.
 */
package com.pelvitra.app.wenwen.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }
    /**
     * A MeasureSpec keeps its mode in the top two bits, so the size must fit in the lower 30;
     * Integer.MAX_VALUE >> 2 is a large size that fits. With AT_MOST, GridView measures every row
     * and takes their total height, capped at that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid grow to its full height so it does not scroll itself
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
