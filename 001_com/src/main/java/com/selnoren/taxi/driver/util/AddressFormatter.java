package com.selnoren.taxi.driver.util;

/**
 * Tidies an order's start or end address before it is stored, shown and read out:
 * surrounding blanks and line breaks inside the text are dropped.
 */
public class AddressFormatter {

	public static String format(String address) {
		return address.trim().replaceAll("\\s*[\\r\\n]+\\s*", " ");
	}
}
