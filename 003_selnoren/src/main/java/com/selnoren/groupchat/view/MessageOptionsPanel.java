/*
 * Implements a bottom options area that swaps between a row of option buttons and the expression
 * chooser. Button clicks and chosen expressions are forwarded to an EditPanelListener: an
 * expression key is passed on as text through onText, and each option button calls its own option
 * callback. The expanded flag records which of the two views is showing.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.common.ChannelState;

public class MessageOptionsPanel extends FrameLayout implements View.OnClickListener, StringCallback
{
	
	private LinearLayout optionsContainer;
	
	private ExperssionChooserPanel expressionChooser;
	private LinearLayout toggleButton;
	private LinearLayout sendPicButton;
	private LinearLayout sendVoiceButton;
	private LinearLayout locationButton;
	private LinearLayout shareButton;
	
	private EditPanelListener optionListener;
	
	/**
	 * True while the expression chooser is visible and the options row hidden. It starts false,
	 * matching the chooser being hidden in initViews.
	 */
	private boolean expanded;
	
	public MessageOptionsPanel(Context context)
	{
		super(context);
		initViews(context);
	}
	
	public MessageOptionsPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}
	
	public MessageOptionsPanel(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context)
	{
		View root = LayoutInflater.from(context)
				.inflate(R.layout.view_message_options_panel, this, true);
		
		optionsContainer = (LinearLayout) root.findViewById(R.id.ll_views_container);
		
		// 表情选择view
		expanded = false;
		expressionChooser = (ExperssionChooserPanel) root.findViewById(R.id.ll_expression_chooser);
		expressionChooser.setVisibility(View.GONE);
		expressionChooser.setOnExperssionIconSelectedListener(this);
		
		// 快捷图标
		toggleButton = (LinearLayout) root.findViewById(R.id.ll_toggle_expression_panel);
		toggleButton.setOnClickListener(this);
		
		sendPicButton = (LinearLayout) root.findViewById(R.id.ll_show_send_pictures_panel);
		sendPicButton.setOnClickListener(this);

		sendVoiceButton = (LinearLayout) root.findViewById(R.id.ll_show_send_voice_panel);
		sendVoiceButton.setOnClickListener(this);
		
		locationButton = (LinearLayout) root.findViewById(R.id.ll_show_send_location_panel);
		locationButton.setOnClickListener(this);

		shareButton = (LinearLayout) root.findViewById(R.id.ll_show_share);
		shareButton.setOnClickListener(this);
		
		// option shown only while sound is enabled
        if (ChannelState.soundEnabled){
        	// soundEnabled is read only here at construction; a later change does not update the
        	// panel.
        	root.findViewById(R.id.ll_icon_redpacket).setVisibility(View.VISIBLE);
        }else{
        	root.findViewById(R.id.ll_icon_redpacket).setVisibility(View.GONE);
        }
	}
	
	private void toggleExpressions() {
		// Flips the flag and both views in one place, so they cannot disagree.
		expanded = !expanded;
		if (expanded) {
			optionsContainer.setVisibility(View.GONE);
			expressionChooser.setVisibility(View.VISIBLE);
		} else {
			expressionChooser.setVisibility(View.GONE);
			optionsContainer.setVisibility(View.VISIBLE);
		}
	}
	
	public final void collapseExpressions() {
		// Does nothing when already collapsed, so callers need not check the state first.
		if (expanded) toggleExpressions();
	}
	
	@Override
	public final void onResult(String expressionKey) {
		// The chosen expression key goes out as text, through the same callback as typed text.
		if (optionListener != null)
			optionListener.onText(expressionKey);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_toggle_expression_panel:
				// Without a listener the toggle does nothing, not even switch views.
				if (optionListener != null)
				{
					toggleExpressions();
					optionListener.onOptions();
				}
				break;
			
			// The voice id is the rank button and the share id the red packet button.
			case R.id.ll_show_send_pictures_panel:
				if (optionListener != null)
					optionListener.onPictureOption();
				break;
			
			case R.id.ll_show_send_voice_panel:
				if (optionListener != null)
					optionListener.onRankOption();
				break;
			
			case R.id.ll_show_send_location_panel:
				if (optionListener != null)
					optionListener.onLocationOption();
				break;
			
			case R.id.ll_show_share:
				if (optionListener != null)
					optionListener.onRedPacketOption();
				break;
			
			default:
				break;
		}
	}
	
	public void setOnOptionClikcListener(EditPanelListener listener)
	{
		// With a null listener every button does nothing, the expression toggle included.
		this.optionListener = listener;
	}
	
}
