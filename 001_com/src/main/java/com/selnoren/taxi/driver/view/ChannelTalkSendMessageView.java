/*
 * FrameLayout meant for layout inflation, since it has only the attribute constructor; init
 * switches on the mode field, and its cases add no views and change no state.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class ChannelTalkSendMessageView extends FrameLayout {

	private int mode;

	public ChannelTalkSendMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context);
		switch (mode) {
		case 1:

			break;
		case 2:

			break;
		}
	}
}
