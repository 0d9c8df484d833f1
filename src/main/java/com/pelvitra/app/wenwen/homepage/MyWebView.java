/*
 * Shows a web page in a WebView and lets the user share its link to QQ, WeChat chat, WeChat
 * timeline or Weibo. onCreate first sends users with no UID to the login screen when login is
 * required; otherwise it reads the url, title, img_url, summary and copyTitle extras into fields
 * and loads the page. The header's right button opens ShareToThirdPart for a result, and
 * onActivityResult maps the returned view id to one share method. Each share method builds its
 * title and text from the same fields, falls back to the app name, and tags the URL with sc and sd
 * parameters. QQ results come back through shareListener and Weibo results through onResponse.
 */
package com.pelvitra.app.wenwen.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.expert_more.activity.ExpertLoginActivity;
import com.pelvitra.app.wenwen.expert_video.other.MyLog;
import com.pelvitra.app.wenwen.helper.AppConstant;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.ITopRightButtonAction;
import com.pelvitra.app.wenwen.share.ShareToThirdPart;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.util.MethodUtil;
import com.pelvitra.app.wenwen.widget.Header;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class MyWebView extends Activity implements ITopLeftButtonAction,
		ITopRightButtonAction, IWeiboHandler.Response {
	String TAG = "MyWebView";
	private WebView mLoginWeb;

	private String mTitle      = "";
	private String mUrl        = "";
	/**
	 * Each default equals its extra's name, and the share code treats that literal default as "not
	 * supplied", so a real summary or copyTitle spelled exactly like this is ignored.
	 */
	private String mImageUrl   = "img_url";
	private String mSummary    = "summary";
	private String mCopyTitle  = "copyTitle";

	private IWXAPI api;
	/**
	 * Static, but onCreate replaces it with a fresh instance each time the activity is created.
	 */
	private static Tencent mTencent;
	/**
	 * BaseUiListener.onComplete drops null or empty JSON responses before reaching doComplete, so
	 * the success toast appears only for a non-empty result.
	 */
	IUiListener shareListener = new BaseUiListener() {
		@Override
		public void onError(UiError e) {
			Toast.makeText(getApplicationContext(), "QQ分享不成功" + e.errorMessage, 100).show();
			super.onError(e);
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "QQ分享取消", 100).show();
			super.onCancel();
		}

		@Override
		protected void doComplete(JSONObject values) {
			DL.log("loginListener doComplete", "values =" + values);
			Toast.makeText(getApplicationContext(), "QQ分享成功", 100).show();
		}
	};

	private IWeiboShareAPI mWeiboShareAPI;

	private static String mShareto = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DL.log(TAG, "onCreate");


		setContentView(R.layout.ww_webview);

		super.onCreate(savedInstanceState);
		// The login gate runs before any SDK or WebView setup, and the return stops onCreate so
		// the rest never runs while mLoginWeb is still null.
		if (AppConstant.getUID().length() == 0 && DL.IS_NEED_LOGIN) //需要登录
		{
			Intent intent = new Intent(
					getApplicationContext(),
					ExpertLoginActivity.class);
			intent.putExtra("action", "ACTION_Info_UpdateLoginBtn");
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			finish();
			return;
		}
		
		api = WXAPIFactory.createWXAPI(this, null);
		mTencent = Tencent.createInstance(null, this);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, null);
		mLoginWeb =  (WebView)findViewById(R.id.loginWeb);
		
		// An extra is accepted only if it is non-null, non-empty and not the literal text "null".
		// Otherwise the field keeps its default, so a missing url leaves mUrl as "" for loadUrl.
		if(getIntent().getStringExtra("url")!= null&& !getIntent().getStringExtra("url").equals("null")&& getIntent().getStringExtra("url").length()>0)
		{
			mUrl = getIntent().getStringExtra("url");
		}

		MyLog.log("=mUrl===================" + mUrl);
		if(getIntent().getStringExtra("title")!= null&& !getIntent().getStringExtra("title").equals("null")&& getIntent().getStringExtra("title").length()>0)
		{
			mTitle = getIntent().getStringExtra("title");
		}
		if(getIntent().getStringExtra("img_url")!= null&& !getIntent().getStringExtra("img_url").equals("null")&& getIntent().getStringExtra("img_url").length()>0)
		{
			mImageUrl = getIntent().getStringExtra("img_url");
		}
		if(getIntent().getStringExtra("summary")!= null&& !getIntent().getStringExtra("summary").equals("null")&& getIntent().getStringExtra("summary").length()>0)
		{
			mSummary = getIntent().getStringExtra("summary");
		}
		if(getIntent().getStringExtra("copyTitle")!= null&& !getIntent().getStringExtra("copyTitle").equals("null")&& getIntent().getStringExtra("copyTitle").length()>0)
		{
			mCopyTitle = getIntent().getStringExtra("copyTitle");
		}
	
		Header tobHeader = (Header) findViewById(R.id.frame_header);
		tobHeader.setLeftButton(this);
		tobHeader.setRightButton(this);
		// The header title is left unchanged when no title was passed or when it is the literal
		// "title".
		if (mTitle != null && mTitle.length() > 0 && !mTitle.equals("title")) {
			tobHeader.setTitle(mTitle);
		}
		 
		

		mLoginWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mLoginWeb.getSettings().setJavaScriptEnabled(true);
		// Returning false lets this WebView load every link the page navigates to, instead of
		// handing it to another app.
		mLoginWeb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});

		if (Build.VERSION.SDK_INT >= 21) {
			// Compatibility mode lets an https page load some http subresources on API 21 and up.
			mLoginWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//兼容https和http
		}

		mLoginWeb.getSettings().setJavaScriptEnabled(true);
		mLoginWeb.getSettings().setBlockNetworkImage(false);
		mLoginWeb.getSettings().setDomStorageEnabled(true);

		mLoginWeb.loadUrl(mUrl);




	}

	// 监听处理
	@Override
	public void doLeftAction() {
		finish();
	}

	@Override
	public void doRightAction() {

		// This is the same login gate as onCreate; without a UID the page is closed rather than
		// shared.
		if (AppConstant.getUID().length() == 0 && DL.IS_NEED_LOGIN) //需要登录
		{
			Intent intent = new Intent(
					getApplicationContext(),
					ExpertLoginActivity.class);
			intent.putExtra("action", "ACTION_Info_UpdateLoginBtn");
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			finish();
			return;
		}

		Intent intent = new Intent(this, ShareToThirdPart.class);
		// Request code 100 is the one onActivityResult checks before reading the chosen target.
		MyWebView.this.startActivityForResult(intent, 100);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back walks the WebView history first and only closes the activity from the first
				// page.
				if (mLoginWeb.canGoBack()) {
					mLoginWeb.goBack();
				} else {
					doLeftAction();
				}
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {

			if (data != null) {
				// type holds a view id chosen in ShareToThirdPart. A null Intent, the default 0 or
				// any unlisted id leads to no share.
				int type = data.getIntExtra("type", 0);
				if (type == R.id.qqly) {
					onClickShare(); //QQ share
				} else if (type == R.id.wxly) {
					wechatSendReqWebpage(false); //WeChat
				} else if (type == R.id.wxcircle) {
					wechatSendReqWebpage(true);
				} else if (type == R.id.wbly) {
					shareToWeibo(); //微博分享

				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//*******share to weibo********
	private void shareToWeibo() {
		DL.log(TAG, "shareToWeibo");
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppSupportAPI();
		if (!isInstalledWeibo) {
			DL.toast(getApplicationContext(), "请先下载安装新版本微博客户端");
			return;
		}
		// 检查微博客户端支持的 API
		int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();

		// A Weibo client reporting 10351 or higher gets a multi-message request, and older ones
		// get a single message. Both calls pass only hasText as true, so either way only text is
		// shared.
		if (supportApi >= 10351 ) {//支持多图分享
			sendMultiMessage(true, false, false, false, false, false);


		} else {//仅支持单图或文字
			sendSingleMessage(true, false, false, false, false);

		}
	}

	private void onClickShare() {
		DL.log(TAG,"onClickShare url= "+mUrl);
		Bundle params = new Bundle();
		params.putInt("req_type", 1);

		// Title priority is copyTitle, then title, then the app name. The summary falls back to a
		// single space.
		if (mCopyTitle != null && mCopyTitle.length() > 0 && !mCopyTitle.equals("copyTitle")) {
			params.putString("title", mCopyTitle);
		} else {
			if (mTitle != null && mTitle.length() > 0 && !mTitle.equals("title")) {
				params.putString("title", mTitle);
			} else {
				params.putString("title", MainApp
						.getInstance().getResources()
						.getString(R.string.app_name));
			}
		}
		if (mSummary != null && mSummary.length() > 0 && !mSummary.equals("summary")) {
			params.putString("summary", mSummary);
		} else {
			params.putString("summary", " ");
		}
		// The tag is joined with '&', so it extends a query string that mUrl already has. The sd
		// value comes from MethodUtil's date formatter.
		params.putString("targetUrl", mUrl+"&sc=qq&sd="+ MethodUtil.getyyyyMMddFormatData());
		mTencent.shareToQQ(this, params, shareListener);
	}

	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			DL.log(TAG, "BaseUiListener onComplete");
			// A null response or an empty JSONObject is logged as a failure and doComplete is
			// skipped. The cast assumes the SDK always delivers a JSONObject.
			if (null == response) {
				DL.log(TAG,
						"返回为空"
								+ "QQ分享失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				DL.log(TAG, "返回为空"
						+ "QQ分享失败");
				return;
			}

			// Subclasses override only doComplete, so they see the response only after the null
			// and empty checks.
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			DL.log(TAG,
					"onError: " + e.errorDetail);
		}

		@Override
		public void onCancel() {
		}
	}


	private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasVideo,
								  boolean hasVoice, boolean hasWebpage, boolean hasAudio) {

		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		if (hasText) {
			weiboMessage.textObject = getTextObj();
		}

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);
	}

	private void sendSingleMessage(boolean hasText, boolean hasImage, boolean hasVideo,
								   boolean hasVoice, boolean hasWebpage) {

		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		if (hasText) {
			weiboMessage.mediaObject = getTextObj();
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);
	}


	/**
	 * 初始化文本数据。
	 *
	 * @return 初始化的文本数据
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		if (mCopyTitle != null && mCopyTitle.length() > 0 && !mCopyTitle.equals("copyTitle")) {
			// The text is the title, a space and the tagged URL, with sc=weibo. In the app-name
			// branch the name is joined to the URL with no space.
			textObject.text = mCopyTitle + " " + mUrl+"&sc=weibo&sd="+ MethodUtil.getyyyyMMddFormatData();
		} else {
			if (mTitle != null && mTitle.length() > 0 && !mTitle.equals("title")) {
				textObject.text = mTitle + " " + mUrl+"&sc=weibo&sd="+ MethodUtil.getyyyyMMddFormatData();
			} else {
				textObject.text = MainApp
						.getInstance().getResources()
						.getString(R.string.app_name)
						 + mUrl+"&sc=weibo&sd="+ MethodUtil.getyyyyMMddFormatData();
			}
		}

		return textObject;
	}


	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Per the log text, codes 0, 1 and 2 are success, cancel and failure. Any other code shows
		// nothing.
		switch (baseResponse.errCode) {
			case 0:
				DL.log(TAG, "WBConstants.ErrorCode.ERR_OK");
				Toast.makeText(getApplicationContext(), "微博分享成功", 100).show();
				DL.log(TAG, "mShareto = " + mShareto);
				// && binds tighter than ||, so finish runs when mShareto is "weibo" or when mUrl
				// is the literal "url".
				if (mShareto != null && mShareto.equals("weibo") || mUrl.equals("url"))
					finish();
				break;
			case 1:
				DL.log(TAG, "WBConstants.ErrorCode.ERR_CANCEL");
				Toast.makeText(getApplicationContext(), "取消微博分享", 100).show();
				DL.log(TAG, "mShareto = " + mShareto);
				if (mShareto != null && mShareto.equals("weibo") || mUrl.equals("url"))
					finish();
				break;
			case 2:
				DL.log(TAG, "WBConstants.ErrorCode.ERR_FAIL");
				Toast.makeText(getApplicationContext(), "微博分享不成功", 100).show();
				DL.log(TAG, "mShareto = " + mShareto);
				if (mShareto != null && mShareto.equals("weibo") || mUrl.equals("url"))
					finish();
				break;
		}
	}

	//*******share to weChat********
	private void wechatSendReqWebpage(boolean showChatOrCircle) { //网页分享，微信好友分享.
		DL.log(TAG, "wechatSendReq");
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		// The webpage link gets the same tag as the other targets, with sc=wechat.
		webpage.webpageUrl = mUrl+"&sc=wechat&sd="+ MethodUtil.getyyyyMMddFormatData();

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if (mCopyTitle != null && mCopyTitle.length() > 0 && !mCopyTitle.equals("copyTitle")) {
			msg.title = mCopyTitle;
		} else {
			if (mTitle != null && mTitle.length() > 0 && !mTitle.equals("title")) {
				msg.title = mTitle;
			} else {
				msg.title = MainApp
						.getInstance().getResources()
						.getString(R.string.app_name);
			}
		}
		if (mSummary != null && mSummary.length() > 0 && !mSummary.equals("summary")) {
			msg.description = mSummary;
		} else {
			msg.description = MainApp.getInstance().getResources()
					.getString(R.string.app_name);
		}

		// The thumbnail is always the btn_back drawable. bmpToByteArray is told to recycle it once
		// encoded.
		Bitmap thumb = BitmapFactory.decodeResource(
				getResources(), R.drawable.btn_back);
		msg.thumbData = bmpToByteArray(thumb, true);

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// true posts to the timeline (WXSceneTimeline), false sends to a chat (WXSceneSession).
		req.scene = showChatOrCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// The request is fully built before this check. When WeChat is not installed the user only
		// sees a toast.
		if (api.isWXAppInstalled()) {
			// 调用api接口发送数据到微信
			api.sendReq(req);
		} else {
			DL.toast(getApplicationContext(), "请先下载安装新版本微信客户端");
		}

	}

	private String buildTransaction(final String type) {
		// Returns the type followed by the current milliseconds, for example "webpage" plus the
		// time, or only the milliseconds when type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+ System.currentTimeMillis();
	}

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect. Recycling right after compress
		// is possible because the encoded bytes are already in the stream, but with needRecycle
		// true the caller must not use bmp afterwards.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
