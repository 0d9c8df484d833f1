/*
 * Draws a barcode bitmap at the position and scale held in an observed ZoomState, with a delete
 * icon centred on its top-left corner and a zoom icon centred on its bottom-right corner. Any
 * notification from the ZoomState invalidates the view, so onDraw rebuilds the destination rect
 * from the current state. That rect is kept in a field and exposed through getInnerRect for hit
 * testing. Call loadImages before setZoomState, and setZoomState before setBoundsRect, because
 * those paths read the bitmaps and the state.
 */
package com.pelvitra.app.wenwen.widget.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelvitra.app.wenwen.R;

import java.util.Observable;
import java.util.Observer;
import java.util.Random;

@SuppressWarnings("deprecation")
public class BarcodeView extends View implements Observer {
	private Bitmap mBarcode;
	private Bitmap mDelIcon;
	private Bitmap mZoomIcon;
	private ZoomState mZoomState;
	private final Rect mZoomIconRect = new Rect();
	private final Rect mDelIconRect = new Rect();
	/**
	 * Reused and recomputed on every draw; getInnerRect hands out this same object, so hit tests
	 * see the rect from the most recent onDraw.
	 */
	private final Rect mDestRect = new Rect();
	private Paint mPaint;
	private Paint mRectPaint;
	/**
	 * Null until setBoundsRect is called; while null, checkDrawRect leaves the rect unclamped.
	 */
	private Rect mBoundRect;
	private Context mContext;
	private OnCloseListener mOnCloseListener;
	
	public interface OnCloseListener {
		void onClose();
	}
	 
	public BarcodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		mRectPaint = new Paint();
		mContext = context;
		mRectPaint.setColor(mContext.getResources().getColor(R.color.translucent_background));
	}
	
	public Bitmap getBarcodeBitmap() {
		return mBarcode;
	}
	
	// Shifts the destination rect back inside the bounds, keeping its size.
	private void checkDrawRect() {
		// Example: bounds 0..100 and rect -10..40 (width 50) become 0..50. If the rect is wider
		// than the bounds, the right and bottom checks run last and win, so left can end up before
		// the bound.
		if (mBoundRect != null) {
			int width = mDestRect.right - mDestRect.left;
			int height = mDestRect.bottom - mDestRect.top;
			if (mDestRect.left <= mBoundRect.left) {
				mDestRect.left = mBoundRect.left;
				mDestRect.right = mDestRect.left + width;
			}
			if (mDestRect.right >= mBoundRect.right) {
				mDestRect.right = mBoundRect.right;
				mDestRect.left = mDestRect.right - width;
			}
			if (mDestRect.top <= mBoundRect.top) {
				mDestRect.top = mBoundRect.top;
				mDestRect.bottom = mDestRect.top + height;
			}
			if (mDestRect.bottom >= mBoundRect.bottom) {
				mDestRect.bottom = mBoundRect.bottom;
				mDestRect.top = mDestRect.bottom - height;
			}
		}
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	 
	private void drawDelIcon(Canvas canvas, Rect rect) {
		int width = mDelIcon.getWidth();
		int height = mDelIcon.getHeight();
		// The icon is centred on the corner, so half of it lies outside the barcode rect.
		mDelIconRect.left = rect.left - width / 2;
		mDelIconRect.top = rect.top - height / 2;
		mDelIconRect.right = rect.left + width / 2;
		mDelIconRect.bottom = rect.top + height / 2;
		canvas.drawBitmap(mDelIcon, null, mDelIconRect, mPaint);
	}

	private void drawZoomIcon(Canvas canvas, Rect rect) {
		int width = mZoomIcon.getWidth();
		int height = mZoomIcon.getHeight();
		mZoomIconRect.left = rect.right - width / 2;
		mZoomIconRect.right = rect.right + width / 2;
		mZoomIconRect.top = rect.bottom - height / 2;
		mZoomIconRect.bottom = rect.bottom + height / 2;
		canvas.drawBitmap(mZoomIcon, null, mZoomIconRect, mPaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until a zoom state is set; after that, mBarcode must already be loaded.
		if (mZoomState == null) return;

		int width = mBarcode.getWidth();
		int height = mBarcode.getHeight();

		int left = (int)mZoomState.getRalativeX();
		int top = (int)mZoomState.getRalativeY();

		mDestRect.left = left;
		mDestRect.top = top;
		// Example: a 200x80 barcode at zoom 1.5 placed at (10, 20) gives the rect 10,20 to
		// 310,140.
		mDestRect.right = (int) (left + width * mZoomState.getZoom());
		mDestRect.bottom = (int) (top + height * mZoomState.getZoom());
		
		checkDrawRect();
		// The translucent fill goes first so the barcode and icons are painted over it.
		canvas.drawRect(mDestRect, mRectPaint);
		canvas.drawBitmap(mBarcode, null, mDestRect, mPaint);
		drawDelIcon(canvas, mDestRect);
		drawZoomIcon(canvas, mDestRect);
	}
	
	public void loadImages() {
		mBarcode = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.barcode_smile);
		mDelIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_cancel);
		mZoomIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_zoom);
	}
	
	public Rect getInnerRect() {
		return mDestRect;
	}
	
	public ZoomState getZoomState() {
		return mZoomState;
	}

	public void setZoomState(ZoomState state) {
		
		// Detaching from the old state stops its changes from invalidating this view.
		if (mZoomState != null) mZoomState.deleteObserver(BarcodeView.this);
		mZoomState = state;
		mZoomState.addObserver(BarcodeView.this);
		invalidate();
	}
	
	public void setOnCloseListener(OnCloseListener listener) {
		mOnCloseListener = listener;
	}
	
	public OnCloseListener getOnCloseListener() {
		return mOnCloseListener;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notification from the observed ZoomState triggers a redraw; the data argument is
		// ignored.
		invalidate();
	}

	public void setBoundsRect(Rect boundRect) {
		mBoundRect = boundRect;
		Random random = new Random(System.currentTimeMillis());
		// The offset is drawn from [0, 2*width+10), so a 100 px wide barcode starts 0 to 209 px
		// right of the bound's left edge.
		int x = boundRect.left + random.nextInt(mBarcode.getWidth() * 2 + 10);
		// These setters only mark the state as changed; observers hear of it on the next
		// notifyObservers call.
		mZoomState.setRalativeX(x);
		int y = boundRect.top + random.nextInt(mBarcode.getHeight() * 2 + 9);
		mZoomState.setRalativeY(y);
	}

	public Bitmap getLeftTopBitmap() {
		return mDelIcon;
	}

	public Bitmap getRightBottomBitmap() {
		return mZoomIcon;
	}
}
