/*
 * Order packet with a fixed modify tag and no data of its own.
 */
package com.selnoren.taxi.driver.rpc.order;

public class ModifyOrderPacket extends OrderPacket{

    public ModifyOrderPacket() {
        super("com.driver.order.modfiy");
    }

}
