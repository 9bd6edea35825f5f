/*
 * Plays one order's voice file through a new MediaPlayer on each start, reporting state 0 for idle
 * and 1 for playing to a listener on every change. prepare or prepareKeepAlive must run first:
 * until then start returns 1 without playing and stop returns 0. In keep-alive mode a busy counter
 * from PlayCenterMultiOrder is held while playing and released on stop or completion.
 */
package com.selnoren.taxi.driver.actions;

import android.media.MediaPlayer;

import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.domain.OrderInfo;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;

public class VoicePlayer {

    private MediaPlayer player = null;
    private boolean ready = false;
    /**
     * Package-visible so VoiceCompletionListener can reset the state and notify the listener.
     */
    OnStateChangeListener stateListener = null;
    int state = 0;
    private String voiceSource = null;

    private boolean keepAlive = false;
    /**
     * Non-null only in keep-alive mode while playing.
     */
    private BusyCounter playbackSession = null;

    public VoicePlayer() {
        super();
    }

    private MediaPlayer.OnCompletionListener completionListener = new VoiceCompletionListener(this);

    /**
     * Clearing the field lets stop and completion both call this without releasing the counter
     * twice.
     */
    final void releaseSession() {
        if (keepAlive && playbackSession != null) {
            PlayCenterMultiOrder.getInstance().releaseCounter(playbackSession);
            playbackSession = null;
        }
    }

    private void acquireSession() {
        // The null check keeps a restart from acquiring a second counter while one is still held.
        if (keepAlive && playbackSession == null) {
            playbackSession = PlayCenterMultiOrder.getInstance().acquireBusyCounter();
        }
    }

    public int start() {

        if (!ready) {
            return 1;
        }

        // Any earlier player is released first, so at most one MediaPlayer is live per instance.
        if (player != null) {
            player.release();
        }

        player = new MediaPlayer();

        try {
            player.setDataSource(voiceSource);
            player.prepare();
            player.setOnCompletionListener(completionListener);
        } catch (Exception ex) {
            player.release();
            player = null;
            // On a load failure the state stays as it was and the listener is not called.
            return state;
        }

        player.start();

        state = 1;

        stateListener.onStateChanged(state);

		acquireSession();

        return state;
    }

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    public void prepare(OrderInfo order, OnStateChangeListener listener) {
        prepareKeepAlive(order, listener, false);
    }

    public void prepareKeepAlive(OrderInfo order, OnStateChangeListener listener, boolean keepAlive) {
        voiceSource = order.getVoiceSource();
        stateListener = listener;

        this.keepAlive = keepAlive;

        state = 0;
        ready = true;
    }

    public int stop() {

        if (!ready) {
            return 0;
        }

        // Already idle, so there is nothing to stop or report.
        if (player == null || state == 0) {
            return 0;
        }

        player.stop();
        player.release();

        state = 0;
        player = null;

        stateListener.onStateChanged(state);
        releaseSession();

        return state;
    }

    public void release() {
        if (ready && player != null) {
            player.release();
        }
    }

    /**
     * Stops when playing, otherwise starts; returns the resulting state.
     */
    public int toggle() {
        if (1 == state) {
            stop();
        } else {
            start();
        }

        return state;
    }

}
