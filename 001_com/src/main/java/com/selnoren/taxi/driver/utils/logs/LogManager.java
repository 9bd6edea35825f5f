package com.selnoren.taxi.driver.utils.logs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称管理日志文件（每个名称一个 LogFileWriter，按天分文件）。logMsg/logEntry 写入公共日志 "kuaidi"。
 */
public class LogManager {
    private static final String COMMON_LOG = "kuaidi";
    private static LogManager instance = new LogManager();

    private Context context = null;
    private final Map<String, LogFileWriter> writers = new HashMap<String, LogFileWriter>();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance.context = context.getApplicationContext();
    }

    public static void shutdown() {
        synchronized (instance.writers) {
            for (LogFileWriter writer : instance.writers.values()) {
                writer.stop();
            }
            instance.writers.clear();
        }
    }

    /**
     * 公共日志文件保存在应用内部目录。
     */
    public LogFileWriter getLogger(String name) {
        return getLogger(name, LogFileWriter.MODE_INTERNAL);
    }

    /**
     * 同一名称返回同一个已启动的 writer；init 之前返回不写入的 writer。
     */
    public LogFileWriter getLogger(String name, int mode) {
        synchronized (writers) {
            if (context == null) {
                return new LogFileWriter();
            }
            LogFileWriter writer = writers.get(name);
            if (writer == null) {
                writer = new LogFileWriter(context, name, mode);
                writer.start();
                writers.put(name, writer);
            }
            return writer;
        }
    }

    public static void logMsg(LogEntry entry) {
        instance.getLogger(COMMON_LOG).write(entry);
    }

    public static void logEntry(LogEntry entry) {
        instance.getLogger(COMMON_LOG).write(entry);
    }

    /**
     * 关闭当前的日志文件，使已写入的内容完整落盘，下次写入时重新打开。
     */
    public static void requestUploadAll() {
        shutdown();
    }
}
