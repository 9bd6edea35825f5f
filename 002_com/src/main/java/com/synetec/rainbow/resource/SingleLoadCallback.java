/*
 * Callback for loading one ImageView that turns task results into Handler messages, each carrying
 * this callback as obj so the handler's thread can read the view and the bean. onLoaded stores the
 * bean before sending, so the success message always finds it set; onFailed sends the failure code
 * with no bean.
 */
package com.synetec.rainbow.resource;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class SingleLoadCallback implements LoadCallback {

    private ImageView view;
    private ImageBean bean;
    private final int success;
    private final int failed;
    private final Handler handler;

    public SingleLoadCallback(ImageView view, Handler handler, int success, int failed) {
        this.bean = null;
        this.view = null;
        this.success = success;
        this.failed = failed;
        this.handler = handler;
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    public ImageBean getBean() {
        return bean;
    }

    @Override
    public void onFailed(String url, Config config) {
        Message msg = handler.obtainMessage(failed);
        msg.obj = this;
        msg.sendToTarget();
    }

    @Override
    public void onLoaded(String url, Config config, ImageBean bean) {
        this.bean = bean;
        Message msg = handler.obtainMessage(success);
        msg.obj = this;
        msg.sendToTarget();
    }
}
