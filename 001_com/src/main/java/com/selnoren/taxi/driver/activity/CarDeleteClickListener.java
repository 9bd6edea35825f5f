/*
 * Dialog button handler that shows a progress dialog with the deleting text, then calls
 * DriverApi.bindCarNo with the session user id, the activity's current car number and the
 * activity's handler.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.DriverApi;

class CarDeleteClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Gives access, through its holder, to the activity whose car, strings and handler the click
	 * uses.
	 */
	final DeleteCarClickListener listener;

	CarDeleteClickListener(DeleteCarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.listener.holder.activity.showProgressDialog(this.listener.holder.activity.getString(R.string.carmanageractivity_deleteing));
		DriverApi.getInstance().bindCarNo(App.getInstance2().getSession().getUserId(), this.listener.holder.activity.currentCar.getCarno(), this.listener.holder.activity.handler);
	}
}
