// Stand-in for the umeng share SDK (not served by any registry): an image attached to a share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	private final Bitmap mBitmap;

	public UMImage(Context context, Bitmap bitmap) {
		mBitmap = bitmap;
	}

	@Override
	public String toString() {
		return mBitmap == null ? "UMImage[no bitmap]"
				: "UMImage[" + mBitmap.getWidth() + "x" + mBitmap.getHeight() + "]";
	}
}
