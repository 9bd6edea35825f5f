/*
 * Forwards clicks and context-menu requests on a list item to an ItemActionCallback, together with
 * the position and data fixed at construction.
 */
package com.selnoren.taxi.driverchat.listener;

import android.view.ContextMenu;
import android.view.View;

public class ItemClickListener implements View.OnClickListener, View.OnCreateContextMenuListener {

    private ItemActionCallback callback = null;
    private Object data = null;
    private final int position;

    public ItemClickListener(int position, ItemActionCallback callback, Object data) {
        this.callback = callback;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing is reported when either data or callback is null.
        if (data != null && callback != null) {
            callback.onItemAction(v, position, data);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (data != null && callback != null) {
            // The menu is appended as a second extra, so the callback receives data first and then
            // the menu.
            callback.onItemAction(v, position, data, menu);
        }
    }
}
