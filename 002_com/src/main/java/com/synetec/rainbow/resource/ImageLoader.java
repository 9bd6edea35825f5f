/*
 * Caches decoded images in memory under a key built from the url and the config's effect string,
 * and starts background loads for misses. load returns the cached bean or null; on a miss it
 * dispatches a Creater task to the WorkStation. The task reports back through onLoaded or
 * onFailed. When the last in-flight load finishes, the Handler calls the observer's
 * notifyDataSetChanged, so the views call load again and this time find the bean.
 */
package com.synetec.rainbow.resource;

import android.os.Handler;

import com.synetec.rainbow.workstation.WorkStation;

import java.util.HashSet;
import java.util.Set;

public class ImageLoader implements LoadCallback {

    private static final String EFFECT_DRIM = ":EFFECT_DRIM:";

    private final WorkStation workstation;
    private final ImageObserver adapter;
    private LruCache<String, ImageBean> imageBeanMap = null;
    private final Config config;
    private final Creater networkCreater;
    private final Creater localCreater;

    private Set<String> workset = new HashSet<String>();
    private Set<String> blackUrls = new HashSet<String>(); // 添加下载失败和下载异常的图片URL
    private final int MAX_LOAD_NUMBER = 5;
    /**
     * Created with the Looper of the constructing thread, so the loader must be built on a thread
     * that has one, and the refresh runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    public ImageLoader(WorkStation workstation, ImageObserver adapter, Config config) {
        this.workstation = workstation;
        this.adapter = adapter;
        // Cloned so that later edits to the caller's Config do not change the loader's defaults.
        this.config = config.clone();
        this.networkCreater = new LoadTask();
        this.localCreater = new LocalImageTask();
        imageBeanMap = new LruCache<String, ImageBean>(config.cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, ImageBean oldValue, ImageBean newValue) {
                // The bean that leaves the cache is recycled; sizeOf measures capacity in
                // ImageBean.size() units against cacheSize.
                oldValue.recyle();
            }

            @Override
            protected int sizeOf(String key, ImageBean value) {
                return value.size();
            }
        };
    }

    public synchronized ImageBean load(String url, Config config, Selecter selecter) {
        if (null == config) {
            config = this.config;
        }
        Creater task = null;
        String key = url + EFFECT_DRIM + config.effects();
        ImageBean imageBean = null;
        // A key that failed once returns null without a retry; this class never removes entries
        // from blackUrls.
        if (blackUrls.contains(key)) {
            return imageBean;
        }
        imageBean = imageBeanMap.get(key);
        if (imageBean == null) {
            synchronized (workset) {
                // At most five keys load at the same time, and a key that is already loading is
                // not dispatched again. A miss beyond that limit just returns null and is tried
                // again on a later call.
                if (!workset.contains(key) && workset.size() < MAX_LOAD_NUMBER) {
                    switch (config.createMode) {
                        case Config.LOCAL_MODE:
                            task = localCreater.newInstance();
                            break;
                        case Config.NETWORK_MODE:
                        default:
                            task = networkCreater.newInstance();
                    }
                    // Each task gets its own copy of the Config, with fresh filter instances.
                    task.prepare(this, config.clone(), url, selecter);
                    workstation.dispatch(task);
                    workset.add(key);
                }
            }
        }
        return imageBean;
    }

    public ImageBean load(String url, Config config) {
        return load(url, config, null);
    }


    public ImageBean load(String url, Selecter selecter) {
        return load(url, config, selecter);
    }


    public ImageBean load(String url) {
        return load(url, config, null);
    }

    public void freeMemory() {
        imageBeanMap.clear();
    }

    @Override
    public synchronized void onLoaded(String url, Config config, ImageBean bean) {
        final String s = url + EFFECT_DRIM + config.effects();
        workset.remove(s);
        imageBeanMap.put(s, bean);
        // Only the finish that empties the work set triggers a refresh, so a whole batch of loads
        // causes a single notify.
        if (workset.isEmpty()) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public synchronized void onFailed(String url, Config config) {
        final String s = url + EFFECT_DRIM + config.effects();
        workset.remove(s);
        blackUrls.add(s);
        if (workset.isEmpty()) {
            handler.sendEmptyMessage(1);
        }
    }


}
