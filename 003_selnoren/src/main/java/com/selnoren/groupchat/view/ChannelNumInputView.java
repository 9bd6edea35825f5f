/*
 * Shows a four-digit channel number as separate digit boxes that mirror a hidden EditText. Each
 * edit of the EditText runs afterTextChanged, which splits the trimmed number into the digit
 * TextViews and calls the fill listener once four characters are present. setNum takes the same
 * path by writing zero-padded text into the EditText. Tapping the num_zone area focuses the
 * EditText and forces the soft keyboard up, so typing goes to the EditText while the digit boxes
 * display it.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnoren.groupchat.R;

public class ChannelNumInputView extends FrameLayout implements TextWatcher, View.OnClickListener{
	
	/**
	 * Holds the real input; digitViews only display it, and getInputText reads from here.
	 */
	private EditText inputEditText;
	private TextView[] digitViews;
	
	private InputMethodManager inputMethodManager;
	
	private ActionListener onFillListener = null;
	
	public ChannelNumInputView(Context context) {
		this(context, null);
	}

	public ChannelNumInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChannelNumInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		LayoutInflater.from(context).inflate(R.layout.view_channel_num_input, this, true);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputEditText = (EditText) findViewById(R.id.channel_num_edit_text);
		// Exactly four display slots; both digit loops below stop after this many.
		digitViews = new TextView[4];
		digitViews[0] = (TextView) findViewById(R.id.digit1_text);
		digitViews[1] = (TextView) findViewById(R.id.digit2_text);
		digitViews[2] = (TextView) findViewById(R.id.digit3_text);
		digitViews[3] = (TextView) findViewById(R.id.digit4_text);
		findViewById(R.id.num_zone).setOnClickListener(this);
		inputEditText.addTextChangedListener(this);
	}
	
	public final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
		String inputText = inputEditText.getText().toString().trim();
		int displayIndex = 0;

		if (!TextUtils.isEmpty(inputText)) { // 输入框真实内容非空时，更新可视内容。
			// Text that does not parse as an int throws here, so displayIndex stays 0 and the loop
			// below blanks every box.
			try {
				int inputNumber = Integer.parseInt(inputText);
				// p starts at 10^length so the first division by 10 gives the place value of the
				// leading character: for "0123", p goes 10000 to 1000, 123/1000 shows 0, and the
				// typed leading zero is kept.
				int p = (int) Math.pow(10, inputText.length());
				do {
					p /= 10;
					if (p > 0 && displayIndex < digitViews.length) {
						digitViews[displayIndex++].setText(String.valueOf(inputNumber / p));
						inputNumber = inputNumber % p;
					} else {
						break;
					}
				} while (true);
			} catch (Exception e) {
				// do nothing
			}
		}
		
		// 清除剩余的视图框
		for (int i = displayIndex; i < digitViews.length; i ++) {
			digitViews[i].setText("");
		}

		// Fires on every change while the trimmed text has four or more characters, not only the
		// first time it reaches four.
		if (inputText.length() >= 4 && onFillListener != null) {
			onFillListener.onAction();
		}
	}

	public final String getInputText() {
		return inputEditText.getText().toString();
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		// Focus comes first so showSoftInput has the EditText as its focused target.
		inputEditText.requestFocus();
		inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public synchronized void setNum(int num) {
		StringBuilder sb = new StringBuilder();
		try {
			// Pads to digitViews.length digits: num 42 gives p = 1000, 100, 10, 1 and digits 0, 0,
			// 4, 2, so the text becomes "0042".
			int p = (int) Math.pow(10, digitViews.length);
			do {
				p /= 10;
				if (p > 0 && digitViews.length > 0) {
					sb.append(String.valueOf(num / p));
					num = num % p;
				} else {
					break;
				}
			} while (true);
		} catch (Exception e) {
			// do nothing
		}
		// Setting the text runs afterTextChanged, which refreshes the boxes. The loop always
		// appends four pieces, so the text has at least four characters and the fill listener is
		// called if one is set.
		inputEditText.setText(sb.toString());
		CharSequence text = inputEditText.getText();
		if (text != null && (text instanceof Spannable)) {
			Spannable spanText = (Spannable)text;
			// Puts the cursor at the end so further typing lands after the padded digits.
			Selection.setSelection(spanText, text.toString().length());
		}
	}
	
	public void setOnEditTextFillListener(ActionListener listener) {
		onFillListener = listener;
	}

}
