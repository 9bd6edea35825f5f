/*
 * Contract for a transport-layer stage that receives transactions and reports them to a sink.
 */
package com.selnoren.taxi.driver.networking.transaction;

/**
 * 传输层事务的处理接口
 */
public interface TransactionHandler {
    void start();
    void setListener(TransactionSink out);
    void handle(Transaction2 data);
    void stop();
}
