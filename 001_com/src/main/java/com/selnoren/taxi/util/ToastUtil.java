/*
 * Shows short or long toasts through one shared Toast, so a new message replaces the text of the
 * current toast instead of queuing another.
 */
package com.selnoren.taxi.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
  
  
  /**
   * Created on first use with that caller's context and duration. Later calls only change the
   * text, so a showLongToast after a short toast exists still shows for the short duration.
   */
  private static Toast toast;
  
  

  public static void showToast(Context context, int resId) {
    if (toast == null) {
      toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    } else {
      toast.setText(resId);
    }
    toast.show();
  }
  public static void showToast(Context context, String msg) {
    if (toast == null) {
      toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    } else {
      toast.setText(msg);
    }
    toast.show();
  }
  
  public static void show(Context context, int resId) {
    showToast(context, resId);
  }

  public static void showText(Context context, String msg) {
    showToast(context, msg);
  }

  public static void showNoopToast(Context context, String msg){
    
  }
  
  public static void showLongToast(Context context, String msg){
    if (toast == null) {
      toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
    } else {
      toast.setText(msg);
    }
    toast.show();
  }
}
