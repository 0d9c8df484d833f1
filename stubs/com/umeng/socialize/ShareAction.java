// Stand-in for the umeng share SDK (not served by any registry): logs what is shared and reports it to the listener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
	private static final String TAG = "UMShare";

	private final Activity mActivity;
	private SHARE_MEDIA[] mDisplayList = SHARE_MEDIA.values();
	private UMShareListener[] mListenerList = new UMShareListener[0];
	private ShareBoardlistener mBoardListener;
	private SHARE_MEDIA mPlatform;
	private UMShareListener mCallback;
	private String mText;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mMedia;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList = list;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		mListenerList = listeners;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mCallback = listener;
		return this;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mTargetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		mMedia = image;
		return this;
	}

	/**
	 * Shows the board: one entry per platform of the display list. A tap goes to the board
	 * callback; without one, this action is shared to the tapped platform.
	 */
	public void open() {
		String[] names = new String[mDisplayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = mDisplayList[i].name();
		}
		new AlertDialog.Builder(mActivity)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SHARE_MEDIA platform = mDisplayList[which];
						if (mBoardListener != null) {
							mBoardListener.onclick(new SnsPlatform(platform), platform);
						} else {
							mPlatform = platform;
							if (mCallback == null && which < mListenerList.length) {
								mCallback = mListenerList[which];
							}
							share();
						}
					}
				})
				.show();
	}

	/**
	 * No platform app is reached: the content is written to the log and the callback hears the
	 * result on the main thread, as it would after returning from the platform.
	 */
	public void share() {
		final SHARE_MEDIA platform = mPlatform;
		final UMShareListener callback = mCallback;
		Log.i(TAG, "share to " + platform + ": title=" + mTitle + ", text=" + mText
				+ ", url=" + mTargetUrl + ", media=" + mMedia);
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (platform == null) {
					callback.onError(null, new IllegalStateException("no platform chosen"));
				} else {
					callback.onResult(platform);
				}
			}
		});
	}
}
