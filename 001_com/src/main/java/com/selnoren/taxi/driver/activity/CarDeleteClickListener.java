package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.DriverApi;

/**
 * Confirms car deletion. It shows a progress dialog, then sends the request for the current car,
 * and the result goes back to the activity's handler.
 */
class CarDeleteClickListener implements DialogInterface.OnClickListener {
	
	final com.selnoren.taxi.driver.activity.DeleteCarClickListener this$delegate;

	CarDeleteClickListener(com.selnoren.taxi.driver.activity.DeleteCarClickListener deletecarclicklistener) {
		this.this$delegate = deletecarclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// The progress dialog is shown before the request, so it is already up when the handler
		// gets the response.
		this.this$delegate.holder.activity.showProgressDialog(this.this$delegate.holder.activity.getString(R.string.carmanageractivity_deleteing));
		// currentCar must be set before this dialog is confirmed, or reading its car number fails.
		DriverApi.getInstance().bindCarNo(App.getInstance2().getSession().getUserId(), this.this$delegate.holder.activity.currentCar.getCarno(), this.this$delegate.holder.activity.handler);
	}
}
