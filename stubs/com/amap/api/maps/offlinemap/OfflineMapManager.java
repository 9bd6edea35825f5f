// Stand-in for the AMap SDK (com.amap.api.maps.offlinemap.OfflineMapManager): there are no AMap servers here.
// The city catalogue is a short built-in list; a "download" runs on a thread of its own and reports the usual
// status codes (0 loading with progress, 1 unzip, 4 success, 3 pause, 5 stop, -1 error) to the listener.
package com.amap.api.maps.offlinemap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class OfflineMapManager {

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);
    }

    public static final int STATUS_ERROR = -1;
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_UNZIP = 1;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_SUCCESS = 4;
    public static final int STATUS_STOP = 5;
    static final int STATUS_NOT_DOWNLOADED = 6;

    private static final String[] CITY_NAMES = {"北京市", "上海市", "广州市", "深圳市", "天津市", "重庆市", "杭州市", "成都市"};
    private static final long[] CITY_SIZES = {61230000L, 52810000L, 40120000L, 33770000L, 30560000L, 45990000L, 28340000L, 31080000L};
    private static final int PROGRESS_STEP = 25;
    private static final long STEP_DELAY_MS = 50;

    private final OfflineMapDownloadListener listener;
    private final List<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
    private final List<OfflineMapCity> downloading = new ArrayList<OfflineMapCity>();
    private Thread downloadThread;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        for (int i = 0; i < CITY_NAMES.length; i++) {
            OfflineMapCity city = new OfflineMapCity();
            city.setCity(CITY_NAMES[i]);
            city.setSize(CITY_SIZES[i]);
            cities.add(city);
        }
    }

    public synchronized ArrayList<OfflineMapCity> getOfflineMapCityList() {
        return new ArrayList<OfflineMapCity>(cities);
    }

    public synchronized ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (OfflineMapCity city : cities) {
            if (city.getState() == STATUS_SUCCESS) {
                list.add(city);
            }
        }
        return list;
    }

    public synchronized ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<OfflineMapCity>(downloading);
    }

    public synchronized OfflineMapCity getItemByCityName(String name) {
        for (OfflineMapCity city : cities) {
            if (city.getCity().equals(name)) {
                return city;
            }
        }
        return null;
    }

    /** Queues the city and starts the download thread; false for a name not in the catalogue. */
    public synchronized boolean downloadByCityName(String name) {
        OfflineMapCity city = getItemByCityName(name);
        if (city == null) {
            return false;
        }
        if (city.getState() == STATUS_SUCCESS) {
            listener.onDownload(STATUS_SUCCESS, 100, name);
            return true;
        }
        if (!downloading.contains(city)) {
            downloading.add(city);
        }
        if (downloadThread == null) {
            downloadThread = new Thread(new DownloadRunner(), "offline-map-download");
            downloadThread.start();
        }
        return true;
    }

    public void pause() {
        interruptDownload(STATUS_PAUSE);
    }

    public void stop() {
        interruptDownload(STATUS_STOP);
    }

    private void interruptDownload(int state) {
        Thread thread;
        List<OfflineMapCity> stopped;
        synchronized (this) {
            thread = downloadThread;
            downloadThread = null;
            stopped = new ArrayList<OfflineMapCity>(downloading);
            for (OfflineMapCity city : stopped) {
                city.setState(state);
            }
        }
        if (thread != null) {
            thread.interrupt();
        }
        for (OfflineMapCity city : stopped) {
            listener.onDownload(state, city.getcompleteCode(), city.getCity());
        }
    }

    /** Drops the city's data (downloaded or partly downloaded); false when there was none. */
    public synchronized boolean remove(String name) {
        OfflineMapCity city = getItemByCityName(name);
        if (city == null || (city.getState() == STATUS_NOT_DOWNLOADED && !downloading.contains(city))) {
            return false;
        }
        downloading.remove(city);
        city.setState(STATUS_NOT_DOWNLOADED);
        city.setCompleteCode(0);
        return true;
    }

    /** True when a newer version of a downloaded city exists: the built-in catalogue has only one version. */
    public synchronized boolean updateOfflineCityByName(String name) {
        return false;
    }

    private synchronized OfflineMapCity nextCity() {
        if (downloading.isEmpty() || downloadThread != Thread.currentThread()) {
            if (downloadThread == Thread.currentThread()) {
                downloadThread = null;
            }
            return null;
        }
        return downloading.get(0);
    }

    private class DownloadRunner implements Runnable {
        @Override
        public void run() {
            OfflineMapCity city;
            while ((city = nextCity()) != null) {
                try {
                    city.setState(STATUS_LOADING);
                    for (int progress = city.getcompleteCode(); progress < 100; ) {
                        progress = Math.min(100, progress + PROGRESS_STEP);
                        Thread.sleep(STEP_DELAY_MS);
                        city.setCompleteCode(progress);
                        listener.onDownload(STATUS_LOADING, progress, city.getCity());
                    }
                    listener.onDownload(STATUS_UNZIP, 100, city.getCity());
                    synchronized (OfflineMapManager.this) {
                        city.setState(STATUS_SUCCESS);
                        downloading.remove(city);
                    }
                    listener.onDownload(STATUS_SUCCESS, 100, city.getCity());
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
