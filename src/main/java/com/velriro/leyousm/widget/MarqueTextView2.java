/*
 * TextView that scrolls one line of text leftward by drawing it itself at a moving x position,
 * driven by a Handler message loop. setText restarts the cycle and queues message 0 after 500 ms.
 * Each message moves x left by 3 pixels, redraws, and requeues itself every 30 ms. Once the text
 * has travelled past its own width, x is reset near the right and the next pass waits 500 ms.
 * Detaching sets a stop flag and drops pending messages, so no further frames are queued.
 */
package com.velriro.leyousm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velriro.leyousm.utils.StringUtils;

/**
 * 无缝跑马灯效果
 */
public class MarqueTextView2 extends TextView {

    private String mText;
    /**
     * Baseline y for drawText; replaced by the text size when that is positive.
     */
    private float textY = 24;
    private float mTextWidth;
    private Paint mPaint;
    private long delayMillis = 500;//延迟500毫秒后滚动
    private long moveSpeed = 3;//每次滚动的距离也就是速度
    private long moveSpeedTime = 30;//每次滚动的时间间隔
    private int width = 0;//TextView的宽度
    private boolean mStopMarquee;
    private float mCoordinateX;

    public MarqueTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = getTextSize();
        textY = textSize > 0 ? textSize : textY;
        // The view is not laid out during construction, so getWidth is 0 here and scrolling starts
        // from x 0.
        mCoordinateX = getWidth() / 2;
    }

    public void setText(String text) {
        // The detach and attach pair clears the stop flag and pending messages; attach queues a
        // message only if the previous text was non-empty.
        this.onDetachedFromWindow();
        this.onAttachedToWindow();
        mText = text;
        mTextWidth = getPaint().measureText(mText);
        // Drops any message queued by the reattach, so only this one 500 ms start message is
        // pending.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        mHandler.sendEmptyMessageDelayed(0, delayMillis);
    }


    @Override
    protected void onAttachedToWindow() {
        // 开始滚动
        mStopMarquee = false;
        if (!StringUtils.mUtils.isEmptys(mText)) {
            mHandler.sendEmptyMessageDelayed(0, delayMillis);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // 停止滚动
        mStopMarquee = true;
        if (mHandler.hasMessages(0))
            mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }
    /**
     * 跑马灯的原理是调用mHandler.sendEmptyMessageDelayed(0,delayMillis);
     * 不断的执行Hander的handleMessage方法，然后在handleMessage方法里面不断的执行invalidate()方法
     * 即使onDraw方法不断的调用
     *
     */


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if (mPaint == null) {
            mPaint = getPaint();
        }
        if (!StringUtils.mUtils.isEmptys(mText)) {
            // Drawn on top of what super.onDraw painted, at the current scroll position.
            canvas.drawText(mText, mCoordinateX, textY, mPaint);
        }

    }


    /***
     * 每次消息移动文字位置并重绘，文字完全移出后重置位置
     */

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Example: for text 100 px wide, x steps 0, -3, and so on until -108, where
                    // |x| exceeds 105 and a reset happens.
                    if (Math.abs(mCoordinateX) > mTextWidth + 5) {//往左边移动超过文字自身的长度
                        // 重置位置
                        if (width <= 0)
                            width = getWidth();
                        // With a cached width of 300, a 100 px text restarts at x 95; text at
                        // least as wide restarts at width - 5.
                        if (mTextWidth < width)// 文字长度小于控件宽度
                            mCoordinateX = mTextWidth - 5;
                        else
                            mCoordinateX = width - 5;
                        invalidate();
                        if (!mStopMarquee) {
                            // Removing before sending keeps at most one message 0 pending, so
                            // frames never double up.
                            mHandler.removeMessages(0);
                            mHandler.sendEmptyMessageDelayed(0, delayMillis);//开启下一次滚动
                        }
                    } else {
                        mCoordinateX = mCoordinateX - moveSpeed;//向前滚动
                        //重新绘制
                        invalidate();
                        if (!mStopMarquee) {
                            mHandler.removeMessages(0);
                            mHandler.sendEmptyMessageDelayed(0, moveSpeedTime);
                        }
                    }
                    break;
            }
            return false;
        }
    });

}
