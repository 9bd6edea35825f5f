/*
 * Draws a capsule-shaped speaker icon that fills with a moving wave as the volume rises, plus a
 * semicircular timer band. The constructor reads sizes and colours from XML attributes and builds
 * every path except waveFillPath and timerPath, which AnimationHandler rebuilds through this
 * class's package-private fields. start() queues the endless wave tick and the one-second timer
 * tick, setVolume() queues a five-step level change, and stop() cancels the wave and timer ticks;
 * onDraw only paints the current paths in a fixed order.
 */
package com.selnoren.driverchat.view;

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

import com.selnoren.driverchat.R;
import com.selnoren.driverchat.i.Logger;

public class RecordView extends View
{
	private Paint highlightPaint;
	private Paint shadowPaint;
	private Paint edgePaint;
	private Path cornerPathTopLeft;
	private Path cornerPathTopRight;
	private Path cornerPathBottomLeft;
	private Path cornerPathBottomRight;
	private Paint outerPaint;
	private Path outerPath;
	private Paint innerPaint;
	private Path innerPath;
	float ringRadius;
	float ringWidth;
	private float innerRadius;
	private float outerRadius;
	private float arcRadius;
	private int ringColor;
	private int waveColor;
	float centerX;
	float centerY;
	private Paint waveFillPaint;
	Path waveFillPath;
	/**
	 * Y of the wave's midline; it starts at the capsule bottom, centerY + ringRadius, meaning
	 * empty, and smaller values fill higher.
	 */
	float level;
	float phase;
	private Paint waveBackPaint;
	private Path waveBackPath;
	int sampleCount;
	float waveAmplitude;
	private Paint arcPaint;
	private Path arcPath;
	private Paint timerPaint;
	Path timerPath;
	TimeOutListener timeOutCallback;
	float angleStep;
	int angle;

	/**
	 * Bound to the main looper, so animation messages are handled on the UI thread whichever
	 * thread calls start, stop or setVolume.
	 */
	private AnimationHandler handler = new AnimationHandler(this, Looper.getMainLooper());

	public RecordView(Context context)
	{
		this(context, null, 0);
	}

	public RecordView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RecordView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// Defaults are a 10 px ring width, 100 wave samples and a 10 px wave amplitude.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordView, defStyle, 0);
		this.centerX = typedArray.getDimension(R.styleable.RecordView_centerX, 0.0F);
		this.centerY = typedArray.getDimension(R.styleable.RecordView_centerY, 0.0F);
		this.ringWidth = typedArray.getDimension(R.styleable.RecordView_speaker_height, 10.0F);
		this.ringRadius = typedArray.getDimension(R.styleable.RecordView_speaker_outer_radius, 0.0F);
		this.innerRadius = typedArray.getDimension(R.styleable.RecordView_speaker_inner_radius, 0.0F);
		this.outerRadius = typedArray.getDimension(R.styleable.RecordView_progress_inner_radius, 0.0F);
		this.arcRadius = typedArray.getDimension(R.styleable.RecordView_progress_outer_radius, 0.0F);
		this.ringColor = typedArray.getColor(R.styleable.RecordView_speaker_outline_color, Color.WHITE);
		this.waveColor = typedArray.getColor(R.styleable.RecordView_speaker_wave_color, context.getResources().getColor(R.color.record_view_voice_bg));
		this.sampleCount = typedArray.getInt(R.styleable.RecordView_speaker_wave_density, 100);
		this.waveAmplitude = typedArray.getDimension(R.styleable.RecordView_speaker_wave_height, 10.0F);
		typedArray.recycle();
		
		this.outerPaint = new Paint();
		this.outerPaint.setColor(this.ringColor);
		this.outerPaint.setAntiAlias(true);
		this.outerPath = new Path();
		this.outerPath.setFillType(Path.FillType.EVEN_ODD);
		this.outerPath.reset();
		buildBase(this.outerPath, this.ringRadius, this.ringWidth);
		this.outerPath.close();
		
		this.innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.innerPaint.setColor(this.ringColor);
		this.innerPath = new Path();
		this.innerPath.setFillType(Path.FillType.EVEN_ODD);
		buildBase(this.innerPath, this.ringRadius, this.ringWidth);
		Path innPath = new Path();
		innPath.setFillType(Path.FillType.EVEN_ODD);
		innPath.reset();
		buildBase(innPath, this.innerRadius, this.ringWidth);
		// Under EVEN_ODD the overlap of the two capsules cancels, leaving a ring of thickness
		// ringRadius minus innerRadius that is drawn over the wave.
		this.innerPath.addPath(innPath);
		this.innerPath.close();
		
		this.waveFillPaint = new Paint();
		this.waveFillPaint.setColor(this.waveColor);
		this.waveFillPaint.setAntiAlias(true);
		this.waveFillPaint.setStyle(Paint.Style.FILL);
		this.waveFillPath = new Path();
		this.waveFillPath.setFillType(Path.FillType.EVEN_ODD);
		this.phase = 0.0F;

		this.waveBackPaint = new Paint();
		this.waveBackPaint.setColor(Color.WHITE);
		this.waveBackPaint.setAntiAlias(true);
		this.waveBackPaint.setStyle(Paint.Style.FILL);
		this.waveBackPath = new Path();
		this.waveBackPath.setFillType(Path.FillType.EVEN_ODD);
		this.level = (this.centerY + this.ringRadius);
		
		this.timerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.timerPaint.setColor(Color.GREEN);
		this.timerPaint.setStyle(Paint.Style.FILL);
		this.timerPath = new Path();
		this.timerPath.setFillType(Path.FillType.EVEN_ODD);
		this.timerPath.reset();
		
		this.arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.arcPaint.setColor(Color.WHITE);
		this.arcPaint.setStyle(Paint.Style.FILL);
		this.arcPath = new Path();
		this.arcPath.setFillType(Path.FillType.EVEN_ODD);
		// timerPath must already exist here, because buildArc resets it; arcPath is the full
		// 180-degree track the timer band grows over.
		buildArc(180, this.arcPath);

		this.highlightPaint = new Paint();
		this.highlightPaint.setColor(getContext().getResources().getColor(R.color.highlight));
		this.highlightPaint.setAntiAlias(false);

		this.shadowPaint = new Paint();
		this.shadowPaint.setColor(getContext().getResources().getColor(R.color.shadow));
		this.shadowPaint.setAntiAlias(false);
		
		this.edgePaint = new Paint();
		this.edgePaint.setColor(this.waveColor);
		this.edgePaint.setAntiAlias(false);
		
		// The four corner paths fill the parts of the bounding box outside the rounded ends,
		// covering the rectangular wave fill there: the first two use the lower circle at
		// (centerX, centerY), the last two the upper one at centerY - ringWidth, and the lines to
		// and from the centre cancel out.
		this.cornerPathTopLeft = new Path();
		float x = this.centerX;
		float y = this.centerY;
		RectF oval2 = new RectF();
		this.cornerPathTopLeft.setFillType(Path.FillType.WINDING);
		this.cornerPathTopLeft.reset();
		this.cornerPathTopLeft.moveTo(x, y);
		oval2.left = (x - this.ringRadius);
		oval2.right = (x + this.ringRadius);
		oval2.top = (y - this.ringRadius);
		oval2.bottom = (y + this.ringRadius);
		this.cornerPathTopLeft.arcTo(oval2, 90.0F, 90.0F);
		this.cornerPathTopLeft.lineTo(x - this.ringRadius, y + this.ringRadius);
		this.cornerPathTopLeft.lineTo(x, y + this.ringRadius);
		this.cornerPathTopLeft.close();
		
		this.cornerPathTopRight = new Path();
		x = this.centerX;
		y = this.centerY;
		oval2 = new RectF();
		this.cornerPathTopRight.setFillType(Path.FillType.WINDING);
		this.cornerPathTopRight.reset();
		this.cornerPathTopRight.moveTo(x, y);
		oval2.left = (x - this.ringRadius);
		oval2.right = (x + this.ringRadius);
		oval2.top = (y - this.ringRadius);
		oval2.bottom = (y + this.ringRadius);
		this.cornerPathTopRight.arcTo(oval2, 0.0F, 90.0F);
		this.cornerPathTopRight.lineTo(x + this.ringRadius, y + this.ringRadius);
		this.cornerPathTopRight.lineTo(x + this.ringRadius, y);
		this.cornerPathTopRight.close();
		
		this.cornerPathBottomLeft = new Path();
		this.cornerPathBottomLeft.setFillType(Path.FillType.WINDING);
		this.cornerPathBottomLeft.reset();
		x = this.centerX;
		y = this.centerY - this.ringWidth;
		oval2 = new RectF();
		oval2.left = (x - this.ringRadius);
		oval2.right = (x + this.ringRadius);
		oval2.top = (y - this.ringRadius);
		oval2.bottom = (y + this.ringRadius);
		this.cornerPathBottomLeft.moveTo(x, y);
		this.cornerPathBottomLeft.arcTo(oval2, 180.0F, 90.0F);
		this.cornerPathBottomLeft.lineTo(x - this.ringRadius, y - this.ringRadius);
		this.cornerPathBottomLeft.lineTo(x - this.ringRadius, y);
		this.cornerPathBottomLeft.close();
		
		this.cornerPathBottomRight = new Path();
		x = this.centerX;
		y = this.centerY - this.ringWidth;
		oval2 = new RectF();
		this.cornerPathBottomRight.setFillType(Path.FillType.WINDING);
		this.cornerPathBottomRight.reset();
		oval2.left = (x - this.ringRadius);
		oval2.right = (x + this.ringRadius);
		oval2.top = (y - this.ringRadius);
		oval2.bottom = (y + this.ringRadius);
		this.cornerPathBottomRight.moveTo(x, y);
		this.cornerPathBottomRight.arcTo(oval2, 270.0F, 90.0F);
		this.cornerPathBottomRight.lineTo(x + this.ringRadius, y - this.ringRadius);
		this.cornerPathBottomRight.lineTo(x, y - this.ringRadius);
		this.cornerPathBottomRight.close();
	}

	/**
	 * Keeps a y value in range, with max the larger (lower on screen) bound; an out-of-range value
	 * lands 1 px inside, so with max 140 and min 50, 150 gives 139 and 40 gives 51, while NaN
	 * passes through.
	 */
	static float clamp(float value, float max, float min)
	{
		if (value > max)
			value = max - 1.0F;
		if (value < min)
			value = min + 1.0F;
		return value;
	}

	/**
	 * Adds a capsule: the lower half-disc of a circle at (cx, cy), the upper half-disc of one at
	 * (cx, cy - width), and the rectangle between them. With radius 40, width 10 and centre (100,
	 * 100) it spans y 50 to 140, a height of 2 × radius + width = 90.
	 */
	private void buildBase(Path path, float radius, float width)
	{
		float cx = this.centerX;
		float cy = this.centerY;

		RectF oval1 = new RectF();
		oval1.left = (cx - radius);
		oval1.right = (cx + radius);
		oval1.top = (cy - radius);
		oval1.bottom = (cy + radius);
		path.moveTo(cx, cy);
		path.addArc(oval1, 0.0F, 180.0F);

		RectF oval2 = new RectF();
		oval2.left = (cx - radius);
		oval2.right = (cx + radius);
		oval2.top = cy - width - radius;
		oval2.bottom = (cy - width + radius);
		path.moveTo(cx, cy - width);
		path.arcTo(oval2, 180.0F, 180.0F, true);
		
		RectF oval3 = new RectF();
		oval3.left = (cx - radius);
		oval3.right = (cx + radius);
		oval3.top = cy - width;
		oval3.bottom = cy;

		path.moveTo(cx, cy - width / 2.0F);
		path.addRect(oval3, Path.Direction.CCW);
	}

	/**
	 * Appends a band of degree degrees between the outerRadius and arcRadius circles, from angle
	 * 180 - degree to 180, as the difference of two pie slices under EVEN_ODD, with half-disc caps
	 * of radius diff on the sides away from the band; 180 gives the lower half, 90 the lower-left
	 * quarter.
	 */
	void buildArc(int degree, Path path)
	{
		// Clears timerPath whatever path is passed in, so each timer tick rebuilds the band from
		// scratch; arcPath, passed only once, is not reset here.
		this.timerPath.reset();
		float diff = (this.arcRadius - this.outerRadius) / 2.0F;
		float x = this.centerX - this.arcRadius + diff;
		float y = this.centerY;
		path.moveTo(x, y);
		RectF innerOval = new RectF();
		innerOval.left = (x - diff);
		innerOval.right = (x + diff);
		innerOval.top = (y - diff);
		innerOval.bottom = (y + diff);
		path.arcTo(innerOval, 180.0F, 180.0F);

		RectF oval1 = null;
		x = this.centerX;
		y = this.centerY;
		float radius1 = this.arcRadius;
		path.moveTo(x, y);

		oval1 = new RectF();
		oval1.left = (x - radius1);
		oval1.right = (x + radius1);
		oval1.top = (y - radius1);
		oval1.bottom = (y + radius1);
		path.arcTo(oval1, 180 - degree, degree);

		RectF oval2 = null;
		x = this.centerX;
		y = this.centerY;
		float radius2 = this.outerRadius;

		oval2 = new RectF();
		oval2.left = (x - radius2);
		oval2.right = (x + radius2);
		oval2.top = (y - radius2);
		oval2.bottom = (y + radius2);
		path.moveTo(x, y);
		path.arcTo(oval2, 180 - degree, degree);

		// Centre of the end cap, on the band's mid radius at angle 180 - degree; degree 180 puts
		// it at (centerX + outerRadius + diff, centerY).
		y = this.centerY + (float) ((this.outerRadius + diff) * Math.sin(degree * Math.PI / 180.0D));
		x = (float) (this.centerX - (this.outerRadius + diff) * Math.cos(degree * Math.PI / 180.0D));

		RectF innerOval2 = new RectF();
		innerOval2.left = (x - diff);
		innerOval2.right = (x + diff);
		innerOval2.top = (y - diff);
		innerOval2.bottom = (y + diff);

		path.moveTo(x, y);
		path.arcTo(innerOval2, -degree, 180.0F);
		path.close();
	}

	public final void stop()
	{
		// Message 3 is handled on the main thread in queue order and leaves the paths as last
		// built.
		this.handler.sendEmptyMessage(3);
	}

	public final void setVolume(double volume, int volumeMax)
	{
		Logger.logInfo("volumn======" + volume + " maxVolume=======" + volumeMax);
		// While a level change is still queued, new readings are dropped; one change takes five
		// steps 20 ms apart, about 80 ms.
		if (!this.handler.hasMessages(4))
		{
			// Volume 0 targets the capsule bottom and volumeMax its top: with centerY 100,
			// ringRadius 40 and ringWidth 10, 50 out of 100 gives 140 - 0.5 × 90 = 95, so from
			// level 140 each step is -9. A volumeMax of 0 makes the ratio infinite or NaN.
			float destLevel = (float) (this.centerY + this.ringRadius - volume / volumeMax * (2.0F * this.ringRadius + this.ringWidth));

			Message msg = new Message();
			msg.what = 4;
			msg.arg1 = 4;
			// Each step moves a fifth of the distance measured now. The handler applies it five
			// times, for arg1 4 down to 0.
			msg.obj = Float.valueOf((destLevel - this.level) / 5.0F);
			this.handler.sendMessage(msg);
		}
	}

	public final void start(int limitTime)
	{
		// Level and phase carry over between runs. Each call queues a new wave chain and timer
		// chain, so calling start() again without stop() runs two of each.
		this.angle = 0;
		this.angleStep = 3.0F;
		this.handler.sendEmptyMessage(1);
		this.handler.sendEmptyMessage(2);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Order sets the layering: backdrop, wave, outline over the wave, then corner masks over
		// wave edges outside the rounded ends, and finally the green timer band over the white
		// track.
		canvas.drawPath(this.outerPath, this.outerPaint);
		canvas.drawPath(this.waveFillPath, this.waveFillPaint);
		canvas.drawPath(this.innerPath, this.innerPaint);

		canvas.drawPath(this.cornerPathTopLeft, this.highlightPaint);
		canvas.drawPath(this.cornerPathTopLeft, this.shadowPaint);
		canvas.drawPath(this.cornerPathTopLeft, this.edgePaint);

		canvas.drawPath(this.cornerPathTopRight, this.highlightPaint);
		canvas.drawPath(this.cornerPathTopRight, this.shadowPaint);
		canvas.drawPath(this.cornerPathTopRight, this.edgePaint);

		canvas.drawPath(this.cornerPathBottomLeft, this.highlightPaint);
		canvas.drawPath(this.cornerPathBottomLeft, this.shadowPaint);
		canvas.drawPath(this.cornerPathBottomLeft, this.edgePaint);

		canvas.drawPath(this.cornerPathBottomRight, this.highlightPaint);
		canvas.drawPath(this.cornerPathBottomRight, this.shadowPaint);
		canvas.drawPath(this.cornerPathBottomRight, this.edgePaint);

		canvas.drawPath(this.arcPath, this.arcPaint);
		canvas.drawPath(this.timerPath, this.timerPaint);
	}

	public void setOntimeOutCallBack(TimeOutListener listener)
	{
		this.timeOutCallback = listener;
	}
}
