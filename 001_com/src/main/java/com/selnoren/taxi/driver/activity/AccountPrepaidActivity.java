/*
 * Lets the signed-in driver top up the account with a prepaid card number and its password.
 * onCreate shows the title and back button and routes both buttons to onClick. onClick checks both
 * fields, shows a progress dialog, and sends the card through DriverApi with the session's user
 * id. The result goes to payHandler.
 */
package com.selnoren.taxi.driver.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

public class AccountPrepaidActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Built with this activity when the instance is created, so it exists before onCreate and is
	 * the only receiver of every prepaid request's result.
	 */
	private Handler payHandler = new PayResultHandler(this);

	private EditText cardNoEdit;
	private EditText cardPwdEdit;

	private Button confirmButton;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_btn1) {
			finish();
		} else if (v == confirmButton) {
			String cardNo = cardNoEdit.getText().toString();
			String cardPwd = cardPwdEdit.getText().toString();

			// The card number is checked before the password, and the first empty field gets its
			// own toast. Returning here means no dialog is shown and no request is sent.
			if (TextUtils.isEmpty(cardNo)) {
				ToastUtil.showToast(this, R.string.accountprepaidactivity_input_paycode);
				return;
			} else if (TextUtils.isEmpty(cardPwd)) {
				ToastUtil.showToast(this, R.string.accountprepaidactivity_input_paycode_psw);
				return;
			}

			showProgressDialog(getString(R.string.accountprepaidactivity_paying));
			// The raw, untrimmed text of both fields is sent. A password that is only spaces
			// passes the isEmpty check.
			DriverApi.getInstance().prepaid(App.getInstance().getSession().getUserId(), cardNo, cardPwd, payHandler);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_prepaid);

		Button backButton = (Button) findViewById(R.id.title_left_btn1);
		TextView titleView = (TextView) findViewById(R.id.title);
		cardNoEdit = (EditText) findViewById(R.id.prepaid_cardno);
		cardPwdEdit = (EditText) findViewById(R.id.prepaid_cardpwd);
		confirmButton = (Button) findViewById(R.id.prepaid_comfirm);

		titleView.setText(R.string.prepaid_account);
		backButton.setText(R.string.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

	}
}
