/*
 * Handles taps on a voice message row, using the message body as the audio key. Taps are ignored
 * while the body is empty or its download is still pending. An uncached file is queued for
 * download and the row shows loading. A cached file toggles playback: it stops if it is the
 * current clip, otherwise it starts playing, and the row's player state is updated to match.
 */
package com.selnoren.taxi.driver.adapter.messagecenter;

import android.text.TextUtils;
import android.view.View;

import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomainBase;
import com.selnoren.taxi.driver.manager.audio.AudioDownloadQueue;
import com.selnoren.taxi.driver.manager.audio.AudioPlayer;
import com.selnoren.taxi.driver.util.FileNameUtil;

class MessageCenterClickListener implements View.OnClickListener {

	final MessageCenterRadioAdapter owner;
	final MessageCenterDomainBase domain;
	final MessageCenterRadioAdapter.RadioViewHolder holder;

	MessageCenterClickListener(MessageCenterRadioAdapter onwer,
			MessageCenterDomainBase domain, MessageCenterRadioAdapter.RadioViewHolder holder) {
		this.owner = onwer;
		this.domain = domain;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(domain.getViewBody())) {
			return;
		}

		// Checked before the cache test so repeated taps during a download don't enqueue the same
		// audio again.
		if (AudioDownloadQueue.getInstance().isPending(domain.getViewBody())) {
			return;
		}

		if (!FileNameUtil.isFileCached(domain.getViewBody())) {
			holder.voicePlayer.setLoading();
			AudioDownloadQueue.getInstance().enqueue(domain.getViewBody());
			return;
		}

		// If this clip is already current, the tap stops it instead of restarting it.
		if (AudioPlayer.getInstance().isCurrent(domain.getViewBody())) {
			AudioPlayer.getInstance().stop();
			holder.voicePlayer.setIdle();
		} else {
			AudioPlayer.getInstance().play(domain.getViewBody());
			holder.voicePlayer.setPlaying();
		}
	}
}
