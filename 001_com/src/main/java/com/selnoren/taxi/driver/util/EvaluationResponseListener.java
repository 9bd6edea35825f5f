/*
 * Turns the reply to CommentSubmitter's evaluation packet into a small result code and passes it,
 * with the parsed CommentResponse, to the pending task's callback. It never asks for a retry and
 * never reports itself stopped.
 */
package com.selnoren.taxi.driver.util;

import android.widget.Toast;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.response.CommentResponse;

class EvaluationResponseListener implements TransactionListener {
	final CommentSubmitter owner;

	EvaluationResponseListener(CommentSubmitter owner) {
		this.owner = owner;
	}

	@Override
	public boolean isStopped() {
		return false;
	}

	@Override
	public void onComplete(int responseCode, TransactionResult result) {
		// Uses whatever task the owner holds when the reply arrives, and without a callback the
		// reply is not parsed at all.
		if (owner.pendingComment.callback != null) {
			CommentResponse response = ((TextPacket) result.getResponse()).parse(CommentResponse.class);
			// Starts at 1, so a reply that fails to parse is reported as 1 with a null response;
			// for example, server code 3011 becomes 2 and server code 5 becomes 1.
			int rs = 1;
			if (response != null) {
				switch (response.getCode()) {
				case 0:
					rs = 0;
					break;
				case 3011:
					rs = 2;
					break;
				case -200:
					rs = -200;
					break;
				case 9001:
					rs = 9001;
					break;
				default:
					rs = 1;
					break;
				}

				// Shows the raw code in a toast only when devModeEnabled is set.
				if (TaxiApp.devModeEnabled) {
					Toast.makeText(App.getInstance2(), "result:" + response.getCode(), Toast.LENGTH_LONG).show();
				}
			}
			owner.pendingComment.callback.onEvaluateResult(rs, response);
		}
	}

	@Override
	public boolean supportsRetry() {
		return false;
	}
}
