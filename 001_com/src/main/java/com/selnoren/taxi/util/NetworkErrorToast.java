/*
 * When run, shows the network_error string resource as a toast using the application context.
 */
package com.selnoren.taxi.util;

import com.selnoren.taxi.R;
import com.selnoren.taxi.TaxiApp;

final class NetworkErrorToast implements Runnable {

	@Override
	public void run() {
		ToastUtil.showToast(TaxiApp.getInstance(), R.string.network_error);
	}
}
