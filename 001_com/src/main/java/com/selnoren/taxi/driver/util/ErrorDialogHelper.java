package com.selnoren.taxi.driver.util;

import android.app.Activity;

import com.selnoren.taxi.util.ToastUtil;

/**
 * Tells the driver that a channel request failed with a non-zero code. The host holds no text
 * per channel code (the group chat plug-in's ChannelHelper does), so every code shows the
 * request's own failure text, as the plug-in does for codes it has no case for.
 */
public class ErrorDialogHelper {

	private final Activity activity;
	private final int errorCode;
	private final int fallbackMessage;

	public ErrorDialogHelper(Activity activity, int errorCode, int fallbackMessage) {
		this.activity = activity;
		this.errorCode = errorCode;
		this.fallbackMessage = fallbackMessage;
	}

	public void showError() {
		if (!activity.isFinishing()) {
			ToastUtil.showToast(activity, fallbackMessage);
		}
	}
}
