/*
 * Implements the TBT engine's frame callbacks by passing each one to an optional delegate that can
 * be set, swapped or cleared at any time. With a delegate set, every call goes straight to it.
 * Without one, most callbacks are dropped and getPlayState reports 0. In that case playNaviSound
 * can fall back to the registered TTS manager, and requestHttp runs the request itself on a new
 * TbtHttpRequestThread bound to the engine given to the constructor.
 */
package com.selnoren.taxi.driver.navi;

import com.autonavi.tbt.CarLocation;
import com.autonavi.tbt.DGNaviInfor;
import com.autonavi.tbt.IFrameForTBT;
import com.autonavi.tbt.TBT;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.tts.TtsManager;

public class TbtFrameDelegate implements IFrameForTBT {
    private IFrameForTBT delegate;
    /**
     * Off by default. It only matters for playNaviSound when no delegate is set.
     */
    private boolean ttsEnabled = false;
    /**
     * The engine handed to each fallback HTTP request thread.
     */
    private TBT tbt;

    public TbtFrameDelegate(TBT tbt) {
        this.tbt = tbt;
    }

    /**
     * Afterwards, every callback takes the no-delegate path.
     */
    public void clearDelegate() {
        this.delegate = null;
    }

    /**
     * Replaces any earlier delegate, so the next callback goes to the new one. Passing null has
     * the same effect as clearDelegate.
     */
    public void setDelegate(IFrameForTBT delegate) {
        this.delegate = delegate;
    }

    public void setTtsEnabled(boolean enable) {
        this.ttsEnabled = enable;
    }

    @Override
    public void arriveWay(int iIndex) {
        if (this.delegate != null) {
            this.delegate.arriveWay(iIndex);
        }
    }

    public boolean getTtsEnabled() {
        return this.ttsEnabled;
    }

    @Override
    public void carLocationChange(CarLocation carLocation) {
        if (this.delegate != null) {
            this.delegate.carLocationChange(carLocation);
        }
    }

    @Override
    public void endEmulatorNavi() {
        if (this.delegate != null) {
            this.delegate.endEmulatorNavi();
        }
    }

    @Override
    public int getPlayState() {
        return this.delegate != null ? this.delegate.getPlayState() : 0;
    }

    @Override
    public void hideCross() {
        if (this.delegate != null) {
            this.delegate.hideCross();
        }
    }

    @Override
    public void hideLaneInfo() {
        if (this.delegate != null) {
            this.delegate.hideLaneInfo();
        }
    }

    @Override
    public void hideTrafficPanel() {
        if (this.delegate != null) {
            this.delegate.hideTrafficPanel();
        }
    }

    @Override
    public void lockScreenNaviTips(String message, int ttsPlayType, int speechPriority) {
        if (this.delegate != null) {
            this.delegate.lockScreenNaviTips(message, ttsPlayType, speechPriority);
        }
    }

    @Override
    public void offRoute() {
        if (this.delegate != null) {
            this.delegate.offRoute();
        }
    }

    @Override
    public void playNaviSound(int type, String sound) {
        if (this.delegate != null) {
            this.delegate.playNaviSound(type, sound);
        } else if (getTtsEnabled()) {
            if (type == 2 || type == 3) {
                TtsManager manager = (TtsManager)ManagerRegistry.getInstance().get("TTSManager");
                manager.speak(sound);
            }
        }
    }

    @Override
    public void requestHttp(int iFrameID, int iSegCount, int iPathCount, String strURL, String strparam,
            byte[] postBytes, int length) {
        if (this.delegate != null) {
            this.delegate.requestHttp(iFrameID, iSegCount, iPathCount, strURL, strparam, postBytes, length);
        } else {
            // Each unhandled request gets its own thread carrying all the request arguments plus
            // the engine. start() returns at once, so this callback does not wait for the
            // response.
            TbtHttpRequestThread thread = new TbtHttpRequestThread(this.tbt, iFrameID, iSegCount, iPathCount, strURL,
                    strparam, postBytes, length);
            thread.start();
        }
    }

    @Override
    public void rerouteForTMC(int pathIndex) {
        if (this.delegate != null) {
            this.delegate.rerouteForTMC(pathIndex);
        }
    }

    @Override
    public void routeDestroy() {
        if (this.delegate != null) {
            this.delegate.routeDestroy();
        }
    }

    @Override
    public void setRouteRequestState(int requestState) {
        if (this.delegate != null) {
            this.delegate.setRouteRequestState(requestState);
        }
    }

    @Override
    public void showCross(int img, byte[] oper, byte[] bs, int width, int height) {
        if (this.delegate != null) {
            this.delegate.showCross(img, oper, bs, width, height);
        }
    }

    @Override
    public void showLaneInfo(byte[] backLanePattern, byte[] selectLanePattern) {
        if (this.delegate != null) {
            this.delegate.showLaneInfo(backLanePattern, selectLanePattern);
        }
    }

    @Override
    public void showTrafficPanel(byte[] bs) {
        if (this.delegate != null) {
            this.delegate.showTrafficPanel(bs);
        }
    }

    @Override
    public void tmcUpdate(int path, int seg, int stat) {
        if (this.delegate != null) {
            this.delegate.tmcUpdate(path, seg, stat);
        }
    }

    @Override
    public void updateNaviInfo(DGNaviInfor naviInfo) {
        if (this.delegate != null) {
            this.delegate.updateNaviInfo(naviInfo);
        }
    }
}
