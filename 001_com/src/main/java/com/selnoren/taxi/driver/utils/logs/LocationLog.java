/*
 * A location report stored as fields. Latitude and longitude come from the envelope's "la" and
 * "ln" extras and are empty when absent. The current time, the driver id, the work status and this
 * process id are added after them.
 */
package com.selnoren.taxi.driver.utils.logs;

import static com.selnoren.taxi.driver.utils.logs.LogType.*;

import android.os.Process;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;

public class LocationLog extends LogEntry {
    public LocationLog(Envelope envelope) {
        put(lat, envelope.hasExtra("la") ? envelope.getExtra("la").toString() : "");
        put(lng, envelope.hasExtra("ln") ? envelope.getExtra("ln").toString() : "");
        put(timeStamp, String.valueOf(System.currentTimeMillis()));
        final UserInfo user = App.getInstance2().getUserInfo();
        // Written as -100 when there is no user or the user has no driver info. A missing user
        // also gives an empty id.
        int workStatus = -100;
        String userId;
        if (user == null) {
            userId = "";
        } else {
            userId = user.getDid();
            final DriverUser userInfo = user.getDriverInfo();
            if (userInfo != null) {
                workStatus = userInfo.getWork();
            }
        }
        put(LogType.userid, userId);
        put(LogType.workstatus, String.valueOf(workStatus));
        put(LogType.processId, String.valueOf(Process.myPid()));
    }


}
