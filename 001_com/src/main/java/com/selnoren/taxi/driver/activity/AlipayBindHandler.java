package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to binding the Alipay account. Code 0 stores the account as pay channel 1 in review
 * (state 3), locks the form and starts polling the review state; any other code shows the
 * server's message and leaves the form open.
 */
class AlipayBindHandler extends Handler {

	final AlipayBindActivity activity;

	AlipayBindHandler(AlipayBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideDialog();
		ResponseBean response = JsonUtils.fromJson((String) msg.obj, ResponseBean.class);
		if (response != null && response.getCode() == 0) {
			UserInfo user = App.getInstance().getUserInfo();
			List<DriverUser.Pay> payList = user.getDriverInfo().getPayList();
			if (payList == null) {
				payList = new ArrayList<DriverUser.Pay>();
			}
			DriverUser.Pay pay = App.getInstance().getAlipayBindPoller().findAlipayPay();
			if (pay == null) {
				pay = new DriverUser.Pay();
				pay.setPchannel(1);
				payList.add(pay);
			}
			pay.setPaccount(activity.accountEdit.getText().toString().trim());
			pay.setPname(activity.nameEdit.getText().toString().trim());
			pay.setState(3);
			user.getDriverInfo().setPayList(payList);
			App.getInstance().saveUserInfo(user);
			activity.updateBindState();
			App.getInstance().getAlipayBindPoller().startPolling();
		} else if (response != null) {
			ToastUtil.showToast(activity, response.getMsg());
		}
	}
}
