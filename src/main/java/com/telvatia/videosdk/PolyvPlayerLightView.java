package com.telvatia.videosdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows the screen brightness (0 to 100) while it is changed by a drag on the left half of the
 * player; it goes away a moment after the finger is lifted.
 */
public class PolyvPlayerLightView extends PolyvPlayerTipView {

    public PolyvPlayerLightView(Context context) {
        super(context, null);
    }

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param slideEnd true once the finger is lifted
     */
    public void setViewLightValue(int brightness, boolean slideEnd) {
        showTip("亮度 " + brightness + "%", slideEnd);
    }
}
