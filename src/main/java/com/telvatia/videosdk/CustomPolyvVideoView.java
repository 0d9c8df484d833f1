/*
 * Wraps a Polyv video player in a layout that adds a media controller, a preview view, brightness,
 * volume and seek overlays, a buffering spinner and an audio cover. The host inflates it from XML
 * and calls initSettings, which attaches the controller and every gesture and playback listener.
 * It then starts media through playUrl or playId, either at once or when the preview is tapped.
 * The left and right up and down gestures step brightness and volume, and the horizontal swipes
 * seek in 10 second steps, with fastForwardPos carrying the target between swipe callbacks. The
 * activity must forward onPause, onStop, onResume and onDestroy, which save the position and
 * playing state, cancel or repost the delayed start runnables and stop the audio end poll.
 */
package com.telvatia.videosdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easefun.polyvsdk.video.PolyvPlayErrorReason;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent;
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

public class CustomPolyvVideoView extends RelativeLayout {
    //定义Context
    private Context mContext;
    //把View设置给RelativeLayout来显示
    private RelativeLayout viewLayout = null;
    //把需要显示的视频显示在这里
    private PolyvVideoView videoView = null;
    //视频上一些操作的视图布局
    private PolyvPlayerMediaController mediaController = null;
    //在没有点击播放之前显示的视图
    private PolyvPlayerPreviewView firstStartView = null;
    //亮度显示的视图布局
    private PolyvPlayerLightView lightView = null;
    //声量显示的视图布局
    private PolyvPlayerVolumeView volumeView = null;
    //进度条显示的视图布局
    private PolyvPlayerProgressView progressView = null;
    //音频封面显示的视图布局
    private PolyvPlayerAudioCoverView coverView = null;
    //是否播放时显示转动的加载视图
    private ProgressBar loadingProgress = null;

    private boolean isOpenSensor = true; //开启翻转横竖屏

    //快进状态，0表示已完成，其余值为已快进的时间点
    private int fastForwardPos = 0;

    private View onTouchView;
    /**
     * Whether playback should continue on resume; set in onPause and ORed in onStop, so a later
     * stop cannot clear a true value saved by pause.
     */
    private boolean isPlay = false;
    /**
     * Also controls whether initSettings shows the live controls and whether the seek swipe
     * listeners are registered at all.
     */
    private boolean isLive = false; //判断是否是直播，因为直播不能控制进度条

    private View rootView;
    /**
     * Position in milliseconds read in onPause, before the player stops, and sought to again by
     * resumeRunnable.
     */
    private int currentPlayIndex = 0; //暂停的时候记录。
    private String imgUrl = "";

    /**
     * Read only when setOnCompletionListener runs, so it must be set before that call; clearing it
     * later stops the poll after its next run.
     */
    private boolean isMp3 = false; //用来判断是不是音频
    private boolean isContinue = false; //用来判断是不是继续播放
    /**
     * Delayed start posted by playUrl with autoStart; it sets itself to null when it runs, so a
     * non-null value means a start is still owed, which onPause cancels and onResume posts again.
     */
    private Runnable pendingPlayRunnable = null;
    /**
     * Seek-and-start posted by onResume for on-demand media; removed in onPause and onDestroy so
     * it does not run after the host has left the foreground.
     */
    private Runnable resumeRunnable = null;

    /**
     * Detects the end of audio playback by polling, as audio does not rely on the player's own
     * completion listener. With a duration of 125400 ms, the end is floored to 125000, and
     * onCompletion fires once the position passes 124000.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //判断播放完毕
            if (videoView.getCurrentPosition() > videoView.getDuration() / 1000 * 1000 - 1000 && videoView.getDuration() > 0 && listener != null) {
                // lastPosition keeps the end already reported (the floored duration less 1000), so
                // later polls call onCompletion only once. For example, a duration of 125400 is
                // stored as 124000.
                if (lastPosition != videoView.getDuration() / 1000 * 1000 - 1000) {
                    listener.onCompletion();
                    lastPosition = videoView.getDuration() / 1000 * 1000 - 1000;
                    mylog("WatchTimeDuration========" + lastPosition);
                }
            }
            if (isMp3) {
                mHandler.sendEmptyMessageDelayed(catch_mp3_what, 1000);
            }
            return false;
        }
    });
    /**
     * Completion listener used only by the audio poll; for video the listener is handed straight
     * to the player instead.
     */
    private IPolyvOnCompletionListener2 listener;
    /**
     * Holds the end last reported as complete, and starts at 0.
     */
    private long lastPosition;
    /**
     * What value of the message that drives the audio end poll; the handler reposts it itself, and
     * onDestroy removes it.
     */
    private static final int catch_mp3_what = 1021;//音频播放完毕检测的消息

    public CustomPolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CustomPolyvVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view and binds each child by id; the cast to Activity requires
     * an Activity context, and any other context throws ClassCastException here and in the
     * brightness gestures.
     */
    private void init() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.video_view, this);
        onTouchView = findViewById(R.id.onTouchView);
        viewLayout = (RelativeLayout) findViewById(R.id.view_layout);
        videoView = (PolyvVideoView) findViewById(R.id.polyv_video_view);
        mediaController = (PolyvPlayerMediaController) findViewById(R.id.polyv_player_media_controller);
        firstStartView = (PolyvPlayerPreviewView) findViewById(R.id.polyv_player_first_start_view);
        lightView = (PolyvPlayerLightView) findViewById(R.id.polyv_player_light_view);
        volumeView = (PolyvPlayerVolumeView) findViewById(R.id.polyv_player_volume_view);
        progressView = (PolyvPlayerProgressView) findViewById(R.id.polyv_player_progress_view);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        coverView = (PolyvPlayerAudioCoverView) findViewById(R.id.polyv_cover_view);
        // 使播放器屏幕常亮
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        mediaController.setTitle(title);
    }

    /**
     * 设置播放
     */
    public void initSettings(boolean isLive) {
        // Defaults gravity-sensor rotation to on.
        initSettings(isLive, true);
    }

    public void initSettings(boolean isLive, boolean isOpenSensor, String imgUrl) {
        // Stores the cover image URL, then applies the same settings as the two-argument form.
        this.imgUrl = imgUrl;
        initSettings(isLive, isOpenSensor);
    }

    /**
     * Must run before playback starts, since it is the only place that gives the player its
     * controller, buffering indicator and listeners.
     */
    public void initSettings(boolean isLive, boolean isOpenSensor) {
        this.isLive = isLive;
        this.isOpenSensor = isOpenSensor;

        // 初始化屏幕相关
        mediaController.initConfig((ViewGroup) rootView);
        mediaController.setAudioCoverView(coverView);
        // 初始化重力感应配置
        mediaController.setIsOpenSensor(isOpenSensor);

        videoView.setMediaController(mediaController);
        videoView.setPlayerBufferingIndicator(loadingProgress);
        videoView.setNeedGestureDetector(true);

        ((PolyvVideoViewListenerEvent) videoView).setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.preparedView();
                // Gives the seek overlay the duration so later swipe positions are shown against
                // it.
                progressView.setViewMaxValue(videoView.getDuration());
            }
        });
        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
            }
        });

        if (isLive) {
            mediaController.setLiveViewVisibility();
        }
        videoView.setOnPlayPauseListener(new IPolyvOnPlayPauseListener() {

            @Override
            public void onPause() {
                coverView.stopAnimation();
            }

            @Override
            public void onPlay() {
                coverView.startAnimation();
            }

            @Override
            public void onCompletion() {
                coverView.stopAnimation();
            }
        });

        videoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {
            @Override
            public void onStatus(int statusCode) {
                // Codes below 60 are shown to the user as a toast; all others go only to the log.
                if (statusCode < 60) {
                    Toast.makeText(mContext, "状态错误 " + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    mylog(String.format("状态正常 %d", statusCode));
                }
            }
        });

        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(@PolyvPlayErrorReason.PlayErrorReason int pe) {
                mylog("playErrorReason ===" + pe);
                // Any play error ends in the error dialog, which brings the preview back when it
                // is closed.
                showErrorPlay();
                return true;
            }
        });


        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {
            @Override
            public void callback(boolean changeView, boolean changeProgress) {
                // Steps brightness up by 2 per callback and caps it at 100; for example 99 becomes
                // 101 and is cut to 100.
                int vNowOff = videoView.getBrightness((Activity) mContext) + 2;
                if (vNowOff > 100) {
                    vNowOff = 100;
                }
                videoView.setBrightness((Activity) mContext, vNowOff);
                lightView.setViewLightValue(vNowOff, changeProgress);
            }
        });

        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {
            @Override
            public void callback(boolean changeView, boolean changeProgress) {
                // Steps brightness down by 2 and floors it at 0, so 1 becomes 0 rather than -1.
                int vNowOff = videoView.getBrightness((Activity) mContext) - 2;
                if (vNowOff < 0) {
                    vNowOff = 0;
                }
                videoView.setBrightness((Activity) mContext, vNowOff);
                lightView.setViewLightValue(vNowOff, changeProgress);
            }
        });

        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {
            @Override
            public void callback(boolean changeView, boolean changeProgress) {
                // Volume moves by 10 per callback within 0 to 100; for example 95 becomes 105 and
                // is cut to 100.
                int streamVolumeOff = videoView.getVolume() + 10;
                if (streamVolumeOff > 100) {
                    streamVolumeOff = 100;
                }
                videoView.setVolume(streamVolumeOff);
                volumeView.setViewVolumeValue(streamVolumeOff, changeProgress);
            }

        });

        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {

            @Override
            public void callback(boolean changeView, boolean changeProgress) {
                // Steps volume down by 10 and floors it at 0; 5 becomes 0.
                int streamVolumeOff = videoView.getVolume() - 10;
                if (streamVolumeOff < 0) {
                    streamVolumeOff = 0;
                }
                videoView.setVolume(streamVolumeOff);
                volumeView.setViewVolumeValue(streamVolumeOff, changeProgress);
            }
        });

        // Seek swipes are registered only for on-demand media.
        if (!isLive) {
            videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {
                @Override
                public void callback(boolean changeView, boolean changeProgress) {
                    mylog(String.format("SwipeLeft %b %b", changeView, changeProgress));
                    // A value of 0 means no swipe is in progress, so the first callback of a swipe
                    // starts from the player's current position.
                    if (fastForwardPos == 0) {
                        fastForwardPos = videoView.getCurrentPosition();
                    }
                    // changeProgress marks the end of the swipe: the target is sought and the
                    // state is reset to 0 for the next swipe.
                    if (changeProgress) {
                        // 结束滑动时更新进度
                        if (fastForwardPos < 0) {
                            fastForwardPos = 0;
                        }
                        videoView.seekTo(fastForwardPos);
                        // A player that had already completed is also started again after seeking
                        // back.
                        if (videoView.isCompletedState()) {
                            videoView.start();
                        }
                        fastForwardPos = 0;
                    } else {
                        // 滑动过程中显示滑动时间
                        fastForwardPos -= 10 * 1000;
                        // Holds -1 rather than 0 at or before the start, since 0 would make the
                        // next callback reload the current position. From 25000, three steps give
                        // 15000, 5000 and then -1; on release -1 becomes 0 and the player seeks to
                        // the start.
                        if (fastForwardPos <= 0) {
                            fastForwardPos = -1;
                        }
                    }
                    progressView.setViewProgressValue(fastForwardPos,
                            videoView.getDuration(), changeProgress, false);
                }
            });
        }

        if (!isLive) {
            videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {
                @Override
                public void callback(boolean changeView, boolean changeProgress) {
                    mylog(String.format("SwipeRight %b %b", changeView, changeProgress));

                    // Same start-of-swipe rule as the left swipe: 0 loads the current position.
                    if (fastForwardPos == 0) {
                        fastForwardPos = videoView.getCurrentPosition();
                    }
                    if (changeProgress) {
                        // 结束滑动时更新进度
                        if (fastForwardPos > videoView.getDuration()) {
                            fastForwardPos = videoView.getDuration();
                        }
                        if (!videoView.isCompletedState()) {
                            videoView.seekTo(fastForwardPos);
                        } else {
                            // A completed player is sought and started again only for a target
                            // before the end; a target equal to the duration leaves it completed.
                            if (videoView.isCompletedState() && fastForwardPos != videoView.getDuration()) {
                                videoView.seekTo(fastForwardPos);
                                videoView.start();
                            }
                        }
                        fastForwardPos = 0;
                    } else {
                        // 滑动过程中显示滑动时间
                        fastForwardPos += 10 * 1000;
                        // Each step adds 10000 and is capped at the duration; with duration 30000
                        // and position 25000, one step gives 35000, cut to 30000.
                        if (fastForwardPos > videoView.getDuration()) {
                            fastForwardPos = videoView.getDuration();
                        }
                    }

                    // Same overlay call as the left swipe except the last argument, true here and
                    // false there.
                    progressView.setViewProgressValue(fastForwardPos,
                            videoView.getDuration(), changeProgress, true);
                }
            });
        }

        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {
            @Override
            public void callback(boolean changeView, boolean changeProgress) {
                // Taps toggle the controller only while the player is in a playback state; taps on
                // an idle player do nothing.
                if (videoView.isInPlaybackState() && mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
            }
        });
    }

    /**
     * 添加多的视图到控制器里去显示
     */
    public void setOtherViews(View... views) {
        mediaController.setOtherViews(views);
    }

    public PolyvVideoView getVideoView() {
        return videoView;
    }

    public boolean isPortrait() {
        return !mediaController.isLand();
    }


    /**
     * Confirming and cancelling the dialog both bring back the preview view.
     */
    private void showErrorPlay() {
        AlertDialog.Builder build = new AlertDialog.Builder(mContext);
        build.setTitle("错误");
        build.setMessage("该视频出现问题,暂时播放不了!");
        build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                showImage();
            }
        });
        build.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                showImage();

            }
        });

        if (videoView.getWindowToken() != null) {  //没有窗口时不显示对话框
            build.show();
        }
    }

    /***
     * 播放url
     *
     * @param url       url
     * @param autoStart 是否自动播放，否则点击预览视图后播放
     */
    public void playUrl(final String url, boolean autoStart) {
        Log.e("ddt", "playUrl=====" + url);
        // An empty or null url returns early and leaves the current playback untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cancels a delayed start from an earlier call, so only the latest url is played.
        mHandler.removeCallbacks(pendingPlayRunnable);
        pendingPlayRunnable = null;
        videoView.release();
        mediaController.hide();
        loadingProgress.setVisibility(GONE);//正在加载
        firstStartView.hide();
        coverView.hide();
        progressView.resetMaxValue();
        videoView.release(true);
        // With autoStart the path is set after 2 seconds. Otherwise the preview is shown, and the
        // url is parsed as a Uri only when it is tapped.
        if (autoStart) {
            mHandler.postDelayed(pendingPlayRunnable = new Runnable() {
                @Override
                public void run() {
                    pendingPlayRunnable = null;
                    videoView.setVideoPath(url);
                }
            }, 2 * 1000);
        } else {
            firstStartView.setCallback(new PolyvPlayerPreviewView.Callback() {
                @Override
                public void onClickStart() {
                    videoView.setVideoURI(Uri.parse(url));

                }
            });
            firstStartView.setVisibility(VISIBLE);
        }
    }

    public void setShowBitGone() {
        mediaController.setShowBitGone();
    }

    /***
     * 恢复位置
     *
     * @param currentPosition
     */
    public void seekTo(int currentPosition) {
        // Out-of-range positions restart from 0 rather than being clamped; with duration 60000,
        // both 70000 and -5 seek to 0.
        if (currentPosition > videoView.getDuration() || currentPosition < 0) {
            currentPosition = 0;
        }
        videoView.seekTo(currentPosition);
    }


    /**
     * @param videoId
     * @param autoStart 是否自动播放，否则点击预览视图后播放
     */
    public void playId(final String videoId, boolean autoStart) {
        // Same early return as playUrl for an empty or null id.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        // Cancels any delayed url start so it cannot replace this video later.
        mHandler.removeCallbacks(pendingPlayRunnable);
        pendingPlayRunnable = null;
        videoView.release();
        mediaController.hide();
        loadingProgress.setVisibility(GONE);//正在加载
        firstStartView.setVisibility(GONE);
        coverView.hide();
        progressView.resetMaxValue();
        // Unlike playUrl, autoStart sets the id at once, with no delay.
        if (autoStart) {
            videoView.setVid(videoId);
        } else {
            firstStartView.setCallback(new PolyvPlayerPreviewView.Callback() {
                @Override
                public void onClickStart() {
                    videoView.setVid(videoId);
                }
            });
            firstStartView.setVisibility(VISIBLE);
        }

    }

    public void setMp3(boolean mp3) {
        isMp3 = mp3;
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
        // The choice is made when the listener is set, so setMp3 must be called first. For audio
        // the listener is kept here and the first poll message is sent at once; each poll then
        // reschedules itself every second while isMp3 stays true.
        if (!isMp3) {
            ((PolyvVideoViewListenerEvent) videoView).setOnCompletionListener(listener);
        } else {
            this.listener = listener;
            mylog("========setOnCompletionListener=====================");
            mHandler.sendEmptyMessage(catch_mp3_what);
        }
    }

    public void playIdOnCallBack(OnCallBack callBack) {
        // The preview tap is passed to the given callback instead of starting a source here; with
        // a null callback the tap does nothing.
        firstStartView.setCallback(new PolyvPlayerPreviewView.Callback() {
            @Override
            public void onClickStart() {
                if (callBack != null) {
                    callBack.onPlay();
                }
            }
        });
        firstStartView.setVisibility(VISIBLE);
    }

    public void showImage() {
        // Also called when the error dialog is confirmed or cancelled.
        firstStartView.setVisibility(VISIBLE);
    }

    public void playVideoId(String videoId) {
        playId(videoId, true);
    }

    /***
     * 设置画面宽高比例
     *
     * @param playType 比例类型
     */
    public void setPlayType(int playType) {
        videoView.setAspectRatio(playType);
    }

    public boolean isLand() {
        return mediaController.isLand();
    }

    public void toggle() {
        // Switches to the other orientation through the controller, based on its current landscape
        // state.
        if (mediaController.isLand()) {
            mediaController.changeToPortrait();
        } else {
            mediaController.changeToLandscape();
        }
    }

    /***
     * 在 onPause中调用
     */
    public void onPause() {
        // The position is read before the player is stopped, so onResume can seek back to it.
        currentPlayIndex = videoView.getCurrentPosition();

        mylog("onPause ==" + currentPlayIndex);

        // isPlay records the playing state before the player pauses; onResume plays on only when
        // it was playing.
        isPlay = videoView.onActivityStop();
        progressView.hide();
        volumeView.hide();
        lightView.hide();
        mediaController.pause();
        // Cancels the delayed start without clearing pendingPlayRunnable, so onResume can post it
        // again.
        mHandler.removeCallbacks(pendingPlayRunnable);
        mHandler.removeCallbacks(resumeRunnable);
    }

    /***
     * 在 onStop中调用
     */
    public void onStop() {
        // ORed so that a false result here, after onPause has already stopped the player, keeps
        // the state saved by onPause.
        isPlay |= videoView.onActivityStop();
    }

    /***
     * 在 onDestroy中调用
     */
    public void onDestroy() {
        videoView.destroy();
        coverView.hide();
        mediaController.disable();

        // Removes both delayed runnables and the audio poll message so none of them reaches the
        // destroyed player.
        if (mHandler != null) {
            mHandler.removeCallbacks(pendingPlayRunnable);
            mHandler.removeCallbacks(resumeRunnable);
            if (mHandler.hasMessages(catch_mp3_what)) {
                mHandler.removeMessages(catch_mp3_what);
            }

        }
    }

    public void onResume() {
        mediaController.resume();
        // Reposts a start that onPause cancelled before it ran, with the full 2 second delay
        // again.
        if (pendingPlayRunnable != null) {
            mHandler.postDelayed(pendingPlayRunnable, 2 * 1000);
        }

        // Live streams resume through the player itself; on-demand media seeks to the position
        // saved in onPause after 500 ms and then starts.
        if (isPlay) {
            if (isLive) {
                videoView.onActivityResume();
            } else {
                mHandler.postDelayed(resumeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        videoView.seekTo(currentPlayIndex);
                        videoView.start();
                    }
                }, 500);
                mylog("isLive  == false ,currentPlayIndex ==" + currentPlayIndex);
            }
        }

        mylog("onResume  currentPlayIndex ==" + currentPlayIndex);

    }

    public int getWatchTimeDuration() {
        return videoView.getWatchTimeDuration();
    }


    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public boolean isPlay() {
        // A visible loading indicator counts as playing, so a caller does not start playback
        // again while buffering.
        return videoView != null && (videoView.isPlaying() || loadingProgress.getVisibility() == VISIBLE);
    }

    /**
     * Writes every message at error level under the tag ddt.
     */
    private void mylog(String msg) {
        Log.e("ddt", "" + msg);
    }

    public void setCollectionImageViewStatus(boolean status) {
        mediaController.setCollectionImageViewStatus(status);
    }

    /**
     * Stored by setCallBack; playIdOnCallBack uses its own argument rather than this field.
     */
    private OnCallBack callBack;

    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Called from playIdOnCallBack when the preview is tapped, so the host can choose what to
     * start.
     */
    public interface OnCallBack {
        void onPlay();
    }
}
