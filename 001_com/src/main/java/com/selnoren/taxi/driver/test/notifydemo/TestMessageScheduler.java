/*
 * Holds the state that TestMessageHandler reads and changes: the messageService that receives
 * injected notices and the repeatCount used by the trigger chains.
 */
package com.selnoren.taxi.driver.test.notifydemo;

import android.os.Handler;
import android.os.Looper;

import com.selnoren.taxi.driver.service.imps.SessionTransactionHandler;

/**
 * 消息测试调度器
 *
 */
public class TestMessageScheduler {

    final private int typeOne = 1;
    final private int typeTwo = 2;
    final private int typeThree = 3;
    final private int typeFour = 4;
    final private int typeFive = 5;

    SessionTransactionHandler messageService = null;

    int repeatCount = 0;

    /**
     * Created at field initialization and bound to the main looper, so demo messages are handled
     * on the main thread.
     */
    Handler handler = new TestMessageHandler(this, Looper.getMainLooper());

    public TestMessageScheduler(SessionTransactionHandler service){
        messageService = service;
    }

    public void release(){

    }

}
