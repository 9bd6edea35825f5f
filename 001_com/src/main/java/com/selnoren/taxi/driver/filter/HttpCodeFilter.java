/*
 * Transaction filter that accepts a result only when its request is a TextPacket whose command
 * equals the given code; the response is not examined and the priority is always 0.
 */
package com.selnoren.taxi.driver.filter;

import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionFilter;

public class HttpCodeFilter implements TransactionFilter {
	private final int code;
	public HttpCodeFilter(int code) {
		this.code = code;
	}
	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean accept(TransactionResult data) {
		return data.getRequest() instanceof TextPacket
				? ((TextPacket) data.getRequest()).getCmd() == code
				: false;
	}
}
