/*
 * Shows a four-digit number typed into one EditText by splitting its text across four TextViews.
 * Every text change runs fillDigits, which writes one digit per box, blanks the rest and tells the
 * InputFullListener once all four boxes hold a digit. setNum puts a number padded to four digits
 * into the EditText, so it reaches the boxes and the listener through the same text-change path.
 * Tapping the digit group focuses the EditText and asks for the soft keyboard.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

public class ChannelNumInputView extends FrameLayout implements TextWatcher, View.OnClickListener {
	public static interface InputFullListener {
		public void onInputFull();
	}

	private InputMethodManager inputMethodManager;
	/**
	 * One box per digit, in display order; the array length of four sets how many digits count as
	 * full.
	 */
	private TextView[] numberViews;
	private EditText numberEdit;
	private InputFullListener inputFullListener;

	/**
	 * Leading zeros are kept because the divisor comes from the text length, not the parsed value:
	 * text "042" gives 42 and divisor 1000, then divisors 100, 10 and 1 put "0", "4" and "2" in
	 * the first three boxes, the fourth is blanked and full stays false. Text longer than four
	 * digits fills only the first four boxes, and text that does not parse leaves count at zero so
	 * every box is blanked.
	 */
	private void fillDigits() {
		boolean full = false;
		int count = 0;
		String text = numberEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			try {
				int number = Integer.parseInt(text);
				int divisor = (int) Math.pow(10, text.length());
				while ((divisor = divisor / 10) > 0 && count < numberViews.length) {
					numberViews[count++].setText(String.valueOf(number / divisor));
					number = number % divisor;
				}
			} catch (Exception ignored) {
			}
		}
		// Full is judged after the digit loop, so the listener runs on every change that leaves
		// four or more digits, not only the first one.
		if (count >= numberViews.length) {
			full = true;
		}
		while (count < numberViews.length) {
			numberViews[count++].setText("");
		}
		if (full && inputFullListener != null) {
			inputFullListener.onInputFull();
		}
	}

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.channel_num_input, this, true);
		this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.numberEdit = (EditText) view.findViewById(R.id.numEt);
		this.numberViews = new TextView[4];
		this.numberViews[0] = (TextView) view.findViewById(R.id.num1Tv);
		this.numberViews[1] = (TextView) view.findViewById(R.id.num2Tv);
		this.numberViews[2] = (TextView) view.findViewById(R.id.num3Tv);
		this.numberViews[3] = (TextView) view.findViewById(R.id.num4Tv);

		view.findViewById(R.id.num_input_group).setOnClickListener(this);
		this.numberEdit.addTextChangedListener(this);
	}

	public String getNum() {
		return this.numberEdit.getText().toString();
	}

	public ChannelNumInputView(Context context) {
		this(context, null);
	}

	public ChannelNumInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelNumInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	@Override
	public void afterTextChanged(Editable s) {
		fillDigits();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onClick(View v) {
		showInput();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void setInputFullListener(InputFullListener inputFullListener) {
		this.inputFullListener = inputFullListener;
	}

	/**
	 * For 0 to 9999 the divisors 1000, 100, 10 and 1 each give one digit, so 42 becomes "0042".
	 * Setting that text triggers afterTextChanged, and so fillDigits and the full listener.
	 */
	public synchronized void setNum(int num) {
		StringBuilder sb = new StringBuilder();
		try {
			int number = num;
			int count = 0;
			int divisor = (int) Math.pow(10, numberViews.length);
			while ((divisor = divisor / 10) > 0 && count < numberViews.length) {
				sb.append(String.valueOf(number / divisor));
				number = number % divisor;
			}
		} catch (Exception ignored) {
		}
		this.numberEdit.setText(sb.toString());
		// Moves the cursor to the end so that further typing appends.
		this.numberEdit.setSelection(this.numberEdit.getText().toString().length());
	}

	public void showInput() {
		this.numberEdit.requestFocus();
		this.inputMethodManager.showSoftInput(this.numberEdit, 2);
	}
}
