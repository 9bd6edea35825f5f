// Stand-in for the AutoNavi TBT engine (com.autonavi.tbt.IFrameForTBT): the callbacks the engine makes to the app.
package com.autonavi.tbt;

public interface IFrameForTBT {
    void arriveWay(int wayId);

    void carLocationChange(CarLocation carLocation);

    void endEmulatorNavi();

    int getPlayState();

    void hideCross();

    void hideLaneInfo();

    void hideTrafficPanel();

    void lockScreenNaviTips(String message, int ttsPlayType, int speechPriority);

    void offRoute();

    void playNaviSound(int ttsPlayType, String soundText);

    void requestHttp(int type, int id, int httpType, String url, String requestData, byte[] content, int length);

    void rerouteForTMC(int wayId);

    void routeDestroy();

    void setRouteRequestState(int requestState);

    void showCross(int length, byte[] zoomPattern, byte[] fillPattern, int mustComeCarSize, int currentCarSize);

    void showLaneInfo(byte[] backLanePattern, byte[] selectLanePattern);

    void showTrafficPanel(byte[] data);

    void tmcUpdate(int tmcImageType, int length, int speed);

    void updateNaviInfo(DGNaviInfor naviInfo);
}
