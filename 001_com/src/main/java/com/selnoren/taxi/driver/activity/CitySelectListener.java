package com.selnoren.taxi.driver.activity;

import android.content.DialogInterface;

import com.selnoren.taxi.driver.domain.City;

import java.util.List;

/** The city picked in the city dialog becomes the card's city. */
class CitySelectListener implements DialogInterface.OnClickListener {

	final BindBankCardActivity activity;
	final List<City> cityList;

	CitySelectListener(BindBankCardActivity activity, List<City> cityList) {
		this.activity = activity;
		this.cityList = cityList;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cityName = cityList.get(which).getName();
		activity.cityNameView.setText(activity.cityName);
	}
}
