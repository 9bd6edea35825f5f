package com.snail.skymap.adapter;

import android.view.View;

/**
 * Makes and fills the view of one item for a DataSourceAdapter.
 */
public interface ViewAdapter {

    View createView(Object data);

    void bindView(View view, Object data);
}
