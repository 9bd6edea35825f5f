package com.selnoren.taxi.driver.utils.logs;

/**
 * Lines collected for one batched write: full at 20 lines, the batch size
 * SmoothMoveLocationCollector uses for its CountingLog.
 */
public class LogBuffer extends CountingLog {

    private static final int MAX_LINES = 20;

    public void append2(String msg) {
        appendLine(msg);
    }

    public boolean isFull() {
        return getCount() >= MAX_LINES;
    }
}
