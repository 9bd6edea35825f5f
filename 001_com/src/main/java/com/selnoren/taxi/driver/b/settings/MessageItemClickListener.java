/*
 * Handles a tap on a message row. The message is passed to the marker's dispatch, and a message
 * that is not important is deleted from the database and then announced by broadcast.
 */
package com.selnoren.taxi.driver.b.settings;

import android.content.Intent;
import android.view.View;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.db.DynamicMessageDao;
import com.selnoren.taxi.driver.domain.messagecenter.DynamicMessage;
import com.selnoren.taxi.driver.view.linearlistview.LinearListView;

class MessageItemClickListener implements LinearListView.OnItemClickListener {
    final MessageListController controller;

    MessageItemClickListener(MessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(LinearListView linearListView, View view, int position, long id) {
        // Taps before an adapter exists or on a slot with no item are ignored.
        if (controller.adapter == null || controller.adapter.getItem(position) == null) {
            return;
        }
        DynamicMessage message = (DynamicMessage) controller.adapter.getItem(position);
        controller.messageMarker.dispatch(message);
        if (!message.isImportant()) {
            DynamicMessageDao.deleteMessage(controller.fragment.getHostActivity(), message.getId());
            Intent intent = new Intent("broadcast_dynamicmessage_update");
            // The app instance's hash code tags the broadcast, and MessageUpdateReceiver accepts
            // only that code, so this process reloads its list without the deleted message.
            intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
            controller.fragment.getHostActivity().sendBroadcast(intent);
        }
    }
}
