/*
 * Builds a horizontally paged expression picker. Expressions from ExpressionResolver are cut into
 * ExperssionPageViews of eight, a blank view is added before and after them, and the whole list
 * goes to a ScrollLayout that starts on screen 1. A row of dot indicators, one per real page, is
 * highlighted from the ScrollLayout's onIndexChanged callbacks. A tap on an icon travels from its
 * page view through onSelect to the StringCallback.
 */
package com.selnoren.groupchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.controller.ExpressionResolver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExperssionChooserPanel extends RelativeLayout implements SelectCallback, IndexListener {
	
	private ExpressionResolver expressionLoader;
	private LinearLayout indicatorLayout;
	
	private StringCallback iconListener;
	
	public ExperssionChooserPanel(Context context) {
		super(context);
		initViews(context);
	}

	public ExperssionChooserPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public ExperssionChooserPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.view_message_options_expression_panel, this, true);
		expressionLoader = new ExpressionResolver(context.getResources());
		RelativeLayout scrollContainer = (RelativeLayout) root.findViewById(R.id.rl_scroller_container);
		DisplayMetrics dm = getDisplayMetrics(context);
		// 设置ScrollerLayout的高度
		LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dm.heightPixels / 3);
		ScrollLayout scroller = new ScrollLayout(context, null, 0);
		scroller.setLayoutParams(containerLP);
		// 每页表情View的布局
		LinearLayout.LayoutParams pageContainerLP = new LinearLayout.LayoutParams(dm.widthPixels, dm.heightPixels / 3);
		LinkedHashMap<String, String> expressions = expressionLoader.getExpressionImages();
		List<View> pages = new ArrayList<View>();
		View firstPage = new View(context);
		firstPage.setLayoutParams(pageContainerLP);
		pages.add(firstPage); // 首页随便填的，否则无法与indicators一一对应
		// 设置表情
		List<KeyValue> pageExpressions = new ArrayList<KeyValue>();
		int count = 0;
		// Follows the LinkedHashMap's insertion order, so pages keep the resolver's ordering.
		for (String key : expressions.keySet()) {
			pageExpressions.add(new KeyValue(key, expressions.get(key)));
			count ++;
			if (count == 8) {
				ExperssionPageView pageView = new ExperssionPageView(context, pageExpressions);
				pageView.setLayoutParams(pageContainerLP);
				pageView.setOnExperssionSelectedListener(this);
				pages.add(pageView);
				// Clearing and reusing the list works because ExperssionPageView reads it only
				// inside its constructor.
				pageExpressions.clear();
				
				count = 0;
			}
		}
		// Leftovers form a short last page: 20 expressions give pages of 8, 8 and 4.
		if (count != 0) {
			ExperssionPageView pageView = new ExperssionPageView(context, pageExpressions);
			pageView.setLayoutParams(pageContainerLP);
			pageView.setOnExperssionSelectedListener(this);
			pages.add(pageView);
		}
		View lastPage = new View(context);
		lastPage.setLayoutParams(pageContainerLP);
		pages.add(lastPage); // 尾页随便填的，否则无法与indicators一一对应
		
		
		// With 20 expressions the scroller gets five views (blank, three pages, blank), and screen
		// 1 is the first real page.
		scroller.setViews(pages.toArray(new View[0]));
		scroller.setToScreen(1);
		scroller.setOnViewChangeListener(this);
		
		scrollContainer.addView(scroller);
		// 页数确定后，设置indicator。
		// indicator仅仅包含正常显示的页数。
		int pageCount = expressionLoader.getExpressionImages().keySet().size();
		// Ceiling of size / 8: 20 gives 3, 16 gives 2, and 0 gives 0, which means no dots at all.
		pageCount = pageCount % 8 != 0 ? (pageCount / 8 + 1) : pageCount / 8;
		addIndicators(context, root, pageCount);
		highlightIndicator(1); // 默认高亮显示首页
	}
	
	private void addIndicators(Context context, View root, int pageCount) {
		indicatorLayout = (LinearLayout) root.findViewById(R.id.ll_scroller_indicator_container);
		DisplayMetrics dm = getDisplayMetrics(context);
		// Five density-independent pixels as the margin on every side of each dot.
		int padding = (int) (dm.density * 5);
		for (int i = 0; i < pageCount; i++) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(R.drawable.guide_point_off);
			// Zero width with weight 1 spreads the dots evenly across the row.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
			lp.setMargins(padding, padding, padding, padding);
			iv.setLayoutParams(lp);
			indicatorLayout.addView(iv);
		}
	}
	
	private static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	
	private void highlightIndicator(int index) {
		// Scroller index i lights dot i - 1, so index 0 and the trailing blank page light no dot.
		int pages = indicatorLayout.getChildCount();
		for (int i = 0; i < pages; i ++) {
			ImageView iv = (ImageView) indicatorLayout.getChildAt(i);
			if (i == index - 1) {
				iv.setImageResource(R.drawable.guide_point_on);
			} else {
				iv.setImageResource(R.drawable.guide_point_off);
			}
		}
	}

	@Override
	public final void onIndexChanged(int index) {
		highlightIndicator(index);
	}

	@Override
	public final void onSelect(String code) {
		if (iconListener != null) {
			iconListener.onResult(code);
		}
	}
	
	public void setOnExperssionIconSelectedListener(StringCallback listener) {
		iconListener = listener;
	}

}
