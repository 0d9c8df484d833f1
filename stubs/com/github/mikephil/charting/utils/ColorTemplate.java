// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {

    private ColorTemplate() {
    }

    /**
     * "#rrggbb" to an opaque colour int.
     */
    public static int rgb(String hex) {
        return Color.parseColor(hex);
    }
}
