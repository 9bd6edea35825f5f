/*
 * Read-only profile screen. onCreateView finds four rows, and initViews fills them from the driver
 * info cached on App: name, mobile number, company and the dno value. The title bar's back button
 * uses MoreBackClickListener.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.SettingLineItem;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;

/**
 * 个人资料
 * 
 */
public class ProfileSetFragment extends BaseFragment {
	private SettingLineItem realNameItem;
	private SettingLineItem phoneItem;
	private SettingLineItem companyItem;
	private SettingLineItem certificateItem;
	@Override
	public int getLayoutId() {
		return R.layout.t_fragment_profile;
	}

	@Override
	public void initTitleBar() {
		// Back is handled by MoreBackClickListener for this fragment.
		titleBar.setOnLeftBtnClickListener(new MoreBackClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		realNameItem = (SettingLineItem) findViewById(R.id.real_name);
		phoneItem = (SettingLineItem) findViewById(R.id.phone_no);
		companyItem = (SettingLineItem) findViewById(R.id.taxi_company);
		certificateItem = (SettingLineItem) findViewById(R.id.certificate_no);

		initViews();

		return rootView;
	}

	/**
	 * Requires cached user info and driver info. If either is null, this chain throws
	 * NullPointerException during onCreateView.
	 */
	private void initViews(){
		DriverUser driver = App.getInstance().getUserInfo().getDriverInfo();
		realNameItem.setRightValue(driver.getName());
		phoneItem.setRightValue(driver.getMob());
		companyItem.setRightValue(driver.getCompany());
		certificateItem.setRightValue(driver.getDno());
	}
}
