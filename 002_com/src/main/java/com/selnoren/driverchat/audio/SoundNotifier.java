/*
 * Asks the host, over a session, to play a sound by id unless AppSettings reports muting. The
 * packet goes to a fixed target under the "sound" key, with this notifier's channel added as a
 * header.
 */
package com.selnoren.driverchat.audio;

import com.selnoren.driverchat.i.AppSettings;
import com.synetec.ipc.SimpleIntDataPacket;
import com.synetec.networks.Session;

/**
 * 播放声音
 * 
 */
public final class SoundNotifier {
	/**
	 * Shared, mutable id that both send handlers pass to playSound.
	 */
	public static int soundId = 1;
	private Session session = null;
	private int channel = 0;

	public SoundNotifier(Session session, int channel) {
		this.session = session;
		this.channel = channel;
	}

	public final void playSound(int id) {
		// 判断是否设置免打扰
		if (!AppSettings.getInstance().isNotMuted()) {
			return;
		}

		SimpleIntDataPacket packet = new SimpleIntDataPacket(
				"com.selnoren.taxi.driver", "sound", id);

		packet.addHeader(String.valueOf(channel));

		session.post(packet);

	}
}
