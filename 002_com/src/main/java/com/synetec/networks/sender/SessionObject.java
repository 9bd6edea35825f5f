/*
 * A remote object that can send a data packet back as a reply.
 */
package com.synetec.networks.sender;

import com.synetec.networks.datapacketes.DataPacket;

import java.io.IOException;

public interface SessionObject extends RemoteObject {

    void reply(DataPacket packet) throws IOException;

}
