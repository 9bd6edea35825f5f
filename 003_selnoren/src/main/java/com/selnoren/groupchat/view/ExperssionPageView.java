/*
 * Shows up to eight expression icons in a fixed layout and reports the key of a tapped icon to a
 * SelectCallback. Each KeyValue's key becomes its icon's tag, and its value names a drawable that
 * is looked up by name.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.common.AppConstants;

import java.util.List;

public class ExperssionPageView extends LinearLayout implements View.OnClickListener{

	/**
	 * Slot ids in display order; their count limits a page to eight expressions.
	 */
	private int[] iconIds = {
			R.id.iv_expression_1, R.id.iv_expression_2, R.id.iv_expression_3, R.id.iv_expression_4,
			R.id.iv_expression_5, R.id.iv_expression_6, R.id.iv_expression_7, R.id.iv_expression_8
	};
	
	private SelectCallback selectionListener;
	
	public ExperssionPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		populate(context, null);
	}

	public ExperssionPageView(Context context, List<KeyValue> expressions) {
		super(context);
		populate(context, expressions);
	}
	
	private void populate(Context context, List<KeyValue> expressions) {
		View root = LayoutInflater.from(context).inflate(R.layout.view_expresstion_page, this, true);
		// A null list or one with more than eight entries leaves the inflated layout as is, with
		// no icons or click handlers set; the XML constructor always takes this path.
		if (expressions == null || expressions.size() > 8) return;
		for (int i = 0; i < expressions.size(); i ++) {
			String resId = expressions.get(i).key;
			ImageView iv = (ImageView) root.findViewById(iconIds[i]);
			iv.setTag(resId);
			
			Resources resources = context.getResources();
			// getIdentifier returns 0 for an unknown name, so that slot's image is set to null but
			// the slot still gets a click listener.
			int id = resources.getIdentifier(expressions.get(i).value, "drawable", AppConstants.PACKAGE_NAME);
			Drawable image = null;
			if (id > 0) {
				image = resources.getDrawable(id);
			}
			iv.setImageDrawable(image);
			
			iv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (selectionListener != null) {
			// The tag is the expression key stored in populate.
			selectionListener.onSelect((String) v.getTag());
		}
	}
	
	public void setOnExperssionSelectedListener(SelectCallback listener) {
		selectionListener = listener;
	}

}
