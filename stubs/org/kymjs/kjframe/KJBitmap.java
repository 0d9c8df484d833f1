// Stand-in for KJFrameForAndroid (not served by any registry): only the members this app calls.
package org.kymjs.kjframe;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads images into views; the work is handed to Picasso.
 */
public class KJBitmap {

    /**
     * path is a URL, or a file path when it starts with "/".
     */
    public void display(ImageView imageView, String path) {
        Picasso picasso = Picasso.with(imageView.getContext());
        if (path != null && path.startsWith("/")) {
            picasso.load(new File(path)).into(imageView);
        } else {
            picasso.load(path).into(imageView);
        }
    }
}
