/*
 * Builds its title bar and bottom bar in code, then drives them from the video view that
 * initConfig finds by searching the player view, so initConfig must come before the calls that use
 * playback. show() starts a once-a-second progress loop and a five-second hide timer, both posted
 * on this view and both removed by hide(). changeToLandscape and changeToPortrait share the saved
 * portrait height, the other views and the full-screen flag, and the orientation listener calls
 * them too. pause, resume and disable follow the page's lifecycle, stopping and restarting the
 * progress loop and the sensor.
 */
package com.telvatia.videosdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * The controls laid over the player: a title bar (in landscape), and a bottom bar with
 * play/pause, the time, a seek bar and a full-screen switch. The bars show on a tap on the video
 * and hide again after a few seconds. Full screen turns the screen to landscape, makes the
 * player fill it and hides the "other views" (such as the page's header) until the screen turns
 * back to portrait.
 */
public class PolyvPlayerMediaController extends FrameLayout {
    /**
     * Milliseconds the bars stay up after the last show(); each call to show() starts the count
     * again.
     */
    private static final int HIDE_DELAY = 5000;
    /**
     * Milliseconds between progress refreshes while the bars are showing.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    /**
     * Set by initConfig and cleared by disable; while it is null, togglePlay and updateProgress
     * return without doing anything.
     */
    private PolyvVideoView mVideoView;
    private ViewGroup mPlayerView;
    /**
     * The player's layout height, saved on entering landscape and put back on leaving; it starts
     * as WRAP_CONTENT, so a restore before any save gives wrap content.
     */
    private int mPortraitHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PolyvPlayerAudioCoverView mCoverView;
    /**
     * Never null: setOtherViews turns a null argument into an empty array.
     */
    private View[] mOtherViews = new View[0];
    private OrientationEventListener mOrientationListener;
    /**
     * Remembers whether the sensor was asked for, so resume re-enables the listener only then.
     */
    private boolean mIsOpenSensor;
    /**
     * Set by every screen switch so the sensor ignores readings until the device is held the way
     * the screen now is.
     */
    private boolean mWaitSensorMatch;
    private boolean mIsLand;
    private boolean mIsLive;
    private boolean mShowing;
    /**
     * True while the user drags the seek bar; updateProgress then leaves the bar and the time text
     * alone.
     */
    private boolean mDragging;

    private LinearLayout mTopBar;
    private TextView mTitleView;
    private ImageView mCollectionView;
    private LinearLayout mBottomBar;
    private ImageView mPlayButton;
    private TextView mTimeView;
    private SeekBar mSeekBar;
    private TextView mScreenButton;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * The loop keeps running only while mShowing is true, so after hide() it ends at the next run
     * even if a post is still queued.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mShowing) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public PolyvPlayerMediaController(Context context) {
        this(context, null);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to pixels: 8 dp at density 2.0 gives a 16 px padding.
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);

        mTopBar = new LinearLayout(context);
        mTopBar.setOrientation(LinearLayout.HORIZONTAL);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        mTopBar.setBackgroundColor(0x88000000);
        mTopBar.setPadding(pad, pad, pad, pad);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setSingleLine(true);
        // Zero width with weight 1 lets the title take the remaining width and push the favourite
        // mark to the right end.
        mTopBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mCollectionView = new ImageView(context);
        mCollectionView.setVisibility(GONE);
        mTopBar.addView(mCollectionView);
        addView(mTopBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP));

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setBackgroundColor(0x88000000);
        mBottomBar.setPadding(pad, 0, pad, 0);
        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        mBottomBar.addView(mPlayButton, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        mTimeView = new TextView(context);
        mTimeView.setTextColor(Color.WHITE);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeView.setPadding(pad, 0, pad, 0);
        mBottomBar.addView(mTimeView);
        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the text here; updateProgress sets the text itself when
                // it moves the bar.
                if (fromUser) {
                    mTimeView.setText(PolyvPlayerTipView.formatTime(progress) + "/"
                            + PolyvPlayerTipView.formatTime(seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Cancels the auto-hide so the bars stay up during the drag; the show() after
                // release starts it again.
                removeCallbacks(mHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mVideoView != null) {
                    // Progress is in milliseconds, because the bar's max is the video's duration;
                    // a finished video is started again from the new spot.
                    mVideoView.seekTo(seekBar.getProgress());
                    if (mVideoView.isCompletedState()) {
                        mVideoView.start();
                    }
                }
                show();
            }
        });
        mBottomBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mScreenButton = new TextView(context);
        mScreenButton.setTextColor(Color.WHITE);
        mScreenButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mScreenButton.setPadding(pad, pad, 0, pad);
        mScreenButton.setText("全屏");
        mScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsLand) {
                    changeToPortrait();
                } else {
                    changeToLandscape();
                }
            }
        });
        mBottomBar.addView(mScreenButton);
        addView(mBottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        // Both bars start hidden until show() is called.
        mTopBar.setVisibility(GONE);
        mBottomBar.setVisibility(GONE);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Takes the player view that holds this controller and the video view inside it.
     */
    public void initConfig(ViewGroup playerView) {
        mPlayerView = playerView;
        // Searches the player view's children, so the video view must already be added when this
        // is called.
        mVideoView = findVideoView(playerView);
    }

    public void setAudioCoverView(PolyvPlayerAudioCoverView coverView) {
        mCoverView = coverView;
    }

    /**
     * With true, turning the device sideways or upright switches the player to full screen or
     * back.
     */
    public void setIsOpenSensor(boolean isOpenSensor) {
        mIsOpenSensor = isOpenSensor;
        // The listener is made once and reused; later calls only enable or disable it.
        if (isOpenSensor && mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Reported when the device lies flat, which says nothing about sideways or
                    // upright.
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    // A reading of 90 counts as landscape and 0 as portrait; 45 is neither, so
                    // nothing changes in the gaps between the ranges.
                    boolean land = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
                    boolean portrait = orientation < 30 || orientation > 330;
                    // After a button press to landscape with the device held upright, readings
                    // near 0 are portrait while mIsLand is true, so they are ignored; without this
                    // the next reading would switch straight back.
                    if (mWaitSensorMatch) {
                        if ((land && mIsLand) || (portrait && !mIsLand)) {
                            mWaitSensorMatch = false;
                        }
                        return;
                    }
                    if (land && !mIsLand) {
                        changeToLandscape();
                    } else if (portrait && mIsLand) {
                        changeToPortrait();
                    }
                }
            };
        }
        if (mOrientationListener != null) {
            if (isOpenSensor) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }
    }

    /**
     * Called once the video is ready: the seek bar takes its length and the controls show.
     */
    public void preparedView() {
        if (mVideoView != null) {
            // Duration in milliseconds, matching the progress the loop sets.
            mSeekBar.setMax(mVideoView.getDuration());
        }
        show();
    }

    /**
     * A live stream can't seek: the time and seek bar are hidden.
     */
    public void setLiveViewVisibility() {
        mIsLive = true;
        mTimeView.setVisibility(GONE);
        // INVISIBLE keeps the bar's weighted space, so the full-screen button stays at the right
        // end.
        mSeekBar.setVisibility(INVISIBLE);
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Shows the controls; they hide again after a few seconds.
     */
    public void show() {
        mShowing = true;
        // The title bar shows only in landscape.
        mTopBar.setVisibility(mIsLand ? VISIBLE : GONE);
        mBottomBar.setVisibility(VISIBLE);
        // Removing before posting keeps a single progress loop; otherwise each show() would add
        // another chain of one-second updates.
        removeCallbacks(mProgressRunnable);
        post(mProgressRunnable);
        removeCallbacks(mHideRunnable);
        // Restarts the five-second hide timer from now.
        postDelayed(mHideRunnable, HIDE_DELAY);
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mHideRunnable);
        removeCallbacks(mProgressRunnable);
        mTopBar.setVisibility(GONE);
        mBottomBar.setVisibility(GONE);
    }

    /**
     * Views of the page that full screen hides, such as its header.
     */
    public void setOtherViews(View... views) {
        // If the screen is already in landscape, the new views are hidden at once.
        mOtherViews = views == null ? new View[0] : views;
        if (mIsLand) {
            setOtherViewsVisibility(GONE);
        }
    }

    public boolean isLand() {
        return mIsLand;
    }

    /**
     * This controller offers no bitrate choice (the player plays one stream), so there is no
     * bitrate button to hide.
     */
    public void setShowBitGone() {
    }

    /**
     * Full screen: landscape, the player fills the screen and the other views are hidden.
     */
    public void changeToLandscape() {
        // Returning early keeps a second call from saving MATCH_PARENT over the portrait height.
        if (mIsLand) {
            return;
        }
        mIsLand = true;
        mWaitSensorMatch = true;
        // The context must be an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setOtherViewsVisibility(GONE);
        if (mPlayerView != null && mPlayerView.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
            // Saved here so changeToPortrait can give the player its height in the page back.
            mPortraitHeight = lp.height;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mPlayerView.setLayoutParams(lp);
        }
        mScreenButton.setText("退出全屏");
        // The title bar appears at once only if the bars are up; otherwise the next show() shows
        // it.
        if (mShowing) {
            mTopBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Back from full screen: portrait, the player at its height in the page, the other views
     * shown.
     */
    public void changeToPortrait() {
        if (!mIsLand) {
            return;
        }
        mIsLand = false;
        // Same guard as in landscape: the sensor waits until the device is held upright.
        mWaitSensorMatch = true;
        Activity activity = (Activity) getContext();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setOtherViewsVisibility(VISIBLE);
        if (mPlayerView != null && mPlayerView.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = mPlayerView.getLayoutParams();
            lp.height = mPortraitHeight;
            mPlayerView.setLayoutParams(lp);
        }
        mScreenButton.setText("全屏");
        // The title bar is for landscape only, so it goes even if the bars are showing.
        mTopBar.setVisibility(GONE);
    }

    /**
     * The page is paused: playback pauses and the controls stop following it.
     */
    public void pause() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // Stops the loop, then refreshes once so the button shows the paused state.
        removeCallbacks(mProgressRunnable);
        updateProgress();
        // Stops orientation readings while the page is in the background.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * The page is back: the controls follow playback again.
     */
    public void resume() {
        // The loop is restarted only if the bars were showing, since it would end at its first run
        // otherwise.
        if (mShowing) {
            removeCallbacks(mProgressRunnable);
            post(mProgressRunnable);
        }
        // Re-enabled only if the sensor was asked for, since pause disabled it either way.
        if (mIsOpenSensor && mOrientationListener != null) {
            mOrientationListener.enable();
        }
    }

    /**
     * The player is gone: the controls hide and stop for good.
     */
    public void disable() {
        hide();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mCoverView != null) {
            mCoverView.stopAnimation();
        }
        // Later calls find no video view and do nothing to playback.
        mVideoView = null;
    }

    /**
     * Shows the favourite mark in the title bar: filled for true, empty for false.
     */
    public void setCollectionImageViewStatus(boolean status) {
        mCollectionView.setImageResource(status ? android.R.drawable.btn_star_big_on
                : android.R.drawable.btn_star_big_off);
        // The mark stays hidden until this is first called.
        mCollectionView.setVisibility(VISIBLE);
    }

    private void togglePlay() {
        if (mVideoView == null) {
            return;
        }
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        } else {
            mVideoView.start();
        }
        // Updates the play button right away rather than waiting for the next loop run.
        updateProgress();
        show();
    }

    private void updateProgress() {
        if (mVideoView == null) {
            return;
        }
        mPlayButton.setImageResource(mVideoView.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        // For live streams or during a drag only the button is updated.
        if (mIsLive || mDragging) {
            return;
        }
        int duration = mVideoView.getDuration();
        int position = mVideoView.getCurrentPosition();
        // The max is updated when the duration changes, for instance when it was 0 before the
        // video was ready.
        if (mSeekBar.getMax() != duration) {
            mSeekBar.setMax(duration);
        }
        mSeekBar.setProgress(position);
        // For position 65000 and duration 3725000 the text reads "01:05/1:02:05".
        mTimeView.setText(PolyvPlayerTipView.formatTime(position) + "/" + PolyvPlayerTipView.formatTime(duration));
    }

    private void setOtherViewsVisibility(int visibility) {
        for (View v : mOtherViews) {
            // Null entries in the array are skipped.
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * Depth-first in child order: returns the first PolyvVideoView found at any depth, or null if
     * there is none.
     */
    private static PolyvVideoView findVideoView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof PolyvVideoView) {
                return (PolyvVideoView) child;
            }
            if (child instanceof ViewGroup) {
                PolyvVideoView found = findVideoView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
