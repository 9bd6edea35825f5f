/*
 * Pads an integer in 0–9999 to a four-character digit string, using one lazily created shared
 * instance that getInstance returns; the counter fields are not read by the formatting method.
 */
package com.selnoren.taxi.driver.util;

/**
 * 将0-9999的整数格式化为四位数字, 不足补零; 例如，0 -> 0000; 561 -> 0561; 超出范围返回"000.0"
 *
 */
public class FourDigitFormatter {

	private int pendingCount = 0;
	private int retryCount = 0;
	private int errorCount = 0;
	private int totalCount = 0;
	
	private FourDigitFormatter() {}
	
	private static FourDigitFormatter instance;
	/**
	 * 单例
	 */
	public static FourDigitFormatter getInstance() {
		if (instance == null) {
			instance = new FourDigitFormatter();
		}
		return instance;
	}
	
	/**
	 * 四位金额
	 */
	public String formatFourDigits(int money) {
		String result = "";
		if (money >= 0 && money < 10000) //0000-9999
		{
			// Each digit is taken separately, so 561 gives 0, 5, 6, 1 and joins to "0561"; 9999
			// gives "9999".
			int tenthousand = money / 1000;
			int thousand = money % 1000 / 100;
			int hundred = money % 100 / 10;
			int ten = money % 10;
			result = Integer.toString(tenthousand) + Integer.toString(thousand) + Integer.toString(hundred) + Integer.toString(ten);
		}
		else
		{
			result = "000.0";
		}
		return result;
	}
	
}
