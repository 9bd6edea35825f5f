/*
 * Receives each transaction a handler has finished with; TransactionDispatcher implements it.
 */
package com.selnoren.taxi.driver.networking.transaction;

/**
 * 传输中事务处理完成后的回调
 */
public interface TransactionSink {
    void deliver(Transaction2 result);

}
