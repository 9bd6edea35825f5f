/*
 * Shows a short "onClick" toast through LocationHelper's static context whenever the overlay's
 * text view is tapped.
 */
package com.selnoren.taxi.driver.test;

import android.view.View;
import android.widget.Toast;

final class ToastClickListener implements View.OnClickListener {
	private final LocationHelper locationHelper;

	ToastClickListener(LocationHelper locationHelper) {
		this.locationHelper = locationHelper;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(LocationHelper.context, "onClick", Toast.LENGTH_SHORT).show();

	}
}
