package com.selnoren.taxi.driver.service.imps;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.selnoren.taxi.driver.db.ChannelTalkContract;
import com.selnoren.taxi.driver.db.ChannelTalkMessages;
import com.selnoren.taxi.driver.util.AvatarLoader;

class HeadIconCallback implements AvatarLoader.AvatarCallback {

    private final ImpsChatService owner;

    HeadIconCallback(ImpsChatService toplevelObject) {
        this.owner = toplevelObject;
    }

    @Override
    public void onLoaded(String imagePath, long messageId) {
        ContentValues values = new ContentValues();
        values.put("driver_head_icon", imagePath);
        Uri requestUri = ContentUris.withAppendedId(ChannelTalkContract.uri, messageId);
        ChannelTalkMessages.updateMessageByUri(owner.service, requestUri, values);
    }

    @Override
    public void onLoaded(String imagePath, Uri messageUri) {
        ContentValues values = new ContentValues();
        values.put("driver_head_icon", imagePath);
        ChannelTalkMessages.updateMessageByUri(owner.service, messageUri, values);
    }
}
