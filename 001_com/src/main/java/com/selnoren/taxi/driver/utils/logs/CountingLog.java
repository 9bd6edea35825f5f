/*
 * Timestamped text lines build up in the inherited buffer: appendLine prefixes each message with
 * the current hour, minute and second, ends it with a newline, and raises the count by one.
 */
package com.selnoren.taxi.driver.utils.logs;

import com.selnoren.taxi.util.DateUtil;
import com.selnoren.taxi.util.Logger;

public class CountingLog extends LogEntry {

    private int count = 0;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void appendLine(String msg) {
        Logger.debugTag("append  " + msg);
        append(DateUtil.formatHourMinuteSecond(System.currentTimeMillis()) + " " + msg + "\n");
        setCount(getCount() + 1);
    }

}
