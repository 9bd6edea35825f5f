package com.selnoren.taxi.driver.service.imps;

import android.util.Log;

import com.selnoren.taxi.driver.domain.Primitive;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.service.upload.UploadContext;
import com.selnoren.taxi.driver.service.upload.UploadManager;

import java.io.IOException;

public class ImpsService extends UploadContext {

    CoreService coreService;
    PrimitiveRouter messageRouter;

    private OrderHandler commandService;
    private ImpsChatService talkService;
    private ImpsAccountStatusManager accountStatusManager;
    private SmoothMoveHandler smoothMoveHandler;
    private UrgentTaskHandler urgentTaskHandler;
    private MessageNotifyHandler messageNotifyHandler;

    private ImpsChannel channel;

    public ImpsService(CoreService service) {
        coreService = service;
        messageRouter = new PrimitiveRouter(this);
        commandService = new OrderHandler(this);
        talkService = new ImpsChatService(this);
        accountStatusManager = new ImpsAccountStatusManager(this);
        smoothMoveHandler = new SmoothMoveHandler(this);
        urgentTaskHandler = new UrgentTaskHandler(this);
        messageNotifyHandler = new MessageNotifyHandler(this);
        new SessionTransactionHandler(this);
    }

    public void dispatchPrimitive(Primitive p) {
        messageRouter.dispatch(p);
    }

    public void sendData(String json) {
        if (channel != null && !channel.isClosed()) {
            try {
                channel.send(json);
            } catch (IOException e) {
                channel.close();
            }
        }
    }

    @Override
    public void release() {
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    public UploadManager getManager() {
        return talkService;
    }

    public void sendOrderLogData(String data) {
        Log.e("orderlog", "sendOrderLogData:  " + data);
        sendRaw(data);
    }

    private void sendRaw(String data) {
        if (channel != null) {
            try {
                channel.send(data);
            } catch (IOException e) {
                e.printStackTrace();
                channel.close();
            }
        }
    }

    public PrimitiveRouter getMessageRouter() {
        return this.messageRouter;
    }

    public void sendSmoothMoveData(String data) {
        Log.e("smoothmove", "sendSmoothMoveData:  " + data);
        sendRaw(data);
    }

    public void startChannel() {
        channel = new TcpCirChannel(this);
        channel.open();
    }

    public void sendPayload(String payload) {
        sendRaw(payload);
    }

    public void connectChannel() {
        if (channel != null && !channel.isClosed()) {
            channel.restartIfBroken();
        }
    }

    public void stopChannel() {
        if (channel != null) {
            channel.stop();
        }
    }

    public void pauseChannel() {
        if (channel != null) {
            channel.pause();
        }
    }

    public void resumeChannel() {
        if (channel != null) {
            channel.resume();
        }
    }

    public void wakeChannel() {
        if (channel != null) {
            channel.wake();
        }
    }

    public void closeChannel() {
        if (channel != null) {
            channel.disconnect();
        }
    }
}
