/*
 * Contract that tests a remote object and names a topic; DEFAULT is -1.
 */
package com.synetec.networks.subsribe;

import com.synetec.networks.sender.RemoteObject;

public interface Subscribe {
    public static final int DEFAULT = -1;

    boolean with(RemoteObject remote);

    int topic();
}
