/*
 * When a message is tapped, passes it to the footer adapter, marks it read in the database and
 * sends a change broadcast. The broadcast carries the action and the AppCode extra that
 * MessageCenterChangeReceiver checks before it reloads the list.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.db.MessageCenterDao;
import com.selnoren.taxi.driver.domain.messagecenter.MessageCenterDomain;

class MessageCenterItemClickListener implements AdapterView.OnItemClickListener {
    final MessageCenterActivity activity;

    MessageCenterItemClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap does nothing if the adapter is missing or has no item at that position.
        if (activity.messageAdapter != null && activity.messageAdapter.getItem(position) != null) {
            MessageCenterDomain message = (MessageCenterDomain) activity.messageAdapter.getItem(position);
            activity.footerAdapter.dispatch(message);
            MessageCenterDao.markReadById(activity, message.getId());
            Intent intent = new Intent("broadcast_messagecenter_change");
            // The app object's hashCode tags the broadcast so that receivers can drop broadcasts
            // from other app instances.
            intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
            activity.sendBroadcast(intent);
        }
    }
}
