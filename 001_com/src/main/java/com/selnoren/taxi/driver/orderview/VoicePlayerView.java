/*
 * Drives a voice-clip control through three states held in playState: 0 idle, 1 playing, 2
 * loading. Each setter stores a state or the enabled flag and then calls updateView. updateView
 * redraws the label, wave animation, progress bar and enabled look from those two fields.
 */
package com.selnoren.taxi.driver.orderview;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

public class VoicePlayerView {

	private TextView labelText = null;

	private int playState = 0;

	private ViewGroup container = null;

	private View playerView = null;

	private ImageView signalIcon = null;

	private ProgressBar progressBar = null;

	private AnimationDrawable waveAnimation = null;

	private boolean enabled = true;

	public VoicePlayerView(ViewGroup rootView) {
		container = rootView;
		labelText = (TextView) rootView.findViewById(R.id.label);
		playerView = rootView.findViewById(R.id.player);
		signalIcon = (ImageView) rootView.findViewById(R.id.signal);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);

		// The player view's background must be an AnimationDrawable or this cast fails. The
		// updateView call below draws the idle state at construction.
		waveAnimation = (AnimationDrawable) playerView.getBackground();

		updateView();

	}

	private void updateView() {

		// The signal icon is selected only in the idle state.
		signalIcon.setSelected(playState == 0);

		if (1 == playState) {// 播放中
			labelText.setText(R.string.voice_stop_text);
			playerView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			waveAnimation.start();
		} else if (0 == playState) {
			labelText.setText(R.string.voice_playing_text);
			progressBar.setVisibility(View.GONE);
			waveAnimation.stop();
			waveAnimation.selectDrawable(0);
			playerView.setVisibility(View.GONE);
		} else if (2 == playState) {
			labelText.setText(R.string.voice_loading_text);
			progressBar.setVisibility(View.VISIBLE);
			playerView.setVisibility(View.GONE);
		}
		container.setEnabled(enabled);
		labelText.setEnabled(enabled);
		signalIcon.setEnabled(enabled);
	}

	public void show() {
		container.setVisibility(View.VISIBLE);
	}

	public void setClickListener(View.OnClickListener onClickListener) {
		container.setOnClickListener(onClickListener);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		updateView();
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}

	public void setPlaying() {
		this.playState = 1;
		updateView();
	}

	public void setIdle() {
		this.playState = 0;
		updateView();
	}

	public void setLoading() {
		this.playState = 2;
		updateView();
	}

}
