package com.draremex.wislib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draremex.wislib.Interface.WISCallback;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shows the interactive whiteboard of a live class: a web page of the WIS service for one
 * board id, loaded with a request signed by the access id and key. The page reports events
 * through the "WISBridge" object (WISBridge.onEvent(code, text)); they and the view's own load
 * events reach the WISCallback.
 * 
 * The service's address is the app's setting wis_host (res/values/config.xml).
 */
public class WISView extends WebView {
    public static final int EVENT_PAGE_READY = 2000;
    public static final int EVENT_LOAD_ERROR = 2001;

    private static final String BOARD_ROUTE = "/v1/wis/boards/";
    /** A signed request is good for this many seconds. */
    private static final long SIGN_EXPIRE = 3600L;

    private String mWisId = "";
    private WISCallback mCallback;
    private boolean mConnected = false;

    public WISView(Context context) {
        super(context);
    }

    public WISView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WISView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets up the view for the board wisId; Init then loads it.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void InitWIS(Context context, String wisId) {
        mWisId = wisId == null ? "" : wisId;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "WISBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mConnected) {
                    sendEvent(EVENT_PAGE_READY, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                sendEvent(EVENT_LOAD_ERROR, description);
            }
        });
    }

    /**
     * Loads the board with a request signed by accessKey: the header Authorization holds
     * "wis " + accessId + ":" + the Base64 HMAC-SHA1 of "GET\n" + path + "\n" + expiry + "\n".
     */
    public void Init(String accessId, String accessKey) {
        String path = BOARD_ROUTE + mWisId;
        long expiry = System.currentTimeMillis() / 1000 + SIGN_EXPIRE;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "wis " + accessId + ":" + sign(accessKey, "GET\n" + path + "\n" + expiry + "\n"));
        headers.put("AD-Expire", Long.toString(expiry));
        mConnected = true;
        loadUrl(getContext().getString(com.pelvitra.app.wenwen.R.string.wis_host) + path, headers);
    }

    public void registerCallback(WISCallback callback) {
        mCallback = callback;
    }

    /**
     * Leaves the board: loading stops and the page is cleared.
     */
    public void Disconnect() {
        mConnected = false;
        stopLoading();
        loadUrl("about:blank");
    }

    private void sendEvent(int code, String text) {
        if (mCallback != null) {
            mCallback.onEventCallback(code, text);
        }
    }

    private static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((key == null ? "" : key).getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** What the board page may call; it runs on a background thread of the web view. */
    private class Bridge {
        @JavascriptInterface
        public void onEvent(int code, String text) {
            sendEvent(code, text);
        }
    }
}
