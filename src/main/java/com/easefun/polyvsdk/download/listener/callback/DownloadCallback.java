/*
 * Reports whether a download succeeded or failed; both callbacks are annotated to run on the main
 * thread.
 */
package com.easefun.polyvsdk.download.listener.callback;

import android.support.annotation.MainThread;

public interface DownloadCallback {
     @MainThread
     void onSuccess();

     @MainThread
     void onError();
}
