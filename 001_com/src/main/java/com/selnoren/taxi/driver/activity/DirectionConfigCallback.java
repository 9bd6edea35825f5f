/*
 * Receives the direction-area configuration transaction result and, when the server reports
 * success with a result, passes that result to DirectionAreas.setAreas.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.setting.DirectionConfigResponse;
import com.selnoren.taxi.driver.util.direction.DirectionAreas;

class DirectionConfigCallback implements TransactionListener {

	final TokenValidActivity activity;

	DirectionConfigCallback(TokenValidActivity tokenValidActivity) {
		this.activity = tokenValidActivity;
	}

	@Override
	public void onComplete(int status, TransactionResult t) {
		DirectionConfigResponse response = ((TextPacket) t.getResponse()).parse(DirectionConfigResponse.class);

		// On a failed parse, a nonzero code or a null result, setAreas is not called.
		if (response != null && response.getCode() == 0) {
			if (response.getResult() == null) {
				return;
			}

			DirectionAreas.setAreas(response.getResult());
		}
	}

	@Override
	public boolean isStopped() {
		// This callback never reports itself stopped, so its result is always delivered.
		return false;
	}

	@Override
	public boolean supportsRetry() {
		// Retries are allowed for this request.
		return true;
	}
}
