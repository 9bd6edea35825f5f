/*
 * Shows one page of up to eight emoticon images in an inflated layout and reports which one was
 * tapped. The list constructor fills the slots in order. The XML constructor passes null, so it
 * fills none. Each filled image stores its emoticon code as its view tag and uses this view as its
 * click handler. onClick reads the tag back and passes it to the listener, if one is set.
 */
package com.selnoren.taxi.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnoren.taxi.util2.EmoticonLookup;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.DensityUtil;

import java.util.List;

public class ExperssionPageView extends LinearLayout implements View.OnClickListener {

	public static class EmoticonItem {
		String code;
		String iconName;

		public EmoticonItem() {
		}

		public EmoticonItem(String code, String iconName) {
			this.code = code;
			this.iconName = iconName;
		}
	}

	/**
	 * These are the fixed slots in the page layout. Item i goes into slot i, so eight entries
	 * limit how many emoticons a page can show.
	 */
	private int[] expressionViewIds = { R.id.experssion1, R.id.experssion2, R.id.experssion3, R.id.experssion4,
			R.id.experssion5, R.id.experssion6, R.id.experssion7, R.id.experssion8 };

	public OnExpressionSelectedListener itemClickListener;

	public ExperssionPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		populateExpressions(context, null);
	}

	public ExperssionPageView(Context context, List<EmoticonItem> expressions) {
		super(context);
		populateExpressions(context, expressions);
	}

	private void applyItemLayout(View item, int itemWidth, int margin) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemWidth;
		layoutParams.setMargins(margin, 0, margin, 0);
	}

	private void populateExpressions(Context context, List<EmoticonItem> expressions) {
		View expression_page = LayoutInflater.from(context).inflate(R.layout.experssion_page, this, true);

		// Four items share the screen width after two outer 5dp edges and three 10dp gaps are
		// taken off. For example, if width is 1080px and the dp values are 15px and 30px, then
		// (1080 - 30 - 90) / 4 = 240px.
		int itemWidth = (App.getInstance2().getResources().getDisplayMetrics().widthPixels - DensityUtil.dpToPx(App.getInstance2(), 5.0F) * 2 - DensityUtil
				.dpToPx(App.getInstance2(), 10.0F) * 3) / 4;
		int margin = DensityUtil.dpToPx(App.getInstance2(), 5.0F);

		// A null list, an empty list or a list of more than eight fills no slot. Slots past the
		// list size keep their layout state and get no click handler.
		if (null != expressions && expressions.size() <= 8) {
			for (int i = 0; i < expressions.size(); i++) {
				String emoji_code = expressions.get(i).code;
				ImageView expressionImageView = (ImageView) expression_page.findViewById(expressionViewIds[i]);
				applyItemLayout(expressionImageView, itemWidth, margin);
				expressionImageView.setTag(emoji_code);
				expressionImageView.setImageDrawable(EmoticonLookup.loadDrawable(context, expressions.get(i).iconName));
				expressionImageView.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks do nothing. The tag is the code stored when the slot was
		// filled.
		if (null != itemClickListener) {
			String experssion_name = (String) v.getTag();
			itemClickListener.onExpressionSelected(experssion_name);
		}
	}

	public void setOnExperssionSelectedListener(OnExpressionSelectedListener l) {
		itemClickListener = l;
	}

	public interface OnExpressionSelectedListener {
		public void onExpressionSelected(String expression);
	}
}
