package com.selnoren.taxi.driver.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String text) {
        MessageDigest digest;
        try {
            // If MD5 is unavailable, the input text is returned unchanged.
            digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            digest.update(text.getBytes());
            text = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
        }

        return text;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is appended as two lower-case hex digits, e.g. 0xAB gives "ab" and 0x05
            // gives "05", so the result is always 32 characters.
            buffer.append(Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1));
        }
        return buffer.toString();
    }
}
