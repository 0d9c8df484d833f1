// Stand-in for the Polyv video SDK (not served by any registry): a plain view that keeps the player's state and calls its listeners; it decodes and draws no video.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPlayPauseListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;

public class PolyvVideoView extends FrameLayout implements PolyvVideoViewListenerEvent {
	private static final String TAG = "PolyvVideoView";

	/**
	 * No media is read, so the length of every video is a setting (system property
	 * polyvsdk.duration, in ms).
	 */
	private static final String DURATION_PROPERTY = "polyvsdk.duration";
	private static final int DEFAULT_DURATION = 60 * 1000;

	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_COMPLETED = 4;
	private static final int STATE_ERROR = 5;

	private static final int GESTURE_NONE = 0;
	private static final int GESTURE_HORIZONTAL = 1;
	private static final int GESTURE_LEFT = 2;
	private static final int GESTURE_RIGHT = 3;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private String mSource;
	private int mState = STATE_IDLE;
	private int mDuration;
	/** Position when playback last started or stopped. */
	private int mBasePosition;
	/** Uptime when playback last started. */
	private long mStartedAt;
	/** Time spent playing the current video, not counting the run since mStartedAt. */
	private long mWatchedMs;
	private boolean mResumeOnActivityResume;
	private int mAspectRatio;
	private int mVolume = -1;

	private View mMediaController;
	private View mBufferingIndicator;
	private boolean mNeedGestureDetector;

	private IPolyvOnPreparedListener2 mOnPrepared;
	private IPolyvOnCompletionListener2 mOnCompletion;
	private IPolyvOnPreloadPlayListener mOnPreloadPlay;
	private IPolyvOnPlayPauseListener mOnPlayPause;
	private IPolyvOnVideoStatusListener mOnVideoStatus;
	private IPolyvOnVideoPlayErrorListener2 mOnPlayError;
	private IPolyvOnGestureLeftUpListener mOnLeftUp;
	private IPolyvOnGestureLeftDownListener mOnLeftDown;
	private IPolyvOnGestureRightUpListener mOnRightUp;
	private IPolyvOnGestureRightDownListener mOnRightDown;
	private IPolyvOnGestureSwipeLeftListener mOnSwipeLeft;
	private IPolyvOnGestureSwipeRightListener mOnSwipeRight;
	private IPolyvOnGestureClickListener mOnClick;

	private float mDownX, mDownY, mLastX, mLastY;
	private int mGesture = GESTURE_NONE;
	/** Direction of the current gesture: right for a swipe, up for a vertical drag. */
	private boolean mForward;
	private boolean mFirstStep;

	private final Runnable mPrepared = new Runnable() {
		@Override
		public void run() {
			// Preparation ends on the next pass of the main loop with no media read, unlike the
			// SDK, which is prepared only once the video has loaded; with polyvsdk.duration unset
			// every video lasts 60 000 ms.
			mDuration = Integer.getInteger(DURATION_PROPERTY, DEFAULT_DURATION);
			mBasePosition = 0;
			mState = STATE_PAUSED;
			showBuffering(false);
			if (mOnPrepared != null) {
				mOnPrepared.onPrepared();
			}
			start();
		}
	};

	private final Runnable mCompleted = new Runnable() {
		@Override
		public void run() {
			mWatchedMs += SystemClock.uptimeMillis() - mStartedAt;
			mBasePosition = mDuration;
			mState = STATE_COMPLETED;
			if (mOnPlayPause != null) {
				mOnPlayPause.onCompletion();
			}
			if (mOnCompletion != null) {
				mOnCompletion.onCompletion();
			}
		}
	};

	public PolyvVideoView(Context context) {
		super(context);
	}

	public PolyvVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PolyvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setMediaController(View controller) {
		mMediaController = controller;
	}

	public void setPlayerBufferingIndicator(View indicator) {
		mBufferingIndicator = indicator;
	}

	public void setNeedGestureDetector(boolean need) {
		mNeedGestureDetector = need;
	}

	public void setAspectRatio(int aspectRatio) {
		// Kept but never used, as nothing is drawn, unlike the SDK, which scales the picture by
		// it.
		mAspectRatio = aspectRatio;
	}

	// ---- sources ----

	public void setVid(String vid) {
		// The vid is opened like any path here, with no lookup, unlike the SDK, which fetches the
		// video for that id from its service.
		open(vid);
	}

	public void setVideoPath(String path) {
		open(path);
	}

	public void setVideoURI(Uri uri) {
		open(uri == null ? null : uri.toString());
	}

	/**
	 * Loads the source and starts it once prepared; the buffering indicator shows in between.
	 */
	private void open(String source) {
		release();
		mWatchedMs = 0;
		if (TextUtils.isEmpty(source)) {
			mState = STATE_ERROR;
			if (mOnPlayError != null) {
				mOnPlayError.onVideoPlayError(PolyvPlayErrorReason.EMPTY_SOURCE);
			}
			return;
		}
		Log.i(TAG, "open " + source);
		mSource = source;
		mState = STATE_PREPARING;
		showBuffering(true);
		if (mOnPreloadPlay != null) {
			mOnPreloadPlay.onPlay();
		}
		mHandler.post(mPrepared);
	}

	public void release() {
		mHandler.removeCallbacks(mPrepared);
		mHandler.removeCallbacks(mCompleted);
		if (mState == STATE_PLAYING) {
			mWatchedMs += SystemClock.uptimeMillis() - mStartedAt;
		}
		mSource = null;
		mState = STATE_IDLE;
		mDuration = 0;
		mBasePosition = 0;
		mResumeOnActivityResume = false;
		showBuffering(false);
	}

	/**
	 * Same as release(); the flag changes nothing here.
	 */
	public void release(boolean flag) {
		release();
	}

	public void destroy() {
		release();
	}

	// ---- playback ----

	public void start() {
		if (!isInPlaybackState() || mState == STATE_PLAYING) {
			return;
		}
		if (mBasePosition >= mDuration) {
			mBasePosition = 0;
		}
		mState = STATE_PLAYING;
		mStartedAt = SystemClock.uptimeMillis();
		// The end comes from a timer for the time left, so starting at 15 000 ms of 60 000 posts
		// completion 45 000 ms later, unlike the SDK, where completion comes when the decoder
		// reaches the end.
		mHandler.postDelayed(mCompleted, mDuration - mBasePosition);
		if (mOnPlayPause != null) {
			mOnPlayPause.onPlay();
		}
	}

	public void pause() {
		if (mState != STATE_PLAYING) {
			return;
		}
		mHandler.removeCallbacks(mCompleted);
		mBasePosition = getCurrentPosition();
		mWatchedMs += SystemClock.uptimeMillis() - mStartedAt;
		mState = STATE_PAUSED;
		if (mOnPlayPause != null) {
			mOnPlayPause.onPause();
		}
	}

	/**
	 * A completed video stays completed until start() plays it again from the new position.
	 */
	public void seekTo(int position) {
		if (!isInPlaybackState()) {
			return;
		}
		position = Math.max(0, Math.min(position, mDuration));
		if (mState == STATE_PLAYING) {
			long now = SystemClock.uptimeMillis();
			mWatchedMs += now - mStartedAt;
			mStartedAt = now;
			mHandler.removeCallbacks(mCompleted);
			mHandler.postDelayed(mCompleted, mDuration - position);
		}
		mBasePosition = position;
	}

	public boolean isPlaying() {
		return mState == STATE_PLAYING;
	}

	public boolean isInPlaybackState() {
		return mState == STATE_PAUSED || mState == STATE_PLAYING || mState == STATE_COMPLETED;
	}

	public boolean isCompletedState() {
		return mState == STATE_COMPLETED;
	}

	public int getDuration() {
		return isInPlaybackState() ? mDuration : 0;
	}

	public int getCurrentPosition() {
		if (mState == STATE_PLAYING) {
			return (int) Math.min(mDuration, mBasePosition + SystemClock.uptimeMillis() - mStartedAt);
		}
		return isInPlaybackState() ? mBasePosition : 0;
	}

	/**
	 * Seconds spent playing the current video.
	 */
	public int getWatchTimeDuration() {
		long ms = mWatchedMs;
		if (mState == STATE_PLAYING) {
			ms += SystemClock.uptimeMillis() - mStartedAt;
		}
		return (int) (ms / 1000);
	}

	/**
	 * Pauses playback when the screen goes away.
	 *
	 * @return whether it was playing
	 */
	public boolean onActivityStop() {
		if (mState != STATE_PLAYING) {
			return false;
		}
		pause();
		mResumeOnActivityResume = true;
		return true;
	}

	/**
	 * Plays on if onActivityStop paused it.
	 */
	public void onActivityResume() {
		if (mResumeOnActivityResume) {
			mResumeOnActivityResume = false;
			start();
		}
	}

	private void showBuffering(boolean show) {
		if (mBufferingIndicator != null) {
			mBufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	// ---- brightness and volume (0..100) ----

	public int getBrightness(Activity activity) {
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		if (brightness < 0) {
			brightness = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
		}
		return Math.round(brightness * 100);
	}

	public void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = Math.max(0, Math.min(brightness, 100)) / 100f;
		activity.getWindow().setAttributes(lp);
	}

	public int getVolume() {
		if (mVolume < 0) {
			AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
			int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mVolume = max <= 0 ? 0 : Math.round(am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max);
		}
		return mVolume;
	}

	public void setVolume(int volume) {
		mVolume = Math.max(0, Math.min(volume, 100));
		AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(mVolume * max / 100f), 0);
	}

	// ---- gestures ----

	/**
	 * With the gesture detector on: a tap is a click; a drag is a swipe left/right, or a drag
	 * up/down on the left (brightness) or right (volume) half. Each step of a drag calls its
	 * listener, and lifting the finger calls it once more with changeProgress true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mNeedGestureDetector) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = x;
				mDownY = mLastY = y;
				mGesture = GESTURE_NONE;
				mFirstStep = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mGesture == GESTURE_NONE) {
					float dx = x - mDownX;
					float dy = y - mDownY;
					if (Math.max(Math.abs(dx), Math.abs(dy)) < slop) {
						break;
					}
					if (Math.abs(dx) > Math.abs(dy)) {
						mGesture = GESTURE_HORIZONTAL;
						mForward = dx > 0;
					} else {
						mGesture = mDownX < getWidth() / 2f ? GESTURE_LEFT : GESTURE_RIGHT;
						mForward = dy < 0;
					}
				}
				float step = mGesture == GESTURE_HORIZONTAL ? x - mLastX : mLastY - y;
				if (Math.abs(step) >= slop) {
					mForward = step > 0;
					callGesture(mFirstStep, false);
					mFirstStep = false;
					mLastX = x;
					mLastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mGesture == GESTURE_NONE) {
					performClick();
				} else {
					callGesture(false, true);
				}
				mGesture = GESTURE_NONE;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mGesture != GESTURE_NONE) {
					callGesture(false, true);
				}
				mGesture = GESTURE_NONE;
				break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (mOnClick != null) {
			mOnClick.callback(false, false);
			handled = true;
		}
		return handled;
	}

	private void callGesture(boolean changeView, boolean changeProgress) {
		if (mGesture == GESTURE_HORIZONTAL) {
			if (mForward && mOnSwipeRight != null) {
				mOnSwipeRight.callback(changeView, changeProgress);
			} else if (!mForward && mOnSwipeLeft != null) {
				mOnSwipeLeft.callback(changeView, changeProgress);
			}
		} else if (mGesture == GESTURE_LEFT) {
			if (mForward && mOnLeftUp != null) {
				mOnLeftUp.callback(changeView, changeProgress);
			} else if (!mForward && mOnLeftDown != null) {
				mOnLeftDown.callback(changeView, changeProgress);
			}
		} else if (mGesture == GESTURE_RIGHT) {
			if (mForward && mOnRightUp != null) {
				mOnRightUp.callback(changeView, changeProgress);
			} else if (!mForward && mOnRightDown != null) {
				mOnRightDown.callback(changeView, changeProgress);
			}
		}
	}

	// ---- listeners ----

	@Override
	public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
		mOnPrepared = listener;
	}

	@Override
	public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
		mOnCompletion = listener;
	}

	public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener listener) {
		mOnPreloadPlay = listener;
	}

	public void setOnPlayPauseListener(IPolyvOnPlayPauseListener listener) {
		mOnPlayPause = listener;
	}

	public void setOnVideoStatusListener(IPolyvOnVideoStatusListener listener) {
		// Kept but never called in this stub, unlike the SDK, which reports loading states through
		// it.
		mOnVideoStatus = listener;
	}

	public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 listener) {
		mOnPlayError = listener;
	}

	public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener listener) {
		mOnLeftUp = listener;
	}

	public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener listener) {
		mOnLeftDown = listener;
	}

	public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener listener) {
		mOnRightUp = listener;
	}

	public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener listener) {
		mOnRightDown = listener;
	}

	public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener listener) {
		mOnSwipeLeft = listener;
	}

	public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener listener) {
		mOnSwipeRight = listener;
	}

	public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
		mOnClick = listener;
	}
}
