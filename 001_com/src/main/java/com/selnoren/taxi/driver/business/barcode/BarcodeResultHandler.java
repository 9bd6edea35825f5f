/*
 * Runs on the looper it is given and makes sure only one barcode load runs at a time. Load
 * messages add their callback to a list and start a LoadTask thread only when none is in flight. A
 * deliver message passes the same result to every queued callback, then clears both the list and
 * the task, so the next request starts a fresh load.
 */
package com.selnoren.taxi.driver.business.barcode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnoren.taxi.driver.business.NavInfoCallback;

import java.util.ArrayList;
import java.util.List;

class BarcodeResultHandler extends Handler {

    final BarcodeLoader loader;
    private BarcodeLoader.LoadTask loadTask = null;
    private  List<NavInfoCallback> listeners = new ArrayList<NavInfoCallback>();

    BarcodeResultHandler(BarcodeLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 加载请求
            case BarcodeLoader.MSG_LOAD_BITMAP:
                NavInfoCallback listener = (NavInfoCallback) msg.obj;
                listeners.add(listener);

                // Requests arriving while a load is running only join the list and share its
                // result.
                if (loadTask == null) {
                    loadTask = loader.new LoadTask();

                    new Thread(loadTask).start();
                }

                break;
            // 加载结果
            case BarcodeLoader.MSG_DELIVER_BITMAP:
                BarcodeLoader.LoadResult result = (BarcodeLoader.LoadResult) msg.obj;
                for (NavInfoCallback listener1 : listeners) {
                    listener1.onNavInfoResult(result.response, result.bitmap);
                }
                listeners.clear();
                // Reset after delivery; a request that arrives before this message starts no new
                // thread and waits for this result.
                loadTask = null;
                break;
            default:
                break;
        }
    }

}
