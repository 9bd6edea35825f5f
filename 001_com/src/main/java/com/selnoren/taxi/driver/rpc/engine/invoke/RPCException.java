/*
 * Unchecked exception for RPC failures, holding a detail string beside its cause.
 */
package com.selnoren.taxi.driver.rpc.engine.invoke;

/**
 * RPC调用出错
 */
public class RPCException extends RuntimeException {

	private String detail;

	public RPCException() {
		super();
	}

	public RPCException(String detail, Exception e) {
		super(e);
		this.detail = detail;
	}

}
