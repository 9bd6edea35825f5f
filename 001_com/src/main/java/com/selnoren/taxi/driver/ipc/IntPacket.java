/*
 * Packet of type 4 whose payload is a single int written after the common header. It keeps the
 * caller's flags, and TcpDataPacket2.read rebuilds it from that type code.
 */
package com.selnoren.taxi.driver.ipc;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 整型消息包
 *
 */
public class IntPacket extends TcpDataPacket2 {
    private int code = -1;

    public IntPacket(String source, String destination, int flags, int code) {
        super(source, destination, 4, flags);
        this.code = code;
    }

    /**
     * 代码
     *
     * @return 代码
     */
    public int getCode() {
        return code;
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        super.write(dos);
        dos.writeInt(code);
    }
}
