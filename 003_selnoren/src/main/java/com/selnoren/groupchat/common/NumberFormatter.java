/*
 * Zero-pads an int to four digits; toFourDigits is static, so the lazily created singleton carries
 * no state.
 */
package com.selnoren.groupchat.common;

public final class NumberFormatter {

	private static NumberFormatter instance;

	private NumberFormatter() {

	}

	public static NumberFormatter getInstance() {
		if (instance == null) {
			instance = new NumberFormatter();
		}
		return instance;
	}

	/**
	 * 将参数格式化成4位字符串，比如：输入0，则输出0000，输入25，则输出0025 最大4位，0-9999，超过将返回0000.
	 */
	public static String toFourDigits(int input) {
		String output = "0000";

		// Negative input also gives "0000".
		if (input >= 0 && input < 10000) {
			// Digits are taken by place value: 4321 gives 4, 3, 2 and 1, joined as "4321".
			int a = input / 1000;
			int b = (input % 1000) / 100;
			int c = (input % 100) / 10;
			int d = (input % 10) / 1;

			output = Integer.toString(a) + Integer.toString(b)
					+ Integer.toString(c) + Integer.toString(d);
		}

		return output;
	}

}
