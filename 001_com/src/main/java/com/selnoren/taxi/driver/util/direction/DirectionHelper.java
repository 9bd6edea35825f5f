/*
 * Estimates the vehicle heading from GPS fixes and reports where a given point lies relative to
 * that heading. onGpsLocation keeps the latest "gps" fix and posts a speed/bearing sample as
 * message 1 to a worker HandlerThread. There, DirectionMessageHandler maintains normalSpeeds,
 * effectSpeeds and status. reportGpsLost posts message 2 and stop posts message 3.
 * calculateDirection runs on the caller's thread, reads the shared status and lastLocation, and
 * logs every call. start must come first, because it creates the handler that the other methods
 * post to.
 */
package com.selnoren.taxi.driver.util.direction;

import android.os.Handler;
import android.os.HandlerThread;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.domain.DirectionArea;
import com.selnoren.taxi.driver.utils.logs.LocationLogEntry;
import com.selnoren.taxi.driver.utils.logs.LogFileWriter;
import com.selnoren.taxi.driver.utils.logs.LogManager;
import com.selnoren.taxi.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class DirectionHelper {

    /**
     * Set true in start but cleared only when the worker handles message 3, so calls made between
     * stop and that moment still post messages.
     */
    boolean running = false;
    private LogFileWriter logConfig = new LogFileWriter();
    /**
     * Sliding window of at most six recent samples, trimmed by the message handler.
     */
    LinkedList<SpeedSample> normalSpeeds = new LinkedList<>();
    /**
     * Replaced by the handler with the last five samples of a full, fast window.
     */
    List<SpeedSample> effectSpeeds = new LinkedList<>();
    DirectionStatus status = new DirectionStatus();
    private AMapLocation lastLocation = null;
    private Handler.Callback callback = new DirectionMessageHandler(this);
    Handler handler;
    HandlerThread workerThread;

    /**
     * A fresh DirectionStatus has usable false, so calculateDirection returns empty text until a
     * fast window makes the worker call status.reset again.
     */
    final void reset() {
        this.effectSpeeds.clear();
        this.normalSpeeds.clear();
        this.status = new DirectionStatus();
        this.lastLocation = null;
    }

    /**
     * 计算两个角度之间的绝对差值（不超过180度）
     */
    public float angleDifference(float angle1, float angle2) {
        // Example: 350 and 10 give 340, which folds to 20.
        float min = Math.min(angle1, angle2);
        float max = Math.max(angle1, angle2);
        float diff = max - min;
        diff = diff % 360;
        if (diff > 180) {
            diff = 360 - diff;
        }
        return diff;
    }

    public DirectionBean calculateDirection(LatLng latLng, String workState) {
        DirectionBean directionBean = new DirectionBean();
        String orderId = "";
        boolean showDirection = AppPreferences.getInstance().isPsgDirection();
        if (running && showDirection) {
            // A direction of -1 marks "no heading".
            if (status.getDirection() != -1.0F && this.lastLocation != null && this.status.isUsable()) {
                LatLng lastLatLng = new LatLng(this.lastLocation.getLatitude(), this.lastLocation.getLongitude());
                // dx is the longitude change and dy the latitude change, so north is +y. With
                // heading 90, a point due north gives 0-90=-90, which normalizes to 270 and falls
                // in the "left" area.
                double angle = DirectionAreas.relativeAngle(this.status.getDirection(), new DirectionAreas.Vector2(latLng.longitude - lastLatLng.longitude, latLng.latitude - lastLatLng.latitude));
                DirectionArea directionArea = DirectionAreas.getAreaForAngle((float) angle);
                if (directionArea != null)
                    orderId = directionArea.getText();
                directionBean.setAngle((float) angle);
            } else {
                orderId = "";
            }
        } else {
            orderId = "";
        }
        // Logging is isolated so that a failure never changes the returned bean.
        try {
            LocationLogEntry entry = new LocationLogEntry();
            entry.setDriverReady(showDirection);
            entry.setPassengerReady(running);
            entry.setRouteInfo(this.status);
            entry.setOrderId(orderId);
            entry.setPassengerPosition(latLng);
            entry.setDriverLocation(this.lastLocation);
            entry.setRoutePoints(this.effectSpeeds);
            entry.setWorkState(workState);
            entry.buildRecord();
            logConfig.write(entry);
        } catch (Exception e) {
            Logger.debug("direction", "directionLog crash: " + e.getMessage());
        }
        directionBean.setText(orderId);
        return directionBean;
    }

    public void reportGpsLost() {
        if (running) {
            this.handler.obtainMessage(2).sendToTarget();
        }
    }

    public void onGpsLocation(AMapLocation location) {
        if (running) {
            String provider = location.getProvider();
            // Fixes from other providers are ignored entirely, including for lastLocation.
            if ("gps".equals(provider)) {
                this.lastLocation = location;
                SpeedSample normalSpeed = new SpeedSample(location.getSpeed(), location.getBearing(), location.getTime());
                // lastLocation updates immediately on this thread, while the sample is applied
                // later on the worker.
                this.handler.obtainMessage(1, normalSpeed).sendToTarget();
            }
        }
    }

    public void start() {
        if (!running) {
            logConfig = LogManager.getInstance().getLogger("kd_direction", LogFileWriter.MODE_EXTERNAL);
            workerThread = new HandlerThread("thread_direction");
            workerThread.start();
            // Binding the handler to the worker's looper confines every queue and status change to
            // that one thread.
            this.handler = new Handler(workerThread.getLooper(), this.callback);
            running = true;
        }
    }

    public void stop() {
        if (running) {
            // The worker resets state and quits its thread when it handles message 3.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Keeps a running pairwise average, so each new bearing carries half the weight. This is not
     * an arithmetic mean. -1 marks "no bearing yet".
     */
    class SpeedStatData {
        private float average = -1.0F;
        private int count = 0;

        public float getAverage() {
            if (count == 0)
                return -1.0F;
            return average % 360.0F;
        }

        public void addBearing(float bearing) {
            count++;
            if(average == -1){
                average = bearing;
            }else if(Math.abs(average - bearing) > 180){
                average = (average + bearing + 360)/2;
            }else {
                average = (average + bearing) / 2;
            }
            average = average % 360.0F;
            Logger.info("direction", "正在计算平均角度SpeedStatData: average: " + " " + (average % 360.0F));
        }
    }

    public static class SpeedSample {
        float speed;
        float bearing;
        long time;

        public SpeedSample(float speed, float bearing, long time) {
            this.speed = speed;
            this.bearing = bearing;
            this.time = time;
        }

        public float getSpeed() {
            return this.speed;
        }

        public float getBearing() {
            return this.bearing;
        }
    }


    /**
     * Holds the current heading (-1 when unknown), a state label, and a fail counter that decides
     * whether the heading may be used.
     */
    public static class DirectionStatus {
        private float direction;
        private String status = "init";
        private boolean usable = false;
        private int failCount = 0;

        public float getDirection() {
            return this.direction;
        }

        public void update(float direction, String state) {
            this.direction = direction;
            this.status = state;
        }

        /**
         * The counter never drops below 0. At 3 or more the heading becomes unusable, and at 10 or
         * more it is discarded with state "mstk". Example: a count of 2 plus 1 gives 3, which is
         * unusable.
         */
        public void adjustFailCount(int delta) {
            this.failCount += delta;
            if (this.failCount < 0)
                this.failCount = 0;
            if ((float) this.failCount >= 3.0F) {
                this.usable = false;
            } else {
                this.usable = true;
            }
            if ((float) this.failCount >= 10.0F)
                update(-1.0F, "mstk");
        }

        public boolean isUsable() {
            return this.usable;
        }

        public void reset() {
            this.failCount = 0;
            this.usable = true;
        }

        @Override
        public String toString() {
            return this.direction + "," + this.status + "," + this.usable;
        }
    }

}
