/*
 * Loads a single image straight into an ImageView, with no cache and no deduplication: each load
 * builds a new LoadTask with a cloned config and dispatches it to the WorkStation. Results come
 * back as messages to a Handler tied to the Looper of the constructing thread. The handler sets
 * the bitmap on success and leaves the view unchanged on failure.
 */
package com.synetec.rainbow.resource;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.synetec.rainbow.workstation.WorkStation;

public class SingleLoader {

    private final int LOAD_SUCCESS = 1;
    private final int LOAD_FAILED = 2;
    private Handler handler;
    private final WorkStation workstation;

    public SingleLoader(WorkStation workstation) {
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Drops any other queued message with the same code and the same callback.
                this.removeMessages(msg.what, msg.obj);
                switch (msg.what) {
                    case LOAD_FAILED:
                        break;
                    case LOAD_SUCCESS:
                        SingleLoadCallback callback = (SingleLoadCallback) msg.obj;
                        callback.getView().setImageBitmap(callback.getBean().getBitmap());
                        break;
                }
            }
        };
        this.workstation = workstation;
    }

    public void load(ImageView view, String url, Config config, Selecter selecter) {
        SingleLoadCallback callback = new SingleLoadCallback(view, handler, LOAD_SUCCESS, LOAD_FAILED);
        LoadTask task = new LoadTask();
        // config must not be null, because it is cloned here.
        task.prepare(callback, config.clone(), url, selecter);
        workstation.dispatch(task);
    }

    public void load(ImageView view, String url, Config config) {
        load(view, url, config, null);
    }

}
