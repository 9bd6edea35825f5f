package com.snail.skymap.datasource;

import android.widget.BaseAdapter;

/**
 * Items shown by a DataSourceAdapter: the adapter moves the position, then reads the item there.
 */
public interface ItemSource {

    Object getItem();

    void setPosition(int position);

    /** The adapter that shows this source, told to refresh when the items change. */
    void setAdapter(BaseAdapter adapter);

    int getCount();
}
