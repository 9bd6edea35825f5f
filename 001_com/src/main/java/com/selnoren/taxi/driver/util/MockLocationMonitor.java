/*
 * Watches the system secure setting ALLOW_MOCK_LOCATION. The static check reads it once. An
 * instance reports changes to its listener in two ways: refresh re-reads the setting on demand,
 * and a ContentObserver re-reads it whenever the setting URI changes. Call registerObserver to
 * start receiving change notifications and unregisterObserver with the same instance to stop them.
 * Call setListener before either path fires, or the default no-op listener receives the value.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.database.ContentObserver;
import android.provider.Settings;

import com.selnoren.taxi.util.Logger;

public class MockLocationMonitor {
    
    /**
     * 判断当前系统中是否有配置模拟位置产生
     */
    public static boolean isMockLocationEnabled(Context context) {
        // Starts as "0", so a lookup that throws is reported as disabled.
        String mockLocation = "0";
        try {
            mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        } catch (Exception e) {
        	Logger.debugTag(e.getMessage());
        }    
        // Comparing from the literal side also returns false when the setting is null.
        return "1".equals(mockLocation);
    }
    
    Context c;
    private String value = "0";
    MockLocationListener listener = new EmptyMockLocationListener(this);
    
    /**
     * This listener will always get called on a change. If you want to detect 
     * what the new setting value is, you can check the value parameter.
     */
    public interface MockLocationListener {
        public void onMockSettingChanged(String value);
    }
    
    public MockLocationMonitor(Context context) {
        c = context;
    }
    
    public void refresh() {
        // The listener is called before the field is updated, so during the callback the field
        // still holds the previous value.
        String newValue = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        listener.onMockSettingChanged(newValue);
        value = newValue;
    }
    
    public void setListener(MockLocationListener listener) {
        this.listener = listener;
    }
    
    /**
     * Built with no Handler, so onChange is not posted to a looper thread but runs on whichever
     * thread the content service delivers it.
     */
    private ContentObserver cob = new MockSettingObserver(this, null);
    
    public void registerObserver() {
        c.getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.ALLOW_MOCK_LOCATION), false, cob);
    }
    
    public void unregisterObserver() {
        c.getContentResolver().unregisterContentObserver(cob);
    }
}
