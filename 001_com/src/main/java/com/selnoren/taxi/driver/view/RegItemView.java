/*
 * A TextView that keeps a checked flag, exposes it as the state_checked drawable state, and paints
 * a check badge near its lower right while checked.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DensityUtil;

public class RegItemView extends TextView implements Checkable {

	private boolean checked;

	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };

	public RegItemView(Context context) {
		super(context);
	}

	public RegItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Requests one extra slot so CHECKED_STATE can be merged without overflowing the array.
		final int[] states = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(states, CHECKED_STATE);
		}
		return states;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (checked) {
			Drawable drawable = getResources().getDrawable(R.drawable.sign_up_icon_checked);

			int saveCount = canvas.getSaveCount();
			canvas.save();

			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();

			// Places the badge flush with the right edge and 12 dp above the bottom. save and
			// restoreToCount undo the translation for later drawing.
			canvas.translate(getMeasuredWidth() - drawableWidth, getMeasuredHeight()
					- drawableHeight - DensityUtil.dpToPx(getContext(), 12.0F));
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		// Only a real change updates the flag and drawable state, so setting the same value again
		// does nothing.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
