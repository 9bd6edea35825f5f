package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.domain.LocationData;
import com.selnoren.taxi.driver.utils.logs.CountingLog;
import com.selnoren.taxi.util.DeviceUtils;

/**
 * Runs on the collector's SMOOTH_MOVE_THREAD. Codes: 1 a fix arrived (obj), 2 send what was
 * collected, 3 write the log buffer, 4 start for the order, 5 stop, 6 resume, 7 pause.
 * Collected points go to CoreService (transact 17) as location frames (cmd 8) with the order id.
 */
class SmoothMoveMessageHandler implements Handler.Callback {

    final SmoothMoveLocationCollector owner;

    SmoothMoveMessageHandler(SmoothMoveLocationCollector owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (owner.started && owner.enabled) {
                    LocationData data = owner.toLocationData((AMapLocation) msg.obj);
                    if (data != null) {
                        owner.pendingLocations.add(data);
                        owner.logToFile("location " + data);
                    }
                }
                break;
            case 2:
                if (owner.started) {
                    sendPending();
                    owner.workHandler.sendEmptyMessageDelayed(2, owner.config.getInterval() * 1000L);
                }
                break;
            case 3:
                owner.logger.write(owner.logBuffer);
                owner.logBuffer = new CountingLog();
                break;
            case 4:
                owner.started = true;
                owner.pendingLocations.clear();
                owner.mainHandler.post(owner.tickTask);
                owner.mainHandler.post(owner.startTask);
                owner.workHandler.removeMessages(2);
                owner.workHandler.sendEmptyMessageDelayed(2, owner.config.getInterval() * 1000L);
                owner.workHandler.removeMessages(5);
                owner.workHandler.sendEmptyMessageDelayed(5, owner.config.getDuration() * 1000L);
                break;
            case 5:
                if (owner.started) {
                    sendPending();
                    owner.started = false;
                    owner.mainHandler.post(owner.flushTask);
                    owner.mainHandler.post(owner.stopTask);
                }
                owner.workHandler.removeMessages(2);
                owner.workHandler.removeMessages(5);
                owner.orderId = "";
                owner.postCollect();
                break;
            case 6:
                if (!owner.started && !TextUtils.isEmpty(owner.orderId)) {
                    owner.started = true;
                    owner.mainHandler.post(owner.resumeTask);
                    owner.workHandler.sendEmptyMessageDelayed(2, owner.config.getInterval() * 1000L);
                }
                break;
            case 7:
                if (owner.started) {
                    sendPending();
                    owner.started = false;
                    owner.workHandler.removeMessages(2);
                    owner.mainHandler.post(owner.pauseTask);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void sendPending() {
        while (!owner.pendingLocations.isEmpty()) {
            LocationData data = owner.pendingLocations.removeFirst();
            Envelope s = new Envelope(8);
            s.putExtra("i", App.getInstance2().getSession().getIdx());
            s.putExtra("oid", owner.orderId);
            s.putExtra("la", data.getLa());
            s.putExtra("ln", data.getLn());
            s.putExtra("lt", data.getLt());
            s.putExtra("tp", data.getTp());
            App.getInstance2().sendSmoothMoveData(DeviceUtils.encodeRequestWithExtras(s) + "\u0007");
        }
    }
}
