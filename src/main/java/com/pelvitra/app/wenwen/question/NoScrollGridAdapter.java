/*
 * Supplies square thumbnails for a grid, one for each picture address in the list it was given.
 * Cells are built once at 80dp and then reused, and each bind loads the address at its position. A
 * null list gives an empty grid.
 */
package com.pelvitra.app.wenwen.question;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvitra.app.wenwen.util.ImageLoadUtil;
import com.renbetor.apps.xlibrary.misc.X;

import java.util.ArrayList;

/**
 * Square thumbnails of a question's pictures for a NoScrollGridView, one per address.
 */
public class NoScrollGridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mImageUrls;

	public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
		mContext = context;
		mImageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid shows nothing.
		return mImageUrls == null ? 0 : mImageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			// The cell size is 80dp in pixels; for example, density 3 gives 240 px square.
			int size = X.Helper.DP2PX(80, mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		// The image is loaded on every bind, so a reused cell shows this position's picture.
		ImageLoadUtil.loadImageView(mContext, imageView, mImageUrls.get(position));
		return imageView;
	}
}
