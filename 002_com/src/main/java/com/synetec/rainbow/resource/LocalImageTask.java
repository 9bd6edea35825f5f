/*
 * Loads an image from a local file path instead of the network. The url is used as the path,
 * decoded scaled to the config width and height, run through the config's filters in order and
 * reported to the callback. A cancel, a missing file, an undecodable image, or a filter that
 * yields null or a recycled bitmap each end in onFailed.
 */
package com.synetec.rainbow.resource;

import android.graphics.Bitmap;

import com.synetec.rainbow.graphs.Decoder;
import com.synetec.rainbow.workstation.ToolSet;

import java.io.File;

public class LocalImageTask implements Creater {


    private LoadCallback callback;
    private String url;
    private Config config;
    private Selecter selecter;

    @Override
    public void execute(ToolSet toolset) {
        if (toolset.isCancel()) {
            callback.onFailed(url, config);
            return;
        }
        final File dest = new File(url);
        if (!dest.exists()) {
            callback.onFailed(url, config);
            return;
        }
        Bitmap bitmap = Decoder.decode(dest, config.width, config.height);
        if (null == bitmap || bitmap.isRecycled()) {
            callback.onFailed(url, config);
            return;
        }
        EffectFilter[] filters = config.getFilters();
        if (null != filters) {
            int i = 0;
            // Each filter receives the previous output; the loop stops early on a null or recycled
            // bitmap.
            while (null != bitmap && !bitmap.isRecycled() && i < filters.length) {
                EffectFilter f = filters[i];
                bitmap = f.filter(toolset, dest, bitmap);
                i++;
            }
        }

        if (null == bitmap || bitmap.isRecycled()) {
            callback.onFailed(url, config);
            return;
        }
        ImageBean bean = new ImageBean(bitmap);
        callback.onLoaded(url, config, bean);
    }

    @Override
    public void prepare(LoadCallback callback, Config config, String url, Selecter selecter) {
        this.callback = callback;
        this.url = url;
        this.config = config;
        this.selecter = selecter;
    }

    @Override
    public Creater newInstance() {
        return new LocalImageTask();
    }
}
