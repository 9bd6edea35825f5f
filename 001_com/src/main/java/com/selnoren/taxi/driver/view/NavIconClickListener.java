package com.selnoren.taxi.driver.view;

import android.view.View;

/**
 * The icon's click listener until its owner sets one: a click does nothing.
 */
class NavIconClickListener implements View.OnClickListener {

	final SettingNavIcon icon;

	NavIconClickListener(SettingNavIcon icon) {
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
	}
}
