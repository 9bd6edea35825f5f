package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

/**
 * Reply to saving the profile: the waiting dialog goes, code 0 keeps the saved name and ID card
 * number in the driver's info and closes the screen, anything else
 * shows the failure toast.
 */
class ProfileHandler extends Handler {

	final ProfileSetActivity activity;

	ProfileHandler(ProfileSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideDialog();
		ResponseBean response = msg.obj instanceof String ? JsonUtils.fromJson((String) msg.obj, ResponseBean.class) : null;
		if (response != null && response.getCode() == 0) {
			DriverUser driver = App.getInstance().getUserInfo().getDriverInfo();
			driver.setName(activity.nameView.getText().toString());
			driver.setDno(activity.idCardView.getText().toString());
			activity.finish();
		} else {
			ToastUtil.showToast(activity, R.string.bindbankcardactivity_info_commit_failed);
		}
	}
}
