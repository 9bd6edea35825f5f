/*
 * Inspects the JSON code of server replies and reacts to a few session-level errors. Codes -3 and
 * -6 show an offline toast and log the user out. Code -200 shows a network-error toast and
 * broadcasts a cancel-dialog event carrying the reply's cmd. Both checks return false for the
 * handled codes and true for everything else, including text that does not parse.
 */
package com.selnoren.taxi.driver.rpc.proxy.handler;

import android.os.Bundle;

import com.selnoren.taxi.ApiRequester;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.FileLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RpcResponseChecker extends ApiRequester {

    private static RpcResponseChecker instance;

    private static void handleErrorCode(JSONObject json) throws JSONException {
        // Only these three codes cause side effects; a missing code or cmd field throws
        // JSONException to the caller.
        if (json.getInt("code") == -3 || json.getInt("code") == -6) {
            App.getInstance2().showToast(TaxiApp.getInstance().getResources().getString(R.string.alert_account_offline));
            TaxiApp.getInstance().logout(null);
        } else if (json.getInt("code") == -200) {
            App.getInstance2().showToast(TaxiApp.getInstance().getResources().getString(R.string.network_error));
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", json.getInt("cmd"));
            TaxiApp.getInstance().sendCancelDialogBroadcast(bundle);
        }
    }

    public static boolean isResponseValid(String param) {
        try {
            JSONObject json = new JSONObject(param);
            handleErrorCode(json);
            // Any JSONException, whether from parsing, a missing code or a missing cmd while
            // handling -200, falls through to true.
            return !(json.getInt("code") == -3 || json.getInt("code") == -6 || json.getInt("code") == -200);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    public static boolean checkResponseWithLog(String param) {
        try {
            JSONObject json = new JSONObject(param);
            handleErrorCode(json);
            // Unlike isResponseValid, code -200 still returns true here after its toast and
            // broadcast, and only -3 and -6 are logged and rejected.
            if (json.getInt("code") == -3 || json.getInt("code") == -6) {
                FileLogger.getAllLogger().error("checkResponse2 ->param = " + param);
                return false;
            } else if (json.getInt("code") == -200) {
            }
        } catch (JSONException e) {
        }

        return true;
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static RpcResponseChecker getInstance() {
        if (instance == null) {
            instance = new RpcResponseChecker();
        }
        return instance;
    }

}
