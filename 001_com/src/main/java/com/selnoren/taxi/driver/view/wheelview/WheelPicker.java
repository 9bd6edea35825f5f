package com.selnoren.taxi.driver.view.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Hour and minute wheels placed in the given container. Minutes go in ten-minute steps: the
 * minute wheel holds slots 0-5 shown as 00-50, setTime takes a slot and getTime gives minutes.
 */
public class WheelPicker {

	private static final String[] MINUTE_LABELS = { "00", "10", "20", "30", "40", "50" };

	private final ViewGroup container;
	private NumberPicker hourWheel;
	private NumberPicker minuteWheel;

	public WheelPicker(View view) {
		this.container = (ViewGroup) view;
	}

	public void init() {
		hourWheel = new NumberPicker(container.getContext());
		hourWheel.setMinValue(0);
		hourWheel.setMaxValue(23);
		minuteWheel = new NumberPicker(container.getContext());
		minuteWheel.setMinValue(0);
		minuteWheel.setMaxValue(MINUTE_LABELS.length - 1);
		minuteWheel.setDisplayedValues(MINUTE_LABELS);
		container.addView(hourWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		container.addView(minuteWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	public void setTime(int hour, int minuteSlot) {
		hourWheel.setValue(hour);
		minuteWheel.setValue(minuteSlot);
	}

	public WheelPickerValue getTime() {
		return new WheelPickerValue(hourWheel.getValue(), minuteWheel.getValue() * 10);
	}

	public static class WheelPickerValue {
		private final int hour;
		private final int minute;

		public WheelPickerValue(int hour, int minute) {
			this.hour = hour;
			this.minute = minute;
		}

		public int getHour() {
			return hour;
		}

		public int getMinute() {
			return minute;
		}
	}
}
