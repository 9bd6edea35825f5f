package com.selnoren.taxi.driver.activity;

import android.view.View;

class ImportantNoticeBackListener implements View.OnClickListener {
	final ImportantNoticeActivity activity;

	ImportantNoticeBackListener(ImportantNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
