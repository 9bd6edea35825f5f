/*
 * Adapts the shared ImageLoader singleton to the manager lifecycle. init builds its configuration
 * and initializes it, release drops its in-memory cache, and the other callbacks do nothing.
 */
package com.selnoren.taxi.driver.manager;

import android.content.Context;
import android.os.Environment;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.imageloader.ImageLoader;
import com.selnoren.taxi.driver.imageloader.ImageLoaderConfig;
import com.selnoren.taxi.driver.cache.disk.naming.HashFileNameGenerator;
import com.selnoren.taxi.util.Logger;

import java.io.File;

public class ImageLoaderManager implements ManagerLifecycle {

    private void initImageLoader() {
        // Four threads serve loads and the disk cache sits under the external storage root. The
        // memory cache gets an eighth of the maximum heap: with a 256 MB limit that is 32 MB. The
        // int cast applies to maxMemory before the division.
        ImageLoaderConfig config = new ImageLoaderConfig.Builder(App.getInstance2())
                .setLogEnabled(Logger.debugEnabled)
                .setLogLevel(400)
                .setPoolSize(4)
                .setCacheDir(new File(Environment.getExternalStorageDirectory(), "kuaidi/image/imageloader_cache").getAbsolutePath())
                .setCacheSize((int)Runtime.getRuntime().maxMemory() / 8)
                .setFileNameGenerator(new HashFileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void start() {
    }

    @Override
    public void onLevel(int level) {
    }

    @Override
    public void init(Context context) {
        this.initImageLoader();
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
        // Only the memory cache is cleared here; nothing in this method touches the disk cache
        // directory set in initImageLoader.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void suspend() {
    }
}
