package com.selnoren.taxi.driver.rpc.factory.reflect;

import android.app.Activity;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.manager.CarNoHolder;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.rpc.request.DriverWorkRequest;
import com.selnoren.taxi.response.ResponseBean;

/**
 * Sets the driver's work state to off work on the server (cmd 40002) through the DriverService
 * proxy, off the UI thread; once the server accepts it the local work state follows.
 */
public class DriverStatusRpc {

	public static void request(Activity activity) {
		new Thread(new OffWorkTask()).start();
	}

	private static class OffWorkTask implements Runnable {
		@Override
		public void run() {
			CarNoHolder carNoHolder = (CarNoHolder) ManagerRegistry.getInstance().get("account_manager");
			DriverWorkRequest request = new DriverWorkRequest(App.getInstance2().getSession().getUserId(),
					carNoHolder.getCarNo());
			ResponseBean response = RpcProxyFactory.getInstance().getService(DriverService.class).offWork(request);
			UserInfo info = App.getInstance2().getUserInfo();
			if (response != null && response.getCode() == 0 && info != null && info.getDriverInfo() != null) {
				info.getDriverInfo().setWork(2);
				App.getInstance2().saveUserInfo(info);
			}
		}
	}
}
