// Stand-in for the LargeImageView library (not served by any registry): only the members this app calls.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image from a stream, once; the stream is closed after.
 */
public class InputStreamBitmapDecoderFactory {
    private final InputStream inputStream;

    public InputStreamBitmapDecoderFactory(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public Bitmap decode() throws IOException {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null) {
                throw new IOException("stream holds no image that can be decoded");
            }
            return bitmap;
        } finally {
            inputStream.close();
        }
    }
}
