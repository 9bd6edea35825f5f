package com.selnoren.taxi.driver.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.response.UserInfoResponse;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.driver.testing.Steps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: a business packet goes over HTTP (channel 1) to the server and its answer comes back parsed. */
@RunWith(RobolectricTestRunner.class)
public class HttpPacketTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void loginPacketReachesTheServerAndItsAnswerIsParsed() throws Exception {
        Driver d = server.get().seedDriver("13800000001", "secret");

        UserInfoResponse answer = Steps.login("13800000001", "secret");

        assertEquals(0, answer.getCode());
        assertEquals(d.did, answer.getUserInfo().getDid());
        assertEquals(d.token, answer.getUserInfo().getToken());
        JsonObject sent = server.get().awaitRequest(10004, 0);
        assertNotNull(sent);
        assertEquals("/taxi/a/js.do", sent.get("path").getAsString());
        assertEquals("13800000001", sent.getAsJsonObject("request").get("mob").getAsString());
    }

    @Test
    public void unreachableServerGivesTheNetworkErrorCode() {
        server.get().stop();

        UserInfoResponse answer = Steps.login("13800000001", "secret");

        assertEquals(-200, answer.getCode());
    }
}
