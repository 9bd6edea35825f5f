/*
 * Personal settings screen for the driver. onCreateView finds the rows and helpers and fills them
 * from the cached UserInfo. It also starts a TokenCheckThread, binds row listeners, registers for
 * head-icon changes and may show a one-time guide overlay. To change the avatar, a camera (request
 * 1) or gallery (request 2) result goes to cropImage, which starts a system crop with request 10.
 * The cropped bitmap is then uploaded by a BitmapUploadTask whose UploadHeadIconCallback shares
 * headIconHelper. Observer registration in onCreateView is paired with removal in onDestroyView.
 */
package com.selnoren.taxi.driver.fragment.assist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnoren.taxi.domain.DriverUser;
import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.fragment.upload.UploadHeadIconCallback;
import com.selnoren.taxi.driver.manager.CarNoHolder;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.work.GuideStore;
import com.selnoren.taxi.driver.manager.modifyphone.ModifyPhoneChecker;
import com.selnoren.taxi.driver.rpc.DriverService;
import com.selnoren.taxi.driver.rpc.factory.RpcProxyFactory;
import com.selnoren.taxi.driver.base.navigation.BackInterceptable;
import com.selnoren.taxi.driver.ui.common.PayBindHelper;
import com.selnoren.taxi.driver.util.BitmapUploadTask;
import com.selnoren.taxi.driver.util.HeadIconManager;
import com.selnoren.taxi.driver.view.SettingLineItem;
import com.selnoren.taxi.driver.view.headicon.AvatarLoader;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;
import com.selnoren.taxi.util.ImagePicker;
import com.selnoren.taxi.util.Logger;

/**
 * "我"的设置栏.
 *
 */
public class PersonalSettingFragment extends BaseFragment implements BackInterceptable, HeadIconManager.HeadIconObserver {

    /**
     * Bound to headIcon and handed to the upload callback, so a downloaded avatar can reach this
     * view.
     */
    private AvatarLoader headIconHelper = null;
    ImagePicker imagePicker;
    CarNoHolder accountManager;
    DriverService driverService;
    /**
     * Cancelled in onDestroy when it has been set.
     */
    ModifyPhoneChecker loader;

    SettingLineItem levelItem, coinItem, rankingItem,phoneItem,carItem;
    private SettingLineItem driverInfoItem, passwordItem;
    TextView stateText;
    private ImageView headIcon;
    private RelativeLayout headEditLayout;
    PayBindHelper payBindHelper;
    View guideView;

    /**
     * Needs the base activity both for the task's handler and for the callback, so a fragment that
     * has already left its activity logs and gives up.
     */
    private void uploadHeadIcon(Bitmap bitmap) {
        if(getBaseActivity() == null){
            Logger.debug("已退出页面，上传头像失败");
            return;
        }
        // 4 and PNG are passed straight to BitmapUploadTask.
        BitmapUploadTask bitmapUploadTask = new BitmapUploadTask(bitmap, 4, Bitmap.CompressFormat.PNG, getBaseActivity().getHandler());
        bitmapUploadTask.setCallback(new UploadHeadIconCallback(getBaseActivity(), headIconHelper));
        bitmapUploadTask.execute();
    }

    private void cropImage(Uri uri) {
        // A null Uri, such as when no image was chosen, skips cropping without notice.
        if (uri != null) {
            try {
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 1);
                // The crop is square (1:1) and its output is 64x64 pixels.
                intent.putExtra("aspectY", 1);
                // outputX,outputY 是裁剪图片宽高
                intent.putExtra("outputX", 64);
                intent.putExtra("outputY", 64);
                // Asks for the bitmap inline, which onFragmentResult then reads from the data
                // extra under request 10.
                intent.putExtra("return-data", true);
                // Started from the activity with request code 10, which matches the upload branch
                // in onFragmentResult. A missing crop handler only prints the stack trace.
                getActivity().startActivityForResult(intent, 10);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    void updateUserInfo(final UserInfo userInfo){
    	// Posts the update to the UI thread, so this can be called from a worker thread.
    	runOnUiThread(new UserInfoUpdateRunnable(this, userInfo));
    	
    }


    /**
     * While the guide overlay is visible, back only hides it and reports the event as handled.
     * Otherwise back passes through.
     */
    @Override
    public boolean interceptBack() {
        boolean isHandled = false;
        if (guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
            isHandled = true;
        }

        return isHandled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.t_fragment_me;
    }

    /**
     * The title is set only when both the cached user and its driver info exist.
     */
    @Override
    public void initTitleBar() {
        titleBar.setTitleStyle();
        titleBar.setOnLeftBtnClickListener(new BackClickListener(this));
        UserInfo user = App.getInstance2().getUserInfo();
        if (user != null && user.getDriverInfo() != null) {
            String name = user.getDriverInfo().getName();
            // The length test uses the trimmed name, but the cut uses the raw one. For example,
            // Alexander (9 characters) becomes Alex..., while a name of 4 or fewer characters is
            // kept as is.
            if(name != null && name.trim().length() > 4){
                // 处理截取名字, 字符数大于4, 给之后加三个点.
                name = name.substring(0, 4) + "...";
            }
            titleBar.setTitle(name);
        }
    }

    /**
     * Ignores every result that is not RESULT_OK.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) { // 判断请求是否成功
            Bitmap extras = null;
            switch (requestCode) {
                case 1:
                case 2:
                    Uri uri = null;
                    // 2: 相册, 1: 相机
                    if (2 == requestCode) {
                        // The gallery result carries the picked image's Uri in the intent.
                        uri = intent.getData();
                    } else if (1 == requestCode) {
                        // For the camera, the Uri comes from the ImagePicker that started the
                        // capture.
                        uri = imagePicker.getImageUri();
                    }
                    cropImage(uri);
                    break;
                case 10:
                    // A null intent or a missing bitmap skips the upload with no message.
                    if (null != intent) {
                        extras = (Bitmap) intent.getParcelableExtra("data");

                        if (extras != null) {
                            uploadHeadIcon(extras);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Looked up by the account_manager key and used in onResume for the car number.
        accountManager = (CarNoHolder) ManagerRegistry.getInstance().get("account_manager");
        stateText = (TextView) findViewById(R.id.personal_state);
        levelItem = (SettingLineItem) findViewById(R.id.personal_level);
        coinItem = (SettingLineItem) findViewById(R.id.personal_coin);
        rankingItem = (SettingLineItem) findViewById(R.id.personal_ranking);
        driverInfoItem = (SettingLineItem) findViewById(R.id.personal_driver_info);
        carItem = (SettingLineItem) findViewById(R.id.personal_car_man);
        passwordItem = (SettingLineItem) findViewById(R.id.personal_password);
        phoneItem=(SettingLineItem)findViewById(R.id.personal_modify_phone);
        headEditLayout = (RelativeLayout) findViewById(R.id.personal_head_edit);
        headIcon = (ImageView) findViewById(R.id.img_head_icon);
        imagePicker = new ImagePicker(getActivity());
        headIconHelper = new AvatarLoader(getActivity(), headIcon, null);
        guideView = findViewById(R.id.guide_personalset);
        driverService = RpcProxyFactory.getInstance().getService(DriverService.class);
        // Every view and helper has to be assigned before refreshPersonalInfo, which writes into
        // them.
        payBindHelper = new PayBindHelper(findViewById(R.id.personal_paybind));

        refreshPersonalInfo();
        fetchUserInfo();

        bindClickListeners();

        // Removed again in onDestroyView, so the fragment is not notified after its views are
        // gone.
        App.getInstance2().getHeadIconManager().addCallback(this);

        setupGuide();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loader) {
            loader.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        App.getInstance2().getHeadIconManager().removeCallback(this);
        super.onDestroyView();
    }

    @Override
    public void onHeadIconChanged() {
    }

    /**
     * Re-reads the car number on each resume, so a change made on another screen shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        carItem.setRightValue(getString(R.string.personal_carnum)+accountManager.getCarNo());
    }

    /**
     * Without a cached UserInfo, every view keeps its current content.
     */
    private void refreshPersonalInfo() {

        if (null == App.getInstance2().getUserInfo()) {
            return;
        }
        // An empty status description clears the status line instead of showing the label alone.
        if (!TextUtils.isEmpty(App.getInstance2().getUserInfo().getStatusdesc())) {
            stateText.setText(getString(R.string.personal_info_state) + App.getInstance2().getUserInfo().getStatusdesc());
        } else {
            stateText.setText("");
        }
        payBindHelper.refresh(App.getInstance2().getUserInfo());
        if(App.getInstance2().getUserInfo().getDriverInfo()!= null){
            DriverUser mDriverUser = App.getInstance2().getUserInfo().getDriverInfo();
        	levelItem.setRightValue(getString(R.string.personal_mylevel)+mDriverUser.getSublevel());
            coinItem.setRightValue(getString(R.string.personal_mycoin)+mDriverUser.getDcoin());
            // An empty rank leaves the row blank instead of showing the month-ranking label with
            // nothing after it.
            String rank = TextUtils.isEmpty(mDriverUser.getRank()) ? "" : getString(R.string.more_month_ranking)+mDriverUser.getRank();
            rankingItem.setRightValue(rank);
            phoneItem.setRightValue(getString(R.string.personal_phone)+mDriverUser.getMob());

            // Falls back to the user_pic drawable when the head-icon manager has no bitmap.
            Bitmap headbitmap = App.getInstance2().getHeadIconManager().getHeadIconBitmap();
            if (null != headbitmap) {
                headIcon.setImageBitmap(headbitmap);
            } else {
                headIcon.setImageResource(R.drawable.user_pic);
            }
        }
    }

    /**
     * Fetches fresh data on a background thread, so onCreateView does not wait for it.
     */
    private void fetchUserInfo(){
        new TokenCheckThread(this).start();
    }

    private void bindClickListeners() {
        levelItem.setOnClickListener(new LevelInfoClickListener(this));
        coinItem.setOnClickListener(new CoinInfoClickListener(this));
        rankingItem.setOnClickListener(new RankingClickListener(this));
        driverInfoItem.setOnClickListener(new RegistInfoClickListener(this));
        carItem.setOnClickListener(new CarManagerClickListener(this));
        passwordItem.setOnClickListener(new PasswordSetClickListener(this));
        phoneItem.setOnClickListener(new ShowManagerClickListener(this));
        headEditLayout.setOnClickListener(new ItemClickListener(this));
        findViewById(R.id.personal_paybind).setOnClickListener(new BindPayClickListener(this));
    }

    private void setupGuide() {
        final GuideStore guideStore = App.getInstance2().getSharePreferenceManager().getGuideStore();
        // The guide appears only once. It is marked as seen as soon as it is shown, so it stays
        // hidden later even if the user never dismisses it.
        if (guideStore.isPersonalSetGuideSeen()) {
            guideView.setVisibility(View.GONE);
        } else {
            guideStore.markPersonalSetGuideSeen();
            guideView.setVisibility(View.VISIBLE);
            guideView.setOnTouchListener(new HideViewTouchListener(this));
        }
    }
}
