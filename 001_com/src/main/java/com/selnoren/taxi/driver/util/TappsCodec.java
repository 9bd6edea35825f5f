/*
 * Adds 9 to every byte of a string's default-charset encoding and reads the bytes back as text;
 * parseTapps also splits the result on '=' and keeps only the non-empty pieces.
 */
package com.selnoren.taxi.driver.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TappsCodec {
	// shifts each byte by 9 and splits the result on '='
	public static List<String> parseTapps(String tapp) {
		// Null or empty input gives null rather than an empty list.
		if (TextUtils.isEmpty(tapp)) {
			return null;
		}
		try {
			byte[] bytes = tapp.getBytes();
			for (int i = 0; i < bytes.length; ++i) {
				// The cast wraps past 127, for example byte 120 plus 9 gives 129, stored as -127.
				bytes[i] = (byte) (bytes[i] + 0x09);
			}

			// For example, shifted text "a==b" splits into "a", "" and "b", and the empty piece is
			// skipped below.
			String[] apps = new String(bytes).split("=");
			List<String> tapps = new ArrayList<String>();
			for (String s : apps) {
				if (!TextUtils.isEmpty(s)) {
					tapps.add(s);
				}
			}
			return tapps;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Same shift as parseTapps without the split, and null or empty input gives null.
	 */
	public static String shiftString(String s) {
		// shift each byte by 9
		if (TextUtils.isEmpty(s)) {
			return null;
		}
		try {
			byte[] bytes = s.getBytes();
			for (int i = 0; i < bytes.length; ++i) {
				bytes[i] = (byte) (bytes[i] + 0x09);
			}
			return new String(bytes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;

	}
}
