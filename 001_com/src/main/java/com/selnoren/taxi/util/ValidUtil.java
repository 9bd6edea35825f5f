/*
 * Static format checks on user input using regular expressions; each returns the caller's
 * defaultValue when the input is null, and the plate check also does so when it is empty.
 */
package com.selnoren.taxi.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidUtil {

    private static final int[] DAYS_IN_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public static boolean isValidMobile(Object value, boolean defaultValue) {
        if (value != null) {
            // Accepts an optional +86, then an optional 0, then 1 followed by ten digits; any
            // object is tested through its toString.
            Pattern pattern = Pattern.compile("^(\\+86|)(|0)1\\d{10}$");
            Matcher matcher = pattern.matcher(value.toString());
            return matcher.matches();
        } else {
            return defaultValue;
        }
    }

    public static boolean isValidPlate(String carNum, boolean defaultValue, MobileArea area) {
        if (null == carNum || "".equals(carNum)) {
            return defaultValue;
        } else {
            // For this area any string passes, because null and empty input already returned
            // above.
            if (area == MobileArea.AREA_HOKONG) {
                return !TextUtils.isEmpty(carNum);
            }
            Pattern pattern = Pattern.compile("^[\u4e00-\u9fa5][A-Za-z0-9]{6}$");
            Matcher matcher = pattern.matcher(carNum);
            return matcher.matches();

        }

    }

    public static boolean isValidNumber(Object value, boolean defaultValue) {
        if (value != null) {
            // Seven or more ASCII digits and nothing else.
            Pattern pattern = Pattern.compile("^\\d{7,}$");
            Matcher matcher = pattern.matcher(value.toString());
            return matcher.matches();
        } else {
            return defaultValue;
        }
    }

    public static boolean isValidPassword(Object obj, boolean defaultValue) {
        // 6 <= length <= 12
        if (obj != null) {
            // Six to twelve characters drawn from letters, digits and @ ! ~ # % & * ? and comma;
            // the lazy quantifier still accepts the same lengths because $ forces a match of the
            // whole input.
            Pattern pattern = Pattern.compile("^[A-Za-z0-9\\@\\!\\~\\#\\%\\&\\*\\?\\,]{6,12}?$");
            Matcher matcher = pattern.matcher(obj.toString());
            return matcher.matches();
        } else {
            return defaultValue;
        }

    }

    public enum MobileArea {
        AREA_MAINLAND, AREA_HOKONG
    }
}
