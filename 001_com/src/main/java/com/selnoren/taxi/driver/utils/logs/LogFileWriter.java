/*
 * Appends log entries to a file named by day, using a dedicated background thread. start creates
 * the thread and queues an open message. write queues each entry to that thread while running, and
 * stop queues a close, after which the thread's looper quits. External storage is used when
 * requested and mounted; otherwise the app's files directory is used. Only internal files are
 * size-capped: an oversized file is deleted at open, and the file is emptied before any write once
 * it passes the limit. A failed open or write ends writing for this writer.
 */
package com.selnoren.taxi.driver.utils.logs;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogFileWriter {

    public static int MODE_EXTERNAL = 0;
    public static int MODE_INTERNAL = 1;
    private final Context context;
    private final String fileName;
    /**
     * 500 KiB. Internal files are emptied when they pass this size before a write, and deleted at
     * open when larger than twice this, 1000 KiB.
     */
    private final long maxLength = 500 * 1024;

    /**
     * Read on the calling thread by start, write and stop, and by the worker thread to decide
     * whether a close should quit the looper.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private LogWriteHandler handler = null;
    private HandlerThread workThread = null;
    private int storageMode = 0;

    /**
     * Never started, so write and stop do nothing because running stays false.
     */
    public LogFileWriter() {
        context = null;
        fileName = null;
        running.set(false);
    }

    public LogFileWriter(Context context, String prefix, int storageMode) {
        this.context = context;
        this.storageMode = storageMode;
        // The date is fixed at construction, so a writer kept past midnight keeps writing the
        // earlier day's file.
        fileName = prefix + "-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
    }

    public void start() {
        // A repeated start while running does nothing, so there is only one thread and handler per
        // running period.
        if (running.get()) {

        } else {
            workThread = new HandlerThread("log-" + fileName);
            workThread.start();
            handler = new LogWriteHandler(workThread.getLooper());
            // Running is set before the open message is queued: write() drops entries while
            // it is false. The writer is not handed out before start returns, so the open message
            // always comes before any write message.
            running.set(true);
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * Entries are dropped silently unless running. The entry object is read later on the worker
     * thread when build is called, so it should not be changed after this call.
     */
    public void write(LogEntry entry) {
        if (running.get()) {
            Message m = handler.obtainMessage(101);
            m.obj = entry;
            m.sendToTarget();
        }
    }

    public void stop() {
        // Clearing running first stops new writes from being queued. The close lands behind
        // entries already queued, so they are still written.
        if (running.get()) {
            running.set(false);
            handler.sendEmptyMessage(102);
        } else {

        }
    }

    private class LogWriteHandler extends Handler {
        /**
         * Opened, written and closed only on the worker thread.
         */
        private RandomAccessFile file = null;
        private FileChannel channel = null;
        /**
         * Cleared by a failed open or by any close, and never set again.
         */
        private boolean writable = true;
        /**
         * Set at open and decides whether the size caps apply to later writes.
         */
        private boolean internalStorage = true;

        public LogWriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Messages are discarded after a failed open or after a close.
            // The handler never becomes writable again.
            if (!this.writable) {

            } else {
                super.dispatchMessage(msg);
            }
            // The close queued by stop() ends the thread once the entries before it are written.
            if (msg.what == 102 && !running.get()) {
                // Quitting the looper discards any messages still queued behind this close.
                getLooper().quit();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    File dir;
                    if (MODE_EXTERNAL == storageMode && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        dir = new File(Environment.getExternalStorageDirectory(), "kuaidi/way/logs");
                        internalStorage = false;
                    } else {
                        dir = new File(context.getFilesDir(), "logs");
                        internalStorage = true;
                    }
                    // The mkdirs result is ignored. A directory that cannot be made shows up as an
                    // exception from the file open below, which disables writing.
                    dir.mkdirs();
                    File logFile = new File(dir, fileName);
                    try {
                        if (internalStorage) {
                            if (logFile.length() > maxLength * 2) {
                                logFile.delete();
                            }
                        }
                        file = new RandomAccessFile(logFile, "rw");
                        channel = file.getChannel();
                        final long end = channel.size();
                        // Starting at the end makes each write append to what the file already
                        // holds.
                        channel.position(end);
                    } catch (Exception e) {
                        writable = false;
                    }
                    break;
                case 101:
                    LogEntry entry = (LogEntry) msg.obj;
                    try {
                        final long end = channel.size();
                        if (internalStorage) {
                            // Past 500 KiB the whole file is emptied rather than rotated, and
                            // writing restarts at offset 0.
                            if (end > maxLength) {
                                channel.truncate(0);
                                channel.position(0);
                            }
                        }
                        // Encodes the entry's build() text, which ends in CRLF, as UTF-8.
                        ByteBuffer buffer = ByteBuffer.wrap(entry.build().getBytes("utf-8"));
                        channel.write(buffer);
                    } catch (Exception e) {
                        // A failed write queues a close, after which dispatchMessage discards
                        // later entries. Because running is still true, that close does not quit
                        // the looper; only the close from stop does.
                        this.sendEmptyMessage(102);
                    }
                    break;
                case 102:
                    try {
                        file.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.writable = false;
                    break;
            }

        }
    }

}
