/*
 * Handler that holds its owner only weakly, so queued messages don't keep the owner reachable.
 */
package com.pelvitra.app.wenwen.helper;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Handler,消去警告，防止内存泄漏
 */
public class MyHandler<T> extends Handler {
    public WeakReference<T> mActivity;

    public MyHandler(T activity) {
        mActivity = new WeakReference<T>(activity);
    }
}
