package com.selnoren.taxi.driver.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;

/**
 * Builds the context menu for one chat entry; type and position come from the tapped entry.
 */
class OnlineServiceContextMenuListener implements View.OnCreateContextMenuListener {
    final int type;
    final int position;
    final OnlineServiceActivity activity;

    OnlineServiceContextMenuListener(OnlineServiceActivity onlineserviceactivity, int i, int j) {
        activity = onlineserviceactivity;
        type = i;
        position = j;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view, ContextMenu.ContextMenuInfo contextmenuinfo) {
        // Only text views update selectedText; other views leave the previous value in place.
        if (view instanceof TextView)
            activity.messagePanel = ((TextView) view).getText().toString();
        activity.getMenuInflater().inflate(R.menu.online_service_menu, contextmenu);
        // Only type 3 entries keep the resend item and record their position; others hide resend.
        if (type == 3) {
            activity.messageList = position;
        } else {
            contextmenu.findItem(R.id.resend).setVisible(false);
        }
        // Image views hide the copy item, since they carry no text.
        if (view instanceof ImageView)
            contextmenu.findItem(R.id.menuitem_copy).setVisible(false);
    }
}
