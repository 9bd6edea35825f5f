/*
 * Extends GridView so that it measures to the full height of all its rows instead of a limited,
 * scrolling height.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GroupChatTeamMemberGridView extends GridView {

	public GroupChatTeamMemberGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public GroupChatTeamMemberGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupChatTeamMemberGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the largest possible height so that all rows are laid out
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0x1fffffff, View.MeasureSpec.AT_MOST);
        // With an AT_MOST spec this large, GridView reports its whole content height, so a
        // scrolling parent sees every row.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
