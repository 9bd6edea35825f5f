/*
 * Downloads one image over HTTP into a cache directory, decodes it scaled to the config size, runs
 * the config's effect filters in order and reports the resulting ImageBean, or a failure, to its
 * LoadCallback. prepare must be called before execute, which runs with the WorkStation's ToolSet
 * and checks for a cancel between stages. Progress goes to an optional Selecter as TransEvents:
 * CONNECTED, then LOADING with byte counts, then LOADED or FAILED.
 */
package com.synetec.rainbow.resource;

import android.graphics.Bitmap;

import com.synetec.rainbow.graphs.Decoder;
import com.synetec.rainbow.networking.FilenameUtils;
import com.synetec.rainbow.networking.NetworkManager;
import com.synetec.rainbow.storage.StorageManager;
import com.synetec.rainbow.workstation.ToolSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

public class LoadTask implements Creater {

    private LoadCallback callback;
    private String url;
    private Config config;
    private Selecter selecter;


    @Override
    public void prepare(LoadCallback callback, Config config, String url, Selecter selecter) {
        this.callback = callback;
        this.url = url;
        this.config = config;
        this.selecter = selecter;
    }

    private String getFilePath() {
        int slashslash = url.indexOf("//") + 2;
        int extensionPos = url.lastIndexOf('.');
        int queryIndex = url.lastIndexOf('?');
        int lastSeparator = FilenameUtils.indexOfLastSeparator(url);
        extensionPos = lastSeparator > extensionPos ? lastSeparator : extensionPos;
        extensionPos = extensionPos > queryIndex ? extensionPos : queryIndex;
        return url.substring(slashslash, extensionPos);
    }

    @Override
    public void execute(ToolSet toolset) {
        if (toolset.isCancel()) {
            // A cancel before any work reports failure straight to the callback, without pushing a
            // FAILED event.
            callback.onFailed(url, config);
            return;
        }
        StorageManager storageManager = toolset.getStorageManager();
        /**insure the caches dir exist*/
        final File cacheDir = new File(storageManager.getAvliableDir(), "caches");
        // The file path mirrors the url's host and path under caches, so a later load of the same
        // url finds the file already on disk.
        final File dest = new File(cacheDir, getFilePath() + FilenameUtils.getExtension(url));
        // Rejects urls whose path segments, such as "..", would resolve the file to a place
        // outside caches.
        if (!isInsideDir(cacheDir, dest)) {
            onfailed();
            return;
        }
        final File parent = new File(dest.getParent());
        // Creates the nested directories that the url path implies.
        parent.mkdirs();
        if (toolset.isCancel()) {
            onfailed();
            return;
        }
        if (!loadAsFile(url, dest, toolset.getNetworkManager())) {
            onfailed();
            return;
        }
        if (toolset.isCancel()) {
            onfailed();
            return;
        }
        Bitmap bitmap = Decoder.decode(dest, config.width, config.height);
        // A null or recycled bitmap means the file on disk did not give a usable image.
        if (null == bitmap || bitmap.isRecycled()) {
            onfailed();
            return;
        }
        if (null != selecter) {
            // LOADED is pushed as soon as the file decodes, before any filter runs.
            TransEvent event = new TransEvent(url, TransEvent.LOADED);
            selecter.push(event);
        }
        EffectFilter[] filters = config.getFilters();
        if (null != filters) {
            int i = 0;
            // Each filter gets the previous filter's output. A null or recycled result stops the
            // chain, and the check below then fails the load.
            while (null != bitmap && !bitmap.isRecycled() && i < filters.length) {
                EffectFilter f = filters[i];
                bitmap = f.filter(toolset, dest, bitmap);
                i++;
            }
        }

        if (null == bitmap || bitmap.isRecycled()) {
            onfailed();
            return;
        }
        ImageBean bean = new ImageBean(bitmap);
        callback.onLoaded(url, config, bean);
    }

    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Compares canonical paths and appends the separator, so a sibling such as "caches2"
            // does not pass as inside "caches".
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void onfailed() {
        if (null != selecter) {
            TransEvent event = new TransEvent(url, TransEvent.FAILED);
            selecter.push(event);
        }
        callback.onFailed(url, config);
    }

    private boolean loadAsFile(String url, File dest, NetworkManager networkManager) {
        // An existing file is taken as a finished download and reused without any network access.
        if (dest.exists()) {
            return true;
        }
        if (!networkManager.getConnectionMonitor().isConntected()) {
            return false;
        }
        HttpGet get = new HttpGet(url);
        try {
            HttpResponse response = networkManager.get(get);
            if (null == response) {
                return false;
            }
            HttpEntity entity = response.getEntity();
            if (null != entity) {
                // responses without a Content-Length header report an unknown total size
                Header lengthHeader = response.getFirstHeader("Content-Length");
                long totalSize = null != lengthHeader ? Long.parseLong(lengthHeader.getValue()) : 0L;
                if (null != selecter) {
                    TransEvent event = new TransEvent(url, TransEvent.CONNECTED);
                    selecter.push(event);
                }
                InputStream is = entity.getContent();
                FileOutputStream fos = null;
                boolean complete = false;
                try {
                    fos = new FileOutputStream(dest);
                    // Reads in 30 KB chunks (30720 bytes). Each LOADING event carries the running
                    // total, so two full reads report 30720 and then 61440.
                    byte[] buffer = new byte[1024 * 30];
                    int len = 0;
                    long recvice = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        recvice += len;
                        if (null != selecter) {
                            TransEvent event = new TransEvent(url, recvice, totalSize, TransEvent.LOADING);
                            selecter.push(event);
                        }
                    }
                    fos.close();
                    complete = true;
                } finally {
                    try {
                        is.close();
                    } finally {
                        // A partial file is closed and deleted when a read or write fails;
                        // otherwise the dest.exists check would later treat it as a complete
                        // download.
                        if (!complete) {
                            if (null != fos) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                            }
                            dest.delete();
                        }
                    }
                }
                return true;
            }
            return false;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Protocol and I/O errors are printed and reported as a failed load.
        return false;
    }

    @Override
    public Creater newInstance() {
        return new LoadTask();
    }
}
