/*
 * Voice-mode message panel: every constructor inflates its layout, and clicks on the record area,
 * the hint, the recording toggle and the mode button are routed to a SpeechEventListener, together
 * with the option events from the embedded options panel. The expanded flag tracks whether the
 * options panel is shown. setStage must be called before any click that toggles options or changes
 * the record background, because those paths read drawables from the stage.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.stages.MainStage;
import com.selnoren.groupchat.view.helper.SpeechCallback;

public class SpeechMessageEditPanel extends RelativeLayout implements
		View.OnClickListener, EditPanelListener, SpeechCallback {

	private ImageButton toggleButton;
	private TextView hintView = null;
	private RelativeLayout recordArea;
	private ImageButton modeButton;
	private MessageOptionsPanel optionsPanel;
	private SpeechEventListener listener;
	/**
	 * True while the options panel is visible; toggleOptions flips it and open() forces it.
	 */
	private boolean expanded;
	/**
	 * Source of drawables; null until setStage, and both toggleOptions and resetBackground
	 * dereference it.
	 */
	private MainStage stage = null;

	public SpeechMessageEditPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public SpeechMessageEditPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SpeechMessageEditPanel(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.speech_message_edit_panel, this,
				true);

		recordArea = (RelativeLayout) view.findViewById(R.id.record_container);
		recordArea.setOnClickListener(this);

		toggleButton = (ImageButton) view.findViewById(R.id.recording_toggle);
		toggleButton.setOnClickListener(this);

		hintView = (TextView) view.findViewById(R.id.speech_hint);
		hintView.setOnClickListener(this);

		modeButton = (ImageButton) view.findViewById(R.id.mode);
		modeButton.setOnClickListener(this);

		optionsPanel = (MessageOptionsPanel) view
				.findViewById(R.id.message_options);
		// The panel receives option events itself, through EditPanelListener, and forwards each
		// one to the listener.
		optionsPanel.setOnOptionClikcListener(this);
	}

	/**
	 * When expanded, hides the options; otherwise collapses the expressions first and then shows
	 * the options. Either way the mode icon is swapped.
	 */
	private void toggleOptions() {
		if (expanded) {
			modeButton.setImageDrawable(stage.getStageResources().getDrawable(
					R.drawable.mw_ic_edit_open));
			optionsPanel.setVisibility(View.GONE);
			expanded = false;
		} else {
			optionsPanel.collapseExpressions();
			modeButton.setImageDrawable(stage.getStageResources().getDrawable(
					R.drawable.mw_ic_edit_this));
			optionsPanel.setVisibility(View.VISIBLE);
			expanded = true;
		}
	}
	
	public final void resetBackground() {
		// Puts back the normal background after the pressed one set by a record-area click.
		recordArea.setBackground(stage.getStageResources().getDrawable(R.drawable.mw_message_talk_bg_nor));
	}

	public final void setStage(final MainStage stage) {
		this.stage = stage;
	}

	@Override
	public final void onSpeechResult(final String message, final double time) {

	}

	public final void open() {
		// Forcing expanded to true makes toggleOptions take its hide branch, so open() always ends
		// with the options hidden.
		expanded = true;
		toggleOptions();
	}

	@Override
	public final void onText(final String message) {
		// Text from the options panel is forwarded as a tag click.
		if (listener != null) {
			listener.onTagClicked(message);
		}
	}

	@Override
	public final void onOptions() {
		if (listener != null) {
			listener.onOptions();
		}
	}

	@Override
	public final void onPictureOption() {
		if (listener != null) {
			listener.onPictureOption();
		}
	}

	@Override
	public final void onRankOption() {
		if (listener != null) {
			listener.onRankOption();
		}
	}

	@Override
	public final void onLocationOption() {
		if (listener != null) {
			listener.onLocationOption();
		}

	}

	@Override
	public final void onRedPacketOption() {
		if (listener != null) {
			listener.onRedPacketOption();
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// The switch to text mode, including hiding the options, happens only when a listener is
		// set.
		case R.id.recording_toggle:
			if (listener != null) {
				open();
				listener.onTextMode();
			}
			break;
		// The record area and the hint share this handling: hide the options, show the pressed
		// background, notify onUpdate, then report a fixed tag.
		case R.id.record_container:
		case R.id.speech_hint:
			if (listener != null) {
				open();
				recordArea.setBackground(stage.getStageResources().getDrawable(
                        R.drawable.mw_message_talk_bg_press));
				listener.onUpdate();
			}
			// Checked separately, so the tag report comes after onUpdate.
			if (listener != null) {
				listener.onLinkClicked("tdc");
			}
			break;
		case R.id.mode:
			// Options toggle even without a listener; only the tag report needs one.
			toggleOptions();
			if (listener != null) {
				listener.onLinkClicked("tde");
			}
			break;
		default:
			break;
		}
	}

	public void setOnSpeechMessageListener(SpeechEventListener l) {
		listener = l;
	}

	@Override
	public final void onSpeechUnavailable() {
		// Reported only as a toast; the listener is not called.
		AppUtils.showToast(getContext(), R.string.sr_unavailable);
	}

}
