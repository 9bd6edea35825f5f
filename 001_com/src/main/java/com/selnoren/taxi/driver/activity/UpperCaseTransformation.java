package com.selnoren.taxi.driver.activity;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the car number in capitals; the text itself stays as typed.
 */
class UpperCaseTransformation extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    final RegSecondActivity activity;

    UpperCaseTransformation(RegSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
