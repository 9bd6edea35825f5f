package com.selnoren.taxi.driver.utils.common;

/**
 * Number of CPU cores the app may use.
 */
public class CpuCounter {

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
