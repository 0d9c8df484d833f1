/*
 * Hosts a WebView and renders an HTML string into it through LoadWebViewHtmlStringUtil when a
 * caller passes one to initDatas.
 */
package com.pelvitra.app.wenwen.fragment;

import android.view.View;
import android.webkit.WebView;

import com.pelvitra.app.wenwen.BaseHttpFragment;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.util.LoadWebViewHtmlStringUtil;

public class TopicDetailFragment extends BaseHttpFragment {

    private WebView webView;

    @Override
    public int setLayoutViewId() {
        return R.layout.fragment_topic_detail_layout;
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.webView);
    }

    /**
     * Uses the webView found in initView, so it must be called after the view is created.
     */
    public void initDatas(String htmlData) {
        LoadWebViewHtmlStringUtil.load(webView, htmlData);
    }
}
