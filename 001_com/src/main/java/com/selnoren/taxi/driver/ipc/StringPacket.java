/*
 * Packet of type 0 whose payload is its text, written by writeUTF in modified UTF-8. The encoded
 * text must fit in 65535 bytes, or write throws.
 */
package com.selnoren.taxi.driver.ipc;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 字符串消息包
 *
 */
public class StringPacket extends TcpDataPacket2 {
    private String text = null;

    public StringPacket(String source, String destination, int flags, String text) {
        super(source, destination, 0, flags);
        this.text = text;
    }

    /**
     * Flags are 0, so the sending client reads no reply.
     */
    public StringPacket(String source, String destination, String text) {
        super(source, destination, 0, 0);
        this.text = text;
    }

    /**
     * 文本内容
     *
     * @return 文本内容
     */
    public String getText() {
        return text;
    }

    @Override
    public void write(DataOutputStream dos) throws IOException {
        super.write(dos);
        dos.writeUTF(text);
    }
}
