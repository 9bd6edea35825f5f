/*
 * Base for the phone-number change screens: onCreate opens a Session2 from the NetworkManager2
 * registered as "SessionManager", onDestroy closes it, and the back key finishes with a
 * slide-out-right animation.
 */
package com.selnoren.taxi.driver.activity.modifyphone;

import android.os.Bundle;
import android.view.KeyEvent;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.StatusOkActivity;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;

public class MPBaseActivity extends StatusOkActivity {

    protected Session2 session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkManager2 networkManager = (NetworkManager2) ManagerRegistry.getInstance().get("SessionManager");
        // session stays null until this runs, so subclasses must call super.onCreate before any
        // send.
        session = networkManager.createSession();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        session.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returning true skips the default back handling; the transition set after finish replaces
        // the standard closing animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fragment_no_anim,R.anim.fragment_custom_right_out);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
