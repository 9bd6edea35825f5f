package com.selnoren.taxi.driver.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Reply handler of FillUserInfoActivity. The screen sends no request yet, so no reply arrives.
 */
class FillUserInfoHandler extends Handler {
	final FillUserInfoActivity activity;

	FillUserInfoHandler(FillUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideDialog();
	}
}
