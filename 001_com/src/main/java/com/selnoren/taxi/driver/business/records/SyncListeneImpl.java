package com.selnoren.taxi.driver.business.records;

/**
 * Default listener of OrderRecordSync that ignores every step until setListener supplies a real
 * one.
 */
class SyncListeneImpl implements OrderRecordSync.SyncListener {

    final OrderRecordSync owner;

    SyncListeneImpl(OrderRecordSync owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onFinish() {
    }
}
