package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the pull-to-refresh header layout (ww_loadheader) that PBRelativeLayout inflates. It
 * holds the arrow, the text and the progress bar, which PBRelativeLayout looks up and updates.
 */
public class HeaderView extends RelativeLayout {

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
