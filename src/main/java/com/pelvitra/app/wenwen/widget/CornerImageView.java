/*
 * Image view with rounded corners that passes its three constructor forms straight to
 * RoundedImageView from the roundedimageview library and adds no behaviour of its own.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

public class CornerImageView extends RoundedImageView {
    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
