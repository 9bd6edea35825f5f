/*
 * Runs on DirectionHelper's worker thread and applies its messages by reading and replacing the
 * helper's package-private fields. Message 1 appends a sample to a six-slot window. If all six
 * samples are faster than 1, it copies the newest five into effectSpeeds and recomputes the
 * heading. Otherwise it moves the fail counter according to how the newest bearing compares with
 * the current heading. Messages 2 and 3 reset the helper's state. Message 3 also drops queued
 * samples, quits the thread and clears running.
 */
package com.selnoren.taxi.driver.util.direction;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.util.Logger;

import java.util.LinkedList;
import java.util.List;

class DirectionMessageHandler implements Handler.Callback {

    final DirectionHelper helper;

    DirectionMessageHandler(DirectionHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // These codes match those posted by DirectionHelper: 1 is a sample, 2 is GPS lost, 3 is
        // stop.
        switch (msg.what) {
            /**
             * 当前行驶的速度、角度样本
             */
            case 1:
                DirectionHelper.SpeedSample normalSpeed = (DirectionHelper.SpeedSample) msg.obj;
                addNormalSpeed(normalSpeed);
                Logger.info("direction", "Normal listSize(): " + helper.normalSpeeds.size());
                //从有效线路中分析出有效队列，并将effectiveSpeeds更替
                adjustEffectQueueFromNormal(helper.normalSpeeds);
                break;
            case 2:
                Logger.info("gpslost", "DirectionHelper: GPS_LOST ");
                helper.reset();
                break;
            case 3:
                helper.reset();
                // Dropping queued samples keeps them from refilling the window after the reset.
                helper.handler.removeMessages(1);
                helper.handler.removeMessages(2);
                helper.handler.removeMessages(1);
                helper.workerThread.quit();
                helper.running = false;
                break;
        }
        // Returning true tells the Handler the message is consumed.
        return true;

    }


    private void calculateDirection(List<DirectionHelper.SpeedSample> effectSpeeds, DirectionHelper.DirectionStatus directionStatus) {
        Logger.info("direction", "DirectionHelper 最终calculateDirection: effectSpeeds " + effectSpeeds + "  size: " + effectSpeeds.size());
        int unuseableSize = 0;
        // Fewer than five samples store -1 with state "init".
        if (effectSpeeds != null && effectSpeeds.size() >= 5) {

            // Every sample is compared with the newest bearing. Samples more than 30 degrees away
            // are counted and skipped. The newest sample always matches itself, so at least one
            // bearing is averaged.
            float lastBearing = effectSpeeds.get(effectSpeeds.size() - 1).getBearing();
            DirectionHelper.SpeedStatData speedStatData = helper.new SpeedStatData();
            for (DirectionHelper.SpeedSample speedSample : effectSpeeds) {
                float diffBearing = helper.angleDifference(speedSample.getBearing(), lastBearing);
                if (Math.abs(diffBearing) > 30) {
                    unuseableSize ++;
                    continue;
                }
                speedStatData.addBearing(speedSample.getBearing());
            }
            Logger.info("direction", "calculateDirection statData " + speedStatData);
            // More than two outliers among the five means the vehicle is turning, so the heading
            // is cleared with state "turn".
            if (unuseableSize > 2) {
                Logger.info("direction", "DIRECTION_VALUE_UNUSEABLE");
                directionStatus.update(-1.0F, "turn");
            } else {
                Logger.info("direction", "statData.getAverage() " + speedStatData.getAverage());
                // Example: bearings 80,85,90,95,90 all lie within 30 of 90. They average step by
                // step to 82.5, 86.25, 90.625 and finally 90.3125.
                directionStatus.update(speedStatData.getAverage(), "ok");
            }
        } else {
            Logger.info("direction", "calculateDirection return DIRECTION_VALUE_UNUSEABLE;");
            //-1.0F代表方向不可用
            directionStatus.update(-1.0F, "init");
        }
    }

    /**
     * 将有效线路添加到有效行驶线路队列（effectiveSpeeds）
     */
    private void adjustEffectQueueFromNormal(LinkedList<DirectionHelper.SpeedSample> normalSpeeds) {
        Logger.info("direction", "1 adjustEffectQueueFromNormal() " + normalSpeeds + " normalSpeeds.size() " + normalSpeeds.size());
        // Only a full window of six is examined.
        if (normalSpeeds != null && normalSpeeds.size() >= 6) {
            boolean useable = true;
            for (DirectionHelper.SpeedSample speedSample : normalSpeeds) {
                Logger.info("direction", "Speed in normalSpeeds " + speedSample.getSpeed() + " direction: " + speedSample.getBearing());
                // A single sample at or below speed 1 makes the whole window unusable for a new
                // heading.
                if (speedSample.getSpeed() <= 1.0F) {
                    useable = false;
                    break;
                }
            }
            Logger.info("direction", "本次normal list useable： " + useable);
            if (useable) {
                //取normalSpeeds中最后5个样本
                int listSize = normalSpeeds.size();
                int normalSampleStartIndex = 0;
                int normalSpeedsListCount = 5;
                // The window holds exactly six here, so the start index is always 1 and the oldest
                // sample is left out.
                if ((listSize - normalSpeedsListCount) > 0) {
                    normalSampleStartIndex = listSize - normalSpeedsListCount;
                } else {
                    normalSampleStartIndex = 0;
                }
                // A new list is assigned instead of clearing the old one.
                helper.effectSpeeds = new LinkedList<>();
                List<DirectionHelper.SpeedSample> subSpeeds = normalSpeeds.subList(normalSampleStartIndex, normalSpeeds.size());
                //将取出的normalSpeeds的子集放到effectiveSpeeds
                helper.effectSpeeds.addAll(subSpeeds);
                //计算effectiveSpeeds的朝向
                calculateDirection(helper.effectSpeeds, helper.status);
                Logger.info("direction", "2 adjustEffectQueueFromNormal() true");
                // Runs even when calculateDirection stored -1. The helper's own -1 check still
                // blocks use in that case.
                helper.status.reset();
            } else {
                // A slow window only adjusts the counter. A newest sample with zero speed changes
                // nothing. If there is a heading and the newest bearing is 30 or more degrees away
                // from it, the counter goes up; otherwise it goes down. Three divergent samples in
                // a row make the heading unusable.
                DirectionHelper.SpeedSample sample = normalSpeeds.getLast();
                if (sample.getSpeed() > 0.0F)
                    if (helper.status.getDirection() != -1.0F && helper.angleDifference(sample.getBearing(), helper.status.getDirection()) >= 30.0F) {
                        Logger.info("direction", "3 adjustEffectQueueFromNormal() false");
                        helper.status.adjustFailCount(1);
                    } else {
                        helper.status.adjustFailCount(-1);
                    }
            }

        }
        Logger.info("direction", "adjustEffectQueueFromNormal  effective_speeds(): " + helper.effectSpeeds.size());
    }

    private void addNormalSpeed(DirectionHelper.SpeedSample sample) {
        helper.normalSpeeds.add(sample);
        // Capping the window at six means old samples drop out one per fix.
        if (helper.normalSpeeds.size() > 6) {//移除记录队中最久的数据
            helper.normalSpeeds.removeFirst();
        }
    }
}
