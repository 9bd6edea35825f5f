/*
 * Handles the nav info result for SettingNavFragment. It first stops both progress spinners. A
 * null response, a non-zero code or a missing result puts the failure image on the fares and award
 * icons. Otherwise it fills their texts and updates the bulletin and coin mall red points.
 */
package com.selnoren.taxi.driver.fragment.main;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.NavInfoCallback;
import com.selnoren.taxi.driver.response.SettingNavInfoResponse;
import com.selnoren.taxi.response.ResponseBean;

class SettingNavInfoCallback implements NavInfoCallback {
	final SettingNavFragment fragment;
	
	SettingNavInfoCallback(SettingNavFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onNavInfoResult(ResponseBean responseBean, Object tag) {

		fragment.faresAccountIcon.hideProgress();
		fragment.awardIcon.hideProgress();
		if (null == responseBean) {
			fragment.faresAccountIcon
					.setImageIcon(R.drawable.home_icon_failure);
			fragment.awardIcon.setImageIcon(R.drawable.home_icon_failure);
		} else {
			// The cast assumes the loader delivers a SettingNavInfoResponse.
			SettingNavInfoResponse settingNavInfoResponse = (SettingNavInfoResponse) responseBean;
			if (null != settingNavInfoResponse
					&& 0 == settingNavInfoResponse.getCode() && null != settingNavInfoResponse.getResult()) {
				SettingNavInfoResponse.SettingNavInfo settingNavInfo = settingNavInfoResponse.getResult();
				// A server time larger than the last-seen one shows an empty red point. The field
				// then takes the server value even when it is smaller; for example, stored 100 and
				// server 150 shows the point and stores 150.
				if (settingNavInfo.getGgbuptime() > fragment.lastBulletinTime) {
					fragment.bulletinBoardIcon.showRedPoint("");
				}
				fragment.lastBulletinTime = settingNavInfo.getGgbuptime();

				if (settingNavInfo.getCmalltime() > fragment.lastCoinMallTime) {
					fragment.coinMallIcon.showRedPoint("");
				}
				fragment.lastCoinMallTime = settingNavInfo.getCmalltime();

				// Image 0 clears any earlier failure image before the text is shown.
				fragment.faresAccountIcon.setImageIcon(0);
				fragment.faresAccountIcon
						.setDescText(settingNavInfo.getAccountf());
				fragment.awardIcon.setImageIcon(0);
				fragment.awardIcon.setDescText(settingNavInfo.getBounsf());
			} else {
				fragment.faresAccountIcon
						.setImageIcon(R.drawable.home_icon_failure);
				fragment.awardIcon
						.setImageIcon(R.drawable.home_icon_failure);
			}
		}

	}

}
