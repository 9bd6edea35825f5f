package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selnoren.taxi.driver.R;

/**
 * Value picker of the registration screens: the value field (child 0), then the increment and the
 * decrement button. Values wrap around between min and max; displayed values, when set, stand for
 * the values min..max.
 */
public class NumberPicker extends LinearLayout {

	private static final long LONG_PRESS_REPEAT_INTERVAL = 300;

	final CustomEditText inputText;
	private int minValue;
	private int maxValue;
	private int value;
	private String[] displayedValues;
	private final Handler handler = new Handler();
	private Runnable changeCurrentByOneCommand;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inputText = new CustomEditText(context);
		inputText.setOnFocusChangeListener(new NumberPickerFocusListener(this));
		addView(inputText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button increment = new Button(context);
		increment.setId(R.id.np__increment);
		increment.setText("+");
		Button decrement = new Button(context);
		decrement.setText("-");
		for (Button button : new Button[] { increment, decrement }) {
			button.setOnClickListener(new NumberPickerClickListener(this));
			button.setOnLongClickListener(new NumberPickerLongClickListener(this));
			addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setDisplayedValues(String[] displayedValues) {
		this.displayedValues = displayedValues;
		updateInputTextView();
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		if (value < minValue) {
			value = minValue;
		}
		updateInputTextView();
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		if (value > maxValue) {
			value = maxValue;
		}
		updateInputTextView();
	}

	public void setValue(int value) {
		if (value < minValue) {
			value = maxValue;
		} else if (value > maxValue) {
			value = minValue;
		}
		this.value = value;
		updateInputTextView();
	}

	public int getValue() {
		return value;
	}

	void changeValueByOne(boolean increment) {
		setValue(increment ? value + 1 : value - 1);
	}

	void changeValueByLongPress(final boolean increment, long delayMillis) {
		changeCurrentByOneCommand = new Runnable() {
			@Override
			public void run() {
				changeValueByOne(increment);
				handler.postDelayed(this, LONG_PRESS_REPEAT_INTERVAL);
			}
		};
		handler.postDelayed(changeCurrentByOneCommand, delayMillis);
	}

	void cancelPendingActions() {
		if (changeCurrentByOneCommand != null) {
			handler.removeCallbacks(changeCurrentByOneCommand);
			changeCurrentByOneCommand = null;
		}
	}

	/**
	 * Takes the typed text as the value: a displayed value by its text, else a number.
	 */
	void onFocusLost(View v) {
		String text = inputText.getText().toString();
		if (displayedValues != null) {
			for (int i = 0; i < displayedValues.length; i++) {
				if (displayedValues[i].equalsIgnoreCase(text)) {
					setValue(minValue + i);
					return;
				}
			}
		} else {
			try {
				int typed = Integer.parseInt(text);
				if (typed >= minValue && typed <= maxValue) {
					setValue(typed);
					return;
				}
			} catch (NumberFormatException e) {
			}
		}
		updateInputTextView();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelPendingActions();
	}

	private void updateInputTextView() {
		if (displayedValues != null && value - minValue >= 0 && value - minValue < displayedValues.length) {
			inputText.setText(displayedValues[value - minValue]);
		} else {
			inputText.setText(String.valueOf(value));
		}
	}

	/**
	 * The picker's value field.
	 */
	public static class CustomEditText extends EditText {

		public CustomEditText(Context context) {
			super(context);
		}
	}
}
