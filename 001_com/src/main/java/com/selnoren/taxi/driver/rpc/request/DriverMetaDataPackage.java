/*
 * Gathers device details for command 50325. fillParameters starts a shell running ps, whose output
 * lines reach a listener that collects the last token of each line into a shared set, while the
 * calling thread polls for up to 10 s. The listener ends the wait by clearing waitAble when two
 * lines arrive more than 3 s apart. The collected names are merged with non-system installed
 * packages and sent as a comma list along with root, APN, GPS and storage values, and then the
 * shell is shut down. waitAble is never set back to true, so the wait and collection happen only
 * on an instance's first fill.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.business.diagnostics.LastTokenParser;
import com.selnoren.taxi.driver.business.diagnostics.LineListener;
import com.selnoren.taxi.driver.business.diagnostics.ShellSession;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.util.GeoUtil2;
import com.selnoren.taxi.util.DeviceUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DriverMetaDataPackage extends BaseBuessDataPacket {


    /**
     * Guarded by synchronized blocks in both the listener and fillParameters.
     */
    Set<String> process = new HashSet<String>();
    /**
     * Starts true; the listener clears it on a gap of more than 3 s, fillParameters clears it
     * after waiting, and once it is false the listener ignores all later lines.
     */
    AtomicBoolean waitAble = new AtomicBoolean(true);


    /**
     * Joins with commas and no trailing separator; an empty set gives an empty string. Example: a
     * set holding a and b becomes "a,b" or "b,a", following HashSet iteration order.
     */
    private String convert(Set<String> origin) {
        Iterator<String> iterator = origin.iterator();
        StringBuilder sb = new StringBuilder();
        if (iterator.hasNext()) {
            sb.append(iterator.next());
        }
        while (iterator.hasNext()) {
            sb.append(",");
            sb.append(iterator.next());
        }
        return sb.toString();
    }
    private LineListener listener = new LineListener() {

        private LastTokenParser filters = new LastTokenParser();
        // Uptime of the last accepted line; 0 means no line has been seen yet.
        private long token = 0;

        @Override
        public void onProcess(String line) {
            if (DriverMetaDataPackage.this.waitAble.get()) {
                // Example: lines at uptime 1000 and 2500 keep the wait going; a next line at 6000
                // is 3500 ms later, so waitAble is cleared and that line is discarded.
                if (token > 0) {
                    long currentTokenTime = SystemClock.uptimeMillis();
                    // 两行输出间隔超过3秒则停止等待
                    if (currentTokenTime - token > 3000) {
                        DriverMetaDataPackage.this.waitAble.set(false);
                        return;
                    }
                    token = currentTokenTime;
                } else {
                    token = SystemClock.uptimeMillis();
                }

                // Empty tokens are skipped, and the set holds each name once.
                String packageName = filters.extractLastToken(line);
                if (!TextUtils.isEmpty(packageName)) {
                    synchronized (process) {
                        process.add(packageName);
                    }
                }

            }
        }
    };

    /**
     * Command 50325 is also used by DriverPropDataPacket, which sends a similar set of fields.
     */
    public DriverMetaDataPackage() {
        super(50325, true);
    }

    /**
     * Keeps only packages without FLAG_SYSTEM; flags 0 asks for no extra package details, and a
     * null list gives an empty set, which callers may add to.
     */
    public static Set<String> getInstalledApps() {
        Context context = App.getInstance2();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        Set<String> packageNames = new HashSet<String>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                String packageName = packageInfo.packageName;
                boolean isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (!isSystemApp) {
                    packageNames.add(packageName);
                }
            }
        }
        return packageNames;
    }


    @Override
    public void fillParameters(Envelope envelope) {
        super.fillParameters(envelope);
        Context context = App.getInstance2().getApplicationContext();
        ShellSession session = new ShellSession(this.listener);
        // Sending ps before the package lookup lets output be collected while that lookup runs.
        session.sendCommand("ps");
        //获得所有APP的应用的名字
        Set<String> appList = getInstalledApps();
        // Blocks the calling thread for at most 100 × 100 ms = 10 s, ending early once the
        // listener clears waitAble. An interrupt ends the wait and keeps the interrupt status.
        for (int i = 0; i < 100 && waitAble.get(); i++) {
            try {
                Thread.currentThread();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
        }
        // After this the listener adds nothing more, so the set is stable for the copy below.
        waitAble.set(false);

        // The copy runs under the same lock as the listener's add.
        synchronized (process) {
            appList.addAll(process);
        }

        // Process names and installed packages share one set, so a name found in both appears
        // once.
        envelope.putExtra("apps", convert(appList));//apps
        envelope.putExtra("root", DeviceUtils.isDeviceRooted() ? 1 : 0);//root
        envelope.putExtra("apn", DeviceUtils.getApn(context));//apn
        envelope.putExtra("gps", GeoUtil2.getGpsStatus(context));//gps
        envelope.putExtra("sdusage", DeviceUtils.getUsedExternalStorageMb());//sdusage
        envelope.putExtra("sdtotal", DeviceUtils.getTotalExternalStorageMb());//sdtotal
        // The shell session stays open until every extra has been written.
        session.shutdown();
    }
}
