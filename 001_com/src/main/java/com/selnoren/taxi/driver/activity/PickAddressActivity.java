/*
 * Shows an address search limited to the driver's city, with a hint taken from the
 * "key_searchbox_hint" extra or a default string. Picked addresses go to
 * PickAddressPickedListener; the title bar's left button goes to PickAddressClickListener.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.QuickSearchView;
import com.selnoren.taxi.driver.view.TitleBar;

public class PickAddressActivity extends StatusOkActivity {
	private QuickSearchView searchView;
	private TitleBar titleBar;

	private QuickSearchView.QuickSearchListener addressPickedListener = new PickAddressPickedListener(this);

	/**
	 * Falls back to the default hint when the intent is null or the extra is missing or empty.
	 */
	private String getSearchHint(Intent intent) {
		String hint = "";
		if (intent != null) {
			hint = intent.getStringExtra("key_searchbox_hint");
		}
		if (TextUtils.isEmpty(hint)) {
			hint = getString(R.string.hitchhiking_search);
		}
		return hint;
	}

	private View.OnClickListener leftClickListener = new PickAddressClickListener(this);

	/**
	 * Same slide-out transition as the other screens in this package.
	 */
	final void closeActivity() {
		finish();
		overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pickaddress);
		searchView = (QuickSearchView)findViewById(R.id.quick_search_view);
		searchView.setCity(App.getInstance2().getUserInfo().getDriverInfo().getCity());
		searchView.setOnAddressPickedListener(addressPickedListener);
		String hint = getSearchHint(getIntent());
		searchView.setSearchBoxHint(hint);
		titleBar = (TitleBar)findViewById(R.id.titlebar);
		titleBar.setOnLeftBtnClickListener(leftClickListener);
		titleBar.layoutTitleAfterLeftButton();
	}
}
