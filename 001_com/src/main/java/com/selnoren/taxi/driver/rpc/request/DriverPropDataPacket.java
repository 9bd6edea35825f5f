/*
 * Device property packet for command 50325 that sends the user app list from DeviceUtils, the root
 * flag, APN, GPS state, storage usage, the cheat value, a speed and a record string.
 */
package com.selnoren.taxi.driver.rpc.request;

import android.content.Context;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.networking.datapacketes.http.BaseBuessDataPacket;
import com.selnoren.taxi.driver.util.GeoUtil2;
import com.selnoren.taxi.util.DeviceUtils;

public class DriverPropDataPacket extends BaseBuessDataPacket {

    /**
     * The default of 5 is always replaced by the constructor argument.
     */
    private int cheat = 5;

    public DriverPropDataPacket(int cheat) {
        super(50325);
        this.cheat = cheat;
    }

    /**
     * Final, so a subclass can change only what getSpeed and getRecord return; by default they
     * return 1 and an empty string.
     */
    @Override
    public final void fillParameters(Envelope envelope) {
        super.fillParameters(envelope);
        Context context = App.getInstance2().getApplicationContext();
        envelope.putExtra("apps", DeviceUtils.getUserAppPackages(context));
        // root is sent as 1 or 0, not as a boolean.
        envelope.putExtra("root", DeviceUtils.isDeviceRooted() ?  1 : 0);
        envelope.putExtra("apn", DeviceUtils.getApn(context));
        envelope.putExtra("gps", GeoUtil2.getGpsStatus(context));
        envelope.putExtra("sdusage", DeviceUtils.getUsedExternalStorageMb());
        envelope.putExtra("sdtotal", DeviceUtils.getTotalExternalStorageMb());
        envelope.putExtra("cheat", cheat);
        envelope.putExtra("speed", getSpeed());
        envelope.putExtra("cl", getRecord());
    }

    public String getRecord() {
        return "";
    }

    public float getSpeed() {
        return 1f;
    }

}
