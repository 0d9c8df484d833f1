// Stand-in for the LargeImageView library (not served by any registry): only the members this app calls.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.InputStreamBitmapDecoderFactory;

import java.io.IOException;

/**
 * Shows a whole decoded image at the view's width, keeping its aspect ratio.
 */
public class LargeImageView extends ImageView {

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(InputStreamBitmapDecoderFactory factory) throws IOException {
        setImageBitmap(factory.decode());
    }
}
