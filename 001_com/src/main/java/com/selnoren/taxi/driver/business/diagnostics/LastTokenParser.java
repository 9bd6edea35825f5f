package com.selnoren.taxi.driver.business.diagnostics;

import android.text.TextUtils;

/**
 * 取一行 ps 输出的最后一列（进程名）
 */
public class LastTokenParser {

    public String extractLastToken(String line) {
        if (TextUtils.isEmpty(line)) {
            return null;
        }
        String[] tokens = line.trim().split("\\s+");
        return tokens[tokens.length - 1];
    }
}
