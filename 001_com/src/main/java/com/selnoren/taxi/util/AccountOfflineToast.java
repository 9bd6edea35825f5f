/*
 * Runnable posted by checkResponseAndLog that toasts the account-offline message on the Handler's
 * thread.
 */
package com.selnoren.taxi.util;

import com.selnoren.taxi.AppResources;
import com.selnoren.taxi.TaxiApp;

final class AccountOfflineToast implements Runnable{

    @Override
    public void run() {
        ToastUtil.showToast(TaxiApp.getInstance(), AppResources.StringRes.alert_account_offline);
    }
}
