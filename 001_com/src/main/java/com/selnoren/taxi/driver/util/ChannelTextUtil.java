package com.selnoren.taxi.driver.util;

import android.widget.LinearLayout;

import com.selnoren.taxi.driver.view.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道号选择: the four-digit channel number that the choose-channel and create-group screens pick,
 * one digit picker (0-9) per place, thousands first.
 */
public class ChannelTextUtil {

	private static final int DIGITS = 4;

	private static ChannelTextUtil instance;

	public static ChannelTextUtil getInstance() {
		if (instance == null) {
			instance = new ChannelTextUtil();
		}
		return instance;
	}

	private List<NumberPicker> pickers = new ArrayList<NumberPicker>();

	private ChannelTextUtil() {
	}

	/**
	 * Fills the container with the four digit pickers, keeping the channel picked so far.
	 */
	public void bindNumberPicker(LinearLayout container) {
		int channel = getChannel();
		container.removeAllViews();
		container.setOrientation(LinearLayout.HORIZONTAL);
		pickers = new ArrayList<NumberPicker>();
		for (int i = 0; i < DIGITS; i++) {
			NumberPicker picker = new NumberPicker(container.getContext());
			picker.setMinValue(0);
			picker.setMaxValue(9);
			container.addView(picker);
			pickers.add(picker);
		}
		setChannel(channel);
	}

	/**
	 * The picked channel number, e.g. pickers 0 5 6 1 give 561.
	 */
	public int getChannel() {
		int channel = 0;
		for (NumberPicker picker : pickers) {
			channel = channel * 10 + picker.getValue();
		}
		return channel;
	}

	/**
	 * Shows a channel number (0-9999) on the pickers.
	 */
	public void setChannel(int channel) {
		for (int i = pickers.size() - 1; i >= 0; i--) {
			pickers.get(i).setValue(channel % 10);
			channel /= 10;
		}
	}

	/**
	 * Drops the pickers and so the picked number.
	 */
	public void clear() {
		pickers = new ArrayList<NumberPicker>();
	}

	public String formatChannel(int channel) {
		return FourDigitFormatter.getInstance().formatFourDigits(channel);
	}
}
