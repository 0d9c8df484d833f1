/*
 * Loads images into ImageViews with Picasso, using a drawable resource as the placeholder and, in
 * some overloads, as the error image. The corner and round variants fit the image to the view and
 * apply a RoundedTransformationBuilder transformation, either rectangular with rounded corners or
 * oval. Each call starts its own request through Picasso.with(context).
 */
package com.pelvitra.app.wenwen.util;

import android.content.Context;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

public class ImageLoadUtil {

    public static void loadImageView(Context context, ImageView imageView, String headIcon, int id) {
        // A null, empty or literal "null" string becomes the non-empty string "url". Picasso
        // rejects an empty path string, and the id drawable is shown when this path fails to load.
        if (headIcon == null || headIcon.length() == 0 || headIcon.equalsIgnoreCase("null")) {
            headIcon = "url";
        }
        Picasso.with(context).load(headIcon)
                .error(id)
                .placeholder(id)
                .into(imageView);
    }

    public static void loadImageView(Context context, ImageView imageView, int id) {

        Picasso.with(context).load(id)
                .into(imageView);
    }

    public static void loadImageView(Context context, ImageView imageView, String url) {
        String headIcon = url;
        // Same substitution as above, but without the "null" text check and with no placeholder or
        // error image.
        if (url == null || url.length() == 0) {
            headIcon = "url";
        }
        Picasso.with(context).load(headIcon)
                .into(imageView);
    }

    public static void loadCornerImageView(Context context, ImageView imageView, String path, int radius, int id) {
        // Picasso rejects an empty path string but accepts null and shows the placeholder for it,
        // so empty paths are turned into null here.
        if (path != null && path.length() == 0) {
            path = null;
        }
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(radius)
                .oval(false)
                .build();
        // fit() sizes the bitmap to the view's measured size before the corner transformation
        // runs, and id serves as both placeholder and error image.
        Picasso.with(context)
                .load(path)
                .fit()
                .transform(transformation)
                .placeholder(id)
                .error(id)
                .into(imageView);
    }

    public static void loadCornerImageView(Context context, ImageView imageView, String path, int radius) {
        if (path != null && path.length() == 0) {
            path = null;
        }
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(radius)
                .oval(false)
                .build();
        Picasso.with(context)
                .load(path)
                .fit()
                .transform(transformation)
                .into(imageView);
    }

    public static void loadRoundImageView(Context context, ImageView imageView, String path, int radius, int id) {
        if (path != null && path.length() == 0) {
            path = null;
        }
        // oval(true) draws the image as an oval. Only a placeholder is set in this overload, with
        // no error image.
        Transformation transformation = new RoundedTransformationBuilder()
                .cornerRadiusDp(radius)
                .oval(true)
                .build();
        Picasso.with(context)
                .load(path)
                .fit()
                .transform(transformation)
                .placeholder(id)
                .into(imageView);
    }
}
