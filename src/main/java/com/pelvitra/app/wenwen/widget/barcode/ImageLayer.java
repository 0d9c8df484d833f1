/*
 * Routes touch events to the first BarcodeView child whose last drawn rect contains the touch
 * point, so the barcodes can be dragged inside the layer.
 */
package com.pelvitra.app.wenwen.widget.barcode;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ImageLayer extends FrameLayout {

    public ImageLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * Children are checked in index order and all edges count as inside. Returns null when no
     * BarcodeView is hit.
     */
    protected View getView(int x, int y) {
    	View who = null;
    	int len = getChildCount();

    	for (int i = 0; i < len; i++) {
    		who = getChildAt(i);
    		if (who instanceof BarcodeView) {
    			Rect rect = ((BarcodeView) who).getInnerRect();
    			if (x >= rect.left && x <= rect.right && 
    					y >= rect.top && y <= rect.bottom) {
    				return who;
    			}
    		}
    	}
    	return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    	case MotionEvent.ACTION_MOVE:
    	case MotionEvent.ACTION_UP:
    		View who = null;
	    	// The child's onTouchEvent is called directly, and its result is returned as the
	    	// intercept decision. Misses, and actions not listed here, fall back to the default
	    	// behaviour.
	    	if ((who = getView((int) event.getX(), (int) event.getY())) != null) {
	    		return who.onTouchEvent(event);
	    	}
    		break;
    	}
    	return super.onInterceptTouchEvent(event);
    }
}
