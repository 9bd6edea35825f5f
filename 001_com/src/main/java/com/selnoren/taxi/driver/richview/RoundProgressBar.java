/*
 * Countdown ring that draws a full background circle, optional centred text, and a progress arc.
 * The arc sweeps progress/max of 360 degrees, in outline or filled style. Attributes are read once
 * from XML with defaults. setProgress clamps into 0..max and repaints through postInvalidate, so
 * it may be called off the UI thread. getMax, setMax and getProgress are synchronized on the view.
 */
package com.selnoren.taxi.driver.richview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.selnoren.taxi.driver.ResourceIds;

/**
 * 倒计时View
 */
public class RoundProgressBar extends View {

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

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 是否显示中间的进度
     */
    private boolean textVisible;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);

    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(
                attrs, ResourceIds.Styleable.RoundProgressBar);
        // 获取自定义属性和默认值
        cricleColor = obtainStyledAttributes.getColor(0, Color.GRAY);
        cricleProgressColor = obtainStyledAttributes.getColor(1,
                Color.GREEN);
        textColor = obtainStyledAttributes.getColor(3, Color.GREEN);
        textSize = obtainStyledAttributes.getDimension(4, 40);
        roundWidth = obtainStyledAttributes.getDimension(2, 10);
        max = obtainStyledAttributes.getInteger(5, 100);
        textVisible = obtainStyledAttributes.getBoolean(6, true);
        style = obtainStyledAttributes.getInt(7, 0);

        obtainStyledAttributes.recycle();
    }

    /**
     * Starts empty so measureText and drawText receive a string; setProgressText must not be given
     * null.
     */
    private String progressText = "";
    private Paint paint = new Paint();

    public int getCricleColor() {
        return cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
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

        // The ring uses centre for both axes while the text uses centerY, so the two line up only
        // in a square view.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int centerY = getHeight() / 2;
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        /* 画最外层的大圆环 */
        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
        paint.setStrokeWidth(0); // 恢复wid
        /* 画进度百分比 */
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textWidth = paint.measureText(progressText);
        // Ascent is negative, so the sum is negative and subtracting half of it moves the baseline
        // down. Example: ascent -30 and descent 8 give -22, so the baseline is centerY + 11, which
        // centres the glyphs.
        float height = fontMetrics.descent + fontMetrics.ascent;
        float yAxis = centerY - height / 2;

        // Text is drawn only when visible and in the outline style 0.
        if (textVisible && style == 0) {
            canvas.drawText(progressText, centre - textWidth / 2, yAxis, paint);
        }

        /* 画圆弧 ,画圆环的进度 */
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(cricleProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case 0: { // 空心
                paint.setStyle(Paint.Style.STROKE);
                // Skipped when max is 0 to avoid dividing by zero. Integer math truncates:
                // progress 25 of 100 sweeps 90 degrees, and 1 of 7 sweeps 51.
                if (max != 0)
                    canvas.drawArc(oval, -90, progress * 360 / max, false, paint); // 根据进度画圆弧
                break;
            }
            case 1: { // 实心
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Draws a pie slice to the centre; it is skipped when progress is 0.
                if (progress != 0)
                    canvas.drawArc(oval, -90, progress * 360 / max, true, paint); // 根据进度画圆弧
                break;
            }
            default:
                break;
        }

    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    /**
     * Negative values become 10, while 0 is accepted and makes setProgress clamp everything to 0.
     * The current progress is not re-clamped and no redraw is requested.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            max = 10;
        }
        this.max = max;
    }

    /**
     * 设置进度，刷新界面调用postInvalidate()能在非UI线程刷新
     * 
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        // Clamps into 0..max: 150 with max 100 becomes 100, and -5 becomes 0. After clamping, the
        // check below always holds, so every call stores the value and repaints.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * 设置中间显示的文字
     * 
     * @param txt 文字
     */
    public void setProgressText(String txt) {
        // Does not trigger a redraw; the text appears on the next invalidate, such as the one from
        // setProgress.
        this.progressText = txt;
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
