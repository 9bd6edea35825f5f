/*
 * Collects a driver's real name, ID card number and car plate number on the third page of the
 * shared registration layout, and checks them when the verify button is pressed. onCreate inflates
 * the layout, wires the fields through initViews and advances the flipper to that page. submitInfo
 * runs the checks in a fixed order and stops at the first failure with a toast.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.IdCardValidator;
import com.selnoren.taxi.util.ToastUtil;

public class FillUserInfoActivity extends BaseActivity implements View.OnClickListener {
	EditText trueName,idCard,carNumber;
	private Button verifyButton;
	private TextView title;
	private ViewFlipper viewFlipper;
	private Handler handler=new FillUserInfoHandler(this);
	
	/**
	 * Left empty, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_main);
		title = (TextView) findViewById(R.id.title);
		viewFlipper = (ViewFlipper) findViewById(R.id.regist_viewflip);
		
		initViews();
		title.setText(R.string.filluserinfoactivity_fill_info);
		// The flipper starts at child 0, so two showNext calls land on child 2, the page that
		// holds the regist_v3 fields.
		viewFlipper.showNext();
		viewFlipper.showNext();
	}
	
	private void initViews() {
		trueName = (EditText) findViewById(R.id.regist_v3_truename);
		idCard= (EditText) findViewById(R.id.regist_v3_idcard);
		carNumber = (EditText) findViewById(R.id.regist_v3_carnumber);
		verifyButton = (Button) findViewById(R.id.regist_v3_startverify);
		verifyButton.setOnClickListener(this);
	}
	/**
	 * Checks run in order: name, then ID card, then plate. The first failure shows its toast and
	 * returns. The plate is upper-cased before its check, so "ab123" is validated as "AB123".
	 */
	private void submitInfo() {
		String realName = trueName.getText().toString();
		String idCardId = idCard.getText().toString();
		String carId = carNumber.getText().toString().toUpperCase();
		
		// A name must have at least two characters, so "A" is rejected the same way as an empty
		// field.
		if(TextUtils.isEmpty(realName)||realName.length()<2){
			ToastUtil.showToast(this, R.string.filluserinfoactivity_input_name);
			return;
		}
		
		if(!IdCardValidator.isValidIdCard(idCardId, false)){
			ToastUtil.showToast(this, R.string.filluserinfoactivity_invalid_id_card);
			return;
		}
		
		if(!IdCardValidator.isValidCarNumber(carId,false)){
			ToastUtil.showToast(this, R.string.filluserinfoactivity_invalid_car_card);
			return;
		}
		
		showProgressDialog(getString(R.string.alipaybindactivity_wait));
	}
	@Override
	public void onClick(View v) {
		if(v == verifyButton){
			submitInfo();
			return;
		}
	}
}
