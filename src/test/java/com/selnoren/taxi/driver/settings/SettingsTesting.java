package com.selnoren.taxi.driver.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnoren.taxi.driver.service.CoreService;
import com.selnoren.taxi.driver.testing.Steps;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the profile, car, money and settings tests. */
public final class SettingsTesting {

    private SettingsTesting() {
    }

    /**
     * Logs in through the login screen, as the driver does. The login starts and binds the core
     * service; the test host plays the system's part and hands the service's binder to bindService.
     */
    public static void login(String phone, String pwd) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent("com.selnoren.taxi.driver.service.CoreService.MainAction").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, CoreService.class),
                Robolectric.buildService(CoreService.class, service).create().get().onBind(service));
        Steps.loginThroughScreen(phone, pwd);
    }
}
