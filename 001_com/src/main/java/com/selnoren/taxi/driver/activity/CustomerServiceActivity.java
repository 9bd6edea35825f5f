/*
 * A customer-service menu that opens another screen for each entry through an implicit intent
 * action. The public on...ViewClick methods take a View, the form that layout onClick attributes
 * call. Each one passes its action string to startFeedbackIntent. onResume closes the screen once
 * the session is no longer logged in.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;

public class CustomerServiceActivity extends BaseActivity {
	private void initTitleBar() {
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText(R.string.label_customer_service);

		Button buttonBack = (Button) findViewById(R.id.title_left_btn1);
		buttonBack.setVisibility(View.VISIBLE);
		buttonBack.setOnClickListener(new CustomerServiceBackListener(this));
	}

	private void startFeedbackIntent(String _action) {
		// The launching intent's data URI is passed on unchanged and may be null. startActivity
		// throws ActivityNotFoundException when no activity handles the action.
		Intent intent = new Intent(_action, this.getIntent().getData());
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivity(intent);
	}

	public void onAdviceFeedbackViewClick(View _v) {
		startFeedbackIntent("com.selnoren.taxi.driver.action.FEEDBACK_ADVICE");
	}

	public void onComplaintViewClick(View _v) {
		startFeedbackIntent("com.selnoren.taxi.driver.action.REPORT_COMPLAINT");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service_layout);
		initTitleBar();
	}

	public void onDiscloseViewClick(View _v) {
		startFeedbackIntent("com.selnoren.taxi.driver.action.DISCLOSE_NEWS");
	}

	public void onLocalPolicyViewClick(View _v) {
		startFeedbackIntent("com.selnoren.taxi.driver.action.LOCAL_POLICY");
	}

	public void onQueryRewardViewClick(View _v) {
		startFeedbackIntent("com.selnoren.taxi.driver.action.QUERY_AWARD");
	}

	@Override
	protected void onResume() {
		// Android requires super.onResume() on every path, closing included.
		super.onResume();
		// 用户退出，直接关闭
		if (!App.getInstance().getSession().isLoggedIn()) {
			// Every logged-out resume ends the screen, including a return from one of the opened
			// entries.
			finish();
		}
	}

	public void onSoftwareProblemViewClick(View _v) {
		startFeedbackIntent("com.selnoren.taxi.driver.action.REPORT_PROBLEM");
	}
}
