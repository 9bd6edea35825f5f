/*
 * Downloads the sound file for each queued order on one background thread and reports finished
 * orders to a listener through a Handler. enqueue and updateOrder change a map of pending orders
 * keyed by order id, under a shared lock. The worker takes one entry at a time and saves its sound
 * URL into the audio directory. It then deletes the file or posts a fresh wrapper to the Handler.
 * The no-argument Handler binds to the constructing thread's Looper, so the object must be built
 * on a thread that has one.
 */
package com.selnoren.taxi.driver.service.imps;

import android.os.Handler;

import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.domain.OrderWrapper;
import com.selnoren.taxi.driver.util.CommonUtil;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class AudioDownloader {
	/**
	 * Keyed by order id, so a later enqueue of the same id replaces the earlier entry; HashMap
	 * iteration order means entries are not taken in arrival order.
	 */
	private HashMap<String, OrderWrapper> pendingOrders;
    private DownloadThread downloadThread;
    private volatile boolean stopped;
    private String audioDir;
    /**
     * Guards pendingOrders and currentOrder, and is the monitor the worker waits on and that
     * enqueue and stop notify.
     */
    private Object lock = new Object();
    private Handler handler = new Handler();
    /**
     * Set by the worker while it downloads; updateOrder writes a new status onto it so the
     * post-download check sees the latest status.
     */
    private OrderWrapper currentOrder;
    DownloadListener listener;

    public AudioDownloader(DownloadListener listener) {
        this.listener = listener;
        pendingOrders = new HashMap<String, OrderWrapper>();
        downloadThread = new DownloadThread();
        downloadThread.start();
        stopped = false;
        audioDir = DeviceUtils.SOUND_TEMP_DIR;

        File dir = new File(audioDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * A download already in progress still finishes; the loop exits at its next check of the flag.
     */
    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
    }

    /**
     * notifyAll wakes a worker blocked in wait so it picks the new entry up at once.
     */
    public void enqueue(OrderWrapper wrapper) {
        synchronized (lock) {
            if (pendingOrders.containsKey(wrapper.getOrderInfo().getOid())) {
                pendingOrders.remove(wrapper.getOrderInfo().getOid());
            }
            pendingOrders.put(wrapper.getOrderInfo().getOid(), wrapper);
            lock.notifyAll();
        }
    }

    /**
     * A pending entry for this id is dropped and never downloaded; if the worker is on this id,
     * only its status is updated.
     */
    public void updateOrder(OrderWrapper wrapper) {
        synchronized (lock) {
            if (pendingOrders.containsKey(wrapper.getOrderInfo().getOid())) {
                pendingOrders.remove(wrapper.getOrderInfo().getOid());
            }
            if (null != currentOrder && currentOrder.getOrderInfo().getOid().compareTo(wrapper.getOrderInfo().getOid()) == 0) {
                currentOrder.getOrderInfo().setStatus(wrapper.getOrderInfo().getStatus());
            }
        }
    }

    public interface DownloadListener {
        public void onAudioReady(OrderWrapper wp);
    }

    public class DownloadThread extends Thread {
        @Override
        public void run() {
            while (!stopped) {
                Logger.debug("AudioDownloader running.....");
            	synchronized (lock) {
                    if (pendingOrders.size() > 0) {
                        // Takes whichever key the iterator yields first; the entry is removed so
                        // it is processed once.
                        String orderId = pendingOrders.keySet().iterator().next();
                        currentOrder = pendingOrders.remove(orderId);
                    } else {
                        try {
                            // stop() notifies the lock, so a thread waiting here wakes and
                            // sees the flag.
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //下载之前对当前订单进行非空verify
            	if (null != currentOrder) {
                    String sndPath = CommonUtil.getAmrPath(audioDir, currentOrder.getOrderInfo().getOid());
                    // Result codes come from downloadFile: 1 downloaded, 2 failed, 3 file already
                    // present.
                    int success = downloadFile(currentOrder.getOrderInfo().getSndurl(), sndPath);
                    if (success == 1 || success == 3) {
                        synchronized (lock) {
                            // status 1 or 2: delete the file instead of notifying
                            if (currentOrder.getOrderInfo().getStatus() == 2 || currentOrder.getOrderInfo().getStatus() == 1) {
                                File f = new File(sndPath);
                                if(f.exists()){
                                	f.delete();
                                }
                            } else {
                                OrderWrapper wrapper = new OrderWrapper();
                                // A new OrderInfo is built so the posted wrapper is not the object
                                // that updateOrder writes to.
                                OrderInfo info = new OrderInfo(currentOrder.getOrderInfo());
                                wrapper.setCmd(currentOrder.getCmd());
                                wrapper.setOrderInfo(info);
                                // The notifier runs on the Handler's thread, so onAudioReady is
                                // not called on this download thread.
                                handler.post(new ReadyNotifier(this, wrapper));
                            }
                            currentOrder = null;
                        }
                    } else if (success == 2) {
                        // A failed order is dropped with no retry unless it is enqueued again.
                        currentOrder = null;
                    }
                }

                try {
                    // The pause runs on every pass, so even with a full queue downloads start at
                    // least 200 ms apart.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Example: an order is enqueued again after a successful download. Its file already
         * exists, so this returns 3 without network access, and the order is reported again unless
         * its status is 1 or 2.
         */
        private int downloadFile(String url, String path) {
            File file = null;
            InputStream stream = null;
            FileOutputStream fos = null;
            try {
                file = new File(path);
                if (!file.exists()) {
                    URL _url = new URL(url);
                    URLConnection conn = _url.openConnection();
                    long len = conn.getContentLength();
                    stream = conn.getInputStream();
                    if(null != stream){
                    	Logger.debug("stream is not null");
                    }
                    fos = new FileOutputStream(file);
                    if(null != fos){
                    	Logger.debug("fos is not null");
                    }
                    byte[] buffer = new byte[10240];
                    int count = 0;
                    long curLen = 0;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((count = stream.read(buffer)) > 0) {
                        curLen += count;
                        fos.write(buffer, 0, count);
                    }
                    stream.close();
                    fos.close();
                } else {
                    // 文件已经存在
                    return 3;
                }
            } catch (Exception e) {
                Logger.error(e.toString());
                closeQuietly(stream);
                closeQuietly(fos);
                // Only a file that was opened for writing can be partial, so a failure while
                // opening the URL leaves nothing to delete.
                if (null != fos) {
                    file.delete();
                }
                return 2;
            }
            return 1;
        }

        private void closeQuietly(Closeable c) {
            if (null == c) {
                return;
            }
            try {
                c.close();
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }

        /**
         * Gives ReadyNotifier access to the outer instance's listener.
         */
        AudioDownloader getOwner() {
            return AudioDownloader.this;
        }
    }
}
