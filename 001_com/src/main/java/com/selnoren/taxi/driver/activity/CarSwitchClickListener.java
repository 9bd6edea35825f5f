package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Switches to the chosen car. It confirms with a toast, then logs out so the app restarts under
 * the new car.
 */
class CarSwitchClickListener implements DialogInterface.OnClickListener {
	
	final com.selnoren.taxi.driver.activity.CarManagerActivity.CarListAdapter this$delegate;
	
	private final DriverUser.Carnostate val$carState;
	
	CarSwitchClickListener(com.selnoren.taxi.driver.activity.CarManagerActivity.CarListAdapter carlistadapter, DriverUser.Carnostate carnostate)
    {
        this.this$delegate = carlistadapter;
        val$carState = carnostate;
    }

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// The switch must happen before the logout below, so the new car is in place when the
		// session ends.
		this.this$delegate.activity.accountManager.setCarNo(val$carState.getCarno());
		ToastUtil.showToast(this.this$delegate.activity, R.string.switch_car_success);
		App.getInstance2().logoutWithUrl("");
	}
}
