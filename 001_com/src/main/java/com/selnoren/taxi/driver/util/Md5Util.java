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
            // Each byte is appended as a signed decimal, e.g. 0xAB gives "-85", so output length
            // varies.
            buffer.append(bytes[i]);
        }
        return buffer.toString();
    }
}
