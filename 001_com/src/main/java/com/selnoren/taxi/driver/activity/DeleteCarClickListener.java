/*
 * Delete button handler for one row of the car manager list: it records that row's car as the
 * activity's currentCar, sends an analytics event, and shows a confirmation dialog whose positive
 * button goes to CarDeleteClickListener.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.view.View;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

class DeleteCarClickListener implements View.OnClickListener {

	final DriverUser.Carnostate carState;
	final CarManagerActivity.CarListAdapter holder;

	DeleteCarClickListener(CarManagerActivity.CarListAdapter holder,DriverUser.Carnostate carnostate) {
		this.holder = holder;
		this.carState = carnostate;
	}

	@Override
	public void onClick(View v) {
		// currentCar is overwritten on every tap, even when the dialog is then dismissed with the
		// negative button.
		holder.activity.currentCar = carState;
		AnalyticsHelper.sendEvent("mga",null);
		AlertDialog dlg = new AlertDialog.Builder(holder.activity).setTitle(R.string.carmanageractivity_prompt).setMessage(R.string.sure_delete_car_num)
				.setPositiveButton(R.string.confirm, new CarDeleteClickListener(this)).setNegativeButton(R.string.label_button_commented, new NoOpClickListener(this))
				.create();
		dlg.show();
	}
}
