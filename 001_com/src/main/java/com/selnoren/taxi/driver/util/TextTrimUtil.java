/*
 * Trims a string and turns null or blank input into an empty string.
 */
package com.selnoren.taxi.driver.util;

public class TextTrimUtil {
   /**
    * 去除两端空格，为 null 或空白时返回空串
    */
    public static String trimToEmpty(String inputStr) {
        return inputStr == null || inputStr.toString().trim().equals("") ? "" : inputStr.trim();
    }
}
