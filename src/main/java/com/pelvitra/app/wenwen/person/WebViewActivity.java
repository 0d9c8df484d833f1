/*
 * Shows either a remote page or an HTML string in a WebView under a titled header. launch packs
 * the title, a flag and either the HTML or the URL into the intent. initView reads them back, lets
 * init configure the WebView, then loads the content. A progress bar follows loading, and Back
 * walks the page history before closing the screen.
 */
package com.pelvitra.app.wenwen.person;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.LoadWebViewHtmlStringUtil;
import com.pelvitra.app.wenwen.widget.Header;

public class WebViewActivity extends AppCompatActivity {
    public static final String PRIVACY_URL = "http://www.example-company.example/appPrivacy/index.html";

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * isHtmlStr picks the extra key, HtmlStr or url, and initView must read the same key.
     */
    public static void launch(Context context, String title, boolean isHtmlStr, String params) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isHtmlStr", isHtmlStr);
        if (isHtmlStr) {
            intent.putExtra("HtmlStr", params);
        }else {
            intent.putExtra("url", params);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        initView();
    }

    protected void initView(){
        String title = getIntent().getStringExtra("title");
        Header header = (Header) findViewById(R.id.frame_header);
        // Without a title, the header keeps its layout default.
        if (title != null) {
            header.setTitle(title);
        }
        header.setLeftButton(new ITopLeftButtonAction() {
            @Override
            public void doLeftAction() {
                finish();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        boolean isHtmlStr = getIntent().getBooleanExtra("isHtmlStr", false);
        // init runs before loading so the clients and settings apply to the first page.
        init();

        if (isHtmlStr) {
            String htmlStr = getIntent().getStringExtra("HtmlStr");
            LoadWebViewHtmlStringUtil.load(webView,htmlStr);
        } else {
            String url = getIntent().getStringExtra("url");
            // Only URL pages may let scripts open windows by themselves.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //允许js自动打开窗口
            webView.loadUrl(url);
        }
    }

    private void init() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the base result leaves the WebView to load each link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page stays blank.
                handler.cancel();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false); // not scale webview the actual size
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 percent and otherwise shows the current percentage.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves to the previous page when there is history and consumes the key; otherwise
        // the activity finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
                return true;
            } else {
                finish();//退出Activity
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
