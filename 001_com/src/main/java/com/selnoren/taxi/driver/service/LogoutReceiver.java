/*
 * Handles the broadcasts CoreService registers for, acting only when the AppCode extra equals this
 * app instance's hash code. Logout, which needs the user to be cleared, and NO_VERIFIED both drop
 * the foreground notification and stop the service. reshowNotify reattaches the status notifier to
 * the application context and sets its state to 2.
 */
package com.selnoren.taxi.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.util.FileLogger;
import com.selnoren.taxi.util.Logger;

class LogoutReceiver extends BroadcastReceiver {

	final CoreService service;

	LogoutReceiver(CoreService binder) {
		this.service = binder;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, so such broadcasts are ignored unless the hash code is also
        // 0.
        if(intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode()){
            // Besides repeating the AppCode check, the logout branch needs the user info to be
            // gone; while a user remains, the service keeps running.
            if (intent.getAction().equals("ACTION_LOGOUT") && App.getInstance2().getUserInfo() == null && intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode()) {
                service.stopForeground(true);
                DriverStatusNotifier.getInstance().hideNotification();
                service.stopSelf();
                FileLogger.getServiceLogger().debug("CoreService->onReceive ACTION_LOGOUT");
            } else if(intent.getAction().equals("NO_VERIFIED") && intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode()){
                service.stopForeground(true);
                DriverStatusNotifier.getInstance().hideNotification();
                service.stopSelf();
                Logger.info("stopForGroud执行完毕");
            } else if(intent.getAction().equals("reshowNotify") && intent.getIntExtra("AppCode", 0) == TaxiApp.getInstance().hashCode() && TaxiApp.getInstance().hashCode() == intent.getIntExtra("AppCode", 0)){
                //恢复前台通知
                DriverStatusNotifier.getInstance().attach(service.getApplicationContext());
                DriverStatusNotifier.getInstance().onStateChanged(2);
            }
        }
	}
}
