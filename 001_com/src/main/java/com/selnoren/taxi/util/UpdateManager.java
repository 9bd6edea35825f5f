/*
 * Shows the app update prompt from a version-check response. handleVersionResponse stores the URL,
 * version, description and forced flag in static fields and passes them to showUpdate, which picks
 * a forced or an optional dialog. The dialog's button handlers then start UpdateService or exit
 * the app. Because this data is static, a manager made later by create() can rebuild the prompt
 * through showOrRestoreDialog. That needs a handled response first; otherwise showUpdate finds an
 * empty URL and shows nothing.
 */
package com.selnoren.taxi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnoren.taxi.AppResources;
import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.response.CheckVersionResponse;
import com.selnoren.taxi.response.UpdateFlag;
import com.selnoren.taxi.service.UpdateService;

import java.util.Calendar;
import java.util.Iterator;

public class UpdateManager {
  private Context context;
  private static String updateUrl = null;
  private static String updateVersion = null;
  private static String updateDescription = null;
  private static boolean forced = false;
  /**
   * Package-visible so that OptionalUpdateClickListener can switch prompting off after the user
   * answers.
   */
  static boolean enabled = true;
  /**
   * Last dialog this instance showed; null tells showOrRestoreDialog to build a new one.
   */
  AlertDialog dialog = null;
  
  private boolean hasUpdateUrl = false;
  
  private UpdateManager(Context context) {
    this.context = context;
  }
  
  
  
  public static UpdateManager create(Context context) {
    UpdateManager instance = new UpdateManager(context);
    // Captured once here, so a response handled after create() does not change it.
    instance.hasUpdateUrl = (!TextUtils.isEmpty(updateUrl));
    return instance;
  }
  
  private void showOptionalUpdate(String url, String version, String desc) {
      String msg = String.format(context.getString(AppResources.StringRes.update_version_optional), version);
      String title = context.getString(AppResources.StringRes.update_version_optional_tile);
      desc = TextUtils.isEmpty(desc) ? context.getString(AppResources.StringRes.update_version_optional_default) : desc;
      showDialog(title, msg, desc, new OptionalUpdateClickListener(this, url), AppResources.StringRes.update_version_optional_ok,AppResources.StringRes.update_version_optional_cancel);
      // Records in the "default" preferences that the optional prompt was shown, with the day of
      // the year.
      saveUpdateFlag();
  }
  
  /**
   * Clears the URL, version and description but leaves forced as it is; while the URL is null,
   * showUpdate shows nothing until a new response arrives.
   */
  public static void setEnabled(boolean enabled) {
    UpdateManager.enabled = enabled;
    updateUrl = null;
    UpdateManager.updateVersion = null;
    UpdateManager.updateDescription = null;
  }
  
  
  private void showUpdate(boolean forcible, String url, String versionNo, String message){
    // Returns without showing anything when prompting is off or when the URL or version is null or
    // empty.
    if(!enabled)return;
    if(TextUtils.isEmpty(url) || TextUtils.isEmpty(versionNo)) {
      return;
    }
    if(forcible){
      showForcibleUpdate(url, versionNo, message);
    } else {
      showOptionalUpdate(url, versionNo, message);
    }
  }
  /**
   * 是否强制升级
   */
  public static boolean isForced() {
    return forced;
  }
  
  /**
   * The forced dialog gets separate handlers: confirm starts the download, and the other button
   * exits the app unless TaxiApp.devModeEnabled is set.
   */
  private void showForcibleUpdate(String url, String version, String desc) {
    String msg = String.format(context.getString(AppResources.StringRes.update_version_forcible), version);
    String title = context.getString(AppResources.StringRes.update_version_forcible_title);
    showForceDialog(title, msg, 
        desc,
        new ForcibleUpdateCallback(this, url),
        new ForcedExitCallback(this), AppResources.StringRes.update_version_forcible_ok, AppResources.StringRes.update_version_forcible_cancel);
  }
  
  
  
  
  public static boolean isEnabled() {
    return enabled;
  }
  
  

  /**
   * Finishes every activity held by ActivityStack, removing each one through the iterator, then
   * kills this process, so nothing after this call runs.
   */
  final void exitApp() {
    Iterator<Activity> activityIt = 
        ActivityStack.getInstance().iterator();
    while (activityIt.hasNext()) {
      Activity activity = activityIt.next();
      activity.finish();
      activityIt.remove();
      
    }
    Process.killProcess(
        Process.myPid());
  }
  private void saveUpdateFlag(){
        
        if(context!=null){
            SharedPreferences.Editor e = context.getSharedPreferences("default", Context.MODE_PRIVATE).edit();
            UpdateFlag flag = new UpdateFlag();
            flag.setHasUpdated(true);
            // DAY_OF_YEAR runs from 1 to 366 and carries no year.
            flag.setUpdateDate(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        	e.putString("update_flag", JsonUtils.toJson(flag)).commit();
        }
        
  }
  
  
  /**
   * A null response is ignored; getResult() and getForced() must be non-null, or this throws
   * NullPointerException.
   */
  public void handleVersionResponse(CheckVersionResponse versionInfo) {
    if(versionInfo!=null){
     CheckVersionResponse.VersionResult result = versionInfo.getResult();
        updateUrl = result.getUrl();
        
        updateVersion = result.getVer();
        updateDescription = result.getDesc();
       
        // Only the value 1 means forced; 0 or any other value gives the optional dialog.
        forced = result.getForced().shortValue()==1;
        
        showUpdate(forced, updateUrl, updateVersion, updateDescription);
      }
  }
  
  public void startUpdateService(String url) {
      Intent intent = new Intent(context, UpdateService.class);
      // Marks the app as logged in before the service starts; the URL goes along as the "url"
      // extra.
      TaxiApp.getInstance().setLoggedIn(true);
      intent.putExtra("url", url);
      context.startService(intent);
  }
  public static interface UpdateListener {
    
    void onProgress(long percent, long total);
    
    void onComplete();
    
  }
  /**
   * Both builder buttons share one listener, which tells them apart by its which argument.
   * setCancelable(false) keeps back presses and outside touches from closing the dialog.
   */
  public void showDialog(String title, String versionInfo, String updateInfo,DialogInterface.OnClickListener listener,int positionBtn, int negativeBtn) {
    AlertDialog.Builder builder=new AlertDialog.Builder(context);
    builder.setTitle(title);
    ScrollView dialogView = (ScrollView) LayoutInflater.from(context).inflate(AppResources.LayoutRes.update_dialog_view, null);
    if (!TextUtils.isEmpty(versionInfo)) {
        ((TextView) dialogView.findViewById(AppResources.IdRes.version_info)).setText(versionInfo);
    }
    if (!TextUtils.isEmpty(updateInfo)) {
        ((TextView) dialogView.findViewById(AppResources.IdRes.update_info)).setText(updateInfo);
    }
    builder.setView(dialogView);
    builder.setPositiveButton(positionBtn, listener);
    builder.setNegativeButton(negativeBtn, listener);
    builder.setCancelable(false);
    AlertDialog d = builder.create();
    d.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    d.show();
    dialog = d;
  }
  /**
   * Uses buttons from the custom layout instead of builder buttons, so a click does not dismiss
   * the dialog by itself. Each DialogCallback decides whether to dismiss, exit or start the
   * download.
   */
  public void showForceDialog(String title, String versionInfo, String updateInfo,DialogCallback ok,DialogCallback cancel,int positionBtn, int negativeBtn) {
      AlertDialog.Builder builder=new AlertDialog.Builder(context);
      builder.setTitle(title);
      ViewGroup dialogView = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.LayoutRes.force_update_dialog_view, null);
      if (!TextUtils.isEmpty(versionInfo)) {
          ((TextView) dialogView.findViewById(AppResources.IdRes.version_info)).setText(versionInfo);
      }
      if (!TextUtils.isEmpty(updateInfo)) {
          ((TextView) dialogView.findViewById(AppResources.IdRes.update_info)).setText(updateInfo);
      }
      builder.setView(dialogView);
      builder.setCancelable(false);
      AlertDialog d = builder.create();
      
      dialogView.findViewById(AppResources.IdRes.positionBtn).setOnClickListener(new DialogButtonListener(d, ok));
      dialogView.findViewById(AppResources.IdRes.negativeBtn).setOnClickListener(new DialogButtonListener(d, cancel));
      
      d.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
      d.show();
      dialog = d;
  }
  
  
  public boolean isUpdating() {
    return false;
  }
  
  /**
   * Shows a dismissed dialog again as it was, or builds a new one from the stored static data when
   * this instance has none.
   */
  public void showOrRestoreDialog() {
    if(dialog == null) {
      showUpdate(forced, updateUrl, updateVersion, updateDescription);
    } else {
      dialog.show();
    }
  }
  
  /**
   * The reference is kept, so a later showOrRestoreDialog shows the same dialog again.
   */
  public void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }
  
  interface DialogCallback {
    void onAction(AlertDialog dialog);
  }
  /**
   * Turns a view click into a DialogCallback call, passing along the dialog that the button
   * belongs to.
   */
  private static class DialogButtonListener implements View.OnClickListener {
    private AlertDialog dialog = null;
    private DialogCallback callback = null;
    public DialogButtonListener(AlertDialog dialog,DialogCallback callback) {
      this.dialog = dialog;
      this.callback = callback;
    }
    @Override
    public void onClick(View v) {
      callback.onAction(dialog);
    }
  }
  
  
  
}
