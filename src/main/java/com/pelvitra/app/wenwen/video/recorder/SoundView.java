/*
 * Draws a vertical volume bar of fifteen stacked segments and turns touches on it into a volume
 * index from 0 to 15. The index starts at the device's current music-stream volume. Every change
 * passes through setIndex, which clamps it, notifies the listener and redraws; onDraw paints unlit
 * segments from the top and lit ones below.
 */
package com.pelvitra.app.wenwen.video.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvitra.app.wenwen.R;

/**
 * 自定义音量调整组件
 *
 */
public class SoundView extends View {
    /**
     * 默认宽度
     */
    public static final int MY_WIDTH = 60;

    /**
     * 默认高度
     */
    public static final int MY_HEIGHT = 163;

    /**
     * 默认音量块高度
     */
    private static final int LINEHEIGHT = 11;

    private Bitmap mBMPLine;
    private Bitmap mBMPLineGray;
    private Context mContext;
    /**
     * Size of one segment, taken from the lit bitmap; both bitmaps are drawn at this size.
     */
    private int mLineWidth, mLineHeight;

    /**
     * 拖动条音量索引 [0x00-0x0F]
     */
    private int mIndex;
    private Paint mPaint;
    private OnVolumeChangedListener mOnVolumeChangedListener;

    public SoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public SoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SoundView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * 初始化默认资源
     */
    private void init() {
        mBMPLine = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sound_line);
        mBMPLineGray = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sound_line1);
        mLineWidth = mBMPLine.getWidth();
        mLineHeight = mBMPLine.getHeight();
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Music volume above 15 is clamped; no listener is set yet, so no callback fires during
        // construction.
        setIndex(am.getStreamVolume(AudioManager.STREAM_MUSIC));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.YELLOW);
    }

    /**
     * 设置音量索引 [0x00-0x0F]
     *
     * @param index 分级指数
     */
    private void setIndex(int index) {
        if (index > 0x0F)
            index = 0x0F;
        else if (index < 0)
            index = 0;
        // The listener hears only real changes, but the view is redrawn on every call.
        if (mIndex != index) {
            mIndex = index;
            if (null != mOnVolumeChangedListener)
                mOnVolumeChangedListener.setVolume(index);
        }
        invalidate();
    }

    /**
     * 设置音量改变监听器
     */
    public void setOnVolumeChangeListener(OnVolumeChangedListener volumeChangedListener) {
        mOnVolumeChangedListener = volumeChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast applies to getY alone, then integer math runs: y = 80 gives 80*15/163 = 7 and
        // index 8, y = 0 gives index 15, so the top is loudest. Touches outside the view are
        // clamped by setIndex.
        int iV = (int) event.getY() * 15 / MY_HEIGHT;
        setIndex(0x0F - iV);
        return true;
    }

    /**
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole view yellow, then draws 15 rows spaced 11 px apart: for mIndex 10, rows
        // 0 to 4 are gray and rows 5 to 14 lit, the last starting at y 154.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        int num = 0x0F - mIndex;
        for (int i = 0; i != num; ++i)
            canvas.drawBitmap(mBMPLineGray, new Rect(0, 0, mLineWidth, mLineHeight), new Rect(0, i * LINEHEIGHT, mLineWidth, i * LINEHEIGHT + mLineHeight), null);
        for (int i = num; i != 0x0F; ++i)
            canvas.drawBitmap(mBMPLine, new Rect(0, 0, mLineWidth, mLineHeight), new Rect(0, i * LINEHEIGHT, mLineWidth, i * LINEHEIGHT + mLineHeight), null);
        super.onDraw(canvas);
    }

    /**
     * 音量改变监听器
     */
    public interface OnVolumeChangedListener {
        /**
         * Receives the new index, 0 to 15, only when it differs from the previous one.
         */
        void setVolume(int index);
    }
}
