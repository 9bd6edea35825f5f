/*
 * Collects a typed company name. When button1 is pressed, it checks the name and returns it with
 * the extras "id" = "-1" and "name" as an OK result.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

import java.util.regex.Pattern;

/**
 * use this class to add company name
 *
 */
public class RegNewCompanyActivity extends RegBaseActivity implements View.OnClickListener {

	private EditText nameInput;

	private String namePattern = "^[\u4e00-\u9fa5 A-Z a-z 0-9]{0,30}$";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_newcompany);
		initTitlebar();

		nameInput = (EditText) this.findViewById(R.id.companyNameEt);
		bindListeners();
	}

	public void bindListeners() {
		this.findViewById(R.id.button1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Checks run in order: empty, then longer than 30, then the pattern. Only the first
			// failure shows a toast.
			if (TextUtils.isEmpty(nameInput.getText())) {
				ToastUtil.showToast(this, R.string.reg_companyname_empty);
			} else if (nameInput.getText().length() > 30) {
				ToastUtil.showToast(this, R.string.reg_companyname_error);
			} else if (!Pattern.compile(namePattern).matcher(nameInput.getText().toString())
					.matches()) {
				ToastUtil.showToast(this, R.string.msg_name_input_error);
			} else {
				Intent intent = new Intent();
				// The caller reads both extras; the id is always "-1" for a name entered here.
				intent.putExtra("id", "-1");
				intent.putExtra("name", nameInput.getText().toString());
				this.setResult(RESULT_OK, intent);
				this.finish();
			}
			break;
		default:
			break;
		}
	}
}
