/*
 * Dialog button listener that only dismisses the dialog; PhoneCaller uses it for its dial-failure
 * prompt.
 */
package com.selnoren.groupchat.common;

import android.content.DialogInterface;

final class DismissClickListener implements
		android.content.DialogInterface.OnClickListener {

	DismissClickListener(PhoneCaller phoneCaller) {
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
