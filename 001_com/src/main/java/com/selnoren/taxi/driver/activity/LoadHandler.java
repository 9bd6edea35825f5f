/*
 * Handles the server information reply on the loading screen. It parses the JSON text and stores
 * the server info when the reply succeeds. It then sends the version request in every case,
 * handing over the activity's own handler together with code 10008.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.util.ServerConfigDialog.ServerInfo2;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.response.ServerInfoResponse;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.JsonUtils;

class LoadHandler extends Handler {
	final LoadActivity activity;

	LoadHandler(LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the activity has started finishing are dropped, so nothing is
		// stored and no request is sent.
		if (activity.isFinishing()) {
			return;
		}
		if (msg.what == 10012) {
			ServerInfoResponse response = JsonUtils.fromJson((String) msg.obj,
					ServerInfoResponse.class);
			// Only a reply with code 0 and a non-null result is saved; a parse failure, another
			// code or an empty result skips saving but still falls through to the version request.
			if (response != null && response.getCode() == 0) {
				ServerInfo2 info = response.getResult();
				if (info != null) {
					App.getInstance2().getLocalStore().saveServerInfo(info);
				}
			}

			DriverApi.getInstance().sendVersionRequest(10008,
					DeviceUtils.getDeviceUuid(activity),
					activity.getString(R.string.app_version_name),
					App.getInstance2().getBuildVersion(), activity.handler);
		}
	}
}
