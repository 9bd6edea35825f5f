/*
 * This activity is the third registration step, where the driver provides each required
 * certificate photo. The photo requirements from the app's registration config feed a data source
 * shown in a grid. currentPhoto marks the item waiting for a picture. A camera or album capture
 * returns through onActivityResult to a background path task. Submission first checks that no
 * requirement is still in state 0 and asks for confirmation; uploadPhotoIds then sends the type
 * and picture-id pairs held in picIds. currentPhoto and imageUri are kept in the saved instance
 * state so they survive the activity being recreated during a capture.
 */
package com.selnoren.taxi.driver.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selnoren.taxi.TaxiApp;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.datasource.RegisgitDataSource;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.adapter2.CertificatePhotoAdapter;
import com.selnoren.taxi.driver.networking.NetworkManager2;
import com.selnoren.taxi.driver.networking.Session2;
import com.selnoren.taxi.driver.response.RegConfigResponse;
import com.selnoren.taxi.driver.response.RegConfigResponse.PhotoReg;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.business.notification.NotificationHelper;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.driver.view.ScrollViewNestGridView;
import com.selnoren.taxi.driver.view.TitleBar;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RegThirdActivity extends RegBaseActivity implements View.OnClickListener
{
    /**
     * Public and static so other classes can check visibility: it is set true in onResume and
     * false in onPause.
     */
    public static boolean isForeground = false;
    private ScrollViewNestGridView photoGrid;
    DriverService driverService;
    /**
     * Starts empty in onCreate and is not saved in the instance state. uploadPhotoIds parses both
     * keys and values with Long.parseLong, so a non-numeric entry throws NumberFormatException
     * there.
     */
    HashMap<String, String> picIds;
    /**
     * Cleared after prepareUploadPhotoIfNotEmpty runs or when a capture returns anything but
     * RESULT_OK.
     */
    PhotoReg currentPhoto;
    /**
     * Set by takePhoto as the camera's output file. It is saved as a string because the activity
     * may be recreated while the camera app is in front.
     */
    public Uri imageUri = null;
    Session2 connectionManager = null;
    private final String keyImageUri = "KEY_IMAGE_URI";
    private Handler submitHandler = new RegThirdResultHandler(this);
    private RegisgitDataSource dataSource = null;
    private ClickCallback photoItemListener = new RegThirdPhotoSelectListener(this);

    // Stores the given path on the list item matching the photo currently being taken
    void prepareUploadPhotoIfNotEmpty(String path)
    {
        if ((!TextUtils.isEmpty(path)) && (this.currentPhoto != null) && (this.currentPhoto.getText() != null))
        {
            // Items are matched by text rather than by reference, because a currentPhoto restored
            // from the saved state can be a deserialized copy. Items with null text are skipped,
            // and only the first match is updated. If nothing matches, the path is dropped.
            Iterator<PhotoReg> iterator = this.dataSource.getPhotos().iterator();
            PhotoReg photoReg;
            do
            {
                if (!iterator.hasNext())
                {
                    this.currentPhoto = null;
                    return;
                }
                photoReg = iterator.next();
            }
            while ((photoReg.getText() == null) || (!photoReg.getText().equals(this.currentPhoto.getText())));
            // State 1 marks the item as provided; checkAndSubmit only blocks on state 0. refresh
            // redraws the grid with the new path.
            photoReg.setPath(path);
            photoReg.setState(1);
            this.dataSource.refresh();
        }
        // Cleared on every path, including an empty path or no current item, so a stale selection
        // cannot take a later result.
        this.currentPhoto = null;
    }

    final void showHelpPage()
    {
        WebViewActivity.startWebViewActivity(this, getString(R.string.registactivity_app_license), App.getInstance().formatUrl("driverhelptakephoto.html", true));
    }

    final void finishVerification()
    {
        // Clearing the config means a later onCreate goes through loadRegConfig instead of reusing
        // the old photo list.
        App.getInstance().setRegConfig((RegConfigResponse) null);
        App.getInstance().setSessionParam(null);
        // Must be read before the preference is set to false at the end of this method, or the
        // reverify route could never be taken.
        boolean reverify = isReverify();
        runGotoWorkThread();
        com.selnoren.taxi.util.Logger.info("gotoWork跳转执行");
        new NotificationHelper().cancelAll();
        Intent notifyIntent = new Intent("reshowNotify");
        notifyIntent.putExtra("AppCode", TaxiApp.getInstance().hashCode());
        sendBroadcast(notifyIntent);
        // There are three routes. A logged-out session goes to WelcomeActivity. A logged-in first
        // registration starts MainActivity in a new task. A reverify goes through
        // App.showMainActivity. Each one carries the reverify message.
        if (!App.getInstance().getSession().isLoggedIn())
        {
            Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
            welcomeIntent.putExtra("msg", getString(R.string.reverify_msg));
            startActivity(welcomeIntent);
        }
        else if (!reverify)
        {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("msg", getString(R.string.reverify_msg));
            startActivity(mainIntent);
        }
        else
        {
            App.getInstance().showMainActivity(getString(R.string.reverify_msg), true);
        }
        // Private, as TokenValidActivity reads it. Storing false for this driver id makes isReverify return
        // false from now on.
        getSharedPreferences("addcar_reverify", MODE_PRIVATE).edit().putBoolean(App.getInstance().getUserInfo().getDid(), false).commit();
        // RESULT_OK lets the starting activity know the step completed before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    private void runGotoWorkThread()
    {
        new RegSessionRefreshThread(this).start();
    }

    public void takePhoto(int requestCode)
    {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // mkdir creates only the last directory level, so DeviceUtils.APP_DIR itself must already
        // exist.
        File tmpDir = new File(DeviceUtils.APP_DIR + "/tmp");
        if (!tmpDir.exists())
            tmpDir.mkdir();
        // A millisecond-timestamp file name keeps captures made at different times from
        // overwriting each other.
        this.imageUri = Uri.fromFile(new File(tmpDir, String.valueOf(System.currentTimeMillis()) + ".jpg"));
        intent.putExtra("output", this.imageUri);
        // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the full-size image to
        // imageUri.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    public void handlePhotoResult(Intent data, int requestCode)
    {
        // The request code is passed on so the task can tell which capture source produced the
        // Intent.
        new RegThirdImagePathTask(this, requestCode, data).execute(new Integer[0]);
    }

    public void showPhotoSourceDialog(Runnable runnable)
    {
        // Item order matters: index 0 is the camera and index 1 is the album, and the choice
        // listener receives that index.
        String[] items = new String[2];
        items[0] = getString(R.string.upload_camera);
        items[1] = getString(R.string.upload_album);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        RegThirdPhotoChoiceListener sourceListener = new RegThirdPhotoChoiceListener(this);
        builder.setItems(items, sourceListener).setNegativeButton(android.R.string.cancel, new RegThirdPhotoCancelListener(this));
        Dialog dialog = builder.create();
        // A back press or outside touch goes to this cancel listener, separately from the negative
        // button.
        dialog.setOnCancelListener(new RegThirdCancelListener(this));
        dialog.show();
    }

    public void pickPhotoFromAlbum(int requestCode)
    {
        // ACTION_PICK with an image MIME type lets the user choose an existing picture. The
        // selected item comes back in the result Intent.
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPrepare()
    {
        super.onPrepare();
        CertificatePhotoAdapter itemBinder = new CertificatePhotoAdapter(this, this.photoItemListener);
        // This assumes getRegConfig is non-null by now. It builds the same adapter chain as the
        // config-present branch of onCreate.
        this.dataSource = new RegisgitDataSource(App.getInstance().getRegConfig().getResult().getPhotoreqs());
        com.snail.skymap.adapter.DataSourceAdapter adapter = new com.snail.skymap.adapter.DataSourceAdapter(itemBinder, this.dataSource);
        this.photoGrid.setAdapter(adapter);
    }

    @Override
    public boolean hasError()
    {
        // Always false, so the base class never sees this step as having an error.
        return false;
    }

    public boolean isReverify()
    {
        SharedPreferences preferences = getSharedPreferences("addcar_reverify", MODE_PRIVATE);
        // A missing key and a stored false both give false; only a stored true counts as
        // reverification.
        return (preferences.contains(App.getInstance().getUserInfo().getDid())) && (preferences.getBoolean(App.getInstance().getUserInfo().getDid(), false));
    }

    public void setupReverifyViews()
    {
        findViewById(R.id.button2).setVisibility(View.VISIBLE);
        this.titlebar.setTitle(R.string.reg_third_reverify_title);
        Button uploadButton = (Button)findViewById(R.id.button1);
        uploadButton.setText(R.string.upload);
        TextView descView = (TextView)findViewById(R.id.reg_third_desc);
        descView.setText(R.string.reg_third_desc_reverify);
    }

    public void setupClickListeners()
    {
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
    }

    public void checkAndSubmit()
    {
        // This scans the list in the app's registration config, not dataSource. The first item
        // still in state 0 shows a toast with the prompt followed by that item's text, and
        // submission stops there. An empty list goes straight to confirmation.
        ArrayList photoReqs = App.getInstance().getRegConfig().getResult().getPhotoreqs();
        for (int index = 0; index < photoReqs.size(); index++)
        {
            // State 0: this photo has not been provided yet
            if (((PhotoReg)photoReqs.get(index)).getState() == 0)
            {
                ToastUtil.showToast(this, getString(R.string.reg_takepicture) + ((PhotoReg)photoReqs.get(index)).getText());
                return;
            }
        }
        // Nothing is submitted here; the confirm listener acts only if the user accepts.
        showChooseDialog(getString(R.string.title_external_storage_unmounted), getString(R.string.reg_msg_submit), new RegThirdSubmitConfirmListener(this));
    }

    public void uploadPhotoIds()
    {
        ArrayList photoList = new ArrayList();
        // Each entry becomes its own map of numeric type and picid. HashMap iteration order is
        // unspecified, so the list order is too.
        Iterator iterator = this.picIds.keySet().iterator();
        while (iterator.hasNext())
        {
            String type = (String)iterator.next();
            HashMap photoMap = new HashMap();
            photoMap.put("type", Long.parseLong(type));
            photoMap.put("picid", Long.parseLong(this.picIds.get(type)));
            photoList.add(photoMap);
        }
        String did = App.getInstance().getUserInfo().getDid();
        // The server reply goes to submitHandler, which holds this activity.
        DriverApi.getInstance().uploadPics(did, App.getInstance2().getCurrentUrlParam(), photoList, this.submitHandler);
    }

    @Override
    protected void initTitlebar()
    {
        this.titlebar = ((TitleBar)findViewById(R.id.titlebar));
        // The title bar's right button gets its own submit listener, separate from button1.
        this.titlebar.setOnRightBtnClickListener(new RegThirdSubmitListener(this));
    }

    public void takePhotoIfSdcardReady()
    {
        // Both sources go through here, so the album option is also blocked when external storage
        // is not mounted.
        if (DeviceUtils.isSdCardMounted())
        {
            showPhotoSourceDialog(null);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_no_sdcard);
            builder.setMessage(R.string.message_no_sdcard);
            // A null listener means the button only dismisses the dialog.
            builder.setPositiveButton(R.string.label_pos_btn_no_sdcard, null);
            builder.create().show();
        }
    }

    public void runLoadTask()
    {
        new RegThirdPhotoUploadTask(this).execute();
    }

    /**
     * Requests the registration config for the current city; the reply reaches onPrepare.
     */
    void loadRegConfig()
    {
        // Both the current URL parameter and the driver id are needed for the request.
        postUiUpdate(App.getInstance2().getCurrentUrlParam(), App.getInstance().getUserInfo().getDid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, drops the pending photo so a
        // later result cannot land on the wrong item.
        if (RESULT_OK != resultCode)
        {
            this.currentPhoto = null;
        }
        else
        {
            // Request codes 1 and 2 are treated alike. For example, requestCode 2 with RESULT_OK
            // reaches handlePhotoResult(data, 2), and any other code is ignored.
            switch (requestCode)
            {
            case 2:
            case 1:
                handlePhotoResult(data, requestCode);
                break;
            default:
                break;
            }
        }
    }

    /**
     * The empty body does not call super, so the back key never closes this step.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.button1:
            checkAndSubmit();
            // The analytics event is sent even when checkAndSubmit stops at a missing photo.
            AnalyticsHelper.sendEvent("ram", null);
            break;
        case R.id.button2:
            // This confirms skipping the upload for now; RegThirdNextListener acts on the choice.
            showChooseDialog(getString(R.string.title_external_storage_unmounted), getString(R.string.reg_third_notup), new RegThirdNextListener(this));
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register_third);
        initTitlebar();
        // Each activity instance gets its own network session.
        this.connectionManager = NetworkManager2.getInstance().createSession();
        if (savedInstanceState != null)
        {
            // Restoring state before any result arrives lets a capture that finishes after
            // recreation find its file and item.
            if (savedInstanceState.containsKey("KEY_IMAGE_URI"))
                this.imageUri = Uri.parse(savedInstanceState.getString("KEY_IMAGE_URI"));
            if (savedInstanceState.containsKey("mCurrentPhoto"))
                this.currentPhoto = ((PhotoReg)savedInstanceState.getSerializable("mCurrentPhoto"));
        }
        // The reverify setup uses titlebar, so it must run after initTitlebar.
        if (isReverify())
            setupReverifyViews();
        this.photoGrid = ((ScrollViewNestGridView)findViewById(R.id.list));
        setupClickListeners();
        this.picIds = new HashMap<String, String>();
        this.driverService = RpcProxyFactory.getInstance().getService(DriverService.class);
        // Without a cached config the grid stays unbound until the config is fetched. Otherwise it
        // is bound straight away.
        if (App.getInstance().getRegConfig() == null)
        {
            loadRegConfig();
        }
        else
        {
            CertificatePhotoAdapter itemBinder = new CertificatePhotoAdapter(this, this.photoItemListener);
            this.dataSource = new RegisgitDataSource(App.getInstance().getRegConfig().getResult().getPhotoreqs());
            com.snail.skymap.adapter.DataSourceAdapter adapter = new com.snail.skymap.adapter.DataSourceAdapter(itemBinder, this.dataSource);
            this.photoGrid.setAdapter(adapter);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Null values are skipped, so onCreate's containsKey checks restore only what was actually
        // set.
        if (this.imageUri != null)
            outState.putString("KEY_IMAGE_URI", this.imageUri.toString());
        if (this.currentPhoto != null)
            outState.putSerializable("mCurrentPhoto", this.currentPhoto);
    }
}
