/*
 * List adapter that passes counts, items and ids straight to a DataSource and leaves row views to
 * a Render. The constructor calls datasource.onBind(this), so the source holds this adapter and
 * can later ask it to refresh.
 */
package com.synetec.rainbow.datasource;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synetec.rainbow.resource.ImageObserver;

public class DataAdapter extends BaseAdapter implements ImageObserver {

    private Render render = null;
    private final DataSource datasource;

    public DataAdapter(DataSource datasource, Render render) {
        this.datasource = datasource;
        this.render = render;
        datasource.onBind(this);
    }

    @Override
    public int getCount() {
        return datasource.getCount();
    }

    @Override
    public Object getItem(int position) {
        return datasource.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return datasource.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object data = datasource.getItem(position);
        // Render.create runs only when no recycled view is passed in; render runs every time, so a
        // reused row is refilled with the data for this position.
        if (convertView == null) {
            convertView = render.create(position, data);
        }
        render.render(convertView, data);
        return convertView;
    }
}
