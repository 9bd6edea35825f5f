/*
 * Text view that can draw its text in fake bold. The choice comes from an integer XML attribute
 * read at construction, or from setTextblod at run time.
 */
package com.selnoren.taxi.driver.richview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnoren.taxi.driver.ResourceIds;

public class BlodTextView extends TextView {

	/**
	 * Reads no attributes, so a view built in code starts in normal weight.
	 */
	public BlodTextView(Context context) {
		super(context);
	}

	public BlodTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public BlodTextView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);
		applyAttributes(context, attrs);
	}

	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.BlodTextView);
		// Reads index 0 of the styleable set with default 0, so a view without the attribute stays
		// normal weight.
		int textblod = array.getInteger(0, 0);
		array.recycle();
		setTextblod(textblod);
	}

	public void setTextblod(int textblod) {
		// Only the value 1 turns bold on. Any other value leaves the paint untouched, so this
		// cannot switch bold off once it is set.
		if (textblod == 1) {
			super.getPaint().setFakeBoldText(true); //设置是否为粗体文字
		}
	}

}
