/*
 * Reacts to proximity readings during voice playback. If something is nearer than the sensor's
 * maximum range while audio plays, it switches audio to in-call mode and covers the screen with
 * the mask. A far reading returns audio to normal mode and removes the mask.
 */
package com.selnoren.driverchat.stages;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.view.Gravity;

final class ProximitySensorListener implements SensorEventListener {

    private MainStage stage = null;

    ProximitySensorListener(MainStage stage) {
        this.stage = stage;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] _data = event.values;// _data[0]有效距离
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A reading below the maximum range counts as near. With a maximum of 5, a reading of
            // 0 is near and a reading of 5 is far.
            if (_data[0] < stage.mProximitySensor.getMaximumRange()) {// 离手机很近
                // A near reading changes nothing unless audio is playing.
                if (stage.mediaPlayer.isPlaying()) {
                    AudioManager audioManager = (AudioManager) stage.context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    if (stage.mMask != null) {
                        stage.mMask.showAtLocation(stage.contentView, Gravity.LEFT | Gravity.TOP, 0, 0);
                    }
                }
            } else {
                // The far branch resets the audio mode and the mask even when nothing is playing.
                AudioManager audioManager = (AudioManager) stage.context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                if (stage.mMask != null) {
                    stage.mMask.dismiss();
                }
            }
            // restart runs after every proximity reading, whether the branch taken was near or
            // far.
            stage.mediaPlayer.restart();
        }
    }

}
