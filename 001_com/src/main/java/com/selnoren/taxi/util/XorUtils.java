/*
 * Reversible XOR coding: byte i is XORed with i*3+key cut to a byte, so decodeString reverses
 * encodeBytes under the same key and the default charset.
 */
package com.selnoren.taxi.util;

/**
 * Xor 加密解密算法
 */
public class XorUtils {
	public static int mixKey(int key, long token) {
		return (int) (key ^ token);
	}

	/**
	 * 获取时间戳
	 */
	public static long currentTimeToken() {
	    String now = Long.toString(System.currentTimeMillis());
	    // Drops the first two and last two digits; a 13-digit millisecond value keeps its middle
	    // nine.
	    return Long.parseLong(now.substring(2, now.length() - 2));
	}

	public static String decodeString(byte[] bytes, int key) {
	    byte[] tmp = new byte[bytes.length];
	    for (int i = 0; i < bytes.length; i++) {
	        tmp[i] = (byte) (bytes[i] ^ (i * 3 + key));
	    }
	    return new String(tmp);
	}

	public static byte[] encodeBytes(String value, int key) {
	    byte[] bytes = value.getBytes();
	    byte[] tmp = new byte[bytes.length];
	    for (int i = 0; i < bytes.length; i++) {
	        tmp[i] = (byte) (bytes[i] ^ (i * 3 + key));
	    }
	    return tmp;
	}

}
