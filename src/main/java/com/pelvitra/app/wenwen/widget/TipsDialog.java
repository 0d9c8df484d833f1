package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * A question put to the user with a sure and a cancel button. It is a NewDialog: each setter
 * returns the dialog so the calls chain, and either button closes it before its listener runs.
 */
public class TipsDialog extends NewDialog {

    public TipsDialog(@NonNull Context context) {
        super(context);
    }
}
