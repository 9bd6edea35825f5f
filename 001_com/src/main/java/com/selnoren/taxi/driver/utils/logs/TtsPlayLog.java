/*
 * Records one speech playback event: the given play code and the current time.
 */
package com.selnoren.taxi.driver.utils.logs;

import static com.selnoren.taxi.driver.utils.logs.LogType.*;

public class TtsPlayLog extends LogEntry {
    public TtsPlayLog(String playCode) {
        put(tts_play_code, playCode);
        put(timeStamp, String.valueOf(System.currentTimeMillis()));
    }
}
