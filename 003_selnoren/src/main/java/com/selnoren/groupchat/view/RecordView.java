/*
 * A View that draws a vertical capsule with a wave-shaped fill level inside it, four corner pieces
 * that square off its rounded ends, and an arc-shaped icon in the middle. The constructor reads
 * the geometry from styled attributes and builds each path once, and updateWave and
 * updateFlashPath rebuild paths afterwards. startAnimating, stopAnimating and updateVolume drive
 * the animation by posting numbered messages to a RecordHandler on the main looper. updateVolume
 * also turns a volume reading into a step toward a new fill baseline, and onDraw paints the layers
 * in a fixed back-to-front order.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.common.AppLog;

public class RecordView extends View {
	float volumeScale;
	TimeOutListener timeOutCallback;

	private RecordHandler handler = new RecordHandler(this,
			Looper.getMainLooper());

	int sampleCount;
	int state;

	private float centerX;
	private float centerY;
	/**
	 * Length of the capsule's straight middle section, between the centres of its two round ends
	 * (see buildRing), not a circle radius.
	 */
	private float radius;
	private float outerRadius;
	private float innerRadius;
	private float lineWidth;
	private float iconRadius;
	private int fillColor;
	private int shadowColor;
	private float amplitude;
	/**
	 * Phase in radians added to every sample of the sine wave; starts at 0.
	 */
	float wavePhase;
	/**
	 * Baseline y of the wave; it starts at the capsule bottom, centerY + outerRadius, which is the
	 * empty level.
	 */
	float currentY;
	// degrees the countdown advances each second: 180 in a minute
	int sweepAngle = 3;

	private Paint whitePaint;
	private Paint greenPaint;
	private Paint iconPaint;
	private Paint cornerPaintOne;
	private Paint cornerPaintTwo;
	private Paint cornerPaintShadow;
	private Paint circlePaint;
	private Paint innerPaint;
	private Paint ringShadowPaint;

	private Path wavePath;
	private Path whiteWavePath;
	private Path circlePath;
	private Path ringPath;
	private Path iconPath;
	Path flashPath;
	private Path cornerPathTopLeft;
	private Path cornerPathTopRight;
	private Path cornerPathBottomLeft;
	private Path cornerPathBottomRight;

	public RecordView(Context context) {
		this(context, null, 0);
	}

	public RecordView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int[] arrayId = R.styleable.RecordView;
		TypedArray a = context.obtainStyledAttributes(attrs, arrayId, defStyle,
				0);
		centerX = a.getDimension(R.styleable.RecordView_centerX, 0.0f);
		centerY = a.getDimension(R.styleable.RecordView_centerY, 0.0f);
		radius = a.getDimension(R.styleable.RecordView_speaker_height, 10.0f);
		outerRadius = a.getDimension(R.styleable.RecordView_speaker_outer_radius, 0.0f);
		innerRadius = a.getDimension(R.styleable.RecordView_speaker_inner_radius, 0.0f);
		lineWidth = a.getDimension(R.styleable.RecordView_progress_inner_radius, 0.0f);
		iconRadius = a.getDimension(R.styleable.RecordView_progress_outer_radius, 0.0f);
		fillColor = a.getColor(R.styleable.RecordView_speaker_outline_color, Color.WHITE);

		shadowColor = a.getColor(R.styleable.RecordView_speaker_wave_color, Color
				.parseColor("#96000000"));
		// Must be positive because updateWave divides by it. A value of 0 gives infinite steps and
		// NaN points.
		sampleCount = a.getInt(R.styleable.RecordView_speaker_wave_density, 100);
		amplitude = a.getDimension(R.styleable.RecordView_speaker_wave_height, 10.0f);
		a.recycle();

		circlePaint = new Paint();
		circlePaint.setColor(fillColor);
		circlePaint.setAntiAlias(true);

		circlePath = new Path();
		circlePath.setFillType(Path.FillType.EVEN_ODD);
		circlePath.reset();
		buildRing(circlePath, outerRadius, radius);
		circlePath.close();

		innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		innerPaint.setColor(fillColor);

		// circlePath is one solid capsule of outerRadius; ringPath adds a second capsule of
		// innerRadius, and even-odd filling of the two nested shapes leaves only the band between
		// them.
		ringPath = new Path();
		ringPath.setFillType(Path.FillType.EVEN_ODD);
		buildRing(ringPath, outerRadius, radius);
		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.reset();
		buildRing(path, innerRadius, radius);
		ringPath.addPath(path);
		ringPath.close();

		ringShadowPaint = new Paint();
		ringShadowPaint.setColor(shadowColor);
		ringShadowPaint.setAntiAlias(true);
		ringShadowPaint.setStyle(Paint.Style.FILL);

		wavePath = new Path();
		wavePath.setFillType(Path.FillType.EVEN_ODD);
		wavePhase = 0.0f;

		whitePaint = new Paint();
		whitePaint.setColor(Color.WHITE);
		whitePaint.setAntiAlias(true);
		whitePaint.setStyle(Paint.Style.FILL);
		whiteWavePath = new Path();
		whiteWavePath.setFillType(Path.FillType.EVEN_ODD);
		currentY = centerY + outerRadius;

		greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		greenPaint.setColor(Color.GREEN);
		greenPaint.setStyle(Paint.Style.FILL);
		flashPath = new Path();
		flashPath.setFillType(Path.FillType.EVEN_ODD);
		flashPath.reset();

		iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		iconPaint.setColor(Color.WHITE);
		iconPaint.setStyle(Paint.Style.FILL);
		iconPath = new Path();
		iconPath.setFillType(Path.FillType.EVEN_ODD);
		// updateFlashPath always resets flashPath and writes into the path it is given, so this
		// call fills iconPath with the 180-degree shape and leaves flashPath empty.
		updateFlashPath(180, iconPath);

		cornerPaintOne = new Paint();
		cornerPaintOne.setColor(getContext().getResources().getColor(
				R.color.bg_gray));
		cornerPaintOne.setAntiAlias(false);
		cornerPaintTwo = new Paint();
		cornerPaintTwo.setColor(getContext().getResources().getColor(
				R.color.under_interrupt_bg));
		cornerPaintTwo.setAntiAlias(false);
		cornerPaintShadow = new Paint();
		cornerPaintShadow.setColor(shadowColor);
		cornerPaintShadow.setAntiAlias(false);

		// Each corner path runs from a capsule end's centre along a quarter arc and back through
		// the square corner around it; the centre spokes cancel, leaving the sliver between arc
		// and corner. The first two use the lower end's centre (centerY), the last two the upper
		// one (centerY - radius).
		cornerPathTopLeft = new Path();
		float centerX = this.centerX;
		float centerY = this.centerY;
		RectF rectF = new RectF();
		float radius = this.outerRadius;
		cornerPathTopLeft.setFillType(Path.FillType.WINDING);
		cornerPathTopLeft.reset();
		cornerPathTopLeft.moveTo(centerX, centerY);
		rectF.left = centerX - radius;
		rectF.right = centerX + radius;
		rectF.top = centerY - radius;
		rectF.bottom = centerY + radius;
		cornerPathTopLeft.arcTo(rectF, 90.0f, 90.0f);
		cornerPathTopLeft.lineTo(centerX - radius, centerY + radius);
		cornerPathTopLeft.lineTo(centerX, centerY + radius);
		cornerPathTopLeft.close();

		cornerPathTopRight = new Path();
		float centerX2 = this.centerX;
		float centerY2 = this.centerY;
		RectF rectF2 = new RectF();
		float radius2 = this.outerRadius;
		cornerPathTopRight.setFillType(Path.FillType.WINDING);
		cornerPathTopRight.reset();
		cornerPathTopRight.moveTo(centerX2, centerY2);
		rectF2.left = centerX2 - radius2;
		rectF2.right = centerX2 + radius2;
		rectF2.top = centerY2 - radius2;
		rectF2.bottom = centerY2 + radius2;
		cornerPathTopRight.arcTo(rectF2, 0.0f, 90.0f);
		cornerPathTopRight.lineTo(centerX2 + radius2, centerY2 + radius2);
		cornerPathTopRight.lineTo(centerX2 + radius2, centerY2);
		cornerPathTopRight.close();

		cornerPathBottomLeft = new Path();
		cornerPathBottomLeft.setFillType(Path.FillType.WINDING);
		cornerPathBottomLeft.reset();
		float centerX3 = this.centerX;
		float centerY3 = this.centerY - this.radius;
		RectF rectF3 = new RectF();
		float radius3 = this.outerRadius;
		rectF3.left = centerX3 - radius3;
		rectF3.right = centerX3 + radius3;
		rectF3.top = centerY3 - radius3;
		rectF3.bottom = centerY3 + radius3;
		cornerPathBottomLeft.moveTo(centerX3, centerY3);
		cornerPathBottomLeft.arcTo(rectF3, 180.0f, 90.0f);
		cornerPathBottomLeft.lineTo(centerX3 - radius3, centerY3 - radius3);
		cornerPathBottomLeft.lineTo(centerX3 - radius3, centerY3);
		cornerPathBottomLeft.close();

		cornerPathBottomRight = new Path();
		float centerX4 = this.centerX;
		float centerY4 = this.centerY - this.radius;
		RectF rectF4 = new RectF();
		cornerPathBottomRight.setFillType(Path.FillType.WINDING);
		cornerPathBottomRight.reset();
		float radius4 = this.outerRadius;
		rectF4.left = centerX4 - radius4;
		rectF4.right = centerX4 + radius4;
		rectF4.top = centerY4 - radius4;
		rectF4.bottom = centerY4 + radius4;
		cornerPathBottomRight.moveTo(centerX4, centerY4);
		cornerPathBottomRight.arcTo(rectF4, 270.0f, 90.0f);
		cornerPathBottomRight.lineTo(centerX4 + radius4, centerY4 - radius4);
		cornerPathBottomRight.lineTo(centerX4, centerY4 - radius4);
		cornerPathBottomRight.close();

		// Builds the first wave at the empty baseline so the first onDraw has a shape to paint.
		updateWave(currentY);
	}

	/**
	 * Keeps input strictly inside (inputRange2, inputRange1): a value past either bound is set one
	 * pixel inside it. Example: with bounds 140 and 0, 150 becomes 139 and -5 becomes 1, while 140
	 * itself is kept.
	 */
	private static float clampWave(float input, float inputRange1,
			float inputRange2) {
		if (input > inputRange1) {
			input = inputRange1 - 1.0f;
		}
		if (input < inputRange2) {
			input = inputRange2 + 1.0f;
		}
		return input;
	}

	// Rebuilds the sine-shaped fill level inside the ring around the given baseline.
	void updateWave(float phaseShift) {
		// phaseShift is the baseline y, not an angle; the wave spans the capsule's whole bounding
		// box, from rectLeft to rectRight and between rectTop and canvasHeight.
		float rectLeft = centerX - outerRadius;
		float rectRight = centerX + outerRadius;
		float canvasHeight = centerY + outerRadius;
		float rectTop = centerY - outerRadius - radius;

		// One full sine period is spread over sampleCount samples across the width. Example:
		// outerRadius 40 and sampleCount 100 give 0.8 px and 2π/100 rad per sample.
		float stepAngle = (float) (Math.PI * 2.0 / sampleCount);
		float step90deg = outerRadius * 2.0f / sampleCount;
		wavePath.reset();
		// This first contour is only a line along the bottom; the filled shape starts at the
		// second moveTo.
		wavePath.moveTo(rectRight, canvasHeight);
		wavePath.lineTo(rectLeft, canvasHeight);
		wavePath.moveTo(rectLeft, canvasHeight);

		float wave_f = (float) (phaseShift + Math.sin(wavePhase) * amplitude);
		wavePath.lineTo(rectLeft, clampWave(wave_f, canvasHeight, rectTop));
		for (int i = 0; i < sampleCount - 1; i++) {
			float tempWaveF = (float) (phaseShift + Math.sin(wavePhase
					+ i * stepAngle)
					* amplitude);
			wavePath.setLastPoint(rectLeft + i * step90deg, clampWave(
					tempWaveF, canvasHeight, rectTop));

			float nextWaveF = (float) (phaseShift + Math.sin(wavePhase
					+ (i + 1) * stepAngle)
					* amplitude);
			wavePath.lineTo(rectLeft + (i + 1) * step90deg, clampWave(nextWaveF,
					canvasHeight, rectTop));
		}

		float lastWaveF = (float) (phaseShift + Math.sin(wavePhase + stepAngle
				* (sampleCount - 1))
				* amplitude);
		// The last sample sits one step short of the right edge (rectLeft + 79.2 in the example
		// above); setLastPoint moves it to rectRight so the fill reaches the full width before the
		// path drops to the bottom corner and closes.
		wavePath.setLastPoint(rectRight, clampWave(lastWaveF, canvasHeight, rectTop));
		wavePath.lineTo(rectRight, canvasHeight);
		wavePath.close();
	}

	/**
	 * Outlines a band between circles of radius lineWidth and iconRadius covering angles 180 -
	 * angle to 180, with a half-disc cap of radius halfBw at each end. Example: iconRadius 20 and
	 * lineWidth 12 give halfBw 4 and a mid-band radius of 16, so the start cap is centred at
	 * centerX - 16; for angle 180, cos 180° = -1 puts the end cap at centerX + 16, centerY.
	 */
	void updateFlashPath(int angle, Path path) {
		flashPath.reset();
		float halfBw = (iconRadius - lineWidth) / 2.0f;
		float lineX1 = centerX - iconRadius + halfBw;
		float lineY = centerY;
		float lineX2 = centerX;
		path.moveTo(lineX1, lineY);

		RectF tempRect = new RectF();
		tempRect.left = lineX1 - halfBw;
		tempRect.right = lineX1 + halfBw;
		tempRect.top = lineY - halfBw;
		tempRect.bottom = lineY + halfBw;
		path.arcTo(tempRect, 180.0f, 180.0f);
		path.moveTo(lineX2, centerY);

		RectF outerRec = new RectF();
		outerRec.left = lineX2 - iconRadius;
		outerRec.right = lineX2 + iconRadius;
		outerRec.top = centerY - iconRadius;
		outerRec.bottom = centerY + iconRadius;
		path.arcTo(outerRec, 180 - angle, angle);

		RectF innerRect = new RectF();
		innerRect.left = lineX2 - lineWidth;
		innerRect.right = lineX2 + lineWidth;
		innerRect.top = centerY - lineWidth;
		innerRect.bottom = centerY + lineWidth;

		path.moveTo(lineX2, centerY);
		path.arcTo(innerRect, 180 - angle, angle);

		float sinAngle = centerY
				+ (float) ((lineWidth + halfBw) * Math.sin(angle * Math.PI
						/ 180.0));
		float cosAngle = (float) (lineX2 - ((lineWidth + halfBw) * Math
				.cos(angle * Math.PI / 180.0)));

		RectF bottomRec = new RectF();
		bottomRec.left = cosAngle - halfBw;
		bottomRec.right = cosAngle + halfBw;
		bottomRec.top = sinAngle - halfBw;
		bottomRec.bottom = sinAngle + halfBw;
		path.moveTo(cosAngle, sinAngle);
		path.arcTo(bottomRec, -angle, 180);
		path.close();
	}

	/**
	 * Adds a capsule of half-width outerRadius as separate contours: a lower half circle centred
	 * at (cx, cy), an upper half circle centred at (cx, cy - radius), and the rectangle joining
	 * them. The parameters shadow the fields of the same names. Example: cy 100, outerRadius 40
	 * and radius 60 span y from 0 to 140.
	 */
	private void buildRing(Path path, float outerRadius, float radius) {
		float cx = this.centerX;
		float cy = this.centerY;

		RectF cRectMainOuter = new RectF();
		cRectMainOuter.left = (cx - outerRadius);
		cRectMainOuter.right = (cx + outerRadius);
		cRectMainOuter.top = (cy - outerRadius);
		cRectMainOuter.bottom = (cy + outerRadius);
		path.moveTo(cx, cy);
		path.addArc(cRectMainOuter, 0.0f, 180.0f);

		RectF cRectBottomOuter = new RectF();
		cRectBottomOuter.left = (cx - outerRadius);
		cRectBottomOuter.right = (cx + outerRadius);
		cRectBottomOuter.top = (cy - radius - outerRadius);
		cRectBottomOuter.bottom = (cy - radius + outerRadius);
		path.moveTo(cx, cy - radius);
		// forceMoveTo true starts a new contour instead of joining the previous arc with a line.
		path.arcTo(cRectBottomOuter, 180.0f, 180.0f, true);

		RectF cRectSquare = new RectF();
		cRectSquare.left = cx - outerRadius;
		cRectSquare.right = cx + outerRadius;
		cRectSquare.top = cy - radius;
		cRectSquare.bottom = cy;
		path.moveTo(cx, cy - radius / 2.0f);
		path.addRect(cRectSquare, Path.Direction.CCW);
	}

	/**
	 * Posts to whichever handler the latest startAnimating created.
	 */
	public final void stopAnimating() {
		handler.sendEmptyMessage(3);
	}

	public final void updateVolume(double volumn, int maxVolumn) {
		AppLog.error("volumn======" + volumn + " maxVolume=======" + maxVolumn);
		// Skips this reading while an earlier message 4 is still queued, so steps do not pile up.
		if (!handler.hasMessages(4)) {

			// Maps the ratio from 0 at the capsule bottom to 1 at its top. Example: centerY 100,
			// outerRadius 40, radius 60 and ratio 0.5 give 70. With currentY 140, this sends -14.
			// A maxVolumn of 0 yields an infinite or NaN level.
			float levelY = (float) (centerY + outerRadius - volumn / maxVolumn
					* (outerRadius * 2.0f + radius));
			Message message = new Message();
			message.what = 4;
			message.arg1 = 4;
			// One fifth of the distance from the current baseline to the new level, boxed as a
			// Float for RecordHandler.
			message.obj = (levelY - currentY) / 5.0f;
			handler.sendMessage(message);
		}
	}

	/**
	 * Resets state and volumeScale, then replaces the handler so later stop and volume messages
	 * reach the new one, before queueing messages 1 and 2.
	 */
	public final void startAnimating(int position) {
		state = 0;
		volumeScale = 3.0f;
		handler = new RecordHandler(this, Looper.getMainLooper());
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(2);
	}

	/**
	 * Back to front: the solid capsule, the wave fill, the ring band, then each corner three
	 * times, so the corners cover any wave fill outside the rounded ends, and last the icon and
	 * flashPath.
	 */
	protected void onDraw(final Canvas canvas) {

		canvas.drawPath(circlePath, circlePaint);
		canvas.drawPath(wavePath, ringShadowPaint);
		canvas.drawPath(ringPath, innerPaint);
		canvas.drawPath(cornerPathTopLeft, cornerPaintOne);
		canvas.drawPath(cornerPathTopLeft, cornerPaintTwo);
		canvas.drawPath(cornerPathTopLeft, cornerPaintShadow);
		canvas.drawPath(cornerPathTopRight, cornerPaintOne);
		canvas.drawPath(cornerPathTopRight, cornerPaintTwo);
		canvas.drawPath(cornerPathTopRight, cornerPaintShadow);
		canvas.drawPath(cornerPathBottomLeft, cornerPaintOne);
		canvas.drawPath(cornerPathBottomLeft, cornerPaintTwo);
		canvas.drawPath(cornerPathBottomLeft, cornerPaintShadow);
		canvas.drawPath(cornerPathBottomRight, cornerPaintOne);
		canvas.drawPath(cornerPathBottomRight, cornerPaintTwo);
		canvas.drawPath(cornerPathBottomRight, cornerPaintShadow);
		canvas.drawPath(iconPath, iconPaint);
		canvas.drawPath(flashPath, greenPaint);
	}

	public void setOntimeOutCallBack(TimeOutListener callBack) {
		timeOutCallback = callBack;
	}

}
