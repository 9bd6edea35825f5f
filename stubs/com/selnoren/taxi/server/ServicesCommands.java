// Stand-in for the taxi server: the background services' endpoints. The driver/order log upload
// (DriverLogManager/LogUploader post their "uuid=..&os=..$$event.." text to <server>/taxi/web/upload?app=..&uid=..&ss=..)
// and the APK that the version check (10008) names, served at /taxi/web/download/driver.apk.
package com.selnoren.taxi.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServicesCommands implements CommandArea {

    /** Page name of the log upload endpoint. */
    public static final String LOG_UPLOAD = "upload";
    /** Page name of the driver APK. */
    public static final String APK = "download/driver.apk";
    /** The body of the stand-in APK. */
    public static final String APK_BODY = "stand-in driver apk";

    @Override
    public void register(TaxiServer server) {
        server.page(LOG_UPLOAD, call -> logUpload(call));
        server.page(APK, call -> APK_BODY);
    }

    /**
     * Keeps the upload's parameters (app = batch size, uid = the driver's did, ss = the session token) and
     * its body, the log text, under "body".
     */
    private String logUpload(Call call) {
        Map<String, String> upload = new LinkedHashMap<String, String>(call.query);
        upload.put("body", call.str("body"));
        call.server.store(LogUploads.class).all.add(upload);
        return "{\"code\":0}";
    }

    /** Every log upload received. */
    public static class LogUploads {
        public final List<Map<String, String>> all = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    }
}
