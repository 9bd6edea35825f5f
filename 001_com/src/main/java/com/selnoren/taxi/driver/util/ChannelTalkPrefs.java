/*
 * Returns a count stored in a private preferences file under the current user's did, or 0 when
 * there is no user info or no stored value.
 */
package com.selnoren.taxi.driver.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnoren.taxi.driver.App;

public class ChannelTalkPrefs {

    public static int getChannelTalkCount(Context context){
        if (App.getInstance2().getUserInfo() != null){
            SharedPreferences prefs = context.getSharedPreferences("com.selnoren.taxi.driver.channeltalk", Context.MODE_PRIVATE);
            return prefs.getInt(App.getInstance2().getUserInfo().getDid(), 0);
        }
        return 0;
    }
}
