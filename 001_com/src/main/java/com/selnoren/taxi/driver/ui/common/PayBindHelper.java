package com.selnoren.taxi.driver.ui.common;

import android.view.View;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.SettingLineItem;

import java.util.List;

/**
 * Shows the state of the driver's Alipay binding (pay channel 1) on the pay binding row: 3 in
 * progress, 1 passed, 2 failed, as the settings screen shows it.
 */
public class PayBindHelper {

    private final View view;

    public PayBindHelper(View view) {
        this.view = view;
    }

    public void refresh(UserInfo userInfo) {
        setUserInfo(userInfo);
    }

    public void setUserInfo(UserInfo userInfo) {
        if (!(view instanceof SettingLineItem) || userInfo == null || userInfo.getDriverInfo() == null) {
            return;
        }
        List<DriverUser.Pay> payList = userInfo.getDriverInfo().getPayList();
        if (payList == null) {
            return;
        }
        for (DriverUser.Pay pay : payList) {
            if (pay.getPchannel() == 1) {
                int state = pay.getState();
                int text = state == 1 ? R.string.alipay_bind_state_pass
                        : state == 2 ? R.string.alipay_bind_state_failure : R.string.alipay_bind_state_ing;
                ((SettingLineItem) view).setRightValue(view.getContext().getString(text));
                return;
            }
        }
    }
}
