/*
 * Appends timestamped DEBUG or ERROR lines to fixed files under the external storage root, one
 * file per logger kind. The static getters lazily create each logger under the class lock, and
 * they go through getInstance because the loggers are inner classes that need an enclosing
 * FileLogger. Each LogWriter serializes access to its own file on a private lock, and closeAll
 * closes whichever loggers exist so far.
 */
package com.selnoren.taxi.util;

import android.os.Environment;
import android.text.format.Time;

import com.selnoren.taxi.TaxiApp;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

/**
 * Each getter builds its logger once and returns that same object afterwards. Writing, opening and
 * closing do nothing unless TaxiApp.fileLogEnabled is set.
 */
@Deprecated
public class FileLogger {

    private static FileLogger instance = null;

    private static ServiceLogger serviceLogger = null;
    private static TcpLogger tcpLogger = null;
    private static PlayLogger playLogger = null;
    private static AllLogger allLogger = null;
    private static DefaultLogger defaultLogger = null;
    private static PositionLogger positionLogger = null;

    public static synchronized FileLogger getInstance() {

        if (instance == null) {
            instance = new FileLogger();
        }
        return instance;

    }

    /** A line in the all-events log. */
    public void log(String msg) {
        // Routes through getAllLogger, so the first call creates that logger and opens
        // log_all.txt.
        getAllLogger().debug(msg);
    }

    public static synchronized PositionLogger getPositionLogger() {
        if (positionLogger == null) {
            positionLogger = getInstance().new PositionLogger("/kuaidi/log_position.txt");
        }
        return positionLogger;
    }

    public static synchronized ServiceLogger getServiceLogger() {

        if (serviceLogger == null) {
            serviceLogger = getInstance().new ServiceLogger("/kuaidi/log_service.txt");
        }
        return serviceLogger;

    }

    public static synchronized TcpLogger getTcpLogger() {
        if (tcpLogger == null) {
            tcpLogger = getInstance().new TcpLogger("/kuaidi/log_tcp.txt");
        }
        return tcpLogger;
    }

    public static synchronized PlayLogger getPlayLogger() {
        if (playLogger == null) {
            playLogger = getInstance().new PlayLogger("/kuaidi/log_play.txt");
        }
        return playLogger;
    }

    public static synchronized AllLogger getAllLogger() {
        if (allLogger == null) {
            allLogger = getInstance().new AllLogger("/kuaidi/log_all.txt");
        }
        return allLogger;
    }

    /**
     * Not synchronized with the getters; loggers never created are skipped, and closed ones reopen
     * on their next write.
     */
    public static void closeAll() {
        if (allLogger != null)
            allLogger.close();
        if (playLogger != null)
            playLogger.close();
        if (serviceLogger != null)
            serviceLogger.close();
        if (tcpLogger != null)
            tcpLogger.close();
        if (defaultLogger != null)
            defaultLogger.close();
        if (positionLogger != null)
            positionLogger.close();
    }

    /**
     * The constant's name is written as the level tag at the start of each line.
     */
    private enum LogFilter {
        DEBUG, ERROR
    }

    private class LogWriter {

        /**
         * Each writer has its own lock, so writes to different files do not block each other,
         * while lines written to one file never interleave.
         */
        private Object lock = new Object();
        private String fileName;
        private FileWriter writer;
        private File file;
        private Time time;
        private Calendar calendar;

        /**
         * Creates the file if it is missing and opens it in append mode so earlier content is
         * kept; a failure is only printed, which leaves writer null for writeLine to retry.
         */
        public LogWriter(String logFileName) {
            if (TaxiApp.fileLogEnabled) {
                synchronized (lock) {
                    fileName = logFileName;
                    time = new Time();
                    calendar = Calendar.getInstance();
                    // SD卡路径
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), logFileName);
                    if (!file.exists())
                        try {
                            file.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    try {
                        writer = new FileWriter(file, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void writeLine(String msg, LogFilter filter) {
            if (TaxiApp.fileLogEnabled) {
                synchronized (lock) {
                    try {
                        // A null writer, after close or after a failed open, triggers a fresh open
                        // here, so every write that follows a failure tries again.
                        if (writer == null) {
                            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                                    fileName);
                            if (!file.exists())
                                try {
                                    file.createNewFile();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            writer = new FileWriter(file, true);
                        }
                        // The line is level, space, timestamp, " : ", message and CRLF; flushing
                        // each line puts it on disk even if close is never called.
                        writer.write(filter + " " + getTimestamp() + " : " + msg + "\r\n");
                        writer.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Year, month and day come from the Calendar and the time of day from a separately set
         * Time, so the two halves are read from the clock at slightly different moments.
         */
        private String getTimestamp() {
            calendar.setTimeInMillis(System.currentTimeMillis());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DATE);

            time.setToNow();
            int hour = time.hour;
            int minute = time.minute;
            int second = time.second;

            StringBuffer sBuff = new StringBuffer(year + "");
            sBuff.append("-");
            // Calendar months count from 0, hence the +1; the month is not zero-padded while the
            // other fields are, so MONTH 2 and DATE 5 print as 3-05.
            sBuff.append(month + 1 + "");
            sBuff.append("-");
            sBuff.append(date < 10 ? ("0" + date) : date + "");
            sBuff.append(" ");
            sBuff.append(hour < 10 ? ("0" + hour) : hour + "");
            sBuff.append(":");
            sBuff.append(minute < 10 ? ("0" + minute) : minute + "");
            sBuff.append(":");
            sBuff.append(second < 10 ? ("0" + second) : second + "");

            return sBuff.toString();

        }

        public void close() {
            if (TaxiApp.fileLogEnabled) {
                synchronized (lock) {
                    try {
                        // If writer was never opened, the resulting exception is caught and
                        // printed, and the fields are cleared below either way.
                        writer.flush();
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    file = null;
                    // lets writeLine reopen the file after closing
                    writer = null;
                }
            }
        }

        public void debug(String msg) {
            writeLine(msg, LogFilter.DEBUG);
        }

        public void error(String msg) {
            writeLine(msg, LogFilter.ERROR);
        }


    }

    public class DefaultLogger extends LogWriter {

        protected DefaultLogger() {
            super(null);
        }

    }

    public class ServiceLogger extends LogWriter {

        private ServiceLogger(String logFileName) {
            super(logFileName);
        }
    }

    public class TcpLogger extends LogWriter {

        private TcpLogger(String logFileName) {
            super(logFileName);
        }
    }

    public class PlayLogger extends LogWriter {
        private PlayLogger(String logFileName) {
            super(logFileName);
        }
    }

    public class AllLogger extends LogWriter {

        private AllLogger(String logFileName) {
            super(logFileName);
        }
    }

    public class PositionLogger extends LogWriter {

        private PositionLogger(String logFileName) {
            super(logFileName);
        }

    }

}
