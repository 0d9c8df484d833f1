package com.renbetor.apps.xlibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap (a click), or a slide of
 * the knob, flips it and tells the SlideListener (open for on, close for off). setState sets it
 * from code without calling the listener.
 */
public class SlideSwitch extends View {

	public interface SlideListener {
		void open();

		void close();
	}

	private static final int COLOR_ON = 0xff4cd964;
	private static final int COLOR_OFF = 0xffdddddd;

	private boolean mIsOpen = false;
	private SlideListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();
	private float mDownX;
	/** Knob position while it is dragged, from 0 (off) to 1 (on); -1 when not dragged. */
	private float mDragFraction = -1;

	public SlideSwitch(Context context) {
		super(context);
		setClickable(true);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
	}

	public void setSlideListener(SlideListener listener) {
		mListener = listener;
	}

	/**
	 * Sets the switch on (true) or off (false) without calling the listener.
	 */
	public void setState(boolean isOpen) {
		mIsOpen = isOpen;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (52 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float fraction = mDragFraction >= 0 ? mDragFraction : (mIsOpen ? 1 : 0);
		float radius = h / 2f;

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(fraction > 0.5f ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		float inset = h / 15f;
		float knobRadius = radius - inset;
		float cx = radius + fraction * (w - 2 * radius);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, knobRadius, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			float travel = getWidth() - getHeight();
			if (travel > 0) {
				float start = mIsOpen ? 1 : 0;
				mDragFraction = Math.max(0, Math.min(1, start + (event.getX() - mDownX) / travel));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragFraction >= 0 && Math.abs(event.getX() - mDownX) > getHeight() / 4f) {
				// slid: the knob goes to the nearer end
				boolean open = mDragFraction > 0.5f;
				mDragFraction = -1;
				changeState(open);
			} else {
				// tapped: a click flips the switch
				mDragFraction = -1;
				performClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragFraction = -1;
			invalidate();
			return true;
		default:
			return true;
		}
	}

	/**
	 * A click flips the switch.
	 */
	@Override
	public boolean performClick() {
		super.performClick();
		changeState(!mIsOpen);
		return true;
	}

	private void changeState(boolean open) {
		boolean changed = open != mIsOpen;
		mIsOpen = open;
		invalidate();
		if (changed && mListener != null) {
			if (open) {
				mListener.open();
			} else {
				mListener.close();
			}
		}
	}
}
