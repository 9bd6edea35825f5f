/*
 * Places a phone call from an activity. With a ready SIM it starts a direct call; otherwise it
 * opens the dialer, and if no dialer can be started it shows a dialog containing the number. Both
 * paths build their tel: URI with buildTelUri and catch launch failures.
 */
package com.selnoren.groupchat.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selnoren.groupchat.R;

public final class PhoneCaller {
	private Activity activity;

	public PhoneCaller(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 打开拨号界面
	 * @param code
	 *            区号
	 * @param telehone
	 *            电话
	 * 
	 */
	private void dialNumber(String code, String telehone) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(buildTelUri(code, telehone)));
		boolean success = false;

		try {
			activity.startActivity(intent);
			success = true;
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
			success = false;
		} catch (Exception err) {
			err.printStackTrace();
			success = false;
		}

		// When the dialer cannot be opened, this dialog is the only feedback, with the number
		// formatted into its message.
		if (!success) {
			Context context = activity;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(context.getString(R.string.pass_call_experience_title));
			builder.setMessage(String.format(context
					.getString(R.string.pass_call_experience_content), telehone));
			builder.setPositiveButton(context
					.getString(R.string.pass_call_experience_confirm),
					new DismissClickListener(this));
			builder.create().show();
		}
	}

	/**
	 * Adds "+" and the country code only when one is given: ("86", "12345") gives "tel:+8612345"
	 * and ("", "12345") gives "tel:12345".
	 */
	private static String buildTelUri(String countryCode, String phoneNumber) {
		StringBuffer buf = new StringBuffer();
		buf.append("tel:");
		if (!TextUtils.isEmpty(countryCode)) {
			buf.append("+").append(countryCode);
		}
		buf.append(phoneNumber);
		return buf.toString();
	}

	public final void call(String telephone) {
		TelephonyManager telManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Any SIM state other than ready, such as absent or locked, takes the dialer path instead.
		if (TelephonyManager.SIM_STATE_READY == telManager.getSimState()) {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse(buildTelUri("", telephone)));
			try {
				activity.startActivity(callIntent);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			} catch (Exception err) {
				// Other failures, such as a SecurityException when call permission is missing, are
				// printed and swallowed, with no dialog shown.
				err.printStackTrace();
			}
		} else {
			dialNumber("", telephone);
		}
	}

}
