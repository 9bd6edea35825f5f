package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.domain.Province;

import java.util.List;

/**
 * The province picked in the province dialog becomes the card's province; a city chosen for
 * another province is cleared.
 */
class ProvinceSelectListener implements DialogInterface.OnClickListener {

	final BindBankCardActivity activity;
	final List<Province> provinceList;

	ProvinceSelectListener(BindBankCardActivity activity, List<Province> provinceList) {
		this.activity = activity;
		this.provinceList = provinceList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Province picked = provinceList.get(which);
		if (picked != activity.province) {
			activity.cityName = null;
			activity.cityNameView.setText("");
		}
		activity.province = picked;
		activity.provinceName = picked.getName();
		activity.provinceNameView.setText(activity.provinceName);
	}
}
