/*
 * Fills an outgoing Envelope with device, OS, app, SIM, Wi-Fi and cell identifiers. Every field is
 * added only when the envelope lacks that key, so values set earlier by the caller are kept, and
 * calling the fill again changes nothing already present.
 */
package com.selnoren.taxi.driver;

import android.os.Build;

import com.selnoren.taxi.Envelope;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.util.AppVersion;
import com.selnoren.taxi.util.DeviceUtils;

public class CommonParams {

	/**
	 * Returns a fixed value, also used as the "cmid" extra below.
	 */
	public static String getCmid() {
		return "kuaidadi";
	}

	/**
	 * Each key is checked on its own, so the order of these blocks does not matter and any subset
	 * may already be filled. The SIM state is sent as 1 or 0 rather than a boolean.
	 */
	public static void fillCommonParams(Envelope envelope) {
		if (!envelope.hasExtra("uuid")) {
			envelope.putExtra("uuid", DeviceUtils.getDeviceUuid(TaxiApp.getInstance()));
		}
		if (!envelope.hasExtra("os")) {
			envelope.putExtra("os", "android");
		}
		if (!envelope.hasExtra("osver")) {
			envelope.putExtra("osver", Build.VERSION.RELEASE);
		}
		if (!envelope.hasExtra("hw")) {
			envelope.putExtra("hw", android.os.Build.MODEL);
		}
		if (!envelope.hasExtra("cliver")) {
			envelope.putExtra("cliver", AppVersion.getVersionName());
		}
		if (!envelope.hasExtra("bver")) {
			envelope.putExtra("bver", App.getInstance().getBuildVersion());
		}
		if (!envelope.hasExtra("imsi")) {
			envelope.putExtra("imsi", DeviceUtils.getSubscriberId());
		}
		if (!envelope.hasExtra("imei")) {
			envelope.putExtra("imei", DeviceUtils.getDeviceId());
		}
		if (!envelope.hasExtra("source")) {
			envelope.putExtra("source", "kuaidadi");
		}
		if (!envelope.hasExtra("src")) {
			envelope.putExtra("src", "kuaidadi");
		}
		if (!envelope.hasExtra("cmid")) {
			envelope.putExtra("cmid", getCmid());
		}
		if (!envelope.hasExtra("simcard")) {
			envelope.putExtra("simcard", DeviceUtils.isSimReady() ? 1 : 0);
		}
		if (!envelope.hasExtra("simmob")) {
			envelope.putExtra("simmob", DeviceUtils.getPhoneNumber());
		}
		if (!envelope.hasExtra("ap_ssid")) {
			envelope.putExtra("ap_ssid", DeviceUtils.getWifiSsid());
		}
		if (!envelope.hasExtra("ap_mac")) {
			envelope.putExtra("ap_mac", DeviceUtils.getWifiBssid());
		}
		if (!envelope.hasExtra("cellid")) {
			envelope.putExtra("cellid", DeviceUtils.getCellId());
		}
		if (!envelope.hasExtra("lac")) {
			envelope.putExtra("lac", DeviceUtils.getLac());
		}
		if (!envelope.hasExtra("mac")) {
			envelope.putExtra("mac", DeviceUtils.getWifiMacAddress());
		}
		// These two fills follow the same skip-if-present rule and are public, so they can also be
		// applied on their own.
		fillUtdid(envelope);
        fillUtaid(envelope);
	}

    /**
     * 给信封填写utdid
     */
    public static void fillUtdid(Envelope envelope) {
        if (!envelope.hasExtra("utdid")) {
            envelope.putExtra("utdid", AnalyticsHelper.getUtdid());
        }
    }

    /**
     * 给信封填写utaid
     */
    public static void fillUtaid(Envelope envelope) {
        if (!envelope.hasExtra("utaid")) {
            envelope.putExtra("utaid", AnalyticsHelper.getAid());
        }
    }
}
