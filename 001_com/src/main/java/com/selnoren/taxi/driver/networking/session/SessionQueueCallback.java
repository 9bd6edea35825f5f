package com.selnoren.taxi.driver.networking.session;

import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.domain.RequestCacheBean;
import com.selnoren.taxi.driver.networking.transaction.Transaction2;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.dispatch.SendStrategy;
import com.selnoren.taxi.util.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * The queue is not synchronized and is touched only from handleMessage.
 */
class SessionQueueCallback implements Handler.Callback {
    final SessionAssistor assistor;

    private List<RequestCacheBean> queue;

    SessionQueueCallback(SessionAssistor assistor) {
        this.assistor = assistor;
        queue = new LinkedList<RequestCacheBean>();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // startWhat loads the cached requests, nextWhat sends the next one
        switch (msg.what) {
            case SessionAssistor.startWhat:
                // A load while entries remain is ignored, so stored rows are not queued twice.
                if (queue.isEmpty()) {
                    List<RequestCacheBean> requests = assistor.requestStore.loadPendingRequests();
                    queue.addAll(requests);

                    // Posted even when nothing was loaded; nextWhat on an empty queue does
                    // nothing.
                    assistor.handler.sendEmptyMessage(SessionAssistor.nextWhat);
                }
                break;
            case SessionAssistor.nextWhat:
                if (!queue.isEmpty()) {
                    RequestCacheBean cache = queue.remove(0);
                    ChannelProvider provider = assistor.requestStore.resolveResponse(cache);
                    // No handler could rebuild this entry, so it is dropped from storage and the
                    // next one is tried at once.
                    if (provider == null) {
                        assistor.requestStore.deleteRequest(cache);

                        assistor.handler.sendEmptyMessage(SessionAssistor.nextWhat);
                        break;
                    }

                    SendStrategy strategy = assistor.connection.select(provider);

                    Transaction2 tp = new Transaction2(strategy, provider);
                    tp.setFlags(3);
                    tp.setOptions(assistor.listener);
                    tp.setCache(cache);

                    // No nextWhat is posted here; the listener's onComplete posts it, so only one
                    // cached request is sent at a time.
                    strategy.dispatch(tp);

                    if ( Logger.debugEnabled ) {
                        Logger.debug("Transaction", "WHAT_NEXT_ONCE," + tp.describe());
                    }
                }
                break;
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
