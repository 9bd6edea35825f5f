/*
 * City choice screen. Tapping the city field opens RegCityActivity for a result. A returned
 * "cityid" and "address" fill the field and set the app's URL param at once. button1 returns both
 * values as an OK result, but only if the field is not empty. The back key is ignored.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.view.HomeTitleBar;
import com.selnoren.taxi.driver.view.PromptInputItem;
import com.selnoren.taxi.util.ToastUtil;

/**
 * choose city
 *
 */
public class RegSelectCityActivity extends RegBaseActivity implements View.OnClickListener {

	private PromptInputItem cityInput;
	/**
	 * Both are null until an OK result arrives, and are returned as they are when button1 is
	 * pressed.
	 */
	private String cityId, address;

	private HomeTitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.register_selectcity);
		titleBar = (HomeTitleBar) this.findViewById(R.id.home_title_bar);
		cityInput = (PromptInputItem) findViewById(R.id.text_city);
		bindListeners();

	}

	public void bindListeners() {
		this.findViewById(R.id.button1).setOnClickListener(this);
		this.findViewById(R.id.text_city).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles any OK result; request code 1 is the only one started here.
		if (resultCode == RESULT_OK) {
			cityId = data.getStringExtra("cityid");
			address = data.getStringExtra("address");
			cityInput.setText(address);
			// Stores the app-wide URL param as soon as a city is picked, before button1 confirms;
			// RegSecondActivity later reads it through getCurrentUrlParam.
			App.getInstance2().setUrlParam(cityId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Validates the displayed text, not cityId, so the check passes whenever the field
			// shows any address.
			if (TextUtils.isEmpty(cityInput.getText().toString())) {
				cityInput.requestInputFocus();
				ToastUtil.showToast(this, R.string.reg_first_msg_city);
			} else {
				Intent intent = new Intent();
				intent.putExtra("cityid", cityId);
				intent.putExtra("address", address);
				this.setResult(RESULT_OK, intent);
				this.finish();
			}
			break;
		case R.id.text_city:
			Intent intent = new Intent(this, RegCityActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
}
