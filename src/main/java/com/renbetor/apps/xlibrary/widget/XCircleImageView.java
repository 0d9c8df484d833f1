/*
 * Turns any bitmap passed to setImageBitmap into a square twice the radius set in init, with the
 * picture showing only inside a circle and the corners outside it left transparent.
 */
package com.renbetor.apps.xlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renbetor.apps.xlibrary.R;
import com.renbetor.apps.xlibrary.misc.X;

public class XCircleImageView extends ImageView {
	private float mRadius;

	public XCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public XCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public XCircleImageView(Context context){
		super(context);
		init(context, null);
	}
	
	void init(Context context, AttributeSet attrs){
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageview);
		// The radius attribute defaults to 20 and is then passed through X.Helper.DP2PX before
		// use. The class name is spelled out: inside a View, X names the View.X property.
		mRadius = tArray.getFloat(R.styleable.CircleImageview_radius, 20f);
		mRadius = com.renbetor.apps.xlibrary.misc.X.Helper.DP2PX(mRadius, context);
		tArray.recycle();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Holds the diameter, truncated to an int: with mRadius 40.5 it is 81.
		int radius = (int) (mRadius * 2);
		Bitmap outputBitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outputBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, radius, radius);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		float scale;
		// Scales so the shorter side matches the diameter: a 200x100 bitmap with diameter 80 gets
		// 80/100 = 0.8 and becomes 160x80.
		if (bw < bh) {
			scale = (float) radius / (float) bw;
		} else {
			scale = (float) radius / (float) bh;
		}
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bw, bh, m, true);

		paint.setColor(Color.LTGRAY);
		int center = radius >> 1;
		canvas.drawCircle(center, center, mRadius, paint);

		// SRC_ATOP keeps the gray circle's alpha, so the bitmap shows only where the circle was
		// drawn and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		// Source and destination are both the top-left square of the diameter's size, so a wider
		// or taller picture keeps only that corner region, not a centred crop.
		canvas.drawBitmap(newBitmap, rect, rect, paint);
		super.setImageBitmap(outputBitmap);
	}
}
