/*
 * Fills the personal settings views from a user info object: payment binding, status line, level,
 * coin, car number, phone and monthly ranking. It stops early when the fragment no longer has an
 * activity, because getString and the views need one.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.text.TextUtils;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.R;

class UserInfoUpdateRunnable implements Runnable {
    final PersonalSettingFragment owner;
    final UserInfo info;

    UserInfoUpdateRunnable(PersonalSettingFragment fragment, UserInfo userInfo) {
        owner = fragment;
        info = userInfo;
    }

    public void run() {
        if (owner.getActivity() == null) {
            return;
        }
        owner.payBindHelper.setUserInfo(info);
        // An empty status description clears the text instead of leaving an old value in place.
        if (!TextUtils.isEmpty(info.getStatusdesc())) {
            owner.stateText.setText(owner.getString(R.string.personal_info_state) + info.getStatusdesc());
        } else {
            owner.stateText.setText("");
        }

        // Driver info must be non-null, because it is read without a check.
        DriverUser driv = info.getDriverInfo();
        owner.levelItem.setRightValue(owner.getString(R.string.personal_mylevel) + driv.getSublevel());
        owner.coinItem.setRightValue(owner.getString(R.string.personal_mycoin) + driv.getDcoin());
        // The car number comes from the fragment's account manager, not from the info object.
        owner.carItem.setRightValue(owner.getString(R.string.personal_carnum) + owner.accountManager.getCarNo());
        owner.phoneItem.setRightValue(owner.getString(R.string.personal_phone) + driv.getMob());
        // Without a rank, the ranking row is set to an empty string.
        String rank = "";
        if (!TextUtils.isEmpty(driv.getRank())) {
            rank = owner.getString(R.string.more_month_ranking) + driv.getRank();
        }

        owner.rankingItem.setRightValue(rank);
    }
}
