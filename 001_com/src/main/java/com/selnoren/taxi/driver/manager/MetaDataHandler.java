/*
 * A main-looper handler that ProtectorManager uses for timed metadata reports. On message 101 it
 * opens a session from the registered "SessionManager", posts a DriverMetaDataPackage and closes
 * the session; other codes are ignored.
 */
package com.selnoren.taxi.driver.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.rpc.request.DriverMetaDataPackage;

class MetaDataHandler extends Handler {
    final ProtectorManager owner;

    MetaDataHandler(ProtectorManager protectorManager, Looper looper) {
        super(looper);
        this.owner = protectorManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // The manager is looked up when the message is handled, so the registry must still
                // hold a NetworkManager2 under "SessionManager" at that time.
                Session2 session = ((NetworkManager2) ManagerRegistry.getInstance()
                        .get("SessionManager"))
                        .createSession();
                session.post(new DriverMetaDataPackage());
                session.close();
                break;
            default:
                break;
        }
    }
}
