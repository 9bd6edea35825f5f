/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so the grid reports the full height
 * of all its rows instead of limiting it to the parent's height.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GroupChatTeamMemberGridView extends GridView {

	public GroupChatTeamMemberGridView(Context context) {
		super(context);
	}

	public GroupChatTeamMemberGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupChatTeamMemberGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the 30 bits that MeasureSpec leaves free after the two
		// mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
