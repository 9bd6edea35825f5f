package com.selnoren.taxi.driver.utils.common;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

public class DriverWorkChecker {

    /**
     * work 为 2 表示下班，其它值都算上班；没有登录用户时返回 false。
     */
    public static boolean isDriverWorking() {
        UserInfo userInfo = App.getInstance2().getUserInfo();
        if (userInfo != null) {
            DriverUser driverInfo = userInfo.getDriverInfo();
            if (driverInfo != null) {
                return driverInfo.getWork() != 2;
            }
        }
        return false;
    }
}
