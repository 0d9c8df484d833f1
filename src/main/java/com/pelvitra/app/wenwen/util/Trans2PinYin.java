package com.pelvitra.app.wenwen.util;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Turns Chinese characters into pinyin without tone marks, e.g. "张三" gives "zhang san". Other
 * text passes through, so "Android" stays "Android".
 */
public class Trans2PinYin {

    private static Transliterator transliterator;

    /**
     * The ICU transliterator exists from Android 10 (API 29). Below that the text is returned as
     * it is.
     */
    public static synchronized String trans2PinYin(String text) {
        if (text == null || Build.VERSION.SDK_INT < 29) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }
}
