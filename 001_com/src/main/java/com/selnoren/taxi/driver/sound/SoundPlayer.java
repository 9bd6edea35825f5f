/*
 * Preloads a fixed set of raw sounds into one SoundPool and plays them by the public key constants
 * at the music stream's current volume, unless the app preferences mute sound. The lazily created
 * singleton needs init with a context before play, because play reads the context, pool and id map
 * that init sets.
 */
package com.selnoren.taxi.driver.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.R;

import java.util.HashMap;

public class SoundPlayer {
	private Context context;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundIds;

	/**
	 * Keys for play; init binds each one to the pool id of its raw resource.
	 */
	public static final int LOADING = 1;
	public static final int MSG_SEND = 2;
	public static final int MSG_IN = 3;
	public static final int NEWORDER = 4;

	public static final int RAB_OK = 5;
	public static final int VOICE_OPEN = 6;
	public static final int VOICE_CLOSE = 7;
	public static final int ORDER_ALL = 8;
	public static final int ORDER_APPOINTMENT = 9;
	public static final int ORDER_REALTIME = 10;
	public static final int ON_WORK = 11;
	public static final int OFF_WORK = 12;
	public static final int ORDER_RABED = 13;
	public static final int ORDER_CANCELED = 14;
	public static final int TASK_COMING = 15;
	public static final int NEAR_PASSENGER = 16;
	public static final int DESTINATION_SUCCESS = 18;
	public static final int TASK_COMPLETE = 19;
	public static final int PASSENGER_FEED = 20;
	public static final int NEW_PASSENGER_MSG = 22;
	public static final int NEW_MSG = 23;
	public static final int RAB_FAIL = 25;
	public static final int REWARD = 26;

	private static SoundPlayer instance;

	/**
	 * Created on first call without synchronization.
	 */
	public static SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return instance;
	}

	public void play(int index) {
		if (AppPreferences.getInstance().isNotMute()) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			final int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Priority 1, no loop, normal rate; both channel volumes are the stream's current
			// volume index.
			soundPool.play(soundIds.get(index), current, current, 1, 0, 1f);
		}
	}

	public void init(Context context) {
		this.context = context;
		// At most 4 sounds play at once on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap<Integer, Integer>();
		// SoundPool loads asynchronously, so a sound played right after init may not be ready yet.
		soundIds.put(LOADING, soundPool.load(this.context, R.raw.loading, 1));
		soundIds.put(MSG_SEND, soundPool.load(this.context, R.raw.msg_send, 1));
		soundIds.put(MSG_IN, soundPool.load(this.context, R.raw.msg_in, 1));
		soundIds.put(NEWORDER, soundPool.load(this.context, R.raw.neworder, 1));

		soundIds.put(RAB_OK, soundPool.load(this.context, R.raw.rabok, 1));
		soundIds.put(VOICE_OPEN, soundPool.load(this.context, R.raw.voiceopen, 1));
		soundIds.put(VOICE_CLOSE, soundPool.load(this.context, R.raw.voiceclose, 1));
		soundIds.put(ORDER_ALL, soundPool.load(this.context, R.raw.orderall, 1));
		soundIds.put(ORDER_APPOINTMENT, soundPool.load(this.context, R.raw.orderappointment, 1));
		soundIds.put(ORDER_REALTIME, soundPool.load(this.context, R.raw.orderrealtime, 1));
		soundIds.put(ON_WORK, soundPool.load(this.context, R.raw.onwork, 1));
		soundIds.put(OFF_WORK, soundPool.load(this.context, R.raw.offwork, 1));
		soundIds.put(ORDER_RABED, soundPool.load(this.context, R.raw.order_rabed, 1));
		soundIds.put(ORDER_CANCELED, soundPool.load(this.context, R.raw.order_canceled, 1));
		soundIds.put(TASK_COMING, soundPool.load(this.context, R.raw.task_coming, 1));
		soundIds.put(NEAR_PASSENGER, soundPool.load(this.context, R.raw.nearpassenger, 1));
		soundIds.put(DESTINATION_SUCCESS, soundPool.load(this.context, R.raw.destination_success, 1));
		soundIds.put(TASK_COMPLETE, soundPool.load(this.context, R.raw.task_complete, 1));
		soundIds.put(PASSENGER_FEED, soundPool.load(this.context, R.raw.feed, 1));
		soundIds.put(NEW_PASSENGER_MSG, soundPool.load(this.context, R.raw.new_passenger_msg, 1));
		soundIds.put(NEW_MSG, soundPool.load(this.context, R.raw.new_msg, 1));
		soundIds.put(RAB_FAIL, soundPool.load(this.context, R.raw.rab_fail, 1));
		soundIds.put(REWARD, soundPool.load(this.context, R.raw.reward, 1));
	}
}
