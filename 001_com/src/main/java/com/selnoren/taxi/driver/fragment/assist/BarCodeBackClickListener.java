/*
 * Click listener that the barcode screen puts on its title bar's left button. It keeps the
 * fragment it was created for.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.view.View;

class BarCodeBackClickListener implements View.OnClickListener {
	final BarCodeInfoFragment fragment;

	BarCodeBackClickListener(BarCodeInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}
