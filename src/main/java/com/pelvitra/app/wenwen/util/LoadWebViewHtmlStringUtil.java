/*
 * Shows an HTML fragment in a WebView. load enables JavaScript, image loading and overview-mode
 * layout, then passes the fragment to getHtmlData, which wraps it in a full page whose viewport
 * and style rules scale images down to the screen width.
 */
package com.pelvitra.app.wenwen.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvitra.app.wenwen.expert_video.other.MyLog;

public class LoadWebViewHtmlStringUtil {
    public static void load(WebView firstAdsWebView, String htmlString) {
        // A null view or a null string is only logged, and nothing is loaded.
        if (htmlString == null || firstAdsWebView == null){
            MyLog.log("htmlString == "+htmlString+",webView====="+firstAdsWebView);
            return;
        }
        //设置WebView属性，能够执行Javascript脚本
        firstAdsWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        firstAdsWebView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            firstAdsWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebSettings setting = firstAdsWebView.getSettings();
        setting.setJavaScriptEnabled(true); // 设置js可用
        setting.setBlockNetworkImage(false);

        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setUseWideViewPort(true); // 支持调整页面大小
        setting.setLoadWithOverviewMode(true);
        // A null base URL gives the page the origin about:blank.
        firstAdsWebView.loadDataWithBaseURL(null, getHtmlData(htmlString), "text/html", "UTF-8", null);

    }

    /**
     * 设置需要加载图片大小
     *
     * @param bodyHTML
     * @return
     */
    private static String getHtmlData(String bodyHTML) {
        // The style caps each img at the body width while keeping its aspect ratio, so a
        // 2000px-wide image in a 400px-wide view shows at 400px.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String end = "</body></html>";

        return head + bodyHTML + end;
    }
}
