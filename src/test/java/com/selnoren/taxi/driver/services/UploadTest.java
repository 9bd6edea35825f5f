package com.selnoren.taxi.driver.services;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.db.ChatSmsContract;
import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.service.upload.UploadChannel;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.ChatCommands;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

/** Job: a form goes out through CoreService's upload channel and its chat row is marked sent. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UploadTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aFormIsUploadedOnTheChannelAndItsRowMarkedSent() {
        server.get().seedDriver("13800000031", "secret");
        UserInfo user = Steps.loginAndKeep("13800000031", "secret");
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        try {
            CoreService.CoreBinder binder = (CoreService.CoreBinder) service.get().onBind(new Intent());
            UploadChannel channel = binder.getServiceImpl().getManager().getOrCreateChannel("O1");
            ContentValues row = new ContentValues();
            row.put("order_id", "O1");
            row.put("type", 1);
            row.put("content", "I am at the gate");
            row.put("status", 1);
            Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(ChatSmsContract.uri, row);

            Bundle form = new Bundle();
            form.putString("did", user.getDid());
            form.putString("oid", "O1");
            form.putString("pid", "P1");
            form.putString("type", "1");
            form.putString("txt", "I am at the gate");
            channel.submitFormUpload(form, uri);

            Steps.await("the row marked sent", () -> status(uri) == 2);
            List<JsonObject> said = server.get().store(ChatCommands.Chats.class).of("O1");
            assertEquals(1, said.size());
            assertEquals("I am at the gate", said.get(0).get("txt").getAsString());
        } finally {
            service.destroy();
        }
    }

    private static int status(Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {"status"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
