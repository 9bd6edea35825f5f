/*
 * Spinner view that draws a 90-degree arc of a stroked ring and schedules a timer task built
 * around itself every 100 ms. onDraw turns the current progress into the arc's start angle at 30
 * degrees per step. Ticking starts at construction and again on attach. Detaching cancels and
 * clears both the timer and the task, so the next attach creates fresh ones, because a cancelled
 * java.util.Timer or TimerTask cannot be scheduled again.
 */
package com.selnoren.taxi.driver.richview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.selnoren.taxi.driver.ResourceIds;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载过度覆盖层对象
 */
@SuppressLint("HandlerLeak")
public class LoadingProgressBar extends View {

    /**
     * 圆圈颜色
     */
    private int cricleColor;

    /**
     * 圆圈进度颜色
     */
    private int cricleProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    public LoadingProgressBar(Context context) {
        this(context, null);

    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(
                attrs, ResourceIds.Styleable.LoadingProgressBar);
        // 获取自定义属性和默认值
        cricleProgressColor = obtainStyledAttributes.getColor(0,
                Color.GREEN);
        // Only the progress color (index 0, default green) and the ring width (index 1, default 10
        // px) come from XML. Circle color, text color and text size keep their zero defaults
        // unless their setters are called.
        roundWidth = obtainStyledAttributes.getDimension(1, 10);
        obtainStyledAttributes.recycle();
        // Starts ticking before the view is attached; the later call from onAttachedToWindow does
        // nothing while the timer and task both exist.
        startAnimation();
    }

    /**
     * Computed on the first draw from the width at that time; later size or ring-width changes do
     * not move the arc.
     */
    private RectF arcBounds = null;
    /**
     * Package-visible step count; every 12 steps make a full turn of 360 degrees.
     */
    int progress = 0;
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Creates the task and timer only when missing. The schedule call sits inside the timer check,
     * so an existing timer is never scheduled twice. The first run is immediate, then every 100
     * ms.
     */
    public void startAnimation() {

        if (null == timerTask)
            timerTask = new ProgressTickTask(this);
        if (null == timer) {
            timer = new Timer();
            timer.purge();

            timer.schedule(timerTask, 0, 100);

        }
    }

    Handler handler = new ProgressBarHandler(this);

    /**
     * One Paint is reused on every draw; onDraw resets its stroke, color and style each time.
     */
    private Paint paint = new Paint();

    public int getCricleColor() {
        return cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /* 画圆弧 ,画圆环的进度 */
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        paint.setColor(cricleProgressColor); // 设置进度的颜色
        paint.setStyle(Paint.Style.STROKE);

        // Both centre coordinates come from the width, so the ring is centred vertically only when
        // the height equals the width. Example: width 100 and ring 10 give centre 50, radius 45,
        // bounds 5 to 95, and the stroke fills 0 to 100.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        if (null == arcBounds)
            arcBounds = new RectF(centre - radius, centre - radius, centre
                    + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        // 根据进度画圆弧
        canvas.drawArc(arcBounds, progress * 30 - 90, 90, false, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    /**
     * Both objects are nulled after cancelling so startAnimation rebuilds them on the next attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Setters only store values and none calls invalidate; setRoundWidth also leaves the cached
     * arcBounds unchanged.
     */
    public void setCricleColor(int cricleColor) {

        this.cricleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
