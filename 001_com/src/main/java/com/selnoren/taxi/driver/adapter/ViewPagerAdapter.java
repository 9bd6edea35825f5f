/*
 * Pages through a caller-supplied list of views, adding each one to the ViewPager at child index 0
 * when instantiated and removing it when destroyed. A null list gives zero pages. The save,
 * restore, start-update and finish-update hooks do nothing, so no pager state is kept across a
 * restore.
 */
package com.selnoren.taxi.driver.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	/** 页卡视图集合 */
	private List<View> pages;

	public ViewPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {// 缓存清理
		((ViewPager) container).removeView(pages.get(position));
  }

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {// 获取数量
		return pages != null ? pages.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {// 缓存实例化
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
