package com.selnoren.taxi.driver.utils.common;

import android.util.Log;

import com.selnoren.taxi.util.Logger;

/**
 * Reports a caught exception to the log, for the places that swallow it and carry on.
 */
public class ErrorReporter {

    private final Throwable error;

    public ErrorReporter(Throwable error) {
        this.error = error;
    }

    public void report() {
        Logger.error(Log.getStackTraceString(error));
    }
}
