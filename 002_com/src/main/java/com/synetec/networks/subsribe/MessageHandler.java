/*
 * Callback contract that takes a type code and a remote object, plus two dispatch flags.
 */
package com.synetec.networks.subsribe;

import com.synetec.networks.sender.RemoteObject;

public interface MessageHandler {

    void handler(int type, RemoteObject remote);

    boolean undispatchAble();

    boolean shouldRunOnBackground();

}
