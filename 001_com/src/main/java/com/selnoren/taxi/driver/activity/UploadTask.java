/*
 * Background task that records a text message in the activity's database; back on the main thread,
 * it hands the resulting URI and the target URL to the transfer service.
 */
package com.selnoren.taxi.driver.activity;

import android.net.Uri;
import android.os.AsyncTask;

class UploadTask extends AsyncTask<String, Void, Uri> {
	final LevelActivity activity;
	final String url;

	UploadTask(LevelActivity activity, String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	protected Uri requestUploadUri(String... params) {
		// Expects at least one argument; only the first, used as the path, is read, and the insert
		// time is the current clock in milliseconds.
		String path = params[0];
		return activity.dbManager.insertTextMessage(path, System.currentTimeMillis());
	}

	protected void onUploadResult(Uri uri) {
		activity.messageTransferService.sendText(url, uri);
	}

	@Override
	protected Uri doInBackground(String... params) {
		return requestUploadUri(params);
	}

	@Override
	protected void onPostExecute(Uri uri) {
		onUploadResult(uri);
	}
}
