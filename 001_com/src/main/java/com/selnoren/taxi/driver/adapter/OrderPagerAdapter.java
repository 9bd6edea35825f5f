/*
 * Pager adapter over four LinearPager pages that are built once in the constructor and reused as
 * the pager adds and removes them. Only the page at index 1 is set up with an item source, card
 * adapter and dispatcher, and only its bottom bar is exposed. stopAll, startAll and resumeAll call
 * relayout, refreshChildren and rebuild on every page.
 */
package com.selnoren.taxi.driver.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selnoren.taxi.driver.events.EventDispatcher;
import com.selnoren.taxi.driver.adapter2.OrderCardAdapter;
import com.selnoren.taxi.driver.richview.LinearPager;
import com.snail.skymap.datasource.ItemSource;

import java.util.ArrayList;
import java.util.List;

public class OrderPagerAdapter extends PagerAdapter {
	/**
	 * getCount returns this value, so it must match the constructor's loop, which uses the literal
	 * 4.
	 */
	private final int pageCount = 4;// 固定页数

	/**
	 * Indexes pagers directly, so it must stay below pageCount.
	 */
	private final int middlePageIndex = 1;// 中间页

	private List<LinearPager> pagers = null;

	public OrderPagerAdapter(Context con) {
		pagers = new ArrayList<LinearPager>();
		for (int i = 0; i < 4; i++) {// 固定4页
			LinearPager view = new LinearPager(con);
			ViewPager.LayoutParams vParams = new ViewPager.LayoutParams();
			vParams.width = ViewPager.LayoutParams.MATCH_PARENT;
			vParams.height = ViewPager.LayoutParams.MATCH_PARENT;
			view.setLayoutParams(vParams);
			pagers.add(view);
		}
	}

	public void stopAll() {
		for (LinearPager v : pagers) {
			v.relayout();
		}
	}

	public void updateMiddlePage(ItemSource itemSource, OrderCardAdapter adapter, EventDispatcher dispatcher) {
		pagers.get(middlePageIndex).setup(itemSource, adapter, dispatcher);
	}

	public void startAll() {
		for (LinearPager v : pagers) {
			v.refreshChildren();
		}

	}

	public void resumeAll() {
		for (LinearPager v : pagers) {
			v.rebuild();
		}
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pagers.get(position));
	}

	public LinearPager.BottomBar getMiddleBottomBar() {
		return pagers.get(middlePageIndex).getBottomBar();
	}

	/**
	 * Inserts the cached page at child index 0 and returns that same view, which isViewFromObject
	 * matches by identity, so a page keeps its state across being scrolled out.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pagers.get(position), 0);
		return pagers.get(position);
	}
}
