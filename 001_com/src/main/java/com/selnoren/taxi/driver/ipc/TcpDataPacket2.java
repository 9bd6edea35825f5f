/*
 * Base packet for local socket messaging: a header of source, destination, tag, type and flags,
 * followed by a payload that the subclass writes. write emits the header, and subclasses call it
 * first and then append their payload. read reverses this and picks the subclass from the type
 * code: 0 for text, 4 for an int. The source also serves as the address TransactionManager
 * connects to when sending.
 */
package com.selnoren.taxi.driver.ipc;

import android.text.TextUtils;

import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.spec.ConsoleLoggable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * TCP数据包
 * @see ChannelProvider
 *
 */
public class TcpDataPacket2 implements ChannelProvider, ConsoleLoggable {
    private final String source;    // 消息来源
    private final String destination;    // 消息目的地
    private final int type;        // 消息类型
    private int flags = 0;

    private String tag = null;

    public TcpDataPacket2(String source, String destination, int type, int flags) {
        this.source = source;
        this.destination = destination;
        this.type = type;
        this.flags = flags;
    }

    /**
     * For any type other than 0 or 4 it returns null after reading only the header.
     */
    public static TcpDataPacket2 read(DataInputStream dis) throws IOException {
        TcpDataPacket2 ret = null;
        String source = dis.readUTF();
        String destination = dis.readUTF();
        String tag = dis.readUTF();
        int type = dis.readInt();
        int flags = dis.readInt();
        switch (type) {
            case 0: { // 字符串消息
                ret = new StringPacket(source, destination, flags, dis.readUTF());
                ret.addTag(tag);
                break;
            }
            case 4: { // 整型消息
                ret = new IntPacket(source, destination, flags, dis.readInt());
                ret.addTag(tag);
                break;
            }
        }
        return ret;
    }

    /**
     * 写数据
     *
     * @param dos 数据输出流
     * @throws IOException
     */
    public void write(DataOutputStream dos) throws IOException {
        dos.writeUTF(source);
        dos.writeUTF(destination);
        // A null or empty tag is written as an empty string, so read yields an empty tag rather
        // than null.
        dos.writeUTF(TextUtils.isEmpty(tag)?"":tag);
        dos.writeInt(type);
        dos.writeInt(flags);
    }

    /**
     * 添加 标签
     *
     * @param tag 标签(相关功能)
     */
    public void addTag(String tag) {
        // Example: with tag "a", addTag("b") gives "a|b", and addTag("a") then changes nothing. A
        // tag whose text already occurs anywhere in the current one is skipped.
        if (TextUtils.isEmpty(this.tag)) {
            this.tag = tag;
        } else if (!this.tag.contains(tag)) {
            this.tag = this.tag + "|" + tag;
        }
    }

    /**
     * 是否包含标志位
     *
     * @param flag 标志位
     * @return 判断标志
     */
    public boolean hasFlag(int flag) {
        // Example: flags 3 gives hasFlag(1) true and hasFlag(4) false.
        return (flags & flag) > 0;
    }

    /**
     * 标签
     *
     * @return 标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * 消息来源
     *
     * @return 消息来源
     */
    public String getSource() {
        return source;
    }

    /**
     * 消息目的地
     *
     * @return 消息目的地
     */
    public String getDestination() {
        return destination;
    }

    @Override
    public int channel() {
        return 5;
    }

    @Override
    public String consoleLine() {
        return source + "," + destination + "," + type;
    }

    @Override
    public String tag() {
        return "Transaction";
    }

}
