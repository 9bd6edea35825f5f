/*
 * Starts a phone call or opens the dialer for a number with an optional country code. callWithCode
 * places a direct call only when the SIM reports ready and otherwise falls back to dialNumber,
 * which opens the dialer and shows a dismiss-only dialog if the dialer could not be started. The
 * UnlessSame variants drop the country code when it equals the caller's own code.
 */
package com.selnoren.taxi.driver.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;

public class CallHelper{

    private Activity activity;

    public CallHelper(Activity activity){
        this.activity = activity;
    }

    /**
     * Null or empty gives "86"; any other value, for example "1", is returned unchanged.
     */
    public static String defaultCountryCode(String countryCode){
        return (TextUtils.isEmpty(countryCode))? "86" : countryCode;
    }

    /**
     * Example: ("44", "12345") gives "tel:+4412345"; with an empty or null code the result is
     * "tel:12345", with no plus sign.
     */
    private String buildTelUri(String countryCode, String phone){
        StringBuffer sb = new StringBuffer("tel:");
        if (!TextUtils.isEmpty(countryCode)){
            sb.append("+").append(countryCode);
        }
        sb.append(phone);
        return sb.toString();
    }

    @SuppressWarnings("all")
    private int getSimState(String phone){
        App app = App.getInstance2();
        TelephonyManager manager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimState();
    }

    private void showNoSimDialog(String phone){
        Context context = App.getInstance2().getApplicationContext();
        // The dialog is built on the activity, while its strings come from the application
        // context; the phone number is formatted into the message.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(context.getString(R.string.dialog_title_SIM_absence));
        builder.setMessage(String.format(context.getString(R.string.dialog_msg_SIM_absence), phone));
        builder.setPositiveButton(context.getString(R.string.dialog_post_btn_SIM_absence), new DismissClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void call(String phone){
        callWithCode("", phone);
    }

    public void callWithCode(String countryCode, String phone){
        // A failed direct call, such as a missing CALL_PHONE permission raising SecurityException,
        // is only printed; the code does not fall back to the dialer.
        if(TelephonyManager.SIM_STATE_READY == getSimState(phone)){
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(buildTelUri(countryCode, phone)));
            try{
                activity.startActivity(intent);
            }catch (ActivityNotFoundException ane){
                ane.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            dialNumber(countryCode, phone);
        }
    }

    public void callUnlessSame(String myCountryCode, String countryCode, String phone){
        // An empty own code never counts as a match, so the call keeps the given country code.
        if (!TextUtils.isEmpty(myCountryCode) && myCountryCode.equals(countryCode)){
            call(phone);
        }else{
            callWithCode(countryCode, phone);
        }
    }

    public void dial(String phone){
        dialNumber("", phone);
    }

    public void dialNumber(String countryCode, String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(buildTelUri(countryCode, phone)));
        boolean started = false;
        try{
            activity.startActivity(intent);
            started = true;
        }catch (ActivityNotFoundException ane){
            ane.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any failure to start the dialer shows the no-SIM dialog, even when a SIM is present.
        if (!started){
            showNoSimDialog(phone);
        }
    }

    public void dialUnlessSame(String myCountryCode, String countryCode, String phone){
        if (!TextUtils.isEmpty(myCountryCode) && myCountryCode.equals(countryCode)){
            dial(phone);
        }else{
            dialNumber(countryCode, phone);
        }
    }
}
