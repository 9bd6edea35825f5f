/*
 * Switches the bank card and Alipay icons in a settings view between their enabled and disabled
 * images, based on the driver's payment setup. The constructor looks up both ImageViews once.
 * refreshPayIcons can then be called any number of times with fresh user info.
 */
package com.selnoren.taxi.driver.b.settings;

import android.view.View;
import android.widget.ImageView;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.R;

public class PayIconUpdater {


    private ImageView bankIcon;
    private ImageView alipayIcon;

    public PayIconUpdater(View view) {
        bankIcon = (ImageView) view.findViewById(R.id.setting_bank_icon);
        alipayIcon = (ImageView) view.findViewById(R.id.setting_alipay_icon);
    }

    /**
     * userInfo must be non-null. When it has no driver info, both icons show their disabled
     * images.
     */
    public void refreshPayIcons(UserInfo userInfo) {
        DriverUser driverUser = userInfo.getDriverInfo();
        if (driverUser == null) {
            alipayIcon.setImageResource(R.drawable.more_icon_alipay_disable);
            bankIcon.setImageResource(R.drawable.more_icon_bankcard_disable);
        } else {
            // The bank icon is enabled only when bank info exists and its state is 1.
            if (driverUser.getBankInfo() != null && driverUser.getBankInfo().getState() == 1) {
                bankIcon.setImageResource(R.drawable.more_icon_bankcard);
            } else {
                bankIcon.setImageResource(R.drawable.more_icon_bankcard_disable);
            }

            if (driverUser.getPayList() != null && driverUser.getPayList().size() != 0) {
                boolean result = false;
                // The Alipay icon is enabled if any pay entry has pchannel 1 and state 1. Example:
                // entries (2, 1) and (1, 1) stop the loop at the second entry and enable the icon.
                for (int i = 0; i < driverUser.getPayList().size(); i++) {
                    if (driverUser.getPayList().get(i).getPchannel() == 1 && driverUser.getPayList().get(i).getState() == 1) {
                        result = true;
                        break;
                    }
                }
                if (result) {
                    alipayIcon.setImageResource(R.drawable.more_icon_alipay);
                } else {
                    alipayIcon.setImageResource(R.drawable.more_icon_alipay_disable);
                }
            } else {
                alipayIcon.setImageResource(R.drawable.more_icon_alipay_disable);
            }
        }
    }

}
