package com.selnoren.taxi.driver.service.imps;

class TalkResultCallback implements MessageUpdateCallback.ContentCallback {

    private final ImpsChatService owner;

    TalkResultCallback(ImpsChatService toplevelObject) {
        this.owner = toplevelObject;
    }

    @Override
    public void onComplete(String orderId) {
        owner.notifyNewMessage(orderId);
    }
}
