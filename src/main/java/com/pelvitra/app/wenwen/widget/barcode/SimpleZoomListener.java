/*
 * Drives a BarcodeView's ZoomState from touches. On ACTION_DOWN, doIt picks an action from where
 * the finger lands: the delete zone removes the view, the zoom zone selects ZOOM and anything else
 * selects MOVE. Each ACTION_MOVE then changes the zoom or the position by the incremental delta
 * and notifies observers, which redraws the view. setZoomState must be called before moves arrive,
 * and v must be a BarcodeView.
 */
package com.pelvitra.app.wenwen.widget.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class SimpleZoomListener implements View.OnTouchListener {
	public static final int MOVE = 0;
	public static final int ZOOM = 1;
	private ZoomState mZoomState;
	private int mControlType = ZOOM;
	private float mX;
	private float mY;

	public SimpleZoomListener() {
	}

	private boolean isClickLeftTop(View v, float x, float y) {
		BarcodeView bv = (BarcodeView) v;
		Rect rect = bv.getInnerRect();
		Bitmap bitmap = bv.getLeftTopBitmap();
		// The zone is asymmetric: with a 40 px icon and rect.left 100, x matches from 80 to 140.
		return (x >= rect.left - bitmap.getWidth() / 2)
				&& (x <= rect.left + bitmap.getWidth())
				&& (y >= rect.top - bitmap.getHeight() / 2)
				&& (y <= rect.top + bitmap.getHeight());
	}

	private boolean isClickRightBottom(View v, float x, float y) {
		BarcodeView bv = (BarcodeView) v;
		Rect rect = bv.getInnerRect();
		Bitmap bitmap = bv.getRightBottomBitmap();
		// The zone is one icon width and two icon heights either side of the corner; with a 40 px
		// icon and bottom 300, y matches from 220 to 380.
		return (x <= rect.right + bitmap.getWidth())
				&& (x >= rect.right - bitmap.getWidth())
				&& (y <= rect.bottom + bitmap.getHeight() * 2)
				&& (y >= rect.bottom - bitmap.getHeight() * 2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean inBounds = isTouchInBounds(v, event.getX(), event.getY());
		// Returning false on ACTION_DOWN means this listener receives no further events for that
		// gesture.
		if (!inBounds)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (inBounds) {
				mX = event.getX();
				mY = event.getY();

				doIt(v, mX, mY);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - mX;
			float dy = event.getY() - mY;
			if (mControlType == ZOOM) {
				// Dragging down 60 px adds 1.0 to the zoom before ZoomState clamps it.
				mZoomState.setZoom(mZoomState.getZoom() + dy / 60);
				mZoomState.notifyObservers();
			} else {
				// Position moves at half the finger speed, so a 20 px drag shifts it 10 px.
				mZoomState.setRalativeX(mZoomState.getRalativeX() + dx / 2);
				mZoomState.setRalativeY(mZoomState.getRalativeY() + dy / 2);
				mZoomState.notifyObservers();
			}
			// The anchor is reset after each move, so deltas stay incremental.
			mX = event.getX();
			mY = event.getY();
			break;
		}
		return true;
	}

	public void setZoomState(ZoomState state) {
		mZoomState = state;
	}

	public boolean isTouchInBounds(View v, float x, float y) {
		return (((BarcodeView) v).getInnerRect().contains((int) x, (int) y) 
				|| isClickLeftTop(v, x, y) 
				|| isClickRightBottom(v, x, y));
	}

	protected void doIt(View v, float x, float y) { 
		if (isClickLeftTop(v, x, y)) {
			// Removal only happens when the parent is a FrameLayout, as ImageLayer is. Clearing
			// the listener and every observer of the state stops further touches and redraws
			// before the close listener runs.
			ViewParent vp = v.getParent();
			if (vp != null && vp instanceof FrameLayout) {
				((FrameLayout) vp).removeView(v);
				v.setOnTouchListener(null);
				((BarcodeView) v).getZoomState().deleteObservers();
				BarcodeView.OnCloseListener listener = ((BarcodeView) v)
						.getOnCloseListener();
				if (listener != null)
					listener.onClose();
			}
		} else if (isClickRightBottom(v, x, y)) {
			mControlType = ZOOM;
		} else {
			mControlType = MOVE;
		}
	}
}
