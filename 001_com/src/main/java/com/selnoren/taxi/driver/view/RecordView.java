/*
 * Draws a capsule-shaped recording indicator. A sine wave whose level follows the input volume
 * fills the capsule, and a half-ring band fills as a countdown. All geometry comes from styled
 * attributes and is built once in the constructor, so the paths do not follow the view's measured
 * size. start posts wave and progress messages to AnimationHandler on the main looper. The wave
 * ticks every 20 ms and the progress every second, until stop removes them or the arc reaches
 * 180°, when the OnTimeOutListener is told. setVolume ramps the wave's base line over five frames,
 * and onDraw paints the shared paths in a fixed layering.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.ResourceIds;
import com.selnoren.taxi.util.Logger;

public class RecordView extends View{

    /**
     * Bound to the main looper, so every handler step and the state it changes run on the UI
     * thread, whichever thread calls start, stop or setVolume.
     */
    private AnimationHandler handler = new AnimationHandler(Looper.getMainLooper());
    /**
     * 中心点坐标
     */
    private float centerX;

    private float centerY;
    /**
     * 矩形边距
     */
    private float margin;

    /**
     * 大圆半径
     */
    private float radius;
    /**
     * 小圆半径
     */
    private float smallRadius;

    /**
     * 圆环宽度
     */
    private float ringWidth;

    /**
     * Outer radius of the progress band. buildArcPath uses ringWidth as the inner radius, so the
     * band is ringRadius - ringWidth thick.
     */
    private float ringRadius;
    /**
     * 圆环所包围部分的背景颜色
     */
    private int borderColor;
    /**
     * 声音部分的颜色
     */
    private int voiceColor;
    private Path bottomLeftPath;

    private Path bottomRightPath;

    private Path topLeftPath;

    private Path topRightPath;

    private Paint bgPaint;

    private Paint interruptPaint;

    private Paint voicePaint;

    /**
     * 采样数
     */
    private int sampleCount;

    /**
     * 振幅
     */
    private float amplitude;

    private Path wavePath;

    private Paint waveFillPaint;

    private Path highlightPath;

    private Paint highlightPaint;

    /**
     * Line the wave oscillates around. It starts at the capsule bottom (centerY + radius) and is
     * moved only by volume messages.
     */
    private float baseY;

    /**
     * Phase offset in radians added to every sample; growing it slides the wave sideways.
     */
    private float wavePhase;

    // 大圆的画笔
    private Paint circlePaint;
    // 大圆的路径
    private Path circlePath;

    private Paint ringPaint;

    private Path ringPath;

    /**
     * 倒计时的进度条画笔
     */
    private Paint progressPaint;
    /**
     * 倒计时的进度条路径
     */
    private Path progressPath;

    /**
     * 进度条背景画笔
     */
    private Paint progressArcPaint;
    /**
     * 进度条背景Path
     */
    private Path progressArcPath;

    /**
     * 记录计时时间
     */
    private float elapsedAngle;

    /**
     * 定时器触发时间变化
     */
    private float angleStep;

    private OnTimeOutListener timeOutCallBack;

    public RecordView(Context context){
        this(context, null, 0);
    }

    public RecordView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.RecordView, defStyle, 0);

        // Attributes are read by index into the RecordView styleable array. When absent, margin,
        // sampleCount and amplitude fall back to 10, 100 and 10, the other sizes to 0, borderColor
        // to white and voiceColor to record_view_voice_bg.
        centerX = typedArray.getDimension(0, 0f);
        centerY = typedArray.getDimension(1, 0f);
        margin = typedArray.getDimension(6, 10f);
        radius = typedArray.getDimension(3, 0f);
        smallRadius = typedArray.getDimension(2, 0f);
        ringWidth = typedArray.getDimension(4, 0f);
        ringRadius = typedArray.getDimension(5, 0f);
        borderColor = typedArray.getColor(7, Color.WHITE);
        voiceColor = typedArray.getColor(8, context.getResources().getColor(R.color.record_view_voice_bg));
        sampleCount = typedArray.getInt(9, 100);
        amplitude = typedArray.getDimension(10, 10f);
        typedArray.recycle();

        // Each builder reads the attribute fields set above. Inside initProgressPaints,
        // progressPath must exist before buildArcPath runs, because buildArcPath resets it.
        initRing();
        initWavePaints();
        initProgressPaints();
        initBasePaints();
    }

    /**
     * Pulls y one pixel back inside the range once it goes past either bound; a value exactly
     * equal to a bound is kept. Example: max 200, min 50 turns y 210 into 199 and y 40 into 51.
     */
    private float clampY(float y, float max, float min){
        if (y > max ){
            y = max - 1;
        }
        if (y < min ){
            y = min + 1;
        }
        return y;
    }

    /**
     * Rebuilds wavePath as a filled shape: up the left edge to the first sample, across
     * sampleCount points spaced 2·radius/sampleCount apart, down the right edge and back along the
     * bottom. Each sample is baseY + sin(wavePhase + step·i)·amplitude, clamped between the
     * capsule top (centerY - margin - radius) and bottom (centerY + radius). step spreads one sine
     * period over the width. Example: radius 40 with 100 samples puts points 0.8 px apart.
     */
    private void updateWave(float baseY){
        float left = centerX - radius;
        float right = centerX + radius;
        float bottom = centerY + radius;
        float top = centerY - margin - radius;

        float step = (float) (Math.PI * 2 / sampleCount);
        float x = radius * 2 / sampleCount;

        float y;

        wavePath.reset();

        wavePath.moveTo(right, bottom);
        wavePath.lineTo(left, bottom);
        wavePath.moveTo(left, bottom);

        y = (float) (baseY + Math.sin(wavePhase) * amplitude);
        wavePath.lineTo(left, clampY(y, bottom, top));

        for (int i = 0; i < sampleCount - 1; i++){
            // 波形是以baseY为基准进行上下变动的
            y = (float) (baseY + Math.sin(wavePhase + step * i) * amplitude);
            wavePath.setLastPoint(left + i * x, clampY(y, bottom, top));

            y = (float) (baseY + Math.sin(wavePhase + step * (i + 1)) * amplitude);
            wavePath.lineTo(left + (i + 1) * x, clampY(y, bottom, top));
        }

        y = (float) (baseY + Math.sin(wavePhase + step * (sampleCount - 1)) * amplitude);
        // The loop leaves its last point at right - x; setLastPoint moves it to the right edge so
        // the wave spans the full width.
        wavePath.setLastPoint(right, clampY(y, bottom, top));
        wavePath.lineTo(right, bottom);
        wavePath.close();
    }

    /**
     * Builds the band for openAngle degrees into path. A half-disc of radius (ringRadius -
     * ringWidth)/2 rounds the fixed start at the band's left midpoint. An outer wedge of radius
     * ringRadius and an inner wedge of radius ringWidth both cover 180 - openAngle to 180 degrees,
     * and even-odd fill cancels their overlap, leaving a band. Android angles run clockwise from
     * the right, so the band grows from the left through the bottom. progressPath is cleared
     * first, whichever path is passed.
     */
    private void buildArcPath(int openAngle, Path path){
        progressPath.reset();

        float top = (ringRadius - ringWidth) / 2;

        float left = centerX - ringRadius + top;

        path.moveTo(left, centerY);
        RectF rect = new RectF();
        rect.left = left - top;
        rect.right = left + top;
        rect.top = centerY - top;
        rect.bottom = centerY + top;

        path.arcTo(rect, 180, 180);

        path.moveTo(centerX, centerY);
        rect = new RectF();
        rect.left = centerX - ringRadius;
        rect.right = centerX + ringRadius;
        rect.top = centerY - ringRadius;
        rect.bottom = centerY + ringRadius;

        path.arcTo(rect, 180 - openAngle, openAngle);

        rect = new RectF();
        rect.left = centerX - ringWidth;
        rect.right = centerX + ringWidth;
        rect.top = centerY - ringWidth;
        rect.bottom = centerY + ringWidth;

        path.moveTo(centerX, centerY);

        path.arcTo(rect, 180 - openAngle, openAngle);

        // 画圆环一头的小圆
        double angle = (Math.PI * openAngle / 180);

        // The end cap is centred on the band's mid radius (ringWidth + half-thickness) at
        // openAngle. For 90° x equals centerX and y lies that radius below centerY, the ring's
        // bottom; the cap's half-disc then faces the direction of growth.
        float y = centerY + (float) ((ringWidth + top) * Math.sin(angle));
        float x = (float) (centerX - (ringWidth + top) * Math.cos(angle));

        rect = new RectF();
        rect.left = x - top;
        rect.right = x + top;
        rect.top = y - top;
        rect.bottom = y + top;

        path.moveTo(x, y);
        path.arcTo(rect, -openAngle, 180);
        path.close();
    }

    /**
     * ringPath is a full capsule of radius. circlePath adds a capsule of smallRadius to another
     * full one, and even-odd fill cancels their overlap, leaving a border band with a
     * capsule-shaped hole. Both are painted in borderColor.
     */
    private void initRing(){
        ringPaint = new Paint();
        ringPaint.setColor(borderColor);
        ringPaint.setAntiAlias(true);

        // 画圆环
        ringPath = new Path();
        ringPath.setFillType(Path.FillType.EVEN_ODD);

        ringPath.reset();

        buildCapPath(ringPath, radius, margin);

        ringPath.close();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(borderColor);

        // 大圆
        circlePath = new Path();
        circlePath.setFillType(Path.FillType.EVEN_ODD);

        buildCapPath(circlePath, radius, margin);

        // 大圆顶部的小圆
        Path rectPath = new Path();
        rectPath.setFillType(Path.FillType.EVEN_ODD);

        rectPath.reset();

        buildCapPath(rectPath, smallRadius, margin);

        circlePath.addPath(rectPath);
        circlePath.close();
    }

    /**
     * Adds a capsule of width 2·radius and height 2·radius + margin: a lower half-disc centred on
     * (centerX, centerY), an upper half-disc centred margin higher, and the rectangle between
     * them. The parts meet only along their edges, so even-odd fill keeps the whole shape filled.
     * The parameters hide the fields of the same names.
     */
    private void buildCapPath(Path path, float radius, float margin){
        float x = centerX;
        float y = centerY;

        RectF circleRect = new RectF();
        circleRect.left = x - radius;
        circleRect.right = x + radius;
        circleRect.top = y - radius;
        circleRect.bottom = y + radius;

        path.moveTo(x, y);
        path.addArc(circleRect, 0, 180);

        RectF arcRect = new RectF();
        arcRect.left = x - radius;
        arcRect.right = x + radius;
        arcRect.top = y - margin - radius;
        arcRect.bottom = y - margin + radius;

        path.moveTo(x, y - margin);
        path.arcTo(arcRect, 180, 180, true);

        RectF rect = new RectF();
        rect.left = x - radius;
        rect.right = x + radius;
        rect.top = y - margin;
        rect.bottom = y;

        path.moveTo(x, y - margin / 2);
        path.addRect(rect, Path.Direction.CCW);
    }

    private void initWavePaints(){
        waveFillPaint = new Paint();
        waveFillPaint.setColor(voiceColor);
        waveFillPaint.setAntiAlias(true);
        waveFillPaint.setStyle(Paint.Style.FILL);

        wavePath = new Path();
        wavePath.setFillType(Path.FillType.EVEN_ODD);

        wavePhase = 0;

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStyle(Paint.Style.FILL);

        highlightPath = new Path();
        highlightPath.setFillType(Path.FillType.EVEN_ODD);

        // With baseY on the bottom edge, samples below it clamp to bottom - 1, so a silent wave
        // shows only its crests.
        baseY = centerY + radius;
    }

    private void initProgressPaints(){
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.GREEN);
        progressPaint.setStyle(Paint.Style.FILL);

        progressPath = new Path();
        progressPath.setFillType(Path.FillType.EVEN_ODD);
        progressPath.reset();

        progressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressArcPaint.setColor(Color.WHITE);
        progressArcPaint.setStyle(Paint.Style.FILL);

        progressArcPath = new Path();
        progressArcPath.setFillType(Path.FillType.EVEN_ODD);

        // 计算 RECT 为画半圆
        buildArcPath(180, progressArcPath);
    }

    private void initBasePaints(){
        bgPaint = new Paint();
        bgPaint.setColor(getContext().getResources().getColor(R.color.bg_color));
        bgPaint.setAntiAlias(false);

        interruptPaint = new Paint();
        interruptPaint.setColor(getContext().getResources().getColor(R.color.under_interrupt_bg));
        interruptPaint.setAntiAlias(false);

        voicePaint = new Paint();
        voicePaint.setColor(voiceColor);
        voicePaint.setAntiAlias(false);
        initBottomLeftPath();
        initBottomRightPath();

        initTopLeftPath();
        initTopRightPath();

    }

    /**
     * Fills the square corner between the lower-left quarter of the radius circle and its bounding
     * box. From the bottom point the arc runs to the left point, then straight to the box corner
     * and back along the bottom edge. Drawn after the wave, these corners cover the parts of the
     * wave's rectangle that lie outside the capsule.
     */
    private void initBottomLeftPath(){
        bottomLeftPath = new Path();
        float x = centerX;
        float y = centerY;

        RectF rectF = new RectF();
        bottomLeftPath.setFillType(Path.FillType.WINDING);

        bottomLeftPath.reset();

        // 画弧的起点是90度
        bottomLeftPath.moveTo(x, y);

        rectF.left = x - radius;
        rectF.right = x + radius;
        rectF.top = y - radius;
        rectF.bottom = y + radius;

        bottomLeftPath.arcTo(rectF, 90, 90);
        bottomLeftPath.lineTo(x - radius, y + radius);
        bottomLeftPath.lineTo(x, y + radius);

        bottomLeftPath.close();
    }

    private void initBottomRightPath(){
        bottomRightPath = new Path();
        float x = centerX;
        float y = centerY;

        RectF rectF = new RectF();
        bottomRightPath.setFillType(Path.FillType.WINDING);

        bottomRightPath.reset();

        // 画弧的起点是0度
        bottomRightPath.moveTo(x, y);

        rectF.left = x - radius;
        rectF.right = x + radius;
        rectF.top = y - radius;
        rectF.bottom = y + radius;

        bottomRightPath.arcTo(rectF, 0, 90);
        bottomRightPath.lineTo(x + radius, y + radius);
        bottomRightPath.lineTo(x + radius, y);

        bottomRightPath.close();
    }

    /**
     * Same corner construction at the top, centred margin above centerY to match the capsule's
     * upper half-disc. The four corner builders differ only in arc start and corner point.
     */
    private void initTopRightPath(){
        float x = centerX;
        float y = centerY - margin;

        RectF rectF = new RectF();
        topRightPath = new Path();
        topRightPath.setFillType(Path.FillType.WINDING);

        topRightPath.reset();

        // 画弧的起点是270度
        rectF.left = x - radius;
        rectF.right = x + radius;
        rectF.top = y - radius;
        rectF.bottom = y + radius;

        topRightPath.moveTo(x, y);
        topRightPath.arcTo(rectF, 270, 90);
        topRightPath.lineTo(x + radius, y - radius);
        topRightPath.lineTo(x, y - radius);
        topRightPath.close();
    }

    private void initTopLeftPath(){

        topLeftPath = new Path();
        topLeftPath.setFillType(Path.FillType.WINDING);

        topLeftPath.reset();

        float x = centerX;
        float y = centerY - margin;

        RectF rectF = new RectF();
        rectF.left = x - radius;
        rectF.right = x + radius;
        rectF.top = y - radius;
        rectF.bottom = y + radius;

        // 画弧的起点是180度
        topLeftPath.moveTo(x, y);
        topLeftPath.arcTo(rectF, 180, 90);
        topLeftPath.lineTo(x - radius, y - radius);
        topLeftPath.lineTo(x - radius, y);
        topLeftPath.close();
    }

    /**
     * Layering: the full capsule in borderColor, the wave, the border band whose hole lets the
     * wave show, the four corners, the white half-ring background, then the green progress band on
     * top. Reordering would hide the wave or the progress.
     */
    @Override
    protected void onDraw(Canvas canvas){

        // 画圆环
        canvas.drawPath(ringPath, ringPaint);
        // 画波形
        canvas.drawPath(wavePath, waveFillPaint);
        // 画大圆
        canvas.drawPath(circlePath, circlePaint);

        drawPaths(canvas);

        canvas.drawPath(progressArcPath, progressArcPaint);

        // 画进度条
        canvas.drawPath(progressPath, progressPaint);

    }

    /**
     * Each corner is filled three times, bgPaint then interruptPaint then voicePaint; each later
     * paint lies over the earlier ones as far as its color is opaque.
     */
    private void drawPaths(Canvas canvas){
        // Bottom left.
        canvas.drawPath(bottomLeftPath, bgPaint);
        canvas.drawPath(bottomLeftPath, interruptPaint);
        canvas.drawPath(bottomLeftPath, voicePaint);

        // Bottom right.
        canvas.drawPath(bottomRightPath, bgPaint);
        canvas.drawPath(bottomRightPath, interruptPaint);
        canvas.drawPath(bottomRightPath, voicePaint);

        // Top left.
        canvas.drawPath(topLeftPath, bgPaint);
        canvas.drawPath(topLeftPath, interruptPaint);
        canvas.drawPath(topLeftPath, voicePaint);

        // Top right.
        canvas.drawPath(topRightPath, bgPaint);
        canvas.drawPath(topRightPath, interruptPaint);
        canvas.drawPath(topRightPath, voicePaint);
    }

    /**
     * Goes through the handler so the removal happens on the main thread. It cancels the wave and
     * progress loops but not a pending volume ramp, and leaves the wave and arc as last drawn.
     */
    public void stop(){
        handler.sendEmptyMessage(ANIMATION_STOP_EVENT);
    }

    /**
     * @param volume 音量，最大音量按30计算
     */
    public void setVolume(double volume){
        setVolume(volume, 30);
    }

    /**
     * Maps volume onto the capsule height: 0 aims at the bottom (centerY + radius) and maxVolume
     * at the top (centerY - radius - margin). A new value is dropped while an earlier ramp still
     * has a message queued. Example: centerY 100, radius 40, margin 20, volume 15 of 30 gives
     * moveY 140 - 0.5·100 = 90, so from baseY 140 the step len is -10.
     */
    public void setVolume(double volumn, int maxVolume){

        Logger.error("volumn======" + volumn + " maxVolume=======" + maxVolume);
        if (!handler.hasMessages(ANIMATION_VOLUME_EVENT)){
            float moveY = (float) (centerY + radius - (volumn / maxVolume * (radius * 2 + margin)));

            int count = 5;
            float len = (moveY - baseY) / count;

            // 通过传递消息，将波形的高度每次在前一帧的高度上移动一小段距离
            Message msg = new Message();
            msg.what = ANIMATION_VOLUME_EVENT;
            // arg1 counts down from 4, so len is added on five frames 20 ms apart. clampY keeps
            // the drawn wave inside the capsule whatever value baseY reaches.
            msg.arg1 = 4;
            msg.obj = len;
            handler.sendMessage(msg);
        }
    }

    /**
     * timeout counts one-second progress ticks: angleStep = 180 / timeout, so 60 gives 3° per tick
     * and the arc completes after 60 seconds. With timeout 0, angleStep is infinite and the first
     * tick calls onTimeOut at once. elapsedAngle is reset on the calling thread before both loops
     * are posted.
     */
    public void start(int timeout){

        elapsedAngle = 0;
        // 进度以角度计，满180度即超时
        angleStep = 180f / timeout;
        handler.sendEmptyMessage(ANIMATION_WAVE_EVENT);
        handler.sendEmptyMessage(ANIMATION_CIRCLE_PROGRESS_EVENT);
    }

    /**
     * Message codes shared by the public methods and AnimationHandler.
     */
    private static final int ANIMATION_WAVE_EVENT = 1;

    private static final int ANIMATION_CIRCLE_PROGRESS_EVENT = 2;

    private static final int ANIMATION_STOP_EVENT = 3;

    private static final int ANIMATION_VOLUME_EVENT = 4;

    /**
     * 处理波形、倒计时进度和音量变化的动画
     */
    class AnimationHandler extends Handler{

        public AnimationHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg){
            // Each wave tick shifts the phase by four sample steps, rebuilds the path and
            // reschedules itself until stop removes it. With 100 samples the wave moves four
            // points every 20 ms.
            if (msg.what == ANIMATION_WAVE_EVENT){
                wavePhase += 4 * (float) (Math.PI * 2 / sampleCount);

                updateWave(baseY);

                sendEmptyMessageDelayed(ANIMATION_WAVE_EVENT, 20);

                postInvalidate();
            }else if (ANIMATION_CIRCLE_PROGRESS_EVENT == msg.what){

                elapsedAngle += angleStep;
                // Reschedules only below 180°, so onTimeOut is called once, by the tick that
                // reaches or passes 180°, while a listener is set.
                if (elapsedAngle <= 180){
                    // The arc is built from the whole-degree part of the angle. With a 7-second
                    // timeout the steps of about 25.7° draw 25°, 51° and so on.
                    buildArcPath((int) elapsedAngle, progressPath);
                }
                if (elapsedAngle < 180){
                    // 每秒更新一次
                    sendEmptyMessageDelayed(ANIMATION_CIRCLE_PROGRESS_EVENT, 1000);
                }

                // 超时
                if (elapsedAngle >= 180 && timeOutCallBack != null){
                    timeOutCallBack.onTimeOut();

                }
            }else if (ANIMATION_STOP_EVENT == msg.what){
                removeMessages(ANIMATION_CIRCLE_PROGRESS_EVENT);
                removeMessages(ANIMATION_WAVE_EVENT);
            }else if (ANIMATION_VOLUME_EVENT == msg.what){
                // Each volume frame moves baseY by the precomputed step, advances the phase one
                // sample and redraws. arg1 is copied into the follow-up message after the
                // decrement, which is how the count runs down.
                baseY += (Float) msg.obj;

                wavePhase += (float) (Math.PI * 2 / sampleCount);

                updateWave(baseY);

                postInvalidate();

                if (msg.arg1-- > 0){
                    Message newMsg = obtainMessage(ANIMATION_VOLUME_EVENT);
                    newMsg.arg1 = msg.arg1;
                    newMsg.obj = msg.obj;

                    sendMessageDelayed(newMsg, 20);
                }
            }
        }
    }

    /**
     * Called on the main thread by the progress tick that reaches 180°.
     */
    public interface OnTimeOutListener{
        void onTimeOut();
    }

    public OnTimeOutListener getOntimeOutCallBack(){
        return timeOutCallBack;
    }

    /**
     * Read only when a progress tick reaches 180°, so setting it any time before then is enough.
     */
    public void setOntimeOutCallBack(OnTimeOutListener ontimeOutCallBack){
        this.timeOutCallBack = ontimeOutCallBack;
    }
}
