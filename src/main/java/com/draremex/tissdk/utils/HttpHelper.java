/*
 * Sends Volley requests through one shared request queue: getInstance keeps a single helper and
 * refreshes its context on each call, and getRequestQueue builds the queue from that context on
 * first use. The add methods put requests on that queue, optionally tagged so CancelPendingRequest
 * can drop them later.
 */
package com.draremex.tissdk.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

public class HttpHelper {
    private static HttpHelper mInstance;
    private RequestQueue mRequestQueue;
    private Context mContext;
    private static final String TAG = "HttpHelper";

    protected void SetContext(Context context) {
        mContext = context;
    }
    public HttpHelper() {

    }

    public HttpHelper(Context context){
        mContext = context;
    }

    public static synchronized HttpHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HttpHelper(context);
        } else {
            // The context is replaced, but a queue that already exists keeps the context it was
            // built with.
            mInstance.SetContext(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            synchronized (HttpHelper.class) {
                if (mRequestQueue == null) {
                    // The repeated null check inside the lock lets a caller that waited for the
                    // lock reuse the queue another caller just built.
                    mRequestQueue = Volley.newRequestQueue(mContext);
                }
            }

        }
        return mRequestQueue;
    }

    /**
     * to add request to pending request queue
     *
     */
    public <T> void AddToRequestQueueWithTag(Request<T> req, String tag){
        req.setTag(tag);
        VolleyLog.d("add to request queue %s", req.getUrl());
        getRequestQueue().add(req);
    }


    public <T> void AddToRequestQueue(Request<T> req){
        VolleyLog.d("add to request queue %s", req.getUrl());
        getRequestQueue().add(req);
    }

    /**
     * to cancel exist request before a new one
     *
     */
    public void CancelPendingRequest(Object tag){
        // Before the queue exists there is nothing to cancel. Only requests tagged with an equal
        // tag are cancelled, so ones added through AddToRequestQueue are never matched.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

}
