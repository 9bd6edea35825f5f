/*
 * Finishes the owning settings activity with RESULT_OK when a broadcast carries an AppCode extra
 * equal to the application object's hash code; a missing extra reads as 0.
 */
package com.selnoren.taxi.driver.test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

class LogoutReceiver extends BroadcastReceiver{
	final TestParamsActivity activity;
	LogoutReceiver(TestParamsActivity testParamsActivity) {
		this.activity = testParamsActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getIntExtra("AppCode", 0)== TaxiApp.getInstance().hashCode()){
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
}
