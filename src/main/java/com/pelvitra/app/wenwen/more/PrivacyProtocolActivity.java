/*
 * Shows the bundled privacy_protocol.html asset in a WebView under a Header whose left button
 * closes the screen. initComponents and initListeners do nothing here, so all setup happens in
 * onCreate.
 */
package com.pelvitra.app.wenwen.more;

import android.os.Bundle;
import android.webkit.WebView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.widget.Header;

public class PrivacyProtocolActivity extends BaseActivity {


    @Override
    public void initComponents() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_privacy_protocol);
        super.onCreate(savedInstanceState);

        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction(){

            @Override
            public void doLeftAction() {
                // The back action just finishes this activity and returns to the previous screen.
                PrivacyProtocolActivity.this.finish();
            }});

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/privacy_protocol.html");
    }

}
