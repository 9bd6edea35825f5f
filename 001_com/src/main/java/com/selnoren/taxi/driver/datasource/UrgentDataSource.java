/*
 * Serves urgent task entries to an adapter by position, using the list passed in, so later changes
 * to that list show up in getCount and getItem.
 */
package com.selnoren.taxi.driver.datasource;

import android.support.v4.view.PagerAdapter;
import android.widget.BaseAdapter;

import com.selnoren.taxi.driver.domain.UrgentBean;
import com.selnoren.taxi.driver.manager.task.UrgentTaskManager;
import com.snail.skymap.datasource.ItemSource;

import java.util.List;

public class UrgentDataSource implements ItemSource {
	private UrgentTaskManager urgentManager = null;
	private List<UrgentBean> urgentList = null;
	private BaseAdapter adapter = null;
	private PagerAdapter pagerAdapter = null;
	private int position = 0;
	public UrgentDataSource(UrgentTaskManager manager, List<UrgentBean> list) {
		urgentManager = manager;
		urgentList = list;
	}

	@Override
	public Object getItem() {
		// Throws if position is outside the list, so setPosition must keep it within range.
		return urgentList.get(position);
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	public void setPagerAdapter(PagerAdapter adapter) {
		this.pagerAdapter = adapter;
	}

	@Override
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return urgentList.size();
	}
}
