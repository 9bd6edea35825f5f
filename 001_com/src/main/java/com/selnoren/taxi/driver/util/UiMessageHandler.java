/*
 * Runs on the controller's UI thread. It delivers removal results to the ResultCallback carried in
 * the message, shows status text as a toast, and passes city-update results to the controller's
 * cityListener.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.selnoren.taxi.util.ToastUtil;

class UiMessageHandler extends Handler {
    final OfflineMapController controller;

    UiMessageHandler(OfflineMapController offlineMapController) {
        controller = offlineMapController;
    }

    @Override
    public void handleMessage(Message msg) {
        
        switch (msg.what) {
        case OfflineMapController.DELETE_OFFLINE_MAP:
            // arg1 is 1 for a successful removal. Only messages from removeCityWithCallback reach
            // here, because they are the only ones carrying a callback.
            boolean  result = msg.arg1 == 1 ? true : false;
            ((OfflineMapController.ResultCallback)msg.obj).onResult(result);
            break;
        
        case OfflineMapController.UPDATE_MAP_STATUS:
            ToastUtil.showToast(controller.context, msg.obj.toString());
            break;
            
        case OfflineMapController.CITY_UPDATE :
            OfflineMapCity item = (OfflineMapCity)msg.obj;
            boolean isNew = msg.arg1 == 1;
            // WorkerCallback sends this only when cityListener was non-null at send time; arg1 1
            // means the update call returned true.
            controller.cityListener.onCityUpdated(item, isNew);
            break;
            
        }
    }
}
