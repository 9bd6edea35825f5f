/*
 * Draws a recording indicator: a capsule made of two semicircles joined by a rectangle, holding a
 * sine wave whose level follows the volume, under a half-ring progress bar that fills as time
 * runs. All geometry comes from styled attributes read once in the constructor, and the init
 * methods build the fixed paths (capsule, band, corner masks, white track) before any drawing. An
 * AnimationHandler on the main looper drives the motion: startProgress queues the wave tick and
 * the once-a-second progress tick, onVolumeChanged queues a five-step ramp of the wave level, and
 * stopAnimation cancels the wave and progress ticks. Each tick rebuilds wavePath or progressPath
 * and asks for a redraw, and onDraw stacks the paths in a fixed order.
 */
package com.selnoren.taxi.driverchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.ResourceIds;
import com.selnoren.taxi.util.Logger;

/**
 * 语音视图
 */
public class RecordView extends View {

    /**
     * 中心x坐标
     */
    private float centerX;

    /**
     * 中心y坐标
     */
    private float centerY;

    /**
     * 圆弧半径
     */
    private float radius;

    /**
     * 背景矩型的高度
     */
    private float waveHeight;

    /**
     * 波浪颜色
     */
    private int waveColor;

    /**
     * 填充颜色
     */
    private int fillColor;

    /**
     * 内圆的半径
     */
    private float innerRadius;

    /**
     * 圆环的半径
     */
    private float arcRadius;

    /**
     * 圆环最外层外圆的半径
     */
    private float outerRadius;


    /**
     * 波浪的节数
     */
    private int waveSegments;

    /**
     * 波浪的振幅
     */
    private float waveAmplitude;
    /**
     * 进度走完时的回调
     */
    private TimeoutCallback onTimeOutCallBack;

    /**
     * 背景色画笔
     */
    private Paint bgPaint;

    /**
     * 用于画中断等
     */
    private Paint interruptPaint;

    /**
     * 画声音背景
     */
    private Paint voicePaint;

    /**
     * 左上路径对象
     */
    private Path pathTopLeft;

    /**
     * 右上路径对象
     */
    private Path pathTopRight;

    /**
     * 左下路径对象
     */
    private Path pathBottomLeft;

    /**
     * 右下路径对象
     */
    private Path pathBottomRight;
    /**
     * 外层路径
     */
    private Path outerPath;

    /**
     * 外层画笔
     */
    private Paint outerPaint;

    /**
     * 中心圆
     */
    private Path innerPath;
    /**
     * Fills innerPath with fillColor, the same colour as the outer capsule, so the band between
     * innerRadius and radius hides the wave's edges when drawn over it.
     */
    private Paint innerPaint;

    /**
     * 中间圆路径
     */
    private Path ringPath;

    /**
     * 中间圆画笔
     */
    private Paint ringPaint;

    /**
     * 进度条路径
     */
    private Path progressPath;

    /**
     * 进度条画笔
     */
    private Paint progressPaint;

    /**
     * 波浪路径
     */
    private Path wavePath;

    /**
     * 波浪画笔
     */
    private Paint wavePaint;

    private Path whitePath;

    private Paint whitePaint;

    /**
     * 波浪的起始y坐标
     */
    private float waveBaseY;

    /**
     * 当前角度
     */
    private int currentAngle;

    /**
     * 当前角度（含小数部分）
     */
    private float progressAngle;

    /**
     * 波浪开始角度
     */
    private float wavePhase;

    /**
     * 每次增加的角度
     */
    private float angleStep;

    /**
     * Every change to the wave and progress state runs on this main-looper handler, so path
     * rebuilding happens on the same thread as onDraw.
     */
    private AnimationHandler handler = new AnimationHandler(Looper.getMainLooper());

    public RecordView(Context context) {
        this(context, null, 0);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by their position in the styleable array, and the four init calls must
     * come after, since every path is built from these values.
     */
    public RecordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.RecordView, defStyle, 0);
        centerX = array.getDimension(0, 0);
        centerY = array.getDimension(1, 0);
        // Unset attributes fall back to 0 for the geometry, 10 for waveHeight and waveAmplitude,
        // 100 wave segments, white fill and the record_view_voice_bg colour for the wave.
        waveHeight = array.getDimension(6, 10);
        radius = array.getDimension(3, 0);
        innerRadius = array.getDimension(2, 0);
        arcRadius = array.getDimension(4, 0);
        outerRadius = array.getDimension(5, 0);
        fillColor = array.getColor(7, Color.WHITE);
        waveColor = array.getColor(8, context.getResources().getColor(R.color.record_view_voice_bg));
        waveSegments = array.getInt(9, 100);
        waveAmplitude = array.getDimension(10, 10);
        array.recycle();
        // Paths are built once here from the fields above; nothing recomputes centerX, centerY or
        // the radii later, so the drawing follows the attributes, not the view's measured size.
        this.initRingPaints();
        this.initWavePaints();
        this.initProgressPaints();
        this.initPaints();
    }

    /**
     * Keeps value strictly inside min and max: above max it becomes max - 1, below min it becomes
     * min + 1, so a clamped wave point sits one pixel inside the capsule. The arguments come in
     * the order value, max, min.
     */
    private float clamp(float value, float max, float min) {
        if (value > max) {
            value = max - 1f;
        }
        if (value < min) {
            value = min + 1f;
        }
        return value;
    }

    /**
     * 生成波浪的线条.
     */
    private void buildWavePath(float baseY) {
        //波浪左边的x坐标
        float waveStartX = centerX - radius;

        //波浪右边的x坐标
        float waveEndX = centerX + radius;
        //波浪最大可以涨到的y坐标
        float waveEndY = centerY + radius;

        //波浪最小可以缩到的y坐标
        float waveStartY = centerY - radius - waveHeight;

        //每一段的弧度
        float angleSegment = (float) (Math.PI * 2 / waveSegments);

        //每一段的x宽度
        float unitSegmentX = (radius * 2) / waveSegments;
        //清除数据
        wavePath.reset();

        wavePath.moveTo(waveEndX, waveEndY);

        wavePath.lineTo(waveStartX, waveEndY);
        // Starting a new contour leaves the line above with no area; the filled shape is this
        // second contour, which rises on the left, follows the wave and returns along the bottom.
        wavePath.moveTo(waveStartX, waveEndY);

        //动画每次第一个绘制的点
        float wy = (float) (baseY + Math.sin(wavePhase) * waveAmplitude);

        // Every sample is clamped between the capsule's top (centerY - radius - waveHeight) and
        // bottom (centerY + radius). At rest baseY is the bottom, so with bottom 150 and amplitude
        // 10 samples span 140 to 160 and those past 150 become 149, flattening the wave's lower
        // half.
        wavePath.lineTo(waveStartX, clamp(wy, waveEndY, waveStartY));

        //绘制每段的波浪
        for (int i = 0; i < waveSegments - 1; ++i) {

            //动画每次需要绘制的点
            wy = (float) (baseY + Math.sin(wavePhase + i * angleSegment) * waveAmplitude);
            // setLastPoint rewrites the endpoint just added, so each pass re-places sample i and
            // draws to sample i+1; with 100 segments the phase steps 2π/100 and x steps
            // 2·radius/100, giving about one sine period across the width.
            wavePath.setLastPoint(waveStartX + i * unitSegmentX, clamp(wy, waveEndY, waveStartY));
            wy = (float) (baseY + Math.sin(wavePhase + (i + 1) * angleSegment) * waveAmplitude);
            wavePath.lineTo(waveStartX + (i + 1) * unitSegmentX, clamp(wy, waveEndY, waveStartY));
        }

        //动画每次最后一个绘制的点
        wy = (float) (baseY + Math.sin(wavePhase + angleSegment * (waveSegments - 1)) * waveAmplitude);

        // The last sample replaces the point drawn at waveEndX - unitSegmentX but is placed on the
        // right edge, so the wave spans the full width.
        wavePath.setLastPoint(waveEndX, clamp(wy, waveEndY, waveStartY));
        // Drops to the bottom-right corner; close() then runs along the bottom back to the
        // contour's start.
        wavePath.lineTo(waveEndX, waveEndY);
        //封口
        wavePath.close();
    }

    /**
     * 生成圆弧.
     *
     * @param angle
     * @param path
     */
    private void buildArcPath(int angle, Path path) {
        // Clears progressPath, not the path argument: when the argument is progressPath each tick
        // starts from an empty path, and when it is ringPath only the still-empty progressPath is
        // touched.
        progressPath.reset();
        //进度条的半径
        float progressRadius = (outerRadius - arcRadius) / 2;
        //以圆环的半径画的进度条的圆心坐标
        float progressX = centerX - outerRadius + progressRadius;
        // The cap radius is half the band between arcRadius and outerRadius, and the start cap
        // sits mid-band at the ring's leftmost point; outerRadius 60 and arcRadius 50 give a cap
        // of radius 5 centred at centerX - 55.
        float progressY = centerY;

        path.moveTo(progressX, progressY);

        RectF progressCircleRect = new RectF();
        progressCircleRect.left = progressX - progressRadius;
        progressCircleRect.right = progressX + progressRadius;
        progressCircleRect.top = progressY - progressRadius;
        progressCircleRect.bottom = progressY + progressRadius;

        // Angles run clockwise from the positive x-axis with y pointing down, so 180 to 360 is the
        // cap's upper half, rounding the start of the bar.
        path.arcTo(progressCircleRect, 180, 180);

        // Moving to the centre before arcTo turns each arc into a pie slice from the centre; under
        // EVEN_ODD fill the inner slice at arcRadius cancels the outer one, leaving only the band
        // between the two radii. The slice runs from 180 - angle to 180, along the lower half from
        // the left point, and covers all of it at 180.
        path.moveTo(centerX, centerY);

        RectF outerRect = new RectF();
        outerRect.left = centerX - outerRadius;
        outerRect.right = centerX + outerRadius;
        outerRect.top = centerY - outerRadius;
        outerRect.bottom = centerY + outerRadius;

        path.arcTo(outerRect, 180 - angle, angle);
        RectF innerRect = new RectF();

        innerRect.left = centerX - arcRadius;
        innerRect.right = centerX + arcRadius;
        innerRect.top = centerY - arcRadius;
        innerRect.bottom = centerY + arcRadius;
        path.moveTo(centerX, centerY);
        path.arcTo(innerRect, 180 - angle, angle);


        // The end cap sits mid-band at the slice's leading edge; for angle 90 that is x = centerX,
        // y = centerY + arcRadius + progressRadius, the bottom of the ring.
        float progressY1 = centerY + (float) ((arcRadius + progressRadius) * Math.sin(Math.PI * angle / 180));
        float progressX1 = (float)(centerX - (arcRadius + progressRadius) * Math.cos(Math.PI * angle / 180));

        RectF progressCircleRect1 = new RectF();
        progressCircleRect1.left = progressX1 - progressRadius;
        progressCircleRect1.right = progressX1 + progressRadius;
        progressCircleRect1.top = progressY1 - progressRadius;
        progressCircleRect1.bottom = progressY1 + progressRadius;

        path.moveTo(progressX1, progressY1);
        // Sweeping 180 from -angle draws the cap's half that faces the direction of growth; at 180
        // it is the upper half at the right end, mirroring the start cap.
        path.arcTo(progressCircleRect1, -angle, 180);
        path.close();
    }

    /**
     * 画圆角path
     *
     * @param canvas
     */
    private void drawCorners(Canvas canvas) {
        // Each corner mask is filled three times, with bgPaint, interruptPaint and voicePaint in
        // that order, so each later colour is painted over the earlier ones.
        canvas.drawPath(pathTopLeft, this.bgPaint);
        canvas.drawPath(pathTopLeft, this.interruptPaint);
        canvas.drawPath(pathTopLeft, this.voicePaint);
        canvas.drawPath(pathTopRight, this.bgPaint);
        canvas.drawPath(pathTopRight, this.interruptPaint);
        canvas.drawPath(pathTopRight, this.voicePaint);
        canvas.drawPath(pathBottomLeft, this.bgPaint);
        canvas.drawPath(pathBottomLeft, this.interruptPaint);
        canvas.drawPath(pathBottomLeft, this.voicePaint);
        canvas.drawPath(pathBottomRight, this.bgPaint);
        canvas.drawPath(pathBottomRight, this.interruptPaint);
        canvas.drawPath(pathBottomRight, this.voicePaint);
    }

    /**
     * Builds a capsule: the lower semicircle is centred at centerY, the upper one at centerY -
     * waveHeight, and a rectangle of height waveHeight joins them, so it spans from centerY -
     * waveHeight - radius to centerY + radius. The radius parameter hides the field so the same
     * shape can be built at innerRadius.
     */
    private void buildRingPath(Path ring, float radius, float waveHeight) {
        float waveCenterX = centerX;
        float waveCenterY = centerY;
        //由上下两个半圆加一个矩形组成
        RectF cicle = new RectF();
        //下半圆
        cicle.left = waveCenterX - radius;
        cicle.right = waveCenterX + radius;
        cicle.top = waveCenterY - radius;
        cicle.bottom = waveCenterY + radius;
        ring.moveTo(waveCenterX, waveCenterY);
        // Sweeping 180 clockwise from 0 goes from the right point through the bottom, giving the
        // lower half.
        ring.addArc(cicle, 0, 180);

        //上半圆
        RectF cicelBottom = new RectF();
        cicelBottom.left = waveCenterX - radius;
        cicelBottom.right = waveCenterX + radius;
        cicelBottom.top = waveCenterY - waveHeight - radius;
        cicelBottom.bottom = waveCenterY - waveHeight + radius;
        ring.moveTo(waveCenterX, waveCenterY - waveHeight);
        // forceMoveTo true starts the top arc as its own contour rather than joining it to the
        // previous point with a line.
        ring.arcTo(cicelBottom, 180, 180, true);

        //矩形
        RectF rect = new RectF();
        rect.left = waveCenterX - radius;
        rect.right = waveCenterX + radius;
        rect.top = waveCenterY - waveHeight;
        rect.bottom = waveCenterY;
        ring.moveTo(waveCenterX, waveCenterY - waveHeight / 2);
        // The three pieces meet only along the rectangle's top and bottom edges, so the EVEN_ODD
        // fill the callers set does not cancel any of them.
        ring.addRect(rect, Path.Direction.CCW);
    }

    /**
     * 初始化圆环画笔
     */
    private void initRingPaints() {
        outerPaint = new Paint();
        outerPaint.setColor(fillColor);
        outerPaint.setAntiAlias(true);

        outerPath = new Path();
        outerPath.setFillType(FillType.EVEN_ODD);
        outerPath.reset();
        // The full capsule at radius, painted first in onDraw as the backdrop behind the wave.
        this.buildRingPath(outerPath, radius, waveHeight);
        outerPath.close();

        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(fillColor);
        innerPath = new Path();
        innerPath.setFillType(FillType.EVEN_ODD);
        this.buildRingPath(innerPath, radius, waveHeight);

        //以innerRadius为半径的同形路径，与上面的路径叠加后按EVEN_ODD形成镂空
        Path circle = new Path();
        circle.setFillType(FillType.EVEN_ODD);
        circle.reset();
        this.buildRingPath(circle, innerRadius, waveHeight);
        // Because innerPath is drawn after the wave, this band covers the wave wherever it reaches
        // past innerRadius.
        innerPath.addPath(circle);
        innerPath.close();
    }

    /**
     * 初始化波浪
     */
    private void initWavePaints() {
        wavePaint = new Paint();
        wavePaint.setColor(waveColor);
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePath = new Path();
        wavePath.setFillType(FillType.EVEN_ODD);

        this.wavePhase = 0f;

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);
        whitePaint.setStyle(Paint.Style.FILL);
        whitePath = new Path();
        whitePath.setFillType(FillType.EVEN_ODD);

        // The wave level starts at the capsule's bottom, the same y that onVolumeChanged targets
        // for zero volume.
        this.waveBaseY = this.centerY + this.radius;
    }

    /**
     * 初始化进度条
     */
    private void initProgressPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.GREEN);
        progressPaint.setStyle(Style.FILL);

        progressPath = new Path();
        progressPath.setFillType(FillType.EVEN_ODD);
        progressPath.reset();

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Style.FILL);

        ringPath = new Path();
        ringPath.setFillType(FillType.EVEN_ODD);
        // The white track is the full half-ring, built once; progressPath stays empty until the
        // first progress tick and onDraw paints it in green over the track.
        this.buildArcPath(180, ringPath);
    }

    /**
     * 初始化多个画笔
     */
    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(getContext().getResources().getColor(R.color.bg_color));
        bgPaint.setAntiAlias(false);

        interruptPaint = new Paint();
        interruptPaint.setColor(getContext().getResources().getColor(R.color.under_interrupt_bg));
        interruptPaint.setAntiAlias(false);

        voicePaint = new Paint();
        voicePaint.setColor(waveColor);
        voicePaint.setAntiAlias(false);

        //构建四个角的路径
        this.buildTopLeftPath();
        this.buildTopRightPath();
        this.buildBottomLeftPath();
        this.buildBottomRightPath();

    }


    /**
     * Covers the square corner outside the lower-left quarter of the lower semicircle: the lines
     * from the centre to the arc and back cancel, leaving the area between the arc from the bottom
     * point to the left point and the box corner (centerX - radius, centerY + radius).
     */
    private void buildTopLeftPath() {

        pathTopLeft = new Path();
        float waveCenterX = centerX;
        float waveCenterY = centerY;
        RectF cicle = new RectF();
        pathTopLeft.setFillType(FillType.WINDING);
        pathTopLeft.reset();
        pathTopLeft.moveTo(waveCenterX, waveCenterY);
        cicle.left = waveCenterX - radius;
        cicle.right = waveCenterX + radius;
        cicle.top = waveCenterY - radius;
        cicle.bottom = waveCenterY + radius;
        pathTopLeft.arcTo(cicle, 90, 90);

        //画左下空隙边
        pathTopLeft.lineTo(waveCenterX - radius, waveCenterY + radius);
        pathTopLeft.lineTo(waveCenterX, waveCenterY + radius);
        pathTopLeft.close();
    }

    /**
     * Covers the square corner outside the lower-right quarter of the lower semicircle, between
     * the arc from the right point to the bottom point and the corner (centerX + radius, centerY +
     * radius).
     */
    private void buildTopRightPath() {
        //生成右上圆角路径
        pathTopRight = new Path();
        //【中心x和y坐标】
        float waveCenterX = centerX;
        float waveCenterY = centerY;
        RectF cicle = new RectF();
        pathTopRight.setFillType(FillType.WINDING);
        pathTopRight.reset();
        pathTopRight.moveTo(waveCenterX, waveCenterY);
        cicle.left = waveCenterX - radius;
        cicle.right = waveCenterX + radius;
        cicle.top = waveCenterY - radius;
        cicle.bottom = waveCenterY + radius;
        pathTopRight.arcTo(cicle, 0, 90);

        //画右下空隙边
        pathTopRight.lineTo(waveCenterX + radius, waveCenterY + radius);
        pathTopRight.lineTo(waveCenterX + radius, waveCenterY);

        pathTopRight.close();

    }


    /**
     * 画左下圆角
     */
    private void buildBottomLeftPath() {
        pathBottomLeft = new Path();
        pathBottomLeft.setFillType(FillType.WINDING);
        pathBottomLeft.reset();

        //上圆弧
        float waveCenterX = centerX;
        // Uses the upper semicircle's centre and covers the corner outside its upper-left quarter,
        // up to (centerX - radius, centerY - waveHeight - radius).
        float waveCenterY = centerY - waveHeight;
        RectF cicle = new RectF();
        cicle.left = waveCenterX - radius;
        cicle.right = waveCenterX + radius;
        cicle.top = waveCenterY - radius;
        cicle.bottom = waveCenterY + radius;
        //从中心开始

        pathBottomLeft.moveTo(waveCenterX, waveCenterY);
        pathBottomLeft.arcTo(cicle, 180, 90);

        pathBottomLeft.lineTo(waveCenterX - radius, waveCenterY - radius);
        pathBottomLeft.lineTo(waveCenterX - radius, waveCenterY);

        pathBottomLeft.close();
    }

    /**
     * 右下圆角
     */
    private void buildBottomRightPath() {
        pathBottomRight = new Path();
        //上圆弧
        float waveCenterX = centerX;
        // Covers the corner outside the upper semicircle's upper-right quarter: arc from the top
        // point to the right point, then to (centerX + radius, centerY - waveHeight - radius) and
        // back to the top point.
        float waveCenterY = centerY - waveHeight;
        RectF cicle = new RectF();
        pathBottomRight.setFillType(FillType.WINDING);
        pathBottomRight.reset();
        cicle.left = waveCenterX - radius;
        cicle.right = waveCenterX + radius;
        cicle.top = waveCenterY - radius;
        cicle.bottom = waveCenterY + radius;
        pathBottomRight.moveTo(waveCenterX, waveCenterY);
        pathBottomRight.arcTo(cicle, 270, 90);
        pathBottomRight.lineTo(waveCenterX + radius, waveCenterY - radius);
        pathBottomRight.lineTo(waveCenterX, waveCenterY - radius);

        pathBottomRight.close();
    }

    /**
     * Message codes: 1 is a wave tick, 2 a progress tick, 3 stops both loops, 4 is one step of a
     * volume ramp.
     */
    class AnimationHandler extends Handler {

        public AnimationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            //波浪的绘制
            if (msg.what == 1) {

                // Four segments of phase per 20 ms tick; with 100 segments that is 0.08π, so the
                // wave scrolls one full period every 25 ticks, about half a second.
                wavePhase += 4 * (float) (Math.PI * 2 / waveSegments);

                buildWavePath(waveBaseY);

                // Reschedules itself, so the wave keeps moving until message 3 removes the pending
                // tick.
                sendEmptyMessageDelayed(1, 20L);

                postInvalidate();

            } else if (2 == msg.what) {

                //进度条绘制
                progressAngle += angleStep;
                // Truncated to whole degrees, so the bar advances in integer steps even when
                // angleStep has a fraction.
                currentAngle = (int) progressAngle;

                // The path is rebuilt while the angle is within 180, and the tick is rescheduled
                // only below 180; once it reaches 180, ticks stop.
                if (currentAngle <= 180) {
                    buildArcPath(currentAngle, progressPath);
                }
                if (currentAngle < 180) {
                    sendEmptyMessageDelayed(2, 1000);
                }

                // Fires on the main thread on the tick that reaches 180; no further progress tick
                // is queued after it.
                if (currentAngle >= 180 && onTimeOutCallBack != null) {
                    onTimeOutCallBack.onTimeOut();
                }
            } else if (3 == msg.what) {
                // Only the wave and progress loops are cancelled; a queued volume ramp step still
                // runs to its end.
                removeMessages(2);
                removeMessages(1);
            } else if (4 == msg.what) {
                // Each step adds the fixed increment in obj and moves the phase one segment, so
                // the wave eases toward the target level.
                waveBaseY = (waveBaseY + (Float) msg.obj);
                wavePhase += (float) (Math.PI * 2 / waveSegments);
                buildWavePath(waveBaseY);
                postInvalidate();

                // Post-decrement: starting from arg1 = 4 the steps carry 4, 3, 2, 1, 0 and the one
                // holding 0 ends the chain, so five steps of a fifth each land on the target over
                // about 80 ms.
                if (msg.arg1-- > 0) {
                    android.os.Message sub = obtainMessage(4);
                    sub.arg1 = msg.arg1;
                    sub.obj = msg.obj;
                    sendMessageDelayed(sub, 20);
                }
            }
        }
    }


    public void stopAnimation() {
        // Message 3 drops the pending wave and progress ticks when the handler reaches it.
        handler.sendEmptyMessage(3);
    }

    /**
     * 设置波浪的的高度，
     *
     * @param volume 当前音量
     */
    public void onVolumeChanged(double volume, int maxVolume) {
        Logger.error("volumn======" + volume + " maxVolume=======" + maxVolume);
        // While a ramp step is still queued, new readings are dropped, so the wave finishes its
        // current ramp before following a new level.
        if (handler.hasMessages(4)) {
            return;
        }

        // Maps volume linearly from the bottom (volume 0, y = centerY + radius) to the top (volume
        // = maxVolume, y = centerY - radius - waveHeight). Example: centerY 100, radius 50,
        // waveHeight 20 and volume 5 of 10 give 150 - 0.5 × 120 = 90.
        float targetY = (float) (centerY + radius - volume / maxVolume * (2 * radius + waveHeight));

        android.os.Message msg = new android.os.Message();
        msg.what = 4;
        msg.arg1 = 4;
        // The gap is split into fifths to match the five steps the handler runs for arg1 = 4.
        msg.obj = (targetY - waveBaseY) / 5f;
        handler.sendMessage(msg);

    }

    public void startProgress(int millisecond) {
        currentAngle = 0;
        progressAngle = 0f;
        // Degrees per one-second tick: 60 gives 3, reaching 180 on the 60th tick, 59 seconds after
        // the first, which runs at once; 0 gives an infinite step, so the first tick already
        // passes 180 and fires the callback.
        angleStep = 180.0f / millisecond;
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
    }

    public TimeoutCallback getOntimeOutCallBack() {
        return onTimeOutCallBack;
    }

    /**
     * The order matters: backdrop capsule, wave, the band trimming the wave's edges, corner masks,
     * white track, then the green progress on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //外圆
        canvas.drawPath(outerPath, outerPaint);
        //波浪
        canvas.drawPath(wavePath, wavePaint);
        //内圆
        canvas.drawPath(innerPath, innerPaint);
        drawCorners(canvas);
        canvas.drawPath(ringPath, ringPaint);
        canvas.drawPath(progressPath, progressPaint);
    }


    public void setOntimeOutCallBack(TimeoutCallback ontimeOutCallBack) {
        this.onTimeOutCallBack = ontimeOutCallBack;
    }


    /**
     * Called on the main thread when the progress bar reaches 180 degrees.
     */
    public static interface TimeoutCallback {
        public void onTimeOut();
    }
}
