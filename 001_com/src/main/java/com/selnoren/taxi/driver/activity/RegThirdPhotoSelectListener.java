/*
 * Click callback for photo slots: on event code 1 it stores the clicked slot as currentPhoto and
 * then starts a capture if storage is ready; other codes are ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.response.RegConfigResponse;

class RegThirdPhotoSelectListener implements ClickCallback {

    private final RegThirdActivity activity;

    RegThirdPhotoSelectListener(RegThirdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view, int eventCode, Object obj) {
        switch(eventCode){
            case 1:
                // obj must be a PhotoReg, or this cast throws.
                activity.currentPhoto = (RegConfigResponse.PhotoReg)obj;
                activity.takePhotoIfSdcardReady();
                break;
        }
    }
}
