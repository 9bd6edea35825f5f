/*
 * Builds the long-press menu for one chat row. It stores the pressed text and, for type 3 rows,
 * the row position on the activity, and hides items that do not fit the row.
 */
package com.selnoren.taxi.driver.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

class OnlineServiceContextMenuListener implements View.OnCreateContextMenuListener {
    final int type;
    final int position;
    final OnlineServiceActivity activity;

    OnlineServiceContextMenuListener(OnlineServiceActivity activity, int type, int position) {
        this.activity = activity;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        if (view instanceof TextView)
            activity.selectedText = ((TextView) view).getText().toString();
        activity.getMenuInflater().inflate(R.menu.online_service_menu, menu);
        // Only rows of type 3 record selectedRowId and keep the resend item; every other type
        // hides resend.
        if (type == 3) {
            activity.selectedRowId = position;
        } else {
            menu.findItem(R.id.resend).setVisible(false);
        }
        // An image has no text to copy, so the copy item is hidden.
        if (view instanceof ImageView)
            menu.findItem(R.id.menuitem_copy).setVisible(false);
    }
}
