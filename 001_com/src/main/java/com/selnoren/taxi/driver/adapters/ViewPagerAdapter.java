/*
 * Keeps one pre-built page view per position of a page source for a ViewPager. The constructor
 * creates and binds a view for each position. instantiateItem and destroyItem only attach and
 * detach those stored views. rebindViews refreshes their data in place without recreating them.
 */
package com.selnoren.taxi.driver.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.model.PageModel;
import com.snail.skymap.view.ViewBinder;
import com.snail.skymap.data.PageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片的通用Adapter
 */
public class ViewPagerAdapter extends PagerAdapter
{
	/**
	 * 准备绑定的数据
	 */
	private final PageSource source;
	/**
	 * 组装好的view
	 */
	private List<View> pageViews=new ArrayList<View>();
	/**
	 * view的工厂
	 */
	private final ViewBinder viewFactory;

	/**
	 * Walks the source cursor across every position, so pageViews index i always matches source
	 * position i.
	 */
	public ViewPagerAdapter(PageModel source, ViewBinder viewFactory)
	{
		this.source = source;
		this.viewFactory = viewFactory;
		source.setAdapter(this);
		for (int i = 0; i < source.getCount(); i++)
		{
			source.moveToPosition(i);
			View view = viewFactory.createView(source.getCurrent());
			viewFactory.bindView(view, source.getCurrent());
			pageViews.add(view);
		}

	}

	/**
	 * 刷新view的数据
	 */
	public void rebindViews()
	{
		// Reuses the views built in the constructor, so the source count must not exceed the
		// number built then, or pageViews.get(i) runs past the list.
		for (int i = 0; i < source.getCount(); i++)
		{
			source.moveToPosition(i);
			viewFactory.bindView(pageViews.get(i), source.getCurrent());
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(pageViews.get(position));
	}

	@Override
	public int getCount()
	{
		return source.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View v = pageViews.get(position);
		container.addView(v);
		return v;
	}

	/**
	 * instantiateItem returns the view itself as the page key, so an identity comparison is
	 * enough.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1)
	{
		return arg0 == arg1;
	}

}
