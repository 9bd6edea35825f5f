// Stand-in for the Baidu map SDK v2 (com.baidu.mapapi.map.MKOfflineMap): there are no Baidu servers here. The city
// catalogue is a short built-in list; a download runs on a thread of its own and reports its progress to the listener
// as onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID).
package com.baidu.mapapi.map;

import com.baidu.mapapi.BMapManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final String[] CITY_NAMES = {"北京市", "上海市", "广州市", "深圳市", "天津市", "重庆市", "杭州市", "成都市"};
    private static final int[] CITY_IDS = {131, 289, 257, 340, 332, 132, 179, 75};
    private static final int[] CITY_SIZES = {61230000, 52810000, 40120000, 33770000, 30560000, 45990000, 28340000, 31080000};
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_WAITING = 2;
    private static final int STATUS_SUSPENDED = 3;
    private static final int STATUS_FINISHED = 4;
    private static final int PROGRESS_STEP = 25;
    private static final long STEP_DELAY_MS = 50;

    private MKOfflineMapListener listener;
    private final Map<Integer, MKOLUpdateElement> local = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private final Map<Integer, Thread> downloads = new LinkedHashMap<Integer, Thread>();

    public boolean init(BMapManager mapManager, MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /** Catalogue cities whose name contains the given one (or is contained in it). */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> records = new ArrayList<MKOLSearchRecord>();
        for (int i = 0; name != null && i < CITY_NAMES.length; i++) {
            if (CITY_NAMES[i].contains(name) || name.contains(CITY_NAMES[i])) {
                MKOLSearchRecord record = new MKOLSearchRecord();
                record.cityID = CITY_IDS[i];
                record.cityName = CITY_NAMES[i];
                record.size = CITY_SIZES[i];
                records.add(record);
            }
        }
        return records;
    }

    public synchronized MKOLUpdateElement getUpdateInfo(int cityId) {
        return local.get(cityId);
    }

    public synchronized ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return local.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(local.values());
    }

    /** Starts (or resumes) downloading a catalogue city; false for an unknown id. */
    public synchronized boolean start(final int cityId) {
        int index = indexOf(cityId);
        if (index < 0) {
            return false;
        }
        MKOLUpdateElement element = local.get(cityId);
        if (element == null) {
            element = new MKOLUpdateElement();
            element.cityID = cityId;
            element.cityName = CITY_NAMES[index];
            element.serversize = CITY_SIZES[index];
            local.put(cityId, element);
        }
        if (element.status == STATUS_FINISHED || downloads.containsKey(cityId)) {
            return true;
        }
        element.status = STATUS_WAITING;
        final MKOLUpdateElement target = element;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (MKOfflineMap.this) {
                        target.status = STATUS_DOWNLOADING;
                    }
                    while (target.ratio < 100) {
                        Thread.sleep(STEP_DELAY_MS);
                        synchronized (MKOfflineMap.this) {
                            target.ratio = Math.min(100, target.ratio + PROGRESS_STEP);
                            target.size = (int) ((long) target.serversize * target.ratio / 100);
                            if (target.ratio == 100) {
                                target.status = STATUS_FINISHED;
                                downloads.remove(cityId);
                            }
                        }
                        if (listener != null) {
                            listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
                        }
                    }
                } catch (InterruptedException e) {
                    // paused or removed
                }
            }
        }, "baidu-offline-" + cityId);
        downloads.put(cityId, thread);
        thread.start();
        return true;
    }

    /** The built-in catalogue has one version of each city, so an update downloads what is missing. */
    public boolean update(int cityId) {
        return start(cityId);
    }

    public synchronized boolean pause(int cityId) {
        Thread thread = downloads.remove(cityId);
        MKOLUpdateElement element = local.get(cityId);
        if (thread == null || element == null) {
            return false;
        }
        thread.interrupt();
        element.status = STATUS_SUSPENDED;
        return true;
    }

    public synchronized boolean remove(int cityId) {
        Thread thread = downloads.remove(cityId);
        if (thread != null) {
            thread.interrupt();
        }
        return local.remove(cityId) != null;
    }

    private static int indexOf(int cityId) {
        for (int i = 0; i < CITY_IDS.length; i++) {
            if (CITY_IDS[i] == cityId) {
                return i;
            }
        }
        return -1;
    }
}
