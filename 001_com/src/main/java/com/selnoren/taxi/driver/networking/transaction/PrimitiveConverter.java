/*
 * Turns a Primitive's command and result into a started Transaction2, and forwards each
 * transaction it handles to its sink unchanged.
 */
package com.selnoren.taxi.driver.networking.transaction;

import com.selnoren.taxi.driver.domain.Primitive;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;

public class PrimitiveConverter implements TransactionHandler {
	private TransactionDispatcher dispatcher = null;
	private TransactionSink listener = null;
	public PrimitiveConverter(TransactionDispatcher d) {
		this.dispatcher = d;
	}
	/**
	 * 根据命令和结果构建事务并启动
	 * @param p 参数
	 * @return 事务返回结果，可以判定查询是否完成{@link com.selnoren.taxi.driver.networking.dispatch.TransactionResult#isDone()}
	 */
	public Transaction2 fromPrimitive(Primitive p) {
		TextPacket packet = new TextPacket(p.getCmd(), p.getResult(),4);
		Transaction2 transaction = new Transaction2(packet);
		
		// start binds the dispatcher and, unless flags say otherwise, wraps security and begins
		// persistence; flags are still 0 here, so both steps run for packets of the matching
		// types.
		transaction.start(dispatcher);
	    return transaction;
	}

	@Override
	public void start() {
	}

	@Override
	public void setListener(TransactionSink out) {
		listener = out;
	}

	@Override
	public void handle(Transaction2 data) {
		listener.deliver(data);
	}

	@Override
	public void stop() {
	}
}
