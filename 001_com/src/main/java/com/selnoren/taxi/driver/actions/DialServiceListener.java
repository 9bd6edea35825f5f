/*
 * Places a phone call from a dialog. On the positive button it builds a tel: URI and starts an
 * ACTION_CALL intent from the owner's current activity; other buttons do nothing.
 */
package com.selnoren.taxi.driver.actions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selnoren.taxi.driver.App;

class DialServiceListener implements DialogInterface.OnClickListener {
	DialServiceListener(RabOrderHandler instance) {
		super();
		this.owner = instance;
	}

	final RabOrderHandler owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Uri uri;
			// Country code "86" dials the number without a prefix; any other value, including
			// null, dials it with the +86 prefix.
			if ("86".equals(App.getInstance2().getUserInfo().getDriverInfo().getCountrycode())) {
				uri = Uri.parse("tel:4001234567");
			} else {
				uri = Uri.parse("tel:+864001234567");
			}
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			owner.currentActivity.startActivity(intent);
		}
	}
}
