/*
 * Service connection that, once CoreService binds, keeps its binder and service implementation on
 * the app. It then sends each Message queued in app.pendingMessages and broadcasts action "100"
 * with the TaxiApp hash as AppCode.
 */
package com.selnoren.taxi.driver;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.service.CoreService;

class CoreServiceConnection implements ServiceConnection {
	final App app;

	CoreServiceConnection(App app) {
		this.app = app;
	}

	@Override
    public void onServiceConnected(final ComponentName name, IBinder service) {
        app.coreServiceBinder = (CoreService.CoreBinder) service;
        app.uploadContext = app.coreServiceBinder.getServiceImpl();

        // Sending and clearing run under one lock on the list, so code that also locks it cannot
        // add a message between them and lose it.
        synchronized (app.pendingMessages) {
            // 发送暂存消息
            for (final Message m : app.pendingMessages)
                m.sendToTarget();
            app.pendingMessages.clear();
        }
        Intent intent = new Intent().setAction("100");
        intent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        app.sendBroadcast(intent);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
