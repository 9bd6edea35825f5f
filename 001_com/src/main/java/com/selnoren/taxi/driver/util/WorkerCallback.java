/*
 * Runs on the controller's offlineMapThread and performs one OfflineMapManager operation for each
 * command code. Start, pause, stop and map-update commands post status text to uiHandler, and
 * removals with a callback post their result. City updates post the city object and outcome for
 * cityListener. It always returns false, so the Handler then runs its own handleMessage, which
 * does nothing for a plain Handler.
 */
package com.selnoren.taxi.driver.util;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.selnoren.taxi.driver.R;

class WorkerCallback implements Handler.Callback {
    final OfflineMapController controller;

    WorkerCallback(OfflineMapController offlineMapController) {
        controller = offlineMapController;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case OfflineMapController.START_DOWNLOAD:
            try {
                // The boolean result chooses the start or failure toast. Any exception is reported
                // with the storage-related failure string.
                boolean result = controller.offlineMapManager.downloadByCityName(msg.obj.toString());
                Message valMsg = controller.uiHandler.obtainMessage(OfflineMapController.UPDATE_MAP_STATUS);
                
                if (!result) {
                    valMsg.obj = controller.context.getResources().getString(R.string.offmap_downloadfaild);
                } else {
                    valMsg.obj = controller.context.getResources().getString(R.string.offmap_downloadstart);
                }
                valMsg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                Message valMsg = controller.uiHandler
                        .obtainMessage(OfflineMapController.UPDATE_MAP_STATUS);
                valMsg.obj = controller.context.getResources().getString(
                        R.string.offmap_downloadstart_failed_sdcard);
                valMsg.sendToTarget();
            }
            break;
        case OfflineMapController.PAUSE_DOWNLOAD:   
            // Pauses without a city name, and the pause toast is posted in every case.
            controller.offlineMapManager.pause();      
            Message valMsg = controller.uiHandler.obtainMessage(OfflineMapController.UPDATE_MAP_STATUS);
            valMsg.obj = controller.context.getString(R.string.offmap_downloadpause); 
            valMsg.sendToTarget();
            
            break;
        case OfflineMapController.STOP_DOWNLOAD:
            controller.offlineMapManager.stop();               
            valMsg = controller.uiHandler.obtainMessage(OfflineMapController.UPDATE_MAP_STATUS);//需要发送到主线程修改ui
            valMsg.obj = controller.context.getString(R.string.offmap_downloadstop); 
            valMsg.sendToTarget();
            break;
        case OfflineMapController.RESTART_DOWNLOAD:
             // Resumes by requesting the same city again; no UI message is sent, and errors are
             // only printed.
             try {
                controller.offlineMapManager.downloadByCityName(msg.obj.toString());
             } catch (Exception e) {
                 e.printStackTrace();
             }
            break;
        case OfflineMapController.DELETE_MAP:
            // The city name travels in the Bundle, while msg.obj carries the optional
            // ResultCallback.
            boolean  result = controller.offlineMapManager.remove(msg.getData().getString("city"));
            // Only removeCityWithCallback attaches a callback, so plain removeCity posts nothing
            // to the UI.
            if (msg.obj != null) {
                Message    mg = controller.uiHandler.obtainMessage(OfflineMapController.DELETE_OFFLINE_MAP);//需要发送到主线程修改ui
                mg.obj = msg.obj;
                mg.arg1 = result ? 1 :0;
                mg.sendToTarget();
            }
            // Clears the flag that removeCityWithCallback set, whether or not the removal
            // succeeded.
            controller.setDownloading(false);
            break;
        // Update command posted under a literal code; its toast text depends on whether the
        // manager reported an update.
        case 10007: //更新地图
            try {
                String name = msg.obj.toString();
                result = controller.offlineMapManager.updateOfflineCityByName(name);
                
                Message umsg = controller.uiHandler.obtainMessage(OfflineMapController.UPDATE_MAP_STATUS);
                if (result) {
                    umsg.obj = name + "离线数据有更新";
                } else {
                    umsg.obj = name + "离线数据已经是最新的了";
                }
                umsg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case OfflineMapController.CITY_UPDATE_FLAG:
            try {
                // 更新地图
                String name = msg.obj.toString();
                // Same update as above, but the outcome goes to cityListener as the current city
                // object and a 1/0 flag in arg1.
                result = controller.offlineMapManager.updateOfflineCityByName(name);
                if (controller.cityListener != null) {
                    OfflineMapCity city = controller.offlineMapManager.getItemByCityName(name);
                    Message umsg = controller.uiHandler.obtainMessage(OfflineMapController.CITY_UPDATE);
                    umsg.obj = city;
                    umsg.arg1 = result ? 1 : 0;
                    umsg.sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        return false;
    }
}
