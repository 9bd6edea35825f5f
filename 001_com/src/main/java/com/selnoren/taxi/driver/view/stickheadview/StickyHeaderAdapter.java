package com.selnoren.taxi.driver.view.stickheadview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表数据：相邻且头ID相同的项共用一个分组头
 */
public interface StickyHeaderAdapter extends ListAdapter {

	View getHeadView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
