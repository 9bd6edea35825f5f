package com.snail.skymap.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.snail.skymap.datasource.ItemSource;

/**
 * List adapter over an ItemSource: views are made once by the ViewAdapter and filled for each
 * position.
 */
public class DataSourceAdapter extends BaseAdapter {

    private final ViewAdapter viewAdapter;
    private final ItemSource source;

    public DataSourceAdapter(ViewAdapter viewAdapter, ItemSource source) {
        this.viewAdapter = viewAdapter;
        this.source = source;
        source.setAdapter(this);
    }

    @Override
    public int getCount() {
        return source.getCount();
    }

    @Override
    public Object getItem(int position) {
        source.setPosition(position);
        return source.getItem();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view = convertView != null ? convertView : viewAdapter.createView(item);
        viewAdapter.bindView(view, item);
        return view;
    }
}
