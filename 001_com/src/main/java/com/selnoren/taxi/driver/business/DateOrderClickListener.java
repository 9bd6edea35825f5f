/*
 * Click handler that bindReceiveButton puts on the receive button for a reservation order more
 * than 20 minutes before its start time. It checks the time again on every click, because the
 * window can open while the screen stays up.
 */
package com.selnoren.taxi.driver.business;

import android.app.AlertDialog;
import android.view.View;

import com.selnoren.taxi.driver.R;

class DateOrderClickListener implements View.OnClickListener
{

    final UnreceivedOrderController owner;

    DateOrderClickListener(UnreceivedOrderController owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {

        // Still too early: show an informational alert whose only button just dismisses it.
        if (owner.isBeforeWindow())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            builder.setMessage(R.string.order_detail_comment_alert_date_order);
            builder.setPositiveButton(R.string.confirm, owner.dismissListener);
            builder.setCancelable(true);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else
        {
            // The window has opened since binding, so rebind the normal receive listener (this
            // also saves the order record), then run that listener for this same click so the
            // driver need not tap twice.
            owner.bindReceiveButton();
            owner.receiveClickListener.onClick(v);
        }

    }

}
