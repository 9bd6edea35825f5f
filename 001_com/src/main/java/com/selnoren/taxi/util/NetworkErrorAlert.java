/*
 * Runnable posted by checkResponse that toasts the network-error message on the Handler's thread.
 */
package com.selnoren.taxi.util;

import com.selnoren.taxi.AppResources;
import com.selnoren.taxi.TaxiApp;

final class NetworkErrorAlert implements Runnable {

	@Override
	public void run() {
        ToastUtil.showToast(TaxiApp.getInstance(), AppResources.StringRes.network_error);
	}

}
