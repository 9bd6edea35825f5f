/*
 * Runs getprop in a shell session and returns the distinct output lines, comma-joined, as the
 * record of a property packet built with 5. A LineListener adds lines to the shared process set
 * under its lock, while getRecord polls waitAble up to 100 times at 100 ms. The wait ends either
 * when the listener detects a gap of more than 3 seconds or when the polls run out; the session is
 * then shut down and the set copied. When enable is false, each line is checked for the qemu
 * kernel property. target() then answers with code 10001 if a line matched, otherwise -1.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.diagnostics.LineListener;
import com.selnoren.taxi.driver.business.diagnostics.ShellSession;
import com.selnoren.taxi.driver.networking.datapacketes.ChannelProvider;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.datapacketes.spec.TargetHolder;
import com.selnoren.taxi.driver.response.NtpResultBean;
import com.selnoren.taxi.util.JsonUtils;
import com.selnoren.taxi.util.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DriverShellDataPacket extends DriverPropDataPacket implements TargetHolder {

    /**
     * Selects channel 1 when true and 3 when false; when true, the qemu check is also turned off.
     */
    boolean enable = false;
    Set<String> process = new HashSet<String>();
    /**
     * Shared between the listener callback and getRecord's polling loop, so an atomic flag is
     * used.
     */
    AtomicBoolean waitAble = new AtomicBoolean(true);

    /**
     * Once set to true it is never reset, and target() reads it.
     */
    private boolean reportAble = false;

    public DriverShellDataPacket(boolean e) {
        super(5);
        this.enable = e;
    }

    final void check(String receive) {
        if (reportAble) return;
        // Matches any line that contains both the property name and the character 1 anywhere, such
        // as "[ro.kernel.qemu]: [1]".
        if (receive.contains("ro.kernel.qemu") && receive.contains("1")) {
            reportAble = true;
        }
    }

    // Collects output lines; stops waiting once no line arrived for more than 3 seconds.
    private LineListener listener = new LineListener() {

        private long token = 0;

        @Override
        public void onProcess(String received) {
            if (!waitAble.get()) {
                return;
            }
            // A gap is only noticed when the next line arrives. The late line is then dropped and
            // waiting ends. If no further line comes, only getRecord's poll limit ends the wait.
            if (token > 0) {
                long now = SystemClock.uptimeMillis();
                if (now - token > 3000) {
                    waitAble.set(false);
                    return;
                }
                token = now;
            } else {
                token = SystemClock.uptimeMillis();
            }
            // Empty lines are skipped, and the set drops duplicate lines.
            if (!TextUtils.isEmpty(received)) {
                synchronized (process) {
                    process.add(received);
                    if (!enable)
                        check(received);
                }
            }
        }
    };


    /**
     * Joins the elements with commas, for example {"a","b"} gives "a,b", and an empty set gives
     * "". The order follows HashSet iteration.
     */
    private String convert(Set<String> process) {
        Iterator<String> it = process.iterator();
        StringBuilder stringBuilder = new StringBuilder();
        if (it.hasNext()) {
            stringBuilder.append(it.next());
        }
        while (it.hasNext()) {
            stringBuilder.append(",");
            stringBuilder.append(it.next());
        }
        return stringBuilder.toString();
    }

    @Override
    public int channel() {
        return enable ? 1 : 3;
    }

    @Override
    public String getRecord() {
        ShellSession session = new ShellSession(listener);
        session.sendCommand("getprop");


        int counter = 0;
        // 100 polls of 100 ms bound the wait at roughly 10 seconds.
        while (counter < 100) {
            if (!waitAble.get()) {
                break;
            }
            try {
                // An interrupt is printed and polling continues.
                Thread.currentThread().sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            counter++;
        }

        // Clearing the flag before shutdown makes any late callback return without touching the
        // set.
        waitAble.set(false);
        session.shutdown();

        // The set is copied under its lock so that convert can iterate the copy without holding
        // the lock.
        Set<String> tmp = new HashSet<String>();
        synchronized (process) {
            tmp.addAll(process);
        }
        String command = convert(tmp);
        if (Logger.debugEnabled) Log.d("Transaction", command);
        return command;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public ChannelProvider target() {
        NtpResultBean ntp = new NtpResultBean();
        ntp.setCmd(this.getCmd());
        ntp.setCode((reportAble) ? 10001 : -1);
        ntp.setMsg(App.getInstance2 ().getString(R.string.report_simulator_msg));
        return new TextPacket(getCmd(), JsonUtils.toJson(ntp));
    }
}
