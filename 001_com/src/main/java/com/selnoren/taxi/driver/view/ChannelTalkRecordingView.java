/*
 * Overlay shown while a voice message is recorded: a RecordView animation plus cancel and confirm
 * buttons. show and hide switch visibility and start or stop the animation together, setProgress
 * feeds in volume levels, and button taps reach a RecordingCallback.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selnoren.taxi.driver.R;

public class ChannelTalkRecordingView extends FrameLayout implements View.OnClickListener {
	public interface RecordingCallback {
		public void cancel();

		public void confirm();
	}

	private View cancelButton;
	private View confirmButton;
	private RecordingCallback callback;

	private RecordView recordView;

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.channel_talk_recording, this, true);
		this.recordView = (RecordView) view.findViewById(R.id.record_animation_view);
		this.cancelButton = view.findViewById(R.id.understand_cancel);
		this.cancelButton.setOnClickListener(this);
		this.confirmButton = view.findViewById(R.id.understand_confirm);
		this.confirmButton.setOnClickListener(this);
	}

	public ChannelTalkRecordingView(Context context) {
		this(context, null);
	}

	public ChannelTalkRecordingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelTalkRecordingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);

	}

	public void hide() {
		setVisibility(GONE);
		this.recordView.stop();
	}

	/**
	 * Visibility and animation are switched together so the animation does not run while the
	 * overlay is hidden.
	 */
	public void show(int volume) {
		setVisibility(VISIBLE);
		this.recordView.start(volume);
	}

	/**
	 * Negative volumes are clamped to zero before they reach the RecordView; max is passed on
	 * unchanged.
	 */
	public void setProgress(int volume, int max) {
		if (volume < 0) {
			volume = 0;
		}
		this.recordView.setVolume(volume, max);
	}

	@Override
	public void onClick(View v) {
		// Each button is matched by id; without a callback the tap does nothing.
		switch (v.getId()) {
		case R.id.understand_cancel:
			if (this.callback != null) {
				this.callback.cancel();
			}
			break;
		case R.id.understand_confirm:
			if (this.callback != null) {
				this.callback.confirm();
			}
			break;
		}
	}

	/**
	 * This overload takes a RecordingCallback and does not replace the View click listener, so
	 * button taps still go through onClick above.
	 */
	public void setOnClickListener(RecordingCallback listener) {
		this.callback = listener;
	}

	public void setOntimeOutCallBack(RecordView.OnTimeOutListener onTimeOutListener) {
		this.recordView.setOntimeOutCallBack(onTimeOutListener);
	}

}
