/*
 * Dialog button handler that stores the chosen car's number as the account's car, shows a success
 * toast and then logs out through App with an empty URL.
 */
package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

class CarSwitchClickListener implements DialogInterface.OnClickListener {
	
	final CarManagerActivity.CarListAdapter adapter;
	
	/**
	 * The car whose number is stored when the button is pressed; fixed at construction.
	 */
	private final DriverUser.Carnostate carState;
	
	CarSwitchClickListener(CarManagerActivity.CarListAdapter adapter, DriverUser.Carnostate carState)
    {
        this.adapter = adapter;
        this.carState = carState;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.adapter.activity.accountManager.setCarNo(carState.getCarno());
		ToastUtil.showToast(this.adapter.activity, R.string.switch_car_success);
		// Logout comes after setCarNo, so the new number is already stored when the session ends.
		App.getInstance2().logoutWithUrl("");
	}
}
