package com.selnoren.taxi.driver.activity;

import android.view.View;

import com.selnoren.taxi.driver.R;

class NoticeBackClickListener implements View.OnClickListener {
	final NoticeCenterActivity activity;

	NoticeBackClickListener(NoticeCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
	}
}
