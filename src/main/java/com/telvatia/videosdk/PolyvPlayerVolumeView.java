package com.telvatia.videosdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows the volume (0 to 100) while it is changed by a drag on the right half of the player; it
 * goes away a moment after the finger is lifted.
 */
public class PolyvPlayerVolumeView extends PolyvPlayerTipView {

    public PolyvPlayerVolumeView(Context context) {
        super(context, null);
    }

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param slideEnd true once the finger is lifted
     */
    public void setViewVolumeValue(int volume, boolean slideEnd) {
        showTip("音量 " + volume + "%", slideEnd);
    }
}
