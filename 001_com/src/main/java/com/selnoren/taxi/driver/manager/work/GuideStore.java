/*
 * Records which one-time guide screens the user has already seen, as boolean flags in the private
 * "guide" SharedPreferences file. Each guide has a pair of methods. The is…Seen check reads its
 * flag, which defaults to false when the key was never written. The mark…Seen call sets the flag
 * to true with a synchronous commit. Nothing here resets a flag, and nothing is cached: every call
 * reads or writes SharedPreferences again.
 */
package com.selnoren.taxi.driver.manager.work;

import android.content.Context;
import android.content.SharedPreferences;

public class GuideStore {

    private Context context;

    private final String prefsName;

    /**
     * These strings are the on-disk key names. Changing one makes a flag already stored under the
     * old name read as unseen.
     */
    private final String moreGuideKey;
    private final String personalSetGuideKey;
    private final String offWorkMoreGuideKey;
    private final String onWorkTitleGuideKey;
    private final String toWorkGuideKey;

    public GuideStore(final Context context) {
        this.prefsName = "guide";

        this.moreGuideKey = "moreguide";
        this.personalSetGuideKey = "personalsetguide";
        this.offWorkMoreGuideKey = "offworkmoremoreguide";
        this.onWorkTitleGuideKey = "onworktitleGUIDE";
        this.toWorkGuideKey = "toworkGUIDE";

        this.context = context;
    }

    /**
     * Stays false until markToWorkGuideSeen has committed on this device.
     */
    public boolean isToWorkGuideSeen() {
        final SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(toWorkGuideKey, false);
    }

    public void markToWorkGuideSeen() {
        final SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(toWorkGuideKey, true);
        // commit writes before returning and reports success as a boolean, which is not used here.
        editor.commit();
    }

    public boolean isOnWorkTitleGuideSeen() {
        final SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(onWorkTitleGuideKey, false);
    }

    public void markOnWorkTitleGuideSeen() {
        final SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(onWorkTitleGuideKey, true);
        editor.commit();
    }

    public boolean isOffWorkMoreGuideSeen() {
        final SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(offWorkMoreGuideKey, false);
    }

    public void markOffWorkMoreGuideSeen() {
        final SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(offWorkMoreGuideKey, true);
        editor.commit();
    }

    /**
     * Reads the same flag that markMoreGuideSeen writes. Every is/mark pair must use the same key
     * field.
     */
    public boolean isMoreGuideSeen() {
        final SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(this.moreGuideKey, false);
    }

    public void markMoreGuideSeen() {
        final SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(moreGuideKey, true);
        editor.commit();
    }

    public boolean isPersonalSetGuideSeen() {
        final SharedPreferences prefs = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(this.personalSetGuideKey, false);
    }

    public void markPersonalSetGuideSeen() {
        final SharedPreferences.Editor editor = this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(personalSetGuideKey, true);
        editor.commit();
    }

}
