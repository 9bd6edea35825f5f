/*
 * Data provider for DataAdapter; onBind hands over the adapter that reads its counts and items.
 */
package com.synetec.rainbow.datasource;

import android.widget.BaseAdapter;

public interface DataSource {

    public int getCount();

    public Object getItem(int position);

    public long getItemId(int position);

    void onBind(BaseAdapter adapter);

}
