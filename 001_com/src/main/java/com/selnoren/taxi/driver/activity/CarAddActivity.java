/*
 * Screen for adding a car. onCreate binds the car-number input and the add button, gets the driver
 * RPC service and gives the button a CarAddConfirmListener; handleAddResult then reacts to the
 * server reply. getMobileArea chooses mainland or the other area from the driver's country code.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.view.SettingEditorItem;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.util.ToastUtil;
import com.selnoren.taxi.util.ValidUtil;

public class CarAddActivity extends StatusOkActivity {

	SettingEditorItem carNoInput;
	private Button addButton;
	DriverService driverService;

	String pendingCarNo = "";

	private void setupListeners() {
		addButton.setOnClickListener(new CarAddConfirmListener(this));
	}

	/**
	 * Hides the progress dialog first in every case. Code 0 stores true under the driver id in the
	 * addcar_reverify preferences, then calls logoutWithMessage(null, true) and closes; code 2014,
	 * any other code or a null reply only shows a toast.
	 */
	final void handleAddResult(ResponseBean response) {
		hideDialog();
		if (response != null) {
			if (response.getCode() == 0) {
				SharedPreferences prefs = getSharedPreferences("addcar_reverify", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(App.getInstance2().getUserInfo().getDid(), true).commit();
				App.getInstance2().logoutWithMessage(null, true);
				finish();
			} else if (response.getCode() == 2014) { // car number exist.
				ToastUtil.showToast(this, R.string.caraddactivity_car_number_exist);
			} else {
				ToastUtil.showToast(this, R.string.caraddactivity_car_add_failed);
			}
		} else {
			ToastUtil.showToast(this, R.string.caraddactivity_car_add_failed);
		}
	}

	/**
	 * Returns mainland when the user info or driver info is missing, or when the country code is
	 * empty or "86"; any other code, for example "852", gives AREA_HOKONG.
	 */
	final ValidUtil.MobileArea getMobileArea() {

		ValidUtil.MobileArea area = ValidUtil.MobileArea.AREA_MAINLAND; // default;

		final UserInfo userinfo = App.getInstance2().getUserInfo();

		if (userinfo == null || userinfo.getDriverInfo() == null) {
			return area;
		}

		String countrycode = userinfo.getDriverInfo().getCountrycode();
		if (TextUtils.isEmpty(countrycode) || "86".equals(countrycode)) {
			area = ValidUtil.MobileArea.AREA_MAINLAND;
		} else {
			area = ValidUtil.MobileArea.AREA_HOKONG;
		}

		return area;
	}

	/**
	 * The keyboard is hidden while the activity still has its focused view.
	 */
	@Override
	public void finish() {
		hideSoftKeyborad();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_add);
		initTitlebar();
		carNoInput = (SettingEditorItem) findViewById(R.id.car_no);
		addButton = (Button) findViewById(R.id.add);

		driverService = RpcProxyFactory.getInstance().getService(DriverService.class);
		setupListeners();
	}
}
