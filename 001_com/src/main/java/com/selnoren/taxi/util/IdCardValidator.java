package com.selnoren.taxi.util;

import java.util.regex.Pattern;

/**
 * Checks of the identity card and plate numbers a driver types in.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] DAYS_IN_MONTH = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * A mainland identity card number: 18 characters (17 digits, a birth date at 7-14, and the
     * check character of the weighted digit sum) or the older 15 digits (birth date yymmdd at
     * 7-12). null or "" yields defaultValue.
     */
    public static boolean isValidIdCard(String idCard, boolean defaultValue) {
        if (idCard == null || idCard.length() == 0) {
            return defaultValue;
        }
        String id = idCard.toUpperCase();
        if (Pattern.matches("^\\d{15}$", id)) {
            return isValidDate(1900 + Integer.parseInt(id.substring(6, 8)),
                    Integer.parseInt(id.substring(8, 10)), Integer.parseInt(id.substring(10, 12)));
        }
        if (!Pattern.matches("^\\d{17}[\\dX]$", id)) {
            return false;
        }
        if (!isValidDate(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
                Integer.parseInt(id.substring(12, 14)))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /**
     * A mainland plate: one CJK character followed by 6 letters or digits, as ValidUtil checks
     * it.
     */
    public static boolean isValidCarNumber(String carNumber, boolean defaultValue) {
        return ValidUtil.isValidPlate(carNumber, defaultValue, ValidUtil.MobileArea.AREA_MAINLAND);
    }

    private static boolean isValidDate(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        int days = month == 2 && !leap ? 28 : DAYS_IN_MONTH[month - 1];
        return day <= days;
    }
}
