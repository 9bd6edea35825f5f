/*
 * Computes scroll positions over time for two kinds of animation: a fixed-duration scroll between
 * two points (mode 0), and a fling whose duration and distance follow from its starting velocity
 * (mode 1). startScroll or fling records the start time and the target. The caller then polls
 * computeScrollOffset, which updates currX and currY from the elapsed animation time and sets
 * finished once the target is reached or the duration has passed. Fling positions come from a
 * 101-entry spline table built once in the static initializer. Plain scrolls use the supplied
 * interpolator or the viscous-fluid curve.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    /**
     * About 2.73. Fling duration grows with (0.4 * velocity / 800) raised to 1/(rate - 1), and
     * distance with the same base raised to rate/(rate - 1).
     */
    private static float DECELERATION_RATE = ((float) (Math.log(0.75d) / Math.log(0.9d)));
    /**
     * Normalized distance covered at each hundredth of the fling duration; entry 0 is close to 0
     * and entry 100 is forced to 1.
     */
    private static final float[] SPLINE_POSITION = new float[101];
    private static float SPLINE_TIME_INFLEXION = 0.4f;
    private static float SPLINE_TIME_INFLEXION_SUPPLEMENTAL = (1.0f - SPLINE_TIME_INFLEXION);
    private static float VELOCITY = 800.0f;
    private static float viscousFluidNormalize;
    private static float viscousFluidScale = 8.0f;
    private int currX;
    private int currY;
    private int duration;
    private float durationReciprocal;
    private int finalX;
    private int finalY;
    /**
     * Starts true, so computeScrollOffset returns false until startScroll or fling has been
     * called.
     */
    private boolean finished;
    /**
     * When set, a fling started while another is still running can add the remaining velocity of
     * the running one.
     */
    private boolean flywheel;
    /**
     * Holds the deceleration derived from the platform scroll friction, not the raw friction;
     * getCurrVelocity subtracts it over elapsed time.
     */
    private float friction;
    private int mode;
    private int startX;
    private int startY;
    private long startTime;
    private Interpolator interpolator;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    /**
     * Screen density times 160, which is pixels per inch at that density.
     */
    private final float physicalCoeff;
    private float velocity;
    private float deltaX;
    private float deltaY;

    // Precompute the spline table used for fling positions by bisection
    static {
        // Bisection: for each target time x it narrows coef until the time polynomial is within
        // 1e-5 of x, then stores the position polynomial at that coef. y_min is not reset between
        // entries, so each search starts from the previous entry's lower bound.
        float y_min = 0.0f;
        for (int i = 0; i <= 100; i++) {
            float y_max = 1.0f;
            float x = ((float) i) / 100.0f;
            while (true) {
                float coef = ((y_max - y_min) / 2.0f) + y_min;
                float tangeant_slope = 3.0f * coef * (1.0f - coef);
                float estimate = ((((1.0f - coef) * SPLINE_TIME_INFLEXION) + (SPLINE_TIME_INFLEXION_SUPPLEMENTAL * coef)) * tangeant_slope) + (coef * coef * coef);
                if (((double) Math.abs(estimate - x)) < 1.0E-5d) {
                    SPLINE_POSITION[i] = (coef * coef * coef) + tangeant_slope;
                    break;
                } else if (estimate > x) {
                    y_max = coef;
                } else {
                    y_min = coef;
                }
            }
        }
        // Pins the last entry to exactly 1, so a fling's spline ends at its full distance rather
        // than at a bisection approximation.
        SPLINE_POSITION[100] = 1.0f;
        // Setting the factor to 1 first makes the next call return the raw curve value at 1. Its
        // reciprocal then scales every later result, so viscousFluid(1) returns 1.
        viscousFluidNormalize = 1.0f;
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.finished = true;
        this.interpolator = interpolator;
        this.physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        this.friction = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    /**
     * Maps a time fraction to a distance fraction. The input is scaled by 8 to s. Below 1 the
     * curve is s - (1 - e^-s); otherwise it is a curve rising toward 1. The result is multiplied
     * by viscousFluidNormalize.
     */
    static float viscousFluid(float x) {
        float exp = viscousFluidScale * x;
        if (exp < 1.0f) {
            float expScaled = 1.0f - ((float) Math.exp((double) (-exp)));
            exp -= expScaled;
        } else {
            // 0.36787945 is 1/e, the value of the first piece at 1
            exp = 1.0f - ((float) Math.exp((double) (1.0f - exp)));
            exp = (exp * (1.0f - 0.36787945f)) + 0.36787945f;
        }
        return exp * viscousFluidNormalize;
    }

    private float computeDeceleration(float friction) {
        return 386.0878f * this.physicalCoeff * friction;
    }

    /**
     * The caller must poll computeScrollOffset afterwards. A duration of 0 makes
     * durationReciprocal infinite, but it is never read: elapsed time is then never below the
     * duration, so the first poll snaps to the end.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        this.durationReciprocal = 1.0f / ((float) this.duration);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Flywheel: if a fling is still running and the new velocity has the same sign on both
        // axes as the remaining velocity along the old direction, that remaining velocity is added
        // to the new one.
        if (this.flywheel && !this.finished) {
            float oldVel = getCurrVelocity();
            float dx = (float) (this.finalX - this.startX);
            float dy = (float) (this.finalY - this.startY);
            float hyp = FloatMath.sqrt((dx * dx) + (dy * dy));
            float ndx = dx / hyp;
            float ndy = dy / hyp;
            if (Math.signum((float) velocityX) == Math.signum(ndx * oldVel) && Math.signum((float) velocityY) == Math.signum(ndy * oldVel)) {
                velocityX = (int) (((float) velocityX) + (ndx * oldVel));
                velocityY = (int) (((float) velocityY) + (ndy * oldVel));
            }
        }
        this.mode = 1;
        this.finished = false;
        float velocity = FloatMath.sqrt((float) ((velocityX * velocityX) + (velocityY * velocityY)));
        this.velocity = velocity;
        // Example: a velocity of 2000 gives 0.4 * 2000 / 800 = 1, so l is 0, the duration is 1000
        // ms and the total distance is 800 pixels. A velocity of 0 gives l = negative infinity, so
        // duration and distance both come out 0.
        double l = Math.log((double) ((SPLINE_TIME_INFLEXION * velocity) / VELOCITY));
        this.duration = (int) (1000.0d * Math.exp(l / (((double) DECELERATION_RATE) - 1.0d)));
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        // Factor 1 avoids dividing by a zero velocity; the distance is 0 in that case anyway.
        float coeffX = velocity == 0.0f ? 1.0f : ((float) velocityX) / velocity;
        float coeffY = velocity == 0.0f ? 1.0f : ((float) velocityY) / velocity;
        double d = (double) VELOCITY;
        int totalDistance = (int) (d * Math.exp((((double) DECELERATION_RATE) / (((double) DECELERATION_RATE) - 1.0d)) * l));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.finalX = Math.round(((float) totalDistance) * coeffX) + startX;
        // Targets are clamped into the given bounds. Math.max runs last, so the minimum wins when
        // min exceeds max; the same holds for Y.
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = Math.round(((float) totalDistance) * coeffY) + startY;
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final int getCurrY() {
        return this.currY;
    }

    /**
     * Starting velocity minus the deceleration multiplied by half the elapsed seconds.
     */
    public float getCurrVelocity() {
        return this.velocity - ((this.friction * ((float) timePassed())) / 2000.0f);
    }

    public final int getStartY() {
        return this.startY;
    }

    public final int getFinalY() {
        return this.finalY;
    }

    /**
     * Returns false only if the animation had already finished before this call. The call that
     * reaches the end still returns true, so callers read the final position once more.
     */
    public boolean computeScrollOffset() {
        boolean reachedEnd = true;
        if (this.finished) {
            return false;
        }
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
        if (timePassed < this.duration) {
            float distanceCoef;
            switch (this.mode) {
                case 0:
                    float x = ((float) timePassed) * this.durationReciprocal;
                    // Without an interpolator the viscous-fluid curve is used.
                    if (this.interpolator == null) {
                        distanceCoef = viscousFluid(x);
                    } else {
                        distanceCoef = this.interpolator.getInterpolation(x);
                    }
                    this.currX = this.startX + Math.round(this.deltaX * distanceCoef);
                    this.currY = this.startY + Math.round(this.deltaY * distanceCoef);
                    break;
                case 1:
                    x = ((float) timePassed) / ((float) this.duration);
                    // x is below 1 here because timePassed < duration, so index is at most 99 and
                    // index + 1 stays inside the table. Between entries the distance is linear;
                    // for example, x = 0.255 gives index 25 and a value halfway between entries 25
                    // and 26.
                    int index = (int) (100.0f * x);
                    float t_inf = ((float) index) / 100.0f;
                    float d_inf = SPLINE_POSITION[index];
                    float distanceCoef2 = (((x - t_inf) / ((((float) (index + 1)) / 100.0f) - t_inf)) * (SPLINE_POSITION[index + 1] - d_inf)) + d_inf;
                    this.currX = this.startX + Math.round(((float) (this.finalX - this.startX)) * distanceCoef2);
                    this.currX = Math.min(this.currX, this.maxX);
                    this.currX = Math.max(this.currX, this.minX);
                    this.currY = this.startY + Math.round(((float) (this.finalY - this.startY)) * distanceCoef2);
                    this.currY = Math.min(this.currY, this.maxY);
                    this.currY = Math.max(this.currY, this.minY);
                    // A fling whose clamped position already equals the target on both axes
                    // finishes before its duration ends.
                    if (this.currX != this.finalX || this.currY != this.finalY) {
                        reachedEnd = false;
                    }
                    this.finished = reachedEnd;
                    break;
            }
        } else {
            // Once the duration has passed, both modes snap to the target.
            this.currX = this.finalX;
            this.currY = this.finalY;
            this.finished = true;
        }

        return true;
    }

    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
    }
}
