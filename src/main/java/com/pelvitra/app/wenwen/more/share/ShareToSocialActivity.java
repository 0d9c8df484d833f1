/*
 * Lets the user share a text to QQ, WeChat, WeChat Moments or Sina through the Umeng share SDK.
 * onCreate reads the url, msg and title extras, using a resource URL when url is blank and putting
 * a non-blank msg into the edit box. The send button opens the share board, and tapping a platform
 * there runs shareBoardlistener, which builds a second ShareAction aimed at that platform with the
 * box text, title, url and a bundled image. Both actions report to umShareListener, which only
 * shows a toast.
 */
package com.pelvitra.app.wenwen.more.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.widget.Header;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareToSocialActivity extends BaseActivity {
    public static final String ACTION_CLICKGIFT = "ACTION_CLICKGIFT";
    private String TAG = "FeedBack";

    EditText mEt;
    Button mBtn;

    /**
     * Resolved once, when the class is first loaded, from the application instance's resources; it
     * becomes the link when no usable url extra arrives.
     */
    private static final String BASEURL = MainApp.getInstance().getString(R.string.share_base_url);
    private String url;
    private String msg;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DL.log(TAG, "onCreate");
        setContentView(R.layout.activity_share);
        super.onCreate(savedInstanceState);
        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction() {

            @Override
            public void doLeftAction() {

                finish();

            }

        });

        url = getIntent().getStringExtra("url");
        msg = getIntent().getStringExtra("msg");
        title = getIntent().getStringExtra("title");
        // A blank extra counts as missing: a url extra of "   " trims to empty, so the link
        // becomes BASEURL.
        if (url == null || url.trim().isEmpty()) {
            url = BASEURL;
        }

        // mEt is not looked up in this method, so it must already be bound by initComponents; a
        // blank msg takes the box's current text, while a non-blank one replaces it.
        if (msg == null || msg.trim().isEmpty()) {
            msg = mEt.getText().toString();
        } else {
            mEt.setText(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initComponents() {
        mEt = (EditText) findViewById(R.id.mEt);

        mBtn = (Button) findViewById(R.id.BTNSend);
        DL.log(TAG, "getPhone = " + AppConstant.getPhone());
    }

    @Override
    public void initListeners() {
        // Final so the anonymous click listener can capture it; it limits the board to these four
        // platforms in this order.
        final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.QQ,SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA};

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The board shows live box text, and the share sent from the board click reads the
                // box's current text as well.
                new ShareAction(ShareToSocialActivity.this).setDisplayList(displaylist)
                        .withText(mEt.getText().toString())
                        .withTitle("连锁大学堂")
                        .setListenerList(umShareListener, umShareListener)
                        .setShareboardclickCallback(shareBoardlistener)
                        .open();
            }
        });
    }

    /**
     * Decodes the umeng_share bitmap again on every tap. It sends the box's current text, the title
     * from getTopTitle(), url and that image to the chosen platform.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.umeng_share);
            UMImage image = new UMImage(ShareToSocialActivity.this, bitmap);
            // setPlatform targets the platform tapped on the board, so the share goes straight to
            // it with text, title, url and image.
            new ShareAction(ShareToSocialActivity.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText(mEt.getText().toString()).withTitle(getTopTitle()).withTargetUrl(url)
                    .withMedia(image)
                    .share();
        }
    };
    /**
     * Only null falls back to the default title; an empty title extra is kept, unlike url, where a
     * blank value is replaced.
     */
    private String getTopTitle(){
        return  title == null?"连锁大学堂":title;
    }
    /**
     * Instance fields are set when the object is built, before any lifecycle method, so this
     * listener is non-null when initListeners and the board callback pass it on.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareToSocialActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareToSocialActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareToSocialActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

}
