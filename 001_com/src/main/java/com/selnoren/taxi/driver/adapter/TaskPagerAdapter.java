/*
 * Pager adapter that builds one view per item of an UrgentDataSource up front, registers itself
 * with that data source, and keeps the views in a list indexed by page. The data source acts as a
 * cursor: setPosition selects an item and getItem returns it. Both construction and refreshViews
 * walk the positions in order and bind each cached view to its item.
 */
package com.selnoren.taxi.driver.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.datasource.UrgentDataSource;
import com.snail.skymap.adapter.ViewAdapter;
import com.snail.skymap.datasource.ItemSource;

import java.util.ArrayList;
import java.util.List;

public class TaskPagerAdapter extends PagerAdapter {

	private final ItemSource dataSource;

	private final ViewAdapter viewAdapter;

	private List<View> views;

	public TaskPagerAdapter(UrgentDataSource dataSource, ViewAdapter viewAdapter) {
		this.views=new ArrayList<View>();
		this.dataSource = dataSource;
		this.viewAdapter = viewAdapter;
		dataSource.setPagerAdapter(this);
		// Views are built only here, from the count at construction; refreshViews only rebinds
		// them.
		for(int i=0;i<dataSource.getCount();i++){
			// setPosition must come before getItem, which returns the item at the current
			// position.
			dataSource.setPosition(i);
			View view=viewAdapter.createView(dataSource.getItem());
			viewAdapter.bindView(view, dataSource.getItem());
			views.add(view);
		}
	}

	/**
	 * When there are items, this leaves the data source positioned on its last one.
	 */
	public void refreshViews(){
		for(int i=0;i<dataSource.getCount();i++){
			dataSource.setPosition(i);
			viewAdapter.bindView(views.get(i), dataSource.getItem());
		}
	}
	@Override
	public int getCount() {
		return dataSource.getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}
}
