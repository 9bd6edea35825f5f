/*
 * An ImageView subclass that adds nothing beyond the three standard view constructors, so layouts
 * can inflate it with or without attributes.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PlaySndImageView extends ImageView {

	public PlaySndImageView(Context context) {
		super(context);
	}

	public PlaySndImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlaySndImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
