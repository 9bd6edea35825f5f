/*
 * Applies a car-deletion reply in CarManagerActivity. On code 0 it removes activity.currentCar
 * from each place shown here that keeps it; on any other reply it shows a failure toast.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

class CarDeleteHandler extends Handler {
	final CarManagerActivity activity;

	CarDeleteHandler(CarManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog is hidden before parsing, so it closes on every outcome, including an
		// unparseable reply.
		activity.hideDialog();
		ResponseBean response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
		if (response != null) {
			if (response.getCode() == 0) {
				activity.carList.remove(activity.currentCar);
				UserInfo userInfo = App.getInstance().getUserInfo();
				// A saved last-car number or account car number that equals the deleted car is
				// reset to an empty string; other values are kept.
				if (activity.currentCar.getCarno().equals(userInfo.getDriverInfo().getLastCarNo())) {
					userInfo.getDriverInfo().setLastCarNo("");
				}
				if (activity.currentCar.getCarno().equals(activity.accountManager.getCarNo())) {
					activity.accountManager.setCarNo("");
				}
				// The stored car list holds car numbers, so removal goes by the number string.
				userInfo.getDriverInfo().getCarList().remove(activity.currentCar.getCarno());
				App.getInstance().saveUserInfo(userInfo);
				activity.adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(activity, R.string.carmanageractivity_delete_car_failed);
			}
		} else {
			ToastUtil.showToast(activity, R.string.carmanageractivity_delete_car_failed);
		}
	}
}
