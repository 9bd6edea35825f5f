package com.selnoren.taxi.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A row of the old settings screen: a RelativeLayout on a white card with rounded corners.
 */
public class RoundCornerRelativeRow extends RelativeLayout {

	public RoundCornerRelativeRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		GradientDrawable card = new GradientDrawable();
		card.setColor(0xFFFFFFFF);
		card.setStroke(1, 0xFFD0D0D0);
		card.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
		setBackgroundDrawable(card);
		setClickable(true);
	}
}
