package com.selnoren.taxi.driver.view.lines;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of an order's details: an optional icon on the left, the title, and a value on the
 * right.
 */
public class KDDotLineView extends LinearLayout {

	private ImageView leftIcon;
	private TextView titleText;
	private TextView rightText;

	public KDDotLineView(Context context) {
		super(context);
		init(context);
	}

	public KDDotLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		leftIcon = new ImageView(context);
		leftIcon.setVisibility(GONE);
		addView(leftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleText = new TextView(context);
		addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		rightText = new TextView(context);
		addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitleText(CharSequence text) {
		titleText.setText(text);
	}

	public void setRightText(CharSequence text) {
		rightText.setText(text);
	}

	public void setLeftIcon(int resId) {
		leftIcon.setImageResource(resId);
		leftIcon.setVisibility(VISIBLE);
	}
}
