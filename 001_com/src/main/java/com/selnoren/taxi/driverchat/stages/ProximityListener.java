/*
 * Reacts to readings of the sensor type MainStage requested for proximitySensor by switching the
 * audio mode and the mask popup, then asking the player to replay the current item.
 */
package com.selnoren.taxi.driverchat.stages;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.view.Gravity;

/**
 * Respond to proximity change, switch audio playback mode and cover the screen.
 * 
 */
class ProximityListener implements SensorEventListener {

	final MainStage stage;

	ProximityListener(MainStage stage) {
		this.stage = stage;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		float[] value = event.values;
		Sensor sensor = event.sensor;

		if (sensor.getType() == 8) {
			// A reading below the maximum range counts as near; with a maximum of 5, a reading of
			// 0 is near and 5 is far. Near changes the mode only while something is playing.
			if (value[0] < stage.proximitySensor.getMaximumRange()) {
				if (stage.playerController.isPlaying()) {
					AudioManager audioManager = (AudioManager) stage
							.getSystemService(Context.AUDIO_SERVICE);
					audioManager
							.setMode(AudioManager.MODE_IN_CALL);
					if (stage.maskPopup != null) {
						stage.maskPopup.showAtLocation(stage.rootView,
								Gravity.LEFT | Gravity.TOP, 0, 0);
					}
				}

			} else {
				AudioManager audioManager = (AudioManager) stage
						.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				if (stage.maskPopup != null) {
					stage.maskPopup.dismiss();
				}
			}

			// Runs for every event of this type, near or far, so playback restarts under whichever
			// audio mode was just set.
			stage.playerController.replayCurrent();
		}

	}
}
