/*
 * Finishes the owning settings activity with RESULT_OK on a NO_VERIFIED broadcast whose AppCode
 * extra matches the application object's hash code, so broadcasts carrying another code are
 * ignored.
 */
package com.selnoren.taxi.driver.test;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoren.taxi.TaxiApp;

class NoVerifiedReceiver extends BroadcastReceiver{
	final TestParamsActivity activity;
	NoVerifiedReceiver(TestParamsActivity testParamsActivity) {
		this.activity = testParamsActivity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("NO_VERIFIED")){
			if(TaxiApp.getInstance().hashCode()==intent.getIntExtra("AppCode",0)) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}
}
